/*
 * Connects TongjiFragment to the views of its layout and sends clicks on ten of them to its one
 * onClick(View) handler. The constructor finds each view by id in source and throws if one is
 * missing or has the wrong type. It keeps every clickable view in a field of its own so that
 * unbind can remove that view's listener. unbind clears the fragment's view fields and the
 * listeners, and it can run only once.
 */
package com.garravel.quitsmoking.ui.fragment.tongji;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.ui.weight.weight.RingScaleSlideView;

public class TongjiFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value here also shows that the bindings were already cleared.
   */
  private TongjiFragment target;

  /**
   * Each of these fields holds a view that received a click listener below, so unbind can remove
   * it. Some of these views, such as fl_hr, have no field in the fragment and are referenced only
   * here.
   */
  private View tvDakaView;

  private View lloStartView;

  private View flHrView;

  private View lloReasonView;

  private View lloTargetView;

  private View lloSqView;

  private View lloSxView;

  private View lloSmView;

  private View lloSettimeView;

  private View imbShareView;

  public TongjiFragment_ViewBinding(final TongjiFragment target, View source) {
    this.target = target;

    View view;
    target.tvSmokereason = Utils.findRequiredViewAsType(source, R.id.tv_smoke_reason, "field 'tvSmokereason'", TextView.class);
    target.tvSmoletarget = Utils.findRequiredViewAsType(source, R.id.tv_smole_target, "field 'tvSmoletarget'", TextView.class);
    target.tvSmokeday = Utils.findRequiredViewAsType(source, R.id.tv_smoke_day, "field 'tvSmokeday'", TextView.class);
    // tv_daka is both a field and a click source. It is looked up once as a plain View, then cast.
    // That same instance is stored and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_daka, "field 'tvDaka' and method 'onClick'");
    target.tvDaka = Utils.castView(view, R.id.tv_daka, "field 'tvDaka'", TextView.class);
    tvDakaView = view;
    // DebouncingOnClickListener ignores a second tap that comes before its posted reset runs, so a
    // quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners call the same target.onClick, so that method has to tell the sources
        // apart by the view it receives, for example by its id.
        target.onClick(p0);
      }
    });
    target.tvSx = Utils.findRequiredViewAsType(source, R.id.tv_sx, "field 'tvSx'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvFenshu = Utils.findRequiredViewAsType(source, R.id.tv_fenshu, "field 'tvFenshu'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvHours = Utils.findRequiredViewAsType(source, R.id.tv_hours, "field 'tvHours'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvTimetitle = Utils.findRequiredViewAsType(source, R.id.tv_timetitle, "field 'tvTimetitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llo_start, "field 'lloStart' and method 'onClick'");
    target.lloStart = Utils.castView(view, R.id.llo_start, "field 'lloStart'", LinearLayout.class);
    lloStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name keeps its capital R and must match the field declared in TongjiFragment.
    target.Ringscaleview = Utils.findRequiredViewAsType(source, R.id.ringscaleview, "field 'Ringscaleview'", RingScaleSlideView.class);
    // fl_hr is bound only for clicks. No fragment field is assigned, so only flHrView keeps a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.fl_hr, "method 'onClick'");
    flHrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_reason, "method 'onClick'");
    lloReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_target, "method 'onClick'");
    lloTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_sq, "method 'onClick'");
    lloSqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_sx, "method 'onClick'");
    lloSxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_sm, "method 'onClick'");
    lloSmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_settime, "method 'onClick'");
    lloSettimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imb_share, "method 'onClick'");
    imbShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before this.target is cleared, so the fragment's fields can
    // still be reached below.
    TongjiFragment target = this.target;
    // A second call to unbind stops here with an exception and changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding on to the old view hierarchy. After
    // unbind, reading any of them gives null.
    target.tvSmokereason = null;
    target.tvSmoletarget = null;
    target.tvSmokeday = null;
    target.tvDaka = null;
    target.tvSx = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.tvFenshu = null;
    target.tvDay = null;
    target.tvHours = null;
    target.tvMinute = null;
    target.tvCount = null;
    target.tvTimetitle = null;
    target.lloStart = null;
    target.Ringscaleview = null;

    // Removing each listener drops the anonymous class, which holds a reference to target from the
    // constructor. Each stored view is then released too.
    tvDakaView.setOnClickListener(null);
    tvDakaView = null;
    lloStartView.setOnClickListener(null);
    lloStartView = null;
    flHrView.setOnClickListener(null);
    flHrView = null;
    lloReasonView.setOnClickListener(null);
    lloReasonView = null;
    lloTargetView.setOnClickListener(null);
    lloTargetView = null;
    lloSqView.setOnClickListener(null);
    lloSqView = null;
    lloSxView.setOnClickListener(null);
    lloSxView = null;
    lloSmView.setOnClickListener(null);
    lloSmView = null;
    lloSettimeView.setOnClickListener(null);
    lloSettimeView = null;
    imbShareView.setOnClickListener(null);
    imbShareView = null;
  }
}
