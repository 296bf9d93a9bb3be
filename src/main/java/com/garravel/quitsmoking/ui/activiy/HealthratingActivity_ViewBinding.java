/*
 * Binds the views of a HealthratingActivity into its fields and routes taps on the back button to
 * the activity's onClick, then undoes both in unbind. The constructor uses ButterKnife's required
 * lookups, which find each view by id under the source view and cast it to the field's type, so
 * every listed id must exist in the layout. unbind clears all fields and the listener and can run
 * only once per binding.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.ui.weight.weight.CircularProgressView;

public class HealthratingActivity_ViewBinding implements Unbinder {
  private HealthratingActivity target;

  /**
   * Keeps the back button so unbind can detach its click listener without looking the view up
   * again.
   */
  private View view7f090069;

  @UiThread
  public HealthratingActivity_ViewBinding(HealthratingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthratingActivity_ViewBinding(final HealthratingActivity target, View source) {
    this.target = target;

    View view;
    target.lloTitle = Utils.findRequiredViewAsType(source, R.id.llo_title, "field 'lloTitle'", LinearLayout.class);
    target.imvHead = Utils.findRequiredViewAsType(source, R.id.imv_head, "field 'imvHead'", ImageView.class);
    target.tvXx = Utils.findRequiredViewAsType(source, R.id.tv_xx, "field 'tvXx'", TextView.class);
    target.tvCo = Utils.findRequiredViewAsType(source, R.id.tv_co, "field 'tvCo'", TextView.class);
    target.tvGs = Utils.findRequiredViewAsType(source, R.id.tv_gs, "field 'tvGs'", TextView.class);
    target.tvSj = Utils.findRequiredViewAsType(source, R.id.tv_sj, "field 'tvSj'", TextView.class);
    target.tvNgd = Utils.findRequiredViewAsType(source, R.id.tv_ngd, "field 'tvNgd'", TextView.class);
    target.tvYy = Utils.findRequiredViewAsType(source, R.id.tv_yy, "field 'tvYy'", TextView.class);
    target.tvFei = Utils.findRequiredViewAsType(source, R.id.tv_fei, "field 'tvFei'", TextView.class);
    target.tvGxb = Utils.findRequiredViewAsType(source, R.id.tv_gxb, "field 'tvGxb'", TextView.class);
    target.tvFenshu = Utils.findRequiredViewAsType(source, R.id.tv_fenshu, "field 'tvFenshu'", TextView.class);
    // The field named Process is bound to a CircularProgressView, so the layout's view with that
    // id must be of that type or the cast fails.
    target.Process = Utils.findRequiredViewAsType(source, R.id.process, "field 'Process'", CircularProgressView.class);
    view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
    view7f090069 = view;
    // The debouncing listener lets one click through and drops further clicks that arrive before
    // it resets, so quick repeated taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthratingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, which surfaces double-unbind bugs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a failed unbind still leaves this binding marked
    // as cleared.
    this.target = null;

    target.lloTitle = null;
    target.imvHead = null;
    target.tvXx = null;
    target.tvCo = null;
    target.tvGs = null;
    target.tvSj = null;
    target.tvNgd = null;
    target.tvYy = null;
    target.tvFei = null;
    target.tvGxb = null;
    target.tvFenshu = null;
    target.Process = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    view7f090069.setOnClickListener(null);
    view7f090069 = null;
  }
}
