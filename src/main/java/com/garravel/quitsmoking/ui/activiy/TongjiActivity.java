/*
 * Shows three tabbed pages, titled by mTitles, in a ViewPager filled by RijiPagerAdapter, with a
 * SlidingTabLayout tied to that pager. start() puts a tab index in the "position" extra.
 * initView() wires the adapter and the tab layout first, then selects the tab for that index, so
 * the screen opens on the page the caller asked for. The back button finishes the activity.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.ui.adapter.RijiPagerAdapter;

public class TongjiActivity extends BaseActivity {
    private String[] mTitles = {"省钱" ,"少吸","寿命"};
    RijiPagerAdapter mAdapter;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager  viewpager;
    /**
     * Callers pass the index of the tab to open first, counting from 0 in the order of mTitles.
     */
    public static void start(Context context,int position) {
        Intent intent = new Intent(context, TongjiActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        //修改状态栏颜色
        BarUtils.setStatusBarColor(this, Color.parseColor("#00d8a0"));
        mAdapter = new RijiPagerAdapter(getSupportFragmentManager(),mTitles);
        viewpager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewpager);
        // This must come after setViewPager so the tab layout already has its tabs. Without the
        // extra, the first tab (0) is selected.
        tabLayout.setCurrentTab(getIntent().getIntExtra("position",0));


    }

    @OnClick({
            R.id.imb_back,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_back:
                finish();
                break;
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tongji;
    }

    @Override
    protected void initPresenter() {

    }
}
