/*
 * Runs a phone verification-code screen. A 60-second resend countdown starts as soon as events are
 * set up. A completed code entry goes to setMobile when no "token" extra was passed, or to
 * thirdRegister when one was. In the token path, a successful registration triggers a userinfo
 * request; its result is cached as JSON under "info" and decides whether FristSetActivity or
 * MainActivity opens, with LoginActivity closed either way. The resend button restarts the
 * countdown and calls getCode for the same phone. The single mCountDownTimer is created in
 * initEvent and shared by every handler, so onClick and onBackPressedSupport rely on initEvent
 * having run first.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.wynsbin.vciv.VerificationCodeInputView;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Loginindex;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

public class GetCodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.round_btn)
    public QMUIRoundButton roundBtn;
    @BindView(R.id.vciv_code)
    public VerificationCodeInputView vcivCode;

    /**
     * Passing a token selects the thirdRegister path in initEvent; the two-argument overload
     * leaves it absent, which selects setMobile.
     */
    public static void start(Context context, String num, String token) {
        Intent intent = new Intent(context, GetCodeActivity.class);
        intent.putExtra("phone", num);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }
    public static void start(Context context, String num) {
        Intent intent = new Intent(context, GetCodeActivity.class);
        intent.putExtra("phone", num);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_get_code;
    }

    protected void initView() {
        tvTitle.setText("输入验证码");
        // The phone extra must be at least 11 characters or substring throws; the middle four
        // digits are masked, e.g. "12345678901" shows as "123****8901".
        tvPhone.setText(getIntent().getStringExtra("phone").substring(0, 3) + "****" + getIntent().getStringExtra("phone").substring(7, 11));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Ticks every 1,000 ms for 60,000 ms, and the label uses integer division, so 59,500 ms
        // left shows 59s. The button stays unclickable until onFinish or an explicit reset.
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                roundBtn.setClickable(false);//倒计时过程设置按钮不可点击
                roundBtn.setText("重新获取" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                roundBtn.setText("获取验证码");
                roundBtn.setClickable(true);
            }
        };
        // Starting here means the resend button is locked for the first minute the screen is open.
        mCountDownTimer.start();
        // An absent token extra and an empty one both count as empty, which chooses the setMobile
        // flow.
        if (TextUtils.isEmpty(getIntent().getStringExtra("token"))) {
            vcivCode.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
                @Override
                public void onComplete(String code) {
                    /**验证码输入完成*/
                    tipDialog.show();
                    // The progress dialog is shown before the request and dismissed in both
                    // callbacks, so every outcome hides it.
                    RetrofitManager.getInstance().getRetrofit().create(Api.class).
                            setMobile(getIntent().getStringExtra("phone"), code).enqueue(new MyCallback<BaseCallEntity<String>>() {
                        @Override
                        public void onResponse(Response<BaseCallEntity<String>> response) {
                            tipDialog.dismiss();
                            // Success needs both HTTP 200 and a body status of 10000. Any other
                            // status passes the body message to onError, and a non-200 reply
                            // passes the HTTP message.
                            if (response.code() == 200) {
                                if (response.body().getStatus() == 10000) {
                                    // Cancelling stops further ticks from writing to the button
                                    // once the screen is closing.
                                    mCountDownTimer.cancel();//停止倒计时
                                    ToastUtils.showLong(response.body().getMessage());
                                    finish();
                                } else {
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

                @Override
                public void onInput() {
                    /**每次输入都会执行*/
                }
            });
        } else {
            vcivCode.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
                @Override
                public void onComplete(String code) {
                    /**验证码输入完成*/
                    SPUtils.getInstance().put("token", getIntent().getStringExtra("token"));
                    tipDialog.show();
                    RetrofitManager.getInstance().getRetrofit().create(Api.class).
                            thirdRegister(getIntent().getStringExtra("phone"), code).enqueue(new MyCallback<BaseCallEntity<Loginindex>>() {
                        @Override
                        public void onResponse(Response<BaseCallEntity<Loginindex>> response) {
                            tipDialog.dismiss();
                            if (response.code() == 200) {
                                if (response.body().getStatus() == 10000) {
                                    mCountDownTimer.cancel();
                                    // The user-info request is chained only after a successful
                                    // registration. Its callbacks don't touch tipDialog, which was
                                    // dismissed above, and they report problems by toast.
                                    RetrofitManager.getInstance().getRetrofit().create(Api.class).userinfo().enqueue(new MyCallback<BaseCallEntity<Userinfo>>() {
                                        @Override
                                        public void onResponse(Response<BaseCallEntity<Userinfo>> response) {
                                            if (response.code() == 200) {
                                                if (10000 == response.body().getStatus()) {
                                                    Userinfo info = response.body().getData();
                                                    SPUtils.getInstance().put("info", JSON.toJSONString(info));

                                                    // A smoke time of "0" sends the user to
                                                    // FristSetActivity; any other value stores
                                                    // customer=false and opens MainActivity.
                                                    if ("0".equals(info.getSmoke_time())) {
                                                        FristSetActivity.start(GetCodeActivity.this);
                                                        ActivityUtils.finishActivity(LoginActivity.class);
                                                    } else {
                                                        SPUtils.getInstance().put("customer", false);
                                                        MainActivity.start(GetCodeActivity.this);
                                                        ActivityUtils.finishActivity(LoginActivity.class);
                                                    }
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
                                    // finish runs right after the user-info request is queued, not
                                    // after its reply. The next screen is therefore started from
                                    // the callback while this activity is already finishing.
                                    finish();
                                } else {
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

                @Override
                public void onInput() {
                    /**每次输入都会执行*/
                }
            });
        }
    }

    @Override
    protected void initPresenter() {
    }

    /**
     * Assigned only in initEvent; every handler that cancels or starts it assumes that has run.
     */
    private CountDownTimer mCountDownTimer;

    @OnClick({R.id.imb_back, R.id.round_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                mCountDownTimer.cancel();
                finish();
                break;
            case R.id.round_btn:
                // The button is unclickable while the countdown runs, so this is reached only
                // after the countdown has finished or been reset, and restarting locks the button
                // again before the request goes out.
                mCountDownTimer.start();
                RetrofitManager.getInstance().getRetrofit().create(Api.class).
                        getCode(getIntent().getStringExtra("phone")).enqueue(new MyCallback<BaseCallEntity>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity> response) {
                        tipDialog.dismiss();
                        if (response.code() == 200) {
                            // Status 10000 just shows the server message, and 20010 unlocks the
                            // button at once as onFinish would. Any other status changes nothing
                            // on screen.
                            if (10000 == response.body().getStatus()) {
                                ToastUtils.showLong(response.body().getMessage());
                            } else if (20010 == response.body().getStatus()) {
                                mCountDownTimer.cancel();//停止倒计时
                                roundBtn.setText("获取验证码");
                                roundBtn.setClickable(true);
                            }
                        } else {
                            ToastUtils.showLong(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        tipDialog.dismiss();
                        ToastUtils.showLong(t.getMessage());
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Cancelled before leaving so no tick lands after the screen is gone.
        mCountDownTimer.cancel();//停止倒计时
        super.onBackPressedSupport();//退出
    }


}
