/*
 * Wires SettingActivity's views. It assigns the avatar, the five MongolEditText fields and the
 * save and cancel icons, and attaches a DebouncingOnClickListener that forwards to
 * target.onViewClicked on five views, including iv_editor_header and rl_editor_header, which have
 * no field. Each clicked view is also kept in its own private field so unbind can detach its
 * listener. unbind nulls every target field, removes all five listeners and then drops target, so
 * a second unbind throws IllegalStateException.
 */
package com.dorvevex.song.andaclud.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.view.CircleImageView;

import net.studymongolian.mongollibrary.MongolEditText;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View view2131296665;

  private View view2131296704;

  private View view2131296614;

  private View view2131296632;

  private View view2131296976;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Temporary reused for each lookup, so one findRequiredView result serves both as the typed
    // field and as the click target.
    View view;
    // The description string is used in the error thrown when the view is missing or of the wrong
    // type.
    target.ivLogo = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onViewClicked'"), R.id.iv_logo, "field 'ivLogo'", CircleImageView.class);
    view2131296665 = view;
    // The debouncing listener ignores a rapid repeat click, so onViewClicked is not run twice for
    // one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", MongolEditText.class);
    target.etSex = Utils.findRequiredViewAsType(source, R.id.et_sex, "field 'etSex'", MongolEditText.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAge'", MongolEditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", MongolEditText.class);
    target.etSignName = Utils.findRequiredViewAsType(source, R.id.et_sign_name, "field 'etSignName'", MongolEditText.class);
    target.ivSave = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onViewClicked'"), R.id.iv_save, "field 'ivSave'", ImageView.class);
    view2131296704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivCancel = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'"), R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Click-only binding: the view gets a listener and is kept for unbind, but no activity field
    // is set.
    view = Utils.findRequiredView(source, R.id.iv_editor_header, "method 'onViewClicked'");
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_editor_header, "method 'onViewClicked'");
    view2131296976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLogo = null;
    target.etName = null;
    target.etSex = null;
    target.etAge = null;
    target.etAddress = null;
    target.etSignName = null;
    target.ivSave = null;
    target.ivCancel = null;

    // These private references are the only way back to the clicked views once the target fields
    // are cleared, so listeners are removed through them.
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296976.setOnClickListener(null);
    view2131296976 = null;

    // Cleared last; a null target is what marks the binding as already released.
    this.target = null;
  }
}
