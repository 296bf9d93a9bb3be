/*
 * Shows quit-smoking statistics. It fetches the user's profile and clock-in count, then derives
 * several figures from the minutes since the stored quit time: time, cigarettes and money saved, a
 * day-based ring and a recovery score. Both fetches run on resume, and the profile fetch repeats
 * on every system minute tick while the app is in the foreground, so the figures advance by the
 * minute. Each successful profile response replaces the shared userinfo field, is cached as JSON
 * under "info" in preferences and is drawn by setData; the click handlers read that same field. A
 * quit day that is empty or "0" counts as not set throughout.
 */
package com.garravel.quitsmoking.ui.fragment.tongji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseFragment;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.ClockIntext;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.ui.activiy.HealthratingActivity;
import com.garravel.quitsmoking.ui.activiy.ReasonActivity;
import com.garravel.quitsmoking.ui.activiy.TargetActivity;
import com.garravel.quitsmoking.ui.activiy.TimesetActivity;
import com.garravel.quitsmoking.ui.activiy.TongjiActivity;
import com.garravel.quitsmoking.ui.weight.dialog.TongjiDakaDialog;
import com.garravel.quitsmoking.ui.weight.dialog.TongjiShareDialog;
import com.garravel.quitsmoking.ui.weight.weight.RingScaleSlideView;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.garravel.quitsmoking.utils.TimeUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

public class TongjiFragment extends BaseFragment {
    @BindView(R.id.tv_smoke_reason)
    public TextView tvSmokereason;      //戒烟理由
    @BindView(R.id.tv_smole_target)
    public TextView tvSmoletarget;     //钱目标，时间目标
    @BindView(R.id.tv_smoke_day)
    public TextView tvSmokeday;    //戒烟时长
    @BindView(R.id.tv_daka)
    public TextView tvDaka;     //去打卡
    @BindView(R.id.tv_time)
    public TextView tvTime;     //省下时间
    @BindView(R.id.tv_sx)
    public TextView tvSx;     //减少吸烟
    @BindView(R.id.tv_price)
    public TextView tvPrice;     //减少花费
    @BindView(R.id.tv_day)
    public TextView tvDay;     //几天
    @BindView(R.id.tv_hours)
    public TextView tvHours;      //时
    @BindView(R.id.tv_minute)
    public TextView tvMinute;      //分
    @BindView(R.id.tv_timetitle)
    public TextView tvTimetitle;      //时间显示title
    @BindView(R.id.tv_fenshu)
    public TextView tvFenshu;      //几分
    /**
     * Receives only values from 0 to 100, from setData and setprocess.
     */
    @BindView(R.id.ringscaleview)
    public RingScaleSlideView Ringscaleview;
    @BindView(R.id.tv_count)
    public TextView tvCount;      //打卡 次数
    @BindView(R.id.llo_start)
    public LinearLayout lloStart;      //开始戒烟布局
    /**
     * Starts as an empty Userinfo so taps before the first response still have an object to read.
     * It is replaced whole by each successful profile response.
     */
    Userinfo userinfo = new Userinfo();

    public static TongjiFragment newInstance() {
        TongjiFragment tongjiFragment = new TongjiFragment();
        return tongjiFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tongji;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void init(View rootView) {
        // The title row starts below the status bar that MainActivity colours over the window's top.
        rootView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        // ACTION_TIME_TICK is the system broadcast sent once a minute, and it can only reach a
        // receiver registered in code like this one. It is registered on the hosting activity, not
        // on the fragment.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        _mActivity.registerReceiver(timeReciver, intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in init on the same activity; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        _mActivity.unregisterReceiver(timeReciver);
    }
    private final BroadcastReceiver timeReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each tick reloads only the profile, not the clock-in count, and only while the app
            // is in the foreground.
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                if (AppUtils.isAppForeground()) {
                    loadUserData();
                }
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // When the "customer" preference is true, nothing is fetched on resume. A missing key
        // reads as false, so by default both loads run.
        if (SPUtils.getInstance().getBoolean("customer")) return;
        if (AppUtils.isAppForeground()) {
            loadUserData();
            loaddakaData();
        }
    }

