/*
 * Binds MyFragment's nickname and avatar fields and attaches click listeners to eight views, each
 * forwarding the clicked view to MyFragment.onClick. The listeners are DebouncingOnClickListener
 * instances, so a rapid repeated click is dropped. Each clickable view is kept in its own field so
 * that unbind can detach its listener. unbind nulls the fragment fields, removes every listener
 * and reference, and throws if called twice.
 */
package com.garravel.quitsmoking.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  private View view7f0800f4;

  private View view7f080078;

  private View view7f080079;

  private View view7f080076;

  private View view7f080080;

  private View view7f080150;

  private View view7f08007d;

  private View view7f080243;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // imv_head is both a field and a click target. It is looked up once, then cast for the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.imv_head, "field 'imvHead' and method 'onClick'");
    target.imvHead = Utils.castView(view, R.id.imv_head, "field 'imvHead'", ImageView.class);
    // Kept so unbind can remove this listener later.
    view7f0800f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Each anonymous listener captures the final target parameter, so it keeps the fragment
      // reachable until it is removed.
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining seven views are only click targets, not fragment fields. Each is stored in its
    // own field for unbind.
    view = Utils.findRequiredView(source, R.id.click_faceback, "method 'onClick'");
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_pinlun, "method 'onClick'");
    view7f08007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_haopin, "method 'onClick'");
    view7f080079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_about, "method 'onClick'");
    view7f080076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_set, "method 'onClick'");
    view7f080080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_zs, "method 'onClick'");
    view7f080150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_myinfo, "method 'onClick'");
    view7f080243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Clearing target first makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imvHead = null;

    // Setting the listener to null drops the captured fragment reference from each view, before
    // the field itself is cleared.
    view7f0800f4.setOnClickListener(null);
    view7f0800f4 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
    view7f08007d.setOnClickListener(null);
    view7f08007d = null;
    view7f080079.setOnClickListener(null);
    view7f080079 = null;
    view7f080076.setOnClickListener(null);
    view7f080076 = null;
    view7f080080.setOnClickListener(null);
    view7f080080 = null;
    view7f080150.setOnClickListener(null);
    view7f080150 = null;
    view7f080243.setOnClickListener(null);
    view7f080243 = null;
  }
}
