/*
 * Chooses the first screen after launch from values kept in SPUtils: a one-time privacy consent
 * dialog, then the login, main or first-setup screen. initView checks the "first" flag, and before
 * consent it shows the dialog, whose accept button runs the same routing that initView runs after
 * consent. Routing reads the "token" and "customer" flags and, when needed, fetches the user
 * profile over Retrofit and caches it as JSON under "info". Each route starts the next screen from
 * a Timer two seconds later and then finishes this one, and mTimer holds that Timer so release()
 * can cancel it.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.ui.weight.dialog.XieyiDialog;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    /**
     * Holds the pending Timer for this launch; each route assigns it at most once, and the profile
     * routes assign it only after a successful response.
     */
    private Timer mTimer;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // SPUtils returns false for a key never stored, so on the very first launch, and after any
        // launch where consent was declined, the consent dialog is shown and nothing else is
        // scheduled.
        if (!SPUtils.getInstance().getBoolean("first")) {
            initDialog();
        } else {
            // No stored token means no session, so the login screen opens after the 2 * 1000 =
            // 2000 ms delay.
            if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LoginActivity.start(SplashActivity.this);
                        finish();
                    }
                }, 2 * 1000);
            } else {
                // A stored true "customer" flag skips the profile request and goes straight to the
                // main screen.
                if (SPUtils.getInstance().getBoolean("customer")) {
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            MainActivity.start(SplashActivity.this);
                            finish();
                        }
                    }, 2 * 1000);
                } else {
                    // Otherwise the profile decides the route; on any error below only a toast is
                    // shown and no Timer is scheduled, so the splash stays open.
                    RetrofitManager.getInstance().getRetrofit().create(Api.class).userinfo()
                            .enqueue(new MyCallback<BaseCallEntity<Userinfo>>() {
                                @Override
                                public void onResponse(Response<BaseCallEntity<Userinfo>> response) {
                                    if (response.code() == 200) {
                                        // HTTP 200 alone is not success: the body status must also
                                        // be 10000, otherwise the body's own message is shown.
                                        if (10000 == response.body().getStatus()) {
                                            Userinfo userinfo = response.body().getData();// 个人信息
                                            if (userinfo == null) {
                                                ToastUtils.showLong("数据为空");
                                                return;
                                            }
                                            // The profile is cached as JSON under "info" before
                                            // the destroyed check, so it is saved even when no
                                            // next screen starts.
                                            SPUtils.getInstance().put("info", JSON.toJSONString(userinfo));
                                            // A splash left before the profile came starts no next screen.
                                            if (isDestroyed()) {
                                                return;
                                            }
                                            mTimer = new Timer();
                                            mTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    // A smoke_time equal to the string "0" sends the
                                                    // user to FristSetActivity; any other value, null
                                                    // included, records "customer" as false and opens
                                                    // the main screen.
                                                    if ("0".equals(userinfo.getSmoke_time())) {
                                                        FristSetActivity.start(SplashActivity.this);
                                                    } else {
                                                        SPUtils.getInstance().put("customer", false);
                                                        MainActivity.start(SplashActivity.this);
                                                    }
                                                    finish();
                                                }
                                            }, 2 * 1000);
                                        } else {
                                            ToastUtils.showLong(response.body().getMessage());
                                        }
                                    } else {
                                        // For a non-200 reply the HTTP reason phrase from the
                                        // response is shown.
                                        ToastUtils.showLong(response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    ToastUtils.showLong(e.getMessage());
                                }
                            });
                }


            }
        }


    }

    /**
     * Builds and shows the two-button consent dialog; only the accept button records consent and
     * goes on to routing, while the decline button closes the splash.
     */
    private void initDialog() {
        final XieyiDialog dialog = new XieyiDialog(this);
        // Prompt text asking the user to read the user license agreement and the privacy policy,
        // and stating that continued use means agreeing to them.
        String descStr = "简单戒烟为了更好地保护您的隐私和信息安全，根据国家相关法律规定和国家标准更新了《用户许可协议》和《隐私政策》，请在您使用前务必仔细阅读并透彻理解，如果您继续使用简单戒烟服务即代表您同意本平台的隐私条款，我们会全力保护您的个人信息安全。";
        dialog.setMessage(descStr)
                .setTitle("用户隐私保护提示")
                .setPositive("同意并使用")
                .setNegtive("暂不使用")
                .setSingle(false)
                .setOnClickBottomListener(new XieyiDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // Consent is stored before routing, so later launches skip the dialog even
                        // if the profile request below fails.
                        SPUtils.getInstance().put("first", true);
                        // From here the routing repeats initView's post-consent branches step for
                        // step, so a change to one copy has to be made in both.
                        if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
                            mTimer = new Timer();
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    LoginActivity.start(SplashActivity.this);
                                    finish();
                                }
                            }, 2 * 1000);
                        } else {
                            if (SPUtils.getInstance().getBoolean("customer")) {
                                mTimer = new Timer();
                                mTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        MainActivity.start(SplashActivity.this);
                                        finish();
                                    }
                                }, 2 * 1000);
                            } else {
                                RetrofitManager.getInstance().getRetrofit().create(Api.class).userinfo()
                                        .enqueue(new MyCallback<BaseCallEntity<Userinfo>>() {
                                            @Override
                                            public void onResponse(Response<BaseCallEntity<Userinfo>> response) {
                                                if (response.code() == 200) {
                                                    if (10000 == response.body().getStatus()) {
                                                        Userinfo userinfo = response.body().getData();// 个人信息
                                                        if (userinfo == null) {
                                                            ToastUtils.showLong("数据为空");
                                                            return;
                                                        }
                                                        SPUtils.getInstance().put("info", JSON.toJSONString(userinfo));
                                                        // A splash left before the profile came starts no next screen.
                                                        if (isDestroyed()) {
                                                            return;
                                                        }
                                                        mTimer = new Timer();
                                                        mTimer.schedule(new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                if ("0".equals(userinfo.getSmoke_time())) {
                                                                    FristSetActivity.start(SplashActivity.this);
                                                                } else {
                                                                    SPUtils.getInstance().put("customer", false);
                                                                    MainActivity.start(SplashActivity.this);
                                                                }
                                                                finish();
                                                            }
                                                        }, 2 * 1000);
                                                    } else {
                                                        ToastUtils.showLong(response.body().getMessage());
                                                    }
                                                } else {
                                                    ToastUtils.showLong(response.message());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                ToastUtils.showLong(e.getMessage());
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        // Declining leaves "first" unset, so the dialog appears again on the next
                        // launch.
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    /**
     * Timer.cancel() drops tasks not yet started, but a task whose run() has already begun still
     * completes.
     */
    @Override
    protected void release() {
        // Leaving before the delay ends stops the pending start of the next screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
