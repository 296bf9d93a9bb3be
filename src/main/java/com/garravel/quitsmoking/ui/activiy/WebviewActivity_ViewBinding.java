/*
 * Connects WebviewActivity to its layout. The constructor finds the title TextView and the web
 * view container by id and stores them in the activity's fields. It also sends back-button clicks
 * to onClick through a debouncing listener. unbind() clears those fields and removes the listener,
 * and it can succeed only once.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;
import com.garravel.quitsmoking.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  private View imbBackView;

  public WebviewActivity_ViewBinding(WebviewActivity target) {
    // This form looks views up in the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.qmuiwebcon = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'qmuiwebcon'", QMUIWebViewContainer.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
    imbBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.qmuiwebcon = null;

    imbBackView.setOnClickListener(null);
    imbBackView = null;
  }
}
