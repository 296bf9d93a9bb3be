/*
 * Binds RijiFragment's radioGroup field to the radioGroup view and routes taps on imv_add to
 * RijiFragment.onClick; unbind clears the field and removes that listener.
 */
package com.garravel.quitsmoking.ui.fragment.riji;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class RijiFragment_ViewBinding implements Unbinder {
  private RijiFragment target;

  /**
   * Kept so unbind can detach the click listener it sets.
   */
  private View imvAddView;

  @UiThread
  public RijiFragment_ViewBinding(final RijiFragment target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.imv_add, "method 'onClick'");
    imvAddView = view;
    // ButterKnife's debouncing listener drops further taps that arrive in the same main-thread
    // cycle as the first before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RijiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;

    // Removing the listener here stops a later tap from reaching a fragment whose bindings are
    // gone.
    imvAddView.setOnClickListener(null);
    imvAddView = null;
  }
}
