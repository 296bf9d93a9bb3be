/*
 * Connects MyRijiFragment's rvRiji and swipeRefreshLayout fields to the rv_riji and
 * swipeRefreshLayout views under the given root, and unbind sets them back to null.
 */
package com.garravel.quitsmoking.ui.fragment.riji;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class MyRijiFragment_ViewBinding implements Unbinder {
  private MyRijiFragment target;

  @UiThread
  public MyRijiFragment_ViewBinding(MyRijiFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is missing or the view
    // has another type.
    target.rvRiji = Utils.findRequiredViewAsType(source, R.id.rv_riji, "field 'rvRiji'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyRijiFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRiji = null;
    target.swipeRefreshLayout = null;
  }
}
