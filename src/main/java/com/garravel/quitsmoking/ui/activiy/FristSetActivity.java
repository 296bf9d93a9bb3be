/*
 * Collects the first smoking profile and saves it in one usersave call. The checks run in order,
 * sex first and then the three numbers, and stop at the first missing value with a toast. On
 * status 10000 the cached "info" profile in SPUtils gets the same values and the "customer" flag
 * is stored as false. MainActivity then opens and this screen finishes. Server rejections and
 * failures go to onError, leaving the screen open for another try.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

/**
 * First-time profile, opened while smoke_time is "0": sex, years smoked, cigarettes a day and the
 * price of a pack are saved in one user/save call, then the main screen opens.
 */
public class FristSetActivity extends BaseActivity {
    public TextView tvTitle;
    public RadioGroup rgSex;
    public EditText etSmokeTime;
    public EditText etSmokeQuantity;
    public EditText etSmokePrice;

    public static void start(Context context) {
        Intent intent = new Intent(context, FristSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_frist_set;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        rgSex = findViewById(R.id.rg_sex);
        etSmokeTime = findViewById(R.id.et_smoke_time);
        etSmokeQuantity = findViewById(R.id.et_smoke_quantity);
        etSmokePrice = findViewById(R.id.et_smoke_price);
        tvTitle.setText("完善吸烟信息");
        findViewById(R.id.imb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void save() {
        // 1 男, 2 女
        final int sex;
        if (rgSex.getCheckedRadioButtonId() == R.id.rb_man) {
            sex = 1;
        } else if (rgSex.getCheckedRadioButtonId() == R.id.rb_woman) {
            sex = 2;
        } else {
            ToastUtils.showLong("请选择性别");
            return;
        }
        final String smokeTime = etSmokeTime.getText().toString();
        final String smokeQuantity = etSmokeQuantity.getText().toString();
        final String smokePrice = etSmokePrice.getText().toString();
        // Only emptiness is checked here; the numbers are converted when the call is built.
        if (TextUtils.isEmpty(smokeTime)) {
            ToastUtils.showLong("请输入吸烟年限");
            return;
        }
        if (TextUtils.isEmpty(smokeQuantity)) {
            ToastUtils.showLong("请输入每天吸烟数量");
            return;
        }
        if (TextUtils.isEmpty(smokePrice)) {
            ToastUtils.showLong("请输入香烟价格");
            return;
        }
        tipDialog.show();
        // Each field goes through Integer.parseInt before the request is queued, e.g. price text
        // "15" is sent as 15, so these inputs must hold whole numbers.
        RetrofitManager.getInstance().getRetrofit().create(Api.class)
                .usersave(sex, Integer.parseInt(smokeTime), Integer.parseInt(smokeQuantity), Integer.parseInt(smokePrice))
                .enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        tipDialog.dismiss();
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                // The cached profile gets the new figures, so the statistics
                                // read them without another user/info call.
                                Userinfo info = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
                                // Cached as the text "1" or "2", the same code sent to the server.
                                info.setSex(String.valueOf(sex));
                                // The typed strings are cached as entered, not the parsed ints,
                                // e.g. "020" is stored as "020" though 20 was sent.
                                info.setSmoke_time(smokeTime);
                                info.setSmoke_quantity(smokeQuantity);
                                info.setSmoke_price(smokePrice);
                                // Written back as JSON under the same key it was read from.
                                SPUtils.getInstance().put("info", JSON.toJSONString(info));
                                SPUtils.getInstance().put("customer", false);
                                // The main screen starts before this one finishes, so the task is
                                // not left without an activity.
                                MainActivity.start(FristSetActivity.this);
                                finish();
                            } else {
                                // On a rejected save nothing is cached and the screen stays open
                                // for correction.
                                onError(response.body().getMessage());
                            }
                        } else {
                            onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        tipDialog.dismiss();
                        onError(t.getMessage());
                    }
                });
    }
}
