/*
 * Connects a ChangePwdActivity to its layout. It looks up six views by id, casts each one into the
 * matching activity field, and routes clicks on the code and confirm views to the activity's click
 * method. unbind reverses this: it nulls the fields and detaches the two click listeners, and it
 * may be called only once.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class ChangePwdActivity_ViewBinding implements Unbinder
{
    private ChangePwdActivity target;

    private View tvGetcodeView;
    private View tvSureView;

    /**
     * Binds against the window's decor view, so every id is searched in the whole activity layout.
     */
    public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
        this(target, target.getWindow()
                           .getDecorView());
    }

    public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
        this.target = target;

        View     view;
        // Each view is looked up and then cast. A missing id or a view of the wrong type throws an
        // error that names the field being bound.
        view = Utils.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
        target.etPwd = Utils.castView(view, R.id.et_pwd, "field 'etPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_code, "field 'etCode'");
        target.etCode = Utils.castView(view, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'click'");
        target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
        // Each clickable view is kept so that unbind can remove its listener later.
        tvGetcodeView = view;
        // Each click is routed to target.click through a DebouncingOnClickListener, which passes
        // the clicked view so the activity can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'click'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cbDisplayPassword, "field 'mCbDisplayPassword'");
        target.mCbDisplayPassword = Utils.castView(view, R.id.cbDisplayPassword, "field 'mCbDisplayPassword'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ChangePwdActivity target = this.target;
        // The target is cleared before the fields, so a second call finds null and throws instead
        // of unbinding twice.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.etPwd = null;
        target.etPhone = null;
        target.etCode = null;
        target.tvGetcode = null;
        target.tvSure = null;
        target.mCbDisplayPassword = null;

        // Removing the listeners drops their references to the target, so the views stop calling
        // into the activity.
        tvGetcodeView.setOnClickListener(null);
        tvGetcodeView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;

    }
}
