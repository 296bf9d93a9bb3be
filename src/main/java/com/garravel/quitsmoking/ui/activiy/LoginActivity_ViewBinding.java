/*
 * Binds LoginActivity's link text view into its field and routes taps on the phone-login, WeChat
 * and close views to the activity's click method, which tells them apart by view id. The binder
 * keeps each clickable view so unbind can clear the field and detach all three listeners; a second
 * unbind throws.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0900e6;

  private View view7f09010b;

  private View view7f0900db;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the search root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    // All three views share one click method; routing depends on the ids matching the cases in
    // LoginActivity.click.
    view = Utils.findRequiredView(source, R.id.llo_phonelogin, "method 'click'");
    view7f0900e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_wechat, "method 'click'");
    view7f09010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_close, "method 'click'");
    view7f0900db = view;
    // Debouncing drops repeat taps that arrive before the listener resets, so a quick double tap
    // on close sends the config request once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later unbind call hits the check above and throws.
    this.target = null;

    target.tvLink = null;

    view7f0900e6.setOnClickListener(null);
    view7f0900e6 = null;
    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
  }
}
