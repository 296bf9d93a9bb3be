/*
 * Connects the share sheet's three LinearLayout rows to CourseShareView's fields by id and throws
 * if any row is missing or has another type. unbind nulls those fields and works once. A second
 * call throws because target is already null.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class CourseShareView_ViewBinding implements Unbinder {
  private CourseShareView target;

  public CourseShareView_ViewBinding(CourseShareView target, View source) {
    this.target = target;

    target.llo_pyq = Utils.findRequiredViewAsType(source, R.id.llo_pyq, "field 'llo_pyq'", LinearLayout.class);
    target.llo_wx = Utils.findRequiredViewAsType(source, R.id.llo_wx, "field 'llo_wx'", LinearLayout.class);
    target.llo_copy = Utils.findRequiredViewAsType(source, R.id.llo_copy, "field 'llo_copy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local so the fields can be cleared after this.target is nulled.
    CourseShareView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llo_pyq = null;
    target.llo_wx = null;
    target.llo_copy = null;
  }
}
