/*
 * Shows the stored quit time and lets the user pick a new one on a wheel picker, then saves it to
 * the server and to the cached profile. initView sets the title and current value from the "time"
 * extra and builds the picker with a custom layout whose cancel and confirm views it wires up.
 * While the wheels turn, a change listener writes a readable preview into tvTimes and keeps mTime
 * in the request format. The reset view opens the picker directly when no time is shown, and a
 * TimesetDialog otherwise.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.ui.weight.dialog.TimesetDialog;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;

public class TimesetActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    private TimePickerView pvTime;

    /**
     * Preview label inside the picker's custom layout, assigned when the picker builds that
     * layout.
     */
    TextView tvTimes;

    /**
     * Quit time in the form sent to the server, " yyyy-MM-dd HH:mm:ss" with a leading space; both
     * picker listeners write it.
     */
    String mTime;

    /**
     * The passed time is shown as is in tvTime; a null or empty value makes the reset view open
     * the picker without the dialog.
     */
    public static void start(Context context, String time) {
        Intent intent = new Intent(context, TimesetActivity.class);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_timeset;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("戒烟时间设置");
        tvTime.setText(getIntent().getStringExtra("time"));
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months count from zero, so 0 is January and 11 is December; the range runs from
        // the first day of the year set here to the last day of the current year.
        startDate.set(2018, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR), 11, 31);

        // The wheels show year, month, day, hour and minute, with seconds hidden. The select
        // listener sets mTime from the date returnData() hands it, as the change listener does.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mTime = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss").format(date);
            }

        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setBgColor(Color.WHITE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setItemVisibleCount(3)
                .setDividerColor(Color.WHITE)
                .setLineSpacingMultiplier(4.0f)
                .setTitleSize(18)
                .setTextColorCenter(Color.parseColor("#27DDAE"))//设置选中项文字颜色
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {


                        // The confirm and cancel views come from pickerview_custom_time, not from
                        // the activity's layout, so they are wired here by hand.
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        TextView tvSubmit = v.findViewById(R.id.tv_sure);
                        tvTimes = v.findViewById(R.id.tv_time);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The picker's preview text becomes the screen value before the
                                // save is sent, whether or not the save later succeeds.
                                tvTime.setText(tvTimes.getText().toString());
                                pvTime.returnData();
                                pvTime.dismiss();
                                // Sends mTime, which returnData() has just set from the wheels.
                                RetrofitManager.getInstance().getRetrofit().create(Api.class).usersavesmokeday(mTime)
                                        .enqueue(new MyCallback<BaseCallEntity<String>>() {
                                            @Override
                                            public void onResponse(Response<BaseCallEntity<String>> response) {
                                                if (response.code() == 200) {
                                                    // On status 10000 the cached profile is read again,
                                                    // its quit_smoke_day set to mTime with the leading
                                                    // space kept, and written back before the screen
                                                    // closes.
                                                    if (response.body().getStatus() == 10000) {
                                                        ToastUtils.showLong(response.body().getMessage());
                                                        Userinfo userinfo = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
                                                        userinfo.setQuit_smoke_day(mTime);
                                                        SPUtils.getInstance().put("info", JSON.toJSONString(userinfo));
                                                        finish();
                                                    } else {
                                                        // Any other status, an HTTP error or a failed call
                                                        // goes to onError, with the picker already
                                                        // dismissed.
                                                        onError(response.body().getMessage());
                                                    }
                                                } else {
                                                    onError(response.message());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                onError(e.getMessage());
                                            }
                                        });
                            }
                        });

                    }
                })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // E gives the day of the week in the default locale; the year, date and
                        // time parts are joined into the preview shown in tvTimes.
                        String timeMdy = new SimpleDateFormat("MM月dd日 E").format(date);
                        String timeHM = new SimpleDateFormat("HH时mm分").format(date);
                        String timeY = new SimpleDateFormat("yyyy年").format(date);
                        mTime = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss").format(date);
                        tvTimes.setText(timeY + timeMdy + " " + timeHM);
                    }
                })
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();

    }

    @OnClick({R.id.imb_back, R.id.llo_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                break;
            case R.id.llo_reset:
                // The test reads what tvTime shows, which after a confirm is the preview text, so
                // once a time is chosen, later taps open the dialog.
                if (TextUtils.isEmpty(tvTime.getText().toString())) {
                    pvTime.show();
                } else {
                    new TimesetDialog(this).show();
                }

                break;
        }
    }

}
