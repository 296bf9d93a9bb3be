/*
 * Connects TimeSelectView to its inflated layout. The constructor finds the three text views and
 * three wheels by id in source and stores them in the target's fields; unbind clears them again.
 * findRequiredViewAsType throws if an id is missing or the view has another type, so the layout
 * must contain all six.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.garravel.quitsmoking.R;

public class TimeSelectView_ViewBinding implements Unbinder {
  private TimeSelectView target;

  public TimeSelectView_ViewBinding(TimeSelectView target, View source) {
    this.target = target;

    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.options1 = Utils.findRequiredViewAsType(source, R.id.options1, "field 'options1'", WheelView.class);
    target.options2 = Utils.findRequiredViewAsType(source, R.id.options2, "field 'options2'", WheelView.class);
    target.options3 = Utils.findRequiredViewAsType(source, R.id.options3, "field 'options3'", WheelView.class);
  }

  @Override
  public void unbind() {
    TimeSelectView target = this.target;
    // A second unbind throws, because the first one nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel = null;
    target.tv_sure = null;
    target.tv_time = null;
    target.options1 = null;
    target.options2 = null;
    target.options3 = null;
  }
}
