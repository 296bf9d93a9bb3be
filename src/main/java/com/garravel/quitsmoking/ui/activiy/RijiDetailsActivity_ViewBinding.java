/*
 * Binds RijiDetailsActivity's views to its fields and sends clicks on the back, more, add and like
 * views to its single onClick handler, then undoes both in unbind. The constructor looks each view
 * up by id under a root view and throws if one is missing or has the wrong type. The four
 * clickable views are kept in fields so unbind can remove their listeners. unbind clears the
 * target's view fields and may run only once per instance.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class RijiDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private RijiDetailsActivity target;

  /**
   * Holds the more button so unbind can detach its listener.
   */
  private View view7f0800e8;

  /**
   * Holds the back button so unbind can detach its listener.
   */
  private View view7f0800e7;

  /**
   * Holds the add-comment view so unbind can detach its listener.
   */
  private View view7f080212;

  /**
   * Holds the like area so unbind can detach its listener.
   */
  private View view7f08013b;

  @UiThread
  public RijiDetailsActivity_ViewBinding(RijiDetailsActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RijiDetailsActivity_ViewBinding(final RijiDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // imb_share is both a field and a click target, so it is found once, cast to the field type,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.imb_share, "field 'imbShare' and method 'onClick'");
    target.imbShare = Utils.castView(view, R.id.imb_share, "field 'imbShare'", ImageButton.class);
    view7f0800e8 = view;
    // The debouncing listener ignores a click that follows another too closely, so one quick
    // double tap produces one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCreatetime = Utils.findRequiredViewAsType(source, R.id.tv_createtime, "field 'tvCreatetime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.imvHead = Utils.findRequiredViewAsType(source, R.id.imv_head, "field 'imvHead'", ImageView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvPinlun = Utils.findRequiredViewAsType(source, R.id.rv_pinlun, "field 'rvPinlun'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
    view7f0800e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    view7f080212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_like, "method 'onClick'");
    view7f08013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RijiDetailsActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imbShare = null;
    target.tvName = null;
    target.tvCreatetime = null;
    target.tvContent = null;
    target.tvComment = null;
    target.tvLike = null;
    target.imvHead = null;
    target.imvLike = null;
    target.rvPics = null;
    target.swipeRefreshLayout = null;
    target.rvPinlun = null;

    // Removing each listener drops its reference to the activity, so the views no longer hold the
    // activity.
    view7f0800e8.setOnClickListener(null);
    view7f0800e8 = null;
    view7f0800e7.setOnClickListener(null);
    view7f0800e7 = null;
    view7f080212.setOnClickListener(null);
    view7f080212 = null;
    view7f08013b.setOnClickListener(null);
    view7f08013b = null;
  }
}
