/*
 * Connects a PwdLoginActivity to its layout. The constructor looks up four views by resource id
 * and stores them in the activity's fields: the password box, the phone box, a tip text and a
 * show-password checkbox. It then attaches debounced click listeners to three tappable views, and
 * all three forward to the activity's single click method. unbind undoes both steps. It can
 * succeed only once per binding, because it nulls target and throws when called again.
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

public class PwdLoginActivity_ViewBinding implements Unbinder {
    private PwdLoginActivity target;

    private View view2131230943;
    private View view2131231317;
    private View view2131231399;

    /**
     * This is the form for an activity. It binds against the window's decor view, so every
     * required id must exist somewhere in the activity's whole view tree.
     */
    public PwdLoginActivity_ViewBinding(PwdLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PwdLoginActivity_ViewBinding(final PwdLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is absent or the view has another class, and the
        // quoted description names the field in that error.
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.mCbDisplayPassword = Utils.findRequiredViewAsType(source, R.id.cbDisplayPassword, "field 'mCbDisplayPassword'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_code, "method 'click'");
        // The clickable views are kept in fields only so that unbind can detach their listeners
        // later.
        view2131230943 = view;
        // Rapid repeated taps are debounced before forwarding. All three views call target.click,
        // which must tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forgetpwd, "method 'click'");
        view2131231317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'click'");
        view2131231399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PwdLoginActivity target = this.target;
        // target is nulled before any field is cleared, so a repeated unbind fails here instead of
        // touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPwd = null;
        target.etPhone = null;
        target.tvTip = null;
        target.mCbDisplayPassword = null;

        // Removing each listener drops the anonymous class that holds the final target reference
        // to the activity.
        view2131230943.setOnClickListener(null);
        view2131230943 = null;
        view2131231317.setOnClickListener(null);
        view2131231317 = null;
        view2131231399.setOnClickListener(null);
        view2131231399 = null;
    }
}
