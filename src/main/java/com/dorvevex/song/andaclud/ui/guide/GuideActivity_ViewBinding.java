/*
 * Binds GuideActivity's pager, three dot images, guide button and entry image from a source view
 * into the activity's fields. It routes guide-button clicks to onViewClicked through a debouncing
 * listener. unbind reverses this: it nulls the fields, removes that click listener and clears the
 * target, and a second call throws.
 */
package com.dorvevex.song.andaclud.ui.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevex.song.andaclud.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener even after target.guideButton has been nulled.
   */
  private View guideButtonView;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.guideViewpage = Utils.findRequiredViewAsType(source, R.id.guide_viewpage, "field 'guideViewpage'", ViewPager.class);
    target.ivPoint1 = Utils.findRequiredViewAsType(source, R.id.iv_point1, "field 'ivPoint1'", ImageView.class);
    target.ivPoint2 = Utils.findRequiredViewAsType(source, R.id.iv_point2, "field 'ivPoint2'", ImageView.class);
    target.ivPoint3 = Utils.findRequiredViewAsType(source, R.id.iv_point3, "field 'ivPoint3'", ImageView.class);
    // The button is found once as a plain View and then cast, so the same view serves as both the
    // field and the listener's host.
    view = Utils.findRequiredView(source, R.id.guide_button, "field 'guideButton' and method 'onViewClicked'");
    target.guideButton = Utils.castView(view, R.id.guide_button, "field 'guideButton'", Button.class);
    guideButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mIvGuideInto = Utils.findRequiredViewAsType(source, R.id.iv_guide_into, "field 'mIvGuideInto'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guideViewpage = null;
    target.ivPoint1 = null;
    target.ivPoint2 = null;
    target.ivPoint3 = null;
    target.guideButton = null;
    target.mIvGuideInto = null;

    guideButtonView.setOnClickListener(null);
    guideButtonView = null;

    this.target = null;
  }
}
