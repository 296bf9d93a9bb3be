/*
 * Shows the user comments for one item in two tabs, 推荐 and 最新. start puts the item id into the
 * intent. initView passes the tab titles and that id to PinglunPagerAdapter, sets it on the
 * ViewPager and links the SlidingTabLayout to the pager. The back button finishes the screen.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.ui.adapter.PinglunPagerAdapter;

public class PinlunActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewpager;

    PinglunPagerAdapter mAdapter;

    /**
     * The array order is the tab order handed to the adapter.
     */
    private String[] mTitles = {"推荐", "最新"};

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, PinlunActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        tvTitle.setText("用户评论");
        // getStringExtra returns null if the activity was launched without the "id" extra.
        mAdapter = new PinglunPagerAdapter(getSupportFragmentManager(), mTitles, getIntent().getStringExtra("id"));
        viewpager.setAdapter(mAdapter);
        // The adapter is set first so the tab layout has pages to build its tabs from.
        tabLayout.setViewPager(viewpager);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pinlun;
    }


    @OnClick({R.id.imb_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                break;
        }
    }
}
