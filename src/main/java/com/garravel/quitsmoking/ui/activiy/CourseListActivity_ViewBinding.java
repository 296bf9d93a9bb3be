/*
 * ButterKnife binding for CourseListActivity. The constructor fills its seven annotated view
 * fields from the given root and routes clicks on rl_back to onClick. unbind nulls those fields
 * and detaches that listener, and may run only once.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class CourseListActivity_ViewBinding implements Unbinder {
  private CourseListActivity target;

  private View rlBackView;

  public CourseListActivity_ViewBinding(CourseListActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CourseListActivity_ViewBinding(final CourseListActivity target, View source) {
    this.target = target;

    View view;
    target.lloTitle = Utils.findRequiredViewAsType(source, R.id.llo_title, "field 'lloTitle'", LinearLayout.class);
    target.imvTitle = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imvTitle'", ImageView.class);
    target.imvTitleplay = Utils.findRequiredViewAsType(source, R.id.imv_titleplay, "field 'imvTitleplay'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBfl = Utils.findRequiredViewAsType(source, R.id.tv_bfl, "field 'tvBfl'", TextView.class);
    target.tvDsc = Utils.findRequiredViewAsType(source, R.id.tv_dsc, "field 'tvDsc'", TextView.class);
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    // rl_back has no field on the activity; rlBackView keeps it only so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseListActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lloTitle = null;
    target.imvTitle = null;
    target.imvTitleplay = null;
    target.tvTitle = null;
    target.tvBfl = null;
    target.tvDsc = null;
    target.rvCourse = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
