/*
 * Subclasses supply a layout id and two setup hooks, and the order is fixed: inflate, bind,
 * initData, then init, so both hooks can already use the bound view fields. The binding is
 * released when the view is destroyed.
 */
package com.garravel.quitsmoking.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base for every fragment: inflates getLayoutId(), binds its views, then runs initData and init
 * once per created view, before the fragment resumes.
 */
public abstract class BaseFragment extends SupportFragment {
    /**
     * Set anew in each onCreateView and released in onDestroyView, so a destroyed view's bindings
     * are not kept.
     */
    private Unbinder mBind;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment machinery; the container only supplies
        // layout params.
        View view = inflater.inflate(getLayoutId(), container, false);
        mBind = ButterKnife.bind(this, view);
        initData(savedInstanceState);
        init(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBind != null) {
            mBind.unbind();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void init(View view);
}
