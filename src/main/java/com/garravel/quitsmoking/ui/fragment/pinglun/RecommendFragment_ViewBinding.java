/*
 * A ButterKnife binding for RecommendFragment. It assigns the swipe layout and RecyclerView fields
 * from the inflated view and nulls them in unbind.
 */
package com.garravel.quitsmoking.ui.fragment.pinglun;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // The lookup throws an exception naming the field if the view with that id is missing or of
    // another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvRiji = Utils.findRequiredViewAsType(source, R.id.rv_riji, "field 'rvRiji'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rvRiji = null;
  }
}
