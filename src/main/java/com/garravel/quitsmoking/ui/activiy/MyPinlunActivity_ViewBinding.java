/*
 * Wires MyPinlunActivity's title, list and refresh fields to views found under a root view and
 * routes back-button clicks to its onClick; unbind undoes all of it.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class MyPinlunActivity_ViewBinding implements Unbinder {
    private MyPinlunActivity target;
    /**
     * Kept so unbind can detach the back button's listener.
     */
    private View view7f0800e7;

    public MyPinlunActivity_ViewBinding(MyPinlunActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MyPinlunActivity_ViewBinding(final MyPinlunActivity target, View source) {
        this.target = target;
        // The quoted text names the field in the exception raised when the id is not found or the
        // view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvPinlun = Utils.findRequiredViewAsType(source, R.id.rv_pinlun, "field 'rvPinlun'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        View view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
        this.view7f0800e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyPinlunActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.rvPinlun = null;
        target.swipeRefreshLayout = null;
        this.view7f0800e7.setOnClickListener(null);
        this.view7f0800e7 = null;
    }
}
