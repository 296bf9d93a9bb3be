/*
 * Attaches a ShenQianFragment's five public TextView fields to the views with matching ids under
 * source. Each view is cast to TextView, and the lookup fails when one is missing. unbind reverses
 * this by clearing those fields.
 */
package com.garravel.quitsmoking.ui.fragment.tongji;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class ShenQianFragment_ViewBinding implements Unbinder
{
  private ShenQianFragment target;

  public ShenQianFragment_ViewBinding(ShenQianFragment target, View source)
  {
    this.target = target;

    // The fields are written directly from this class, which is why the fragment declares them
    // public.
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tv20year = Utils.findRequiredViewAsType(source, R.id.tv_20year, "field 'tv20year'", TextView.class);
  }

  @Override
  public void unbind()
  {
    ShenQianFragment target = this.target;
    // A null target here means unbind already ran, and the exception reports the double call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDays = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvYear = null;
    target.tv20year = null;
  }
}
