/*
 * ButterKnife binding for FeedBackActivity. It fills tvTitle and etContent from the root view and
 * sends clicks on imb_back and tv_sure to the activity's single onClick. unbind reverses this and
 * may run only once.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * These two views have no field on the activity; they are kept only so unbind can detach their
   * listeners.
   */
  private View imbBackView;

  private View tvSureView;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Binds against the decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
    imbBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // Throws on a second call, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etContent = null;

    imbBackView.setOnClickListener(null);
    imbBackView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
