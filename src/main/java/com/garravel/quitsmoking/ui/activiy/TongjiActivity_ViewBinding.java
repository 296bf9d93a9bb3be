/*
 * Connects TongjiActivity to its layout. The constructor finds the tab layout and the pager by id
 * and stores them in the activity's fields. It also sends back-button clicks to the activity's
 * onClick through a debouncing listener. unbind() undoes this a single time by clearing the fields
 * and removing the listener.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garravel.quitsmoking.R;

public class TongjiActivity_ViewBinding implements Unbinder {
  private TongjiActivity target;

  private View imbBackView;

  public TongjiActivity_ViewBinding(TongjiActivity target) {
    // This form searches the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public TongjiActivity_ViewBinding(final TongjiActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewpager'", ViewPager.class);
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
    TongjiActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;

    imbBackView.setOnClickListener(null);
    imbBackView = null;
  }
}
