/*
 * Wires GetCodeActivity's views: the constructor looks them up in a source view, fills the four
 * annotated fields, and attaches debouncing click listeners to round_btn and imb_back that both
 * forward to onClick. unbind clears all of it.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.wynsbin.vciv.VerificationCodeInputView;
import com.garravel.quitsmoking.R;

public class GetCodeActivity_ViewBinding implements Unbinder {
  private GetCodeActivity target;

  private View roundBtnView;

  private View backView;

  public GetCodeActivity_ViewBinding(GetCodeActivity target) {
    // With no source given, views are searched in the activity window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GetCodeActivity_ViewBinding(final GetCodeActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    View view;
    // round_btn is looked up once and then cast, because it serves both as the roundBtn field and
    // as a click source.
    view = Utils.findRequiredView(source, R.id.round_btn, "field 'roundBtn' and method 'onClick'");
    target.roundBtn = Utils.castView(view, R.id.round_btn, "field 'roundBtn'", QMUIRoundButton.class);
    roundBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vcivCode = Utils.findRequiredViewAsType(source, R.id.vciv_code, "field 'vcivCode'", VerificationCodeInputView.class);
    view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GetCodeActivity target = this.target;
    // Unbinding is one-shot: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPhone = null;
    target.roundBtn = null;
    target.vcivCode = null;

    // Listeners are removed so the views stop holding references to the activity.
    roundBtnView.setOnClickListener(null);
    roundBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
