/*
 * Looks up the share-poster screen's close row, two share rows, poster container, code image,
 * round avatar and two vertical MongolTextView labels inside a source view, and writes them into a
 * SharePosterActivity's fields. unbind later nulls those fields and drops the target, so the
 * binding no longer holds the activity or its views. Construct it once per bind on the UI thread,
 * and call unbind at most once, because a second call throws.
 */
package com.dorvevex.song.andaclud.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevex.song.andaclud.R;

import de.hdodenhof.circleimageview.CircleImageView;

import net.studymongolian.mongollibrary.MongolTextView;

public class SharePosterActivity_ViewBinding<T extends SharePosterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SharePosterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the layout
    // or the view is not of the requested class. A layout change therefore surfaces here instead
    // of as a later null.
    target.mLlClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'mLlClose'", LinearLayoutCompat.class);
    target.mLlWeixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'mLlWeixin'", LinearLayout.class);
    target.mLlPengyouquan = Utils.findRequiredViewAsType(source, R.id.ll_pengyouquan, "field 'mLlPengyouquan'", LinearLayout.class);
    target.mRlMyPoster = Utils.findRequiredViewAsType(source, R.id.rl_my_poster, "field 'mRlMyPoster'", RelativeLayout.class);
    target.mIvCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", AppCompatImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvSingerName = Utils.findRequiredViewAsType(source, R.id.tv_singer_name, "field 'mTvSingerName'", MongolTextView.class);
    target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", MongolTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlClose = null;
    target.mLlWeixin = null;
    target.mLlPengyouquan = null;
    target.mRlMyPoster = null;
    target.mIvCode = null;
    target.mIvAvatar = null;
    target.mTvSingerName = null;
    target.mTvSongName = null;

    this.target = null;
  }
}
