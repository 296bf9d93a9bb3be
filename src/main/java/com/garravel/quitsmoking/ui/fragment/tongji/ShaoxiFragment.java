/*
 * Shows cigarettes not smoked since the stored quit time, plus week, month, year and twenty-year
 * totals, each ending in 支. init parses the saved "info" JSON into a Userinfo, works out the whole
 * minutes since the quit moment, and scales the daily quantity by that count. With no quit time,
 * or one that is not in the past, every view reads 0.00支.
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

public class ShaoxiFragment extends BaseFragment {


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


    public static ShaoxiFragment newInstance() {
        return new ShaoxiFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shaoxi;
    }

    @Override
    protected void init(View rootView) {
        Userinfo userinfo = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String pesentDate = sdf.format(date);
        // Starting from the current time means an empty or "0" quit day leaves the difference at
        // zero, so the zero branch runs.
        long now = TimeUtils.dataOne(pesentDate);
        if (TextUtils.isEmpty(userinfo.getQuit_smoke_day()) || "0".equals(userinfo.getQuit_smoke_day())) {
        } else {
            now = TimeUtils.dataOne(userinfo.getQuit_smoke_day());
        }

        // Dividing by 60,000 treats dataOne results as milliseconds, and the int cast drops
        // partial minutes. A quit time in the future gives a negative count.
        int minute = (int) ((TimeUtils.dataOne(pesentDate) - now) / (1000 * 60));//分钟数
        if (minute > 0) {
            // The daily quantity is spread over 1440 minutes and multiplied by the minutes
            // elapsed: 20 a day over 720 minutes gives 20 / 1440 * 720 = 10.00. The lines below
            // multiply back by 60 * 24, so 20 a day shows 140.00 for a week.
            tvDays.setText(new DecimalFormat("0.00").format(Float.parseFloat(userinfo.getSmoke_quantity()) / 1440f * minute) + "支");
            tvDay.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_quantity()) / 1440f * 60 * 24) * 7) + "支");
            tvMonth.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_quantity()) / 1440f * 60 * 24) * 30) + "支");
            tvYear.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_quantity()) / 1440f * 60 * 24) * 365) + "支");
            tv20year.setText(new DecimalFormat("0.00").format((Float.parseFloat(userinfo.getSmoke_quantity()) / 1440f * 60 * 24) * 365 * 20) + "支");
        } else {
            tvDays.setText("0.00支");
            tvDay.setText( "0.00支");
            tvMonth.setText("0.00支");
            tvYear.setText("0.00支");
            tv20year.setText("0.00支");
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
