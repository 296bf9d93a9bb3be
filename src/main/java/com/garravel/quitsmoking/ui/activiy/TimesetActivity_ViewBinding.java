/*
 * Binds TimesetActivity's title and time labels from the given root and sends clicks on the back
 * and reset views to the activity's onClick through debouncing listeners. unbind() nulls both
 * labels, detaches both listeners, and throws IllegalStateException on a second call.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class TimesetActivity_ViewBinding implements Unbinder {
  private TimesetActivity target;

  private View imbBackView;

  private View lloResetView;

  public TimesetActivity_ViewBinding(TimesetActivity target) {
    // Looks up views in the decor view, so setContentView must have run already.
    this(target, target.getWindow().getDecorView());
  }

  public TimesetActivity_ViewBinding(final TimesetActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here with the quoted field name in its message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
    imbBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_reset, "method 'onClick'");
    lloResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TimesetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;

    imbBackView.setOnClickListener(null);
    imbBackView = null;
    lloResetView.setOnClickListener(null);
    lloResetView = null;
  }
}
