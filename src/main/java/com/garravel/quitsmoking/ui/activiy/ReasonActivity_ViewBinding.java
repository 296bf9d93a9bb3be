/*
 * Connects a ReasonActivity to its layout. It stores the title text and the content box in the
 * activity's fields, then attaches debounced listeners to the back button and the confirm view.
 * Both listeners forward to the activity's onClick, which branches on the view id. unbind clears
 * those fields and detaches the listeners, and it throws if called a second time.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class ReasonActivity_ViewBinding implements Unbinder {
    private ReasonActivity target;

    private View view2131231072;
    private View view2131231403;

    /**
     * Binds against the activity's decor view, so both required ids must be present in its view
     * tree.
     */
    public ReasonActivity_ViewBinding(ReasonActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReasonActivity_ViewBinding(final ReasonActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        // The view is kept in a field only so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
        view2131231072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
        view2131231403 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReasonActivity target = this.target;
        // target is nulled first, so a second unbind fails fast here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etContent = null;

        // Removing the listeners drops the anonymous classes that still reference the activity.
        view2131231072.setOnClickListener(null);
        view2131231072 = null;
        view2131231403.setOnClickListener(null);
        view2131231403 = null;
    }
}
