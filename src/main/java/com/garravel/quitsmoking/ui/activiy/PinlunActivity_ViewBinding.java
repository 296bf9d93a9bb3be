/*
 * Fills PinlunActivity's title, tab layout and pager fields from a root view and sends taps on
 * imb_back to its onClick. unbind clears the fields and the listener. The back view is kept here
 * because it is bound to no field, so this reference is the only way unbind can reach it.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garravel.quitsmoking.R;

public class PinlunActivity_ViewBinding implements Unbinder {
  private PinlunActivity target;

  private View imbBackView;

  @UiThread
  public PinlunActivity_ViewBinding(PinlunActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinlunActivity_ViewBinding(final PinlunActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewpager'", ViewPager.class);
    // The back view has only a click binding, so it is looked up without a field name.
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
  @CallSuper
  public void unbind() {
    PinlunActivity target = this.target;
    // A second unbind throws, because target is nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tabLayout = null;
    target.viewpager = null;

    // Removes the debouncing listener so the view no longer refers back to the activity.
    imbBackView.setOnClickListener(null);
    imbBackView = null;
  }
}
