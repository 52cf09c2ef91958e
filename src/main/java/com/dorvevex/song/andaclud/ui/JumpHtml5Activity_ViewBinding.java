/*
 * Fills JumpHtml5Activity's prgb and webView fields from the given root view and clears them on
 * unbind. findRequiredViewAsType throws if either view is absent or of another type. unbind works
 * only once: a second call finds target null and throws IllegalStateException.
 */
package com.dorvevex.song.andaclud.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevex.song.andaclud.R;

public class JumpHtml5Activity_ViewBinding<T extends JumpHtml5Activity> implements Unbinder {
  protected T target;

  @UiThread
  public JumpHtml5Activity_ViewBinding(T target, View source) {
    this.target = target;

    target.prgb = Utils.findRequiredViewAsType(source, R.id.prgb, "field 'prgb'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.prgb = null;
    target.webView = null;

    this.target = null;
  }
}
