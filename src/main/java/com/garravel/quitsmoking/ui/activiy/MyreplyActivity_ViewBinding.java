/*
 * Connects the views of a MyreplyActivity layout to the activity's fields and routes four clicks
 * to its onClick, using ButterKnife's lookup helpers. The constructor finds each view under a root
 * and casts it to the field's type. It keeps the four clickable views so that unbind can detach
 * their listeners. unbind then clears every field and listener, which lets the views and the
 * activity be collected; a second call throws.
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

public class MyreplyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MyreplyActivity target;

  /**
   * These four are kept only so unbind can remove their listeners; of them, only the share button
   * also fills a field on the activity.
   */
  private View imbShareView;
  private View imbBackView;
  private View lloLikeView;
  private View tvAddView;

  @UiThread
  public MyreplyActivity_ViewBinding(MyreplyActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set;
    // otherwise findRequiredView throws because the ids are absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyreplyActivity_ViewBinding(final MyreplyActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Found once as a plain View and then cast, because the same view both fills a field and gets
    // a listener; the description string names both in the exception if the id is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.imb_share, "field 'imbShare' and method 'onClick'");
    target.imbShare = Utils.castView(view, R.id.imb_share, "field 'imbShare'", ImageButton.class);
    imbShareView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, then hands the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCreatetime = Utils.findRequiredViewAsType(source, R.id.tv_createtime, "field 'tvCreatetime'", TextView.class);
    target.imvHead = Utils.findRequiredViewAsType(source, R.id.imv_head, "field 'imvHead'", ImageView.class);
    target.rvPinlun = Utils.findRequiredViewAsType(source, R.id.rv_pinlun, "field 'rvPinlun'", RecyclerView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Back, like and add have no field; they are found only so the shared onClick can be attached.
    view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
    imbBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_like, "method 'onClick'");
    lloLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    tvAddView = view;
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
    MyreplyActivity target = this.target;
    // Clearing target before anything else makes a later call fail at this check instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imbShare = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvCreatetime = null;
    target.imvHead = null;
    target.rvPinlun = null;
    target.tvLike = null;
    target.imvLike = null;
    target.tvSize = null;
    target.swipeRefreshLayout = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    imbShareView.setOnClickListener(null);
    imbShareView = null;
    imbBackView.setOnClickListener(null);
    imbBackView = null;
    lloLikeView.setOnClickListener(null);
    lloLikeView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
