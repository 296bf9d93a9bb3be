/*
 * Lets a user reset a password from a phone number, an SMS code and a new password, then logs in
 * with those new credentials. The code button checks the phone number, starts a 60-second
 * countdown on its own label and requests a code. The confirm button checks all three fields,
 * calls setPassword, and on success chains a phonelogin call that stores the token, opens
 * MainActivity and closes this screen. Three text watchers switch the confirm button's background.
 * The single mCountDownTimer is shared by the click callbacks, onKeyDown and release, so it must
 * be created in initView before any of them run.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Loginindex;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

public class ChangePwdActivity extends BaseActivity {


    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.cbDisplayPassword)
    public CheckBox mCbDisplayPassword;
    /**
     * Created once in initView; started by the code button and cancelled by a status-20010 reply,
     * a successful login, the back key and release.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Starts the screen with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePwdActivity.class));
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cahnge_pwd;
    }

    @Override
    protected void initView() {
        // Runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds by integer
        // division, so 45300 ms left shows 45.
        mCountDownTimer = new CountDownTimer(60000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Set on every tick so the label cannot be clicked while counting; only onFinish
                // or the status-20010 branch makes it clickable again.
                tvGetcode.setClickable(false);
                tvGetcode.setText("还剩" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvGetcode.setText("获取验证码");
                tvGetcode.setClickable(true);
            }
        };
    }

    @Override
    protected void initPresenter() {
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选择状态 显示明文--设置为可见的密码
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //默认选择状态 显示暗文--设置文本 要一起写才能起作用 InputType.TYPE_CLASS_TEXT   |
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        // The three watchers share one rule: each checks its own new text plus the other two
        // fields. The pwd_login_bg background appears only when all three are non-empty, for
        // example phone "1", code "2" and password "3"; clearing any field reverts it to
        // pc_login_bg. This is only visual, since click still validates every field.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && etCode.getText().toString().length() > 0 && etPwd.getText().toString().length() > 0) {
                    tvSure.setBackgroundResource(R.drawable.pwd_login_bg);
                } else {
                    tvSure.setBackgroundResource(R.drawable.pc_login_bg);
                }
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && etCode.getText().toString().length() > 0 && etPhone.getText().toString().length() > 0) {
                    tvSure.setBackgroundResource(R.drawable.pwd_login_bg);
                } else {
                    tvSure.setBackgroundResource(R.drawable.pc_login_bg);
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && etPhone.getText().toString().length() > 0 && etPwd.getText().toString().length() > 0) {
                    tvSure.setBackgroundResource(R.drawable.pwd_login_bg);
                } else {
                    tvSure.setBackgroundResource(R.drawable.pc_login_bg);
                }
            }
        });
    }

    @OnClick({R.id.tv_getcode, R.id.tv_sure})
    public void click(View view) {
        // Both bound views call this one handler, so the branch is chosen by the clicked view's
        // id.
        switch (view.getId()) {
            case R.id.tv_getcode://获取验证码
                // Both phone checks run before the timer starts, so an empty or badly formed
                // number never locks the code button for 60 s.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showLong("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileSimple(etPhone.getText().toString())) {
                    ToastUtils.showLong("您输入的手机号码有误");
                    return;
                }
                // The countdown starts before the request is sent. On a network failure the label
                // therefore stays locked until onFinish.
                mCountDownTimer.start();
                RetrofitManager.getInstance().getRetrofit().create(Api.class).getCode(etPhone.getText().toString()).enqueue(new MyCallback<BaseCallEntity>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity> response) {
                        // The body is read only on HTTP 200. Status 10000 shows the server's
                        // message. Status 20010 cancels the timer and restores the label by hand,
                        // because CountDownTimer.cancel does not call onFinish. Any other status
                        // leaves the countdown running.
                        if (response.code() == 200) {
                            if (10000 == response.body().getStatus()) {
                                ToastUtils.showLong(response.body().getMessage());
                            } else if (20010 == response.body().getStatus()) {
                                mCountDownTimer.cancel();
                                tvGetcode.setText("获取验证码");
                                tvGetcode.setClickable(true);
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
                break;
            case R.id.tv_sure://确定
                // Emptiness is checked in the order phone, code, password, and the phone format is
                // checked last. The first failure shows its own toast and stops.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showLong("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showLong("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText().toString())) {
                    ToastUtils.showLong("请输入密码");
                    return;
                }
                if (!RegexUtils.isMobileSimple(etPhone.getText().toString())) {
                    ToastUtils.showLong("您输入的手机号码有误");
                    return;
                }
                // The dialog stays up until setPassword answers; both onResponse and onFailure
                // dismiss it.
                tipDialog.show();

                RetrofitManager.getInstance().getRetrofit().create(Api.class).setPassword(etPhone.getText().toString(), etCode.getText().toString(), etPwd.getText().toString()).enqueue(new MyCallback<BaseCallEntity<Loginindex>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Loginindex>> response) {
                        // Dismissed before the response is examined, so every outcome clears it,
                        // including the error branches.
                        tipDialog.dismiss();
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                // After the reset succeeds, the app logs in with the phone and
                                // password read again from the fields at this moment. If the user
                                // edits a field while the request is pending, the edited values
                                // are sent.
                                RetrofitManager.getInstance().getRetrofit().create(Api.class).phonelogin(etPhone.getText().toString(), etPwd.getText().toString())
                                        .enqueue(new MyCallback<BaseCallEntity<Loginindex>>() {
                                            @Override
                                            public void onResponse(Response<BaseCallEntity<Loginindex>> response) {
                                                if (response.code() == 200) {
                                                    if (response.body().getStatus() == 10000) {
                                                        Loginindex data = response.body().getData();
                                                        // A status-10000 reply with no data only shows a
                                                        // toast: nothing is stored and the screen stays
                                                        // open.
                                                        if (data == null) {
                                                            ToastUtils.showLong("数据为空");
                                                        } else {
                                                            // Cancelled before finish so that no later tick
                                                            // touches the label of a closed screen.
                                                            mCountDownTimer.cancel();
                                                            // Persists customer as false and the returned token
                                                            // in the default SPUtils store before opening
                                                            // MainActivity.
                                                            SPUtils.getInstance().put("customer", false);
                                                            SPUtils.getInstance().put("token", data.getToken());
                                                            MainActivity.start(ChangePwdActivity.this);
                                                            finish();
                                                        }
                                                    } else {
                                                        // Errors from either call go through the inherited
                                                        // onError, using the server message for a non-10000
                                                        // status, the HTTP message otherwise, or the
                                                        // throwable's message.
                                                        onError(response.body().getMessage());
                                                    }
                                                } else {
                                                    onError(response.message());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t) {
                                                onError(t.getMessage());

                                            }
                                        });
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
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops the countdown but still returns the superclass result, so the default
        // back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCountDownTimer.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {
        // Stops the countdown when the base class releases this screen, so no tick runs
        // afterwards.
        mCountDownTimer.cancel();
    }

}
