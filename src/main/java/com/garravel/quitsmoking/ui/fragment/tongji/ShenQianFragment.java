/*
 * Shows money not spent on cigarettes since the stored quit time, plus week, month, year and
 * twenty-year amounts, each ending in 元. init parses the saved "info" JSON into a Userinfo and
 * computes the whole minutes since the quit moment. It then scales price times daily quantity,
 * divided by 20, by that span. Without a quit time in the past, all five views read 0.00元.
 */
package com.garravel.quitsmoking.ui.fragment.tongji;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseFragment;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.utils.TimeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShenQianFragment extends BaseFragment {


    @BindView(R.id.tv_days)
    public TextView tvDays;
    @BindView(R.id.tv_day)
    public TextView tvDay;
    @BindView(R.id.tv_month)
    public TextView tvMonth;
    @BindView(R.id.tv_year)
    public TextView tvYear;
    @BindView(R.id.tv_20year)
    public TextView tv20year;

    public static ShenQianFragment newInstance() {
        return new ShenQianFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shenqian;
    }

    @Override
    protected void init(View rootView) {
        Userinfo userinfo = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String pesentDate = sdf.format(date);
        // now defaults to the present, so an empty or "0" quit day gives a zero difference and
        // takes the zero branch.
        long now = TimeUtils.dataOne(pesentDate);


        if (TextUtils.isEmpty(userinfo.getQuit_smoke_day()) || "0".equals(userinfo.getQuit_smoke_day())) {

        } else {
            now = TimeUtils.dataOne(userinfo.getQuit_smoke_day());
        }

        // The int cast drops partial minutes, and the divisor treats dataOne results as
        // milliseconds.
        int minute = (int) ((TimeUtils.dataOne(pesentDate) - now) / (1000 * 60));//分钟数
        if (minute > 0) {
            // Price 30 and 20 a day over one full day of 1440 minutes gives 30 * 20 / 20 / 1440 *
            // 1440 = 30.00. The later lines ignore minute and multiply the daily amount by 7, 30,
            // 365 and 7300, which gives 210.00 for a week. Either field being non-numeric makes
            // parseFloat throw.
            tvDays.setText(new DecimalFormat("0.00").format(Float.parseFloat(userinfo.getSmoke_price()) * Float.parseFloat(userinfo.getSmoke_quantity()) / 20f / 1440f * minute) + "元");
            tvDay.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_price()) * Float.parseFloat(userinfo.getSmoke_quantity()) / 20f / 1440f * 60 * 24) * 7) + "元");
            tvMonth.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_price()) * Float.parseFloat(userinfo.getSmoke_quantity()) / 20f / 1440f * 60 * 24) * 30) + "元");
            tvYear.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_price()) * Float.parseFloat(userinfo.getSmoke_quantity()) / 20f / 1440f * 60 * 24) * 365) + "元");
            tv20year.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_price()) * Float.parseFloat(userinfo.getSmoke_quantity()) / 20f / 1440f * 60 * 24) * 365 * 20) + "元");

        } else {

            tvDays.setText("0.00元");
            tvDay.setText("0.00元");
            tvMonth.setText("0.00元");
            tvYear.setText("0.00元");
            tv20year.setText("0.00元");
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
