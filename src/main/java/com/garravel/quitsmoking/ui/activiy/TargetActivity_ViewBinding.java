/*
 * Binds TargetActivity's title and two input fields from the given root and sends clicks on the
 * back and confirm views to the activity's onClick. unbind() clears those three fields and both
 * listeners, and throws if called a second time.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class TargetActivity_ViewBinding implements Unbinder {
  private TargetActivity target;

  private View imbBackView;

  private View sureView;

  public TargetActivity_ViewBinding(TargetActivity target) {
    // Searches the window's decor view, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public TargetActivity_ViewBinding(final TargetActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTarget = Utils.findRequiredViewAsType(source, R.id.et_target, "field 'etTarget'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
    imbBackView = view;
    // Both clicks go through debouncing listeners, so a quick repeat on the confirm view does not
    // start a second save request through onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TargetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etTarget = null;
    target.etMoney = null;

    imbBackView.setOnClickListener(null);
    imbBackView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
