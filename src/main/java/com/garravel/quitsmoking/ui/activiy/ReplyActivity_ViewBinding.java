/*
 * Connects a ReplyActivity to its layout. The constructor stores six views in the activity's
 * fields: the title, name, content text, time, avatar and the reply list. It then attaches a
 * debounced listener to the back button that forwards to the activity's onClick. unbind nulls
 * those fields and removes the listener. After the first unbind, a second call throws because
 * target is already cleared.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class ReplyActivity_ViewBinding implements Unbinder {
    private ReplyActivity target;

    private View view2131231072;

    /**
     * Binds against the activity's decor view, so every required id must be found somewhere in
     * that tree.
     */
    public ReplyActivity_ViewBinding(ReplyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReplyActivity_ViewBinding(final ReplyActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted field name if the id is missing or the view has
        // another class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTitles = Utils.findRequiredViewAsType(source, R.id.tv_titles, "field 'tvTitles'", TextView.class);
        target.tvCreatetime = Utils.findRequiredViewAsType(source, R.id.tv_createtime, "field 'tvCreatetime'", TextView.class);
        target.imvHead = Utils.findRequiredViewAsType(source, R.id.imv_head, "field 'imvHead'", ImageView.class);
        target.rvRiji = Utils.findRequiredViewAsType(source, R.id.rv_riji, "field 'rvRiji'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
        view2131231072 = view;
        // Rapid repeat taps on back are debounced before onClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReplyActivity target = this.target;
        // target is cleared before the fields, so calling unbind again fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvName = null;
        target.tvTitles = null;
        target.tvCreatetime = null;
        target.imvHead = null;
        target.rvRiji = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        view2131231072.setOnClickListener(null);
        view2131231072 = null;
    }
}
