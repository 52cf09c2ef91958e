/*
 * Binds SplashActivity's splash image, countdown button, ad container, splash root, countdown text
 * and jump row from a source view into the activity's fields. Binding fails with an error naming
 * the field if any id is missing or has the wrong view type. No click listeners are attached here;
 * SplashActivity sets its own.
 */
package com.dorvevex.song.andaclud.ui.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.view.timer.CounterButton;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    target.btnTimeCount = Utils.findRequiredViewAsType(source, R.id.btn_time_count, "field 'btnTimeCount'", CounterButton.class);
    target.rlAdContainer = Utils.findRequiredViewAsType(source, R.id.rl_ad_container, "field 'rlAdContainer'", RelativeLayout.class);
    target.rlSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'rlSplash'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", AppCompatTextView.class);
    target.mLlJump = Utils.findRequiredViewAsType(source, R.id.ll_jump, "field 'mLlJump'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently repeating. After a successful call, the activity
    // no longer holds these views through the bound fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAd = null;
    target.btnTimeCount = null;
    target.rlAdContainer = null;
    target.rlSplash = null;
    target.mTvTime = null;
    target.mLlJump = null;

    this.target = null;
  }
}
