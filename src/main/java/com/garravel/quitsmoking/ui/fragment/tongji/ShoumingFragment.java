/*
 * Shows a figure in hours derived from daily cigarette quantity and the time since the stored quit
 * moment, plus week, month, year and twenty-year figures, each ending in 小时. init reads the saved
 * "info" JSON as a Userinfo, counts the minutes since quitting, and multiplies a per-minute value
 * by that count. When no quit time is set, or it is not in the past, all views read 0.00小时.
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

public class ShoumingFragment extends BaseFragment {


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


    public static ShoumingFragment newInstance() {
        return new ShoumingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shouming;
    }

    @Override
    protected void init(View rootView) {
        Userinfo userinfo = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String pesentDate = sdf.format(date);
        // Defaulting to the present means an empty or "0" quit day makes minute zero.
        long now = TimeUtils.dataOne(pesentDate);
        if (TextUtils.isEmpty(userinfo.getQuit_smoke_day()) || "0".equals(userinfo.getQuit_smoke_day())) {
        } else {
            now = TimeUtils.dataOne(userinfo.getQuit_smoke_day());
        }
        int minute = (int) ((TimeUtils.dataOne(pesentDate) - now) / (1000 * 60));//分钟数
        if (minute > 0) {
            // Quantity times 11, divided by 1440 and then by 60, is scaled by the minutes elapsed:
            // 20 a day over 1440 minutes gives 220 / 60 = 3.67. The lines below divide by 60 only
            // once, so 20 a day shows 1540 / 60 = 25.67 for a week.
            tvDays.setText(new DecimalFormat("0.00").format(Float.parseFloat(userinfo.getSmoke_quantity()) * 11 / 1440f / 60 * minute) + "小时");
            tvDay.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_quantity()) * 11 / 1440f * 60 * 24) * 7 / 60) + "小时");
            tvMonth.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_quantity()) * 11 / 1440f * 60 * 24) * 30 / 60) + "小时");
            tvYear.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_quantity()) * 11 / 1440f * 60 * 24) * 365 / 60) + "小时");
            tv20year.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_quantity()) * 11 / 1440f * 60 * 24) * 365 * 20 / 60) + "小时");
        } else {
            tvDays.setText("0.00小时");
            tvDay.setText("0.00小时");
            tvMonth.setText("0.00小时");
            tvYear.setText("0.00小时");
            tv20year.setText("0.00小时");
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