    /**
     * Fetches the profile asynchronously. It runs on resume, on each minute tick and after a
     * clock-in request answers with HTTP 200.
     */
    private void loadUserData() {
        RetrofitManager.getInstance().getRetrofit().create(Api.class).userinfo()
                .enqueue(new MyCallback<BaseCallEntity<Userinfo>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Userinfo>> response) {
                        if (response.code() == 200) {
                            // Only a body status of 10000 counts as success. Any other status
                            // toasts the server's message and leaves userinfo and the views as
                            // they were.
                            if (10000 == response.body().getStatus()) {
                                userinfo = response.body().getData();
                                SPUtils.getInstance().put("info",JSON.toJSONString(userinfo));
                                setData();
                            } else {
                                ToastUtils.showLong(response.body().getMessage());
                            }
                        } else {
                            ToastUtils.showLong(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }
    /**
     * Fetches only the accumulated clock-in count shown in tvCount. It runs on resume and after a
     * clock-in request.
     */
    private void loaddakaData() {
        RetrofitManager.getInstance().getRetrofit().create(Api.class).clockIntext()
                .enqueue(new MyCallback<BaseCallEntity<ClockIntext>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<ClockIntext>> response) {
                        if (response.code() == 200) {
                            if (10000 == response.body().getStatus()) {
                                // The count arrives as a string. parseInt takes only an optional
                                // sign and digits, so an empty or decimal value throws
                                // NumberFormatException.
                                int count=Integer.parseInt(response.body().getData().getAccumulative_number());
                                tvCount.setText("已累计打卡" + count + "天");
                            } else {
                                ToastUtils.showLong(response.body().getMessage());
                            }
                        } else {
                            ToastUtils.showLong(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    /**
     * Fills every statistic from userinfo. It formats now once as yyyy-MM-dd HH:mm:ss, converts it
     * with TimeUtils.dataOne and measures whole minutes back to the quit time. With no quit day
     * set, the end time is now itself, so minutes is 0 and each figure shows its zero form.
     */
    private void setData() {
        tvSmokereason.setText(userinfo.getQuit_smoke_reason());
        // Four cases: both empty gives ""; money only gives "￥500"; target only gives the target
        // text; both give "￥500,   " followed by the target. In this last branch both fields are
        // already non-empty, so its inner empty checks always pick the field itself.
        if (TextUtils.isEmpty(userinfo.getQuit_smole_money()) && TextUtils.isEmpty(userinfo.getQuit_smole_target())) {
            tvSmoletarget.setText("");
        } else if (!TextUtils.isEmpty(userinfo.getQuit_smole_money()) && TextUtils.isEmpty(userinfo.getQuit_smole_target())) {
            tvSmoletarget.setText("￥" + userinfo.getQuit_smole_money());
        } else if (TextUtils.isEmpty(userinfo.getQuit_smole_money()) && !TextUtils.isEmpty(userinfo.getQuit_smole_target())) {
            tvSmoletarget.setText(userinfo.getQuit_smole_target());
        } else {
            tvSmoletarget.setText("￥" + (TextUtils.isEmpty(userinfo.getQuit_smole_money()) ? "" : userinfo.getQuit_smole_money()) + ",   " + (TextUtils.isEmpty(userinfo.getQuit_smole_target()) ? "" : userinfo.getQuit_smole_target()));
        }
        // The raw quit-day string is shown as is, or blank when it is not set.
        tvSmokeday.setText((TextUtils.isEmpty(userinfo.getQuit_smoke_day())) || ("0".equals(userinfo.getQuit_smoke_day())) ? "" : userinfo.getQuit_smoke_day());
        if ("1".equals(userinfo.getAlreadyClockIn())) tvDaka.setText("已打卡");
        else tvDaka.setText("去打卡");
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String customer_nowtime = dateFormat.format(date);

        long timestratCustomer = TimeUtils.dataOne(customer_nowtime);
        //定义结束时间

        long timeend = 0;
        if ((TextUtils.isEmpty(userinfo.getQuit_smoke_day())) || ("0".equals(userinfo.getQuit_smoke_day())))
            timeend = TimeUtils.dataOne(customer_nowtime);
        else timeend = TimeUtils.dataOne(userinfo.getQuit_smoke_day());

        // Integer division truncates: 90 seconds gives 1 minute. A quit time in the future gives a
        // negative count, which the branches below treat like zero.
        int minutes = (int) ((timestratCustomer - timeend) / 60000);

        // When smoke quantity is empty, tvTime and tvSx are not touched and keep their earlier
        // text.
        if (!TextUtils.isEmpty(userinfo.getSmoke_quantity()))
            if (minutes > 0) {
                //节省时间
                DecimalFormat format = new DecimalFormat("0.00");
                // Quantity "20" and 1440 minutes give 20 * 11 / 1440 / 60 * 1440 = 3.666…, shown
                // as "3.67小时". A non-numeric quantity makes parseFloat throw
                // NumberFormatException.
                String sxTime = format.format(Float.parseFloat(userinfo.getSmoke_quantity()) * 11 / 1440 / 60 * minutes);
                tvTime.setText(sxTime + "小时");
            } else {
                tvTime.setText("0.00小时");
            }
        if (!TextUtils.isEmpty(userinfo.getSmoke_quantity()))
            if (minutes > 0) {
                //少吸支数
                DecimalFormat format = new DecimalFormat("0.00");
                // Quantity "20" and 1440 minutes give 20 / 1440 * 1440 = 20, shown as "20.00支".
                tvSx.setText(format.format(Float.parseFloat(userinfo.getSmoke_quantity()) / 1440 * minutes) + "支");
            } else {
                tvSx.setText("0.00支");
            }
        if (!TextUtils.isEmpty(userinfo.getSmoke_quantity()) && !TextUtils.isEmpty(userinfo.getSmoke_price()))
            if (minutes > 0) {
                //节省金额
                DecimalFormat format = new DecimalFormat("0.00");
                // This needs both price and quantity, otherwise tvPrice keeps its text. Price
                // "15", quantity "20" and 1440 minutes give 15 * 20 / 20 / 1440 * 1440 = 15, shown
                // as "15.00元".
                String prie = format.format(Float.parseFloat(userinfo.getSmoke_price()) * Float.parseFloat(userinfo.getSmoke_quantity()) / 20 / 1440 * minutes);
                tvPrice.setText(prie + "元");
            } else {
                tvPrice.setText("0.00元");
            }
        // Without a quit day, the counters show zero placeholders and the start layout appears.
        // Otherwise that layout is made INVISIBLE, which hides it but keeps its space in the
        // layout.
        if (TextUtils.isEmpty(userinfo.getQuit_smoke_day()) || ("0".equals(userinfo.getQuit_smoke_day()))) {
            tvDay.setText("000");
            tvHours.setText("00");
            tvMinute.setText("00");
            lloStart.setVisibility(View.VISIBLE);
        } else {
            lloStart.setVisibility(View.INVISIBLE);
            // TimeUtils.getDate receives the quit day and the same now string used above, and
            // fills the day, hour and minute views and the title.
            TimeUtils.getDate(userinfo.getQuit_smoke_day(), customer_nowtime, tvDay, tvHours, tvMinute, tvTimetitle);
        }
        setFenshu();
        // The ring only moves once a quit day is set; timeend here is the parsed quit day.
        if (TextUtils.isEmpty(userinfo.getQuit_smoke_day()) || "0".equals(userinfo.getQuit_smoke_day()))
            Ringscaleview.setProgress(0);
        else setprocess(timestratCustomer, timeend);
    }

    /**
     * Converts elapsed time to whole days, truncating, and gives each day 3.33 points, capped at
     * 100. For example, 1 day 23 hours counts as 1 day and gives 3.33. Also, 10 days gives 33.3,
     * 30 days gives 99.9, and 31 days gives 103.23, which shows as 100.
     */
    private void setprocess(long customer_time, long quit_smoke_day) {
        int processDay = (int) ((customer_time - quit_smoke_day) / 86400000);
        double dayScale = 3.33;
        // When now is not after the quit time, the ring is empty.
        if ((customer_time - quit_smoke_day) > 0) {
            if (processDay * dayScale < 100)
                Ringscaleview.setProgress(processDay * dayScale);
            else Ringscaleview.setProgress(100);
        } else Ringscaleview.setProgress(0);
    }

    /**
     * Two decimals with a point whatever the device's locale: the percentages it writes are parsed
     * back with parseFloat.
     */
    private final DecimalFormat percentFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Computes a 0–100 score from eight recovery percentages. The eight TextViews are never added
     * to a layout. They only hold each capped percentage as text, which is parsed back for the
     * sum, so the score uses exactly the two-decimal figures. Each item is worth 12.5 points at
     * 100%, and eight items give at most 100.
     */
    private void setFenshu() {
        TextView tvZy = new TextView(_mActivity);
        TextView tvSs = new TextView(_mActivity);
        TextView tvXy = new TextView(_mActivity);
        TextView tvSsj = new TextView(_mActivity);
        TextView tvYzzy = new TextView(_mActivity);
        TextView tvDMA = new TextView(_mActivity);
        TextView tvFn = new TextView(_mActivity);
        TextView tvGyhx = new TextView(_mActivity);
        if (TextUtils.isEmpty(userinfo.getQuit_smoke_day()) || "0".equals(userinfo.getQuit_smoke_day()))
            tvFenshu.setText("");
        else {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String customer_nowtime = dateFormat.format(date);

            // Minutes are measured again from a fresh reading of now. The score is blank unless at
            // least one whole minute has passed since the quit time.
            int minutes = (int) ((TimeUtils.dataOne(customer_nowtime) - TimeUtils.dataOne(userinfo.getQuit_smoke_day())) / 60000);
            if (minutes > 0) {
                // 每项按分钟数计算恢复百分比，最高100%
                // Each item grows at a fixed percent per minute. The cap is checked on the value
                // rounded to two places, so 0.208 * 481 = 100.05 shows as 100.00%.
                float ks = Float.parseFloat(percentFormat.format( 0.208 * minutes ));
                if (ks >= 100) tvZy.setText("100.00%");
                else tvZy.setText(percentFormat.format(0.208 * minutes) + "%");
                // The other seven items follow the same pattern with smaller rates, so they reach
                // the cap later. For example, 0.138 * 725 = 100.05 caps, while 724 minutes gives
                // 99.91. Slow items round to 0.00 early on: 0.0000388 * 100 = 0.00388 shows as
                // 0.00%.
                String kss = percentFormat.format(0.138 * minutes);
                if (Float.parseFloat(kss) >= 100) tvSs.setText("100.00%");
                else tvSs.setText(percentFormat.format(0.138 * minutes) + "%");
                String fjf = percentFormat.format(0.07 * minutes);
                if (Float.parseFloat(fjf) >= 100) tvXy.setText("100.00%");
                else tvXy.setText(percentFormat.format(0.07 * minutes) + "%");
                String fjs = percentFormat.format(0.035 * minutes);
                if (Float.parseFloat(fjs) >= 100) tvSsj.setText("100.00%");
                else tvSsj.setText(percentFormat.format(0.035 * minutes) + "%");
                String zqgf = percentFormat.format(0.023 * minutes);
                if (Float.parseFloat(zqgf) >= 100) tvYzzy.setText("100.00%");
                else tvYzzy.setText(percentFormat.format(0.023 * minutes) + "%");
                String zqgs = percentFormat.format(0.00248 * minutes);
                if (Float.parseFloat(zqgs) >= 100) tvDMA.setText("100.00%");
                else tvDMA.setText(percentFormat.format(0.00248 * minutes) + "%");
                String fgnf = percentFormat.format(0.002 * minutes);
                if (Float.parseFloat(fgnf) >= 100) tvFn.setText("100.00%");
                else tvFn.setText(percentFormat.format(0.002 * minutes) + "%");
                String fgns = percentFormat.format(0.0000388 * minutes);
                if (Float.parseFloat(fgns) >= 100) tvGyhx.setText("100.00%");
                else tvGyhx.setText(percentFormat.format(0.0000388 * minutes) + "%");
                // For 600 minutes, the items are 100 (124.8 capped), 82.8, 42, 21, 13.8, 1.49, 1.2
                // and 0.02. They sum to 262.31%, and 262.31 / 100 * 12.5 is about 32.789.
                double sum =
                        Float.parseFloat(tvZy.getText().toString().replace("%", "")) / 100 * 12.5 +
                                Float.parseFloat(tvSs.getText().toString().replace("%", "")) / 100 * 12.5 +
                                Float.parseFloat(tvXy.getText().toString().replace("%", "")) / 100 * 12.5 +
                                Float.parseFloat(tvSsj.getText().toString().replace("%", "")) / 100 * 12.5 +
                                Float.parseFloat(tvYzzy.getText().toString().replace("%", "")) / 100 * 12.5 +
                                Float.parseFloat(tvDMA.getText().toString().replace("%", "")) / 100 * 12.5 +
                                Float.parseFloat(tvFn.getText().toString().replace("%", "")) / 100 * 12.5 +
                                Float.parseFloat(tvGyhx.getText().toString().replace("%", "")) / 100 * 12.5;
                BigDecimal bd = new BigDecimal(sum);
                BigDecimal rounded = bd.setScale(2, BigDecimal.ROUND_HALF_UP);  /*保留2位小数并四舍五入*/
                // The sum is rounded half-up to two places (32.79 in the example) and turned back
                // into a double. Double's toString drops trailing zeros, so 32.50 would show as
                // "32.5分".
                double score = rounded.doubleValue();
                tvFenshu.setText(score + "分");
            } else {
                tvFenshu.setText("");
            }
        }
    }

    /**
     * One handler serves all ten tappable views, dispatched by view id.
     */
    @OnClick({R.id.fl_hr, R.id.llo_settime, R.id.llo_reason, R.id.llo_target, R.id.tv_daka, R.id.llo_sq, R.id.llo_sx, R.id.llo_sm, R.id.imb_share, R.id.llo_start})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_hr:
                // The raw quit day is passed on even when it is empty or "0".
                HealthratingActivity.start(_mActivity, userinfo.getAvatar(), userinfo.getQuit_smoke_day());
                break;
            case R.id.imb_share:  //分享
                // The dialog receives the current userinfo object as loaded at the time of the
                // tap.
                TongjiShareDialog tongjiShareDialog = new TongjiShareDialog(_mActivity, userinfo);
                tongjiShareDialog.show();
                break;
            case R.id.llo_settime:  //开始日期
                // TimesetActivity gets "" when no quit day is set, otherwise the stored quit day.
                // The llo_start case below does the same.
                if ((TextUtils.isEmpty(userinfo.getQuit_smoke_day())) || ("0".equals(userinfo.getQuit_smoke_day())))
                    TimesetActivity.start(_mActivity, "");
                else TimesetActivity.start(_mActivity, userinfo.getQuit_smoke_day());
                break;
            case R.id.llo_reason:   //戒烟理由
                ReasonActivity.start(_mActivity);
                break;
            case R.id.llo_target:   //戒烟目标
                TargetActivity.start(_mActivity);
                break;
            case R.id.tv_daka:  //去打卡
                // Clocking in needs a set quit day and at least one whole minute elapsed since it.
                // A future quit time only toasts.
                if ((TextUtils.isEmpty(userinfo.getQuit_smoke_day())) || "0".equals(userinfo.getQuit_smoke_day())) {
                    ToastUtils.showLong("未设置戒烟日期无法打卡");
                    return;
                }
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String customer_nowtime = dateFormat.format(date);

                long timestratCustomer = TimeUtils.dataOne(customer_nowtime);
                //定义结束时间

                long timeend = TimeUtils.dataOne(userinfo.getQuit_smoke_day());
                int minutes = (int) ((timestratCustomer - timeend) / 60000);
                if (minutes > 0) {

                    // The request is sent and the dialog shown at once, without waiting for the
                    // reply. On HTTP 200, the server's message is toasted whatever its status, and
                    // both the count and the profile are reloaded so tvCount and tvDaka are
                    // redrawn.
                    RetrofitManager.getInstance().getRetrofit().create(Api.class).clockInindex()
                            .enqueue(new MyCallback<BaseCallEntity<String>>() {
                                @Override
                                public void onResponse(Response<BaseCallEntity<String>> response) {
                                    if (response.code() == 200) {
                                        ToastUtils.showLong(response.body().getMessage());
                                        loaddakaData();
                                        loadUserData();
                                    } else {
                                        ToastUtils.showLong(response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    ToastUtils.showLong(t.getMessage());
                                }
                            });
                    // The dialog text comes from the profile loaded before this tap: "已经打过卡了" when
                    // alreadyClockIn was "1", otherwise empty.
                    TongjiDakaDialog tongjiDakaDialog=   "1".equals(userinfo.getAlreadyClockIn())?new TongjiDakaDialog(_mActivity,"已经打过卡了"):new TongjiDakaDialog(_mActivity, "")  ;
                    tongjiDakaDialog.show();
                }else ToastUtils.showLong("未来日戒烟无法打卡");


                break;
            case R.id.llo_sx:
                // TongjiActivity opens with 1 for llo_sx, 0 for llo_sq and 2 for llo_sm.
                TongjiActivity.start(_mActivity, 1);
                break;
            case R.id.llo_sq:
                TongjiActivity.start(_mActivity, 0);
                break;
            case R.id.llo_sm:
                TongjiActivity.start(_mActivity, 2);
                break;
            case R.id.llo_start: //开始戒烟
                if ((TextUtils.isEmpty(userinfo.getQuit_smoke_day()))||"0".equals(userinfo.getQuit_smoke_day())) {
                    TimesetActivity.start(_mActivity, "");
                } else TimesetActivity.start(_mActivity, userinfo.getQuit_smoke_day());
                break;
            default:
                break;
        }
    }

}
