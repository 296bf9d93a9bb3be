/*
 * Signs a user in with a phone number and a one-time code. initView sets up the agreement links, a
 * 60-second resend countdown and watchers that restyle the submit button. click() checks the input
 * and either requests a code straight from Api or passes phone and code to
 * PhoneLoginPresenterImpl, which answers through the IPhoneLoginCallback methods below. On
 * success, onUserData stores the token, fetches the profile, caches it as JSON and opens either
 * FristSetActivity or MainActivity based on smoke_time. tipDialog is shown before a request and
 * dismissed on each outcome, and the shared timer is cancelled on release, on switching to
 * password login and on the back key.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.engineer.linktextview.Linker;
import com.engineer.linktextview.internal.OnLinkClickListener;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Loginindex;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.presenter.impl.PhoneLoginPresenterImpl;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.garravel.quitsmoking.view.IPhoneLoginCallback;

import retrofit2.Response;

public class PhoneLoginActivity extends BaseActivity implements IPhoneLoginCallback {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_link)
    TextView tvLink;

    /**
     * Registered in initPresenter and unregistered in release; the presenter delivers results to
     * this activity's callback methods.
     */
    private PhoneLoginPresenterImpl phoneLoginPresenter;

    /**
     * Created in initView, started by a code request, and cancelled from several paths; initView
     * must run before any of them touches it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initPresenter() {
        phoneLoginPresenter = new PhoneLoginPresenterImpl();
        // Registration has to happen before the first getUserData call, or its results have no
        // view to reach.
        phoneLoginPresenter.registerViewCallback(this);
    }

    @Override
    protected void release() {
        if (phoneLoginPresenter != null) {
            phoneLoginPresenter.unregisterViewCallback(this);
        }
        // Stops pending ticks so onTick no longer writes to tvGetcode once the screen is torn
        // down.
        mCountDownTimer.cancel();
    }

    @Override
    protected void initView() {
        // These strings must match substrings of the content text exactly, and onLinkClickListener
        // compares against the same literals.
        String[] linkText = {"《用户协议》", "《隐私政策》"};
        new Linker.Builder()
                .content("首次登录的用户会自动创建账号，登录注册代表同意《用户协议》、《隐私政策》")
                .textView(tvLink) // set your link host Textview
                .links(linkText)
                .linkColor(ContextCompat.getColor(this, R.color.color_0E80BA))
                .addOnLinkClickListener(onLinkClickListener)
                .apply();
        // Runs 60000 ms with a 1000 ms tick. The label shows whole seconds by integer division, so
        // 42730 ms left shows 42s. Every tick keeps the button unclickable so a tap cannot restart
        // the countdown, and onFinish restores the label and clickability.
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvGetcode.setClickable(false);
                tvGetcode.setText("还剩" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvGetcode.setText("获取验证码");
                tvGetcode.setClickable(true);

            }
        };
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the phone number clears the "invalid number" tip set by click().
                tvTip.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses pwd_login_bg only when both fields hold text, and pc_login_bg otherwise.
                // Each watcher checks its own editable plus the other field, so the style stays
                // correct whichever field changes. This only affects appearance, since click()
                // still validates.
                if (editable.length() > 0 && etCode.getText().toString().length() > 0)
                    tvNext.setBackgroundResource(R.drawable.pwd_login_bg);
                else
                    tvNext.setBackgroundResource(R.drawable.pc_login_bg);
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && etPhone.getText().toString().length() > 0)
                    tvNext.setBackgroundResource(R.drawable.pwd_login_bg);
                else
                    tvNext.setBackgroundResource(R.drawable.pc_login_bg);
            }
        });
    }

    /**
     * Compares the clicked text with the linkText literals and opens the matching page; any other
     * text does nothing.
     */
    private OnLinkClickListener onLinkClickListener = new OnLinkClickListener() {
        @Override
        public void onClick(View view, String text) {
            if (text.equals("《用户协议》")) {
                WebviewActivity.start(PhoneLoginActivity.this, "https://agreements.example/h5/agreement/yhxy", "用户协议");
            } else if (text.equals("《隐私政策》")) {
                WebviewActivity.start(PhoneLoginActivity.this, "https://agreements.example/h5/agreement/yszc", "隐私政策");
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_login;
    }


    /**
     * One handler serves three views and is dispatched by id.
     */
    @OnClick({R.id.tv_pwd, R.id.tv_getcode, R.id.tv_next})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_pwd:
                // Cancelled before leaving so the countdown stops updating a screen that is being
                // finished.
                mCountDownTimer.cancel();
                PwdLoginActivity.start(this);
                finish();
                break;
            case R.id.tv_getcode:
                // An empty number gives a toast, while a malformed one shows the inline tip; the
                // empty check runs first.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showLong("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileSimple(etPhone.getText().toString())) {
                    tvTip.setText("您输入的手机号码有误");
                    return;
                }
                tipDialog.show();
                // Started before the response arrives, so the button locks at once. onFailure does
                // not reset it, so the button stays locked until the 60 seconds run out.
                mCountDownTimer.start();
                RetrofitManager.getInstance().getRetrofit()
                        .create(Api.class).getCode(etPhone.getText().toString())
                        .enqueue(new MyCallback<BaseCallEntity>() {
                            @Override
                            public void onResponse(Response<BaseCallEntity> response) {
                                tipDialog.dismiss();
                                // HTTP 200 is checked first, then the app status. 10000 shows the
                                // server message. 20010 resets the button, and because cancel()
                                // does not call onFinish, the label and clickability are restored
                                // by hand. Any other status only dismisses the dialog.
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
                            public void onFailure(Throwable throwable) {
                                tipDialog.dismiss();
                                ToastUtils.showLong(throwable.getMessage());
                            }
                        });
                break;
            case R.id.tv_next:
                // Checks run in order (empty phone, empty code, then format), and only input that
                // passes all three reaches the presenter.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showLong("请输入手机号");
                } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showLong("请输入验证码");
                } else if (!RegexUtils.isMobileSimple(etPhone.getText().toString())) {
                    tvTip.setText("您输入的手机号码有误");
                } else {
                    phoneLoginPresenter.getUserData(etPhone.getText().toString(), etCode.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onUserData(Loginindex loginindex) {
        // The dialog closes here, so the userinfo request runs without it.
        tipDialog.dismiss();
        // The token is saved under "token" before the userinfo request is enqueued.
        SPUtils.getInstance().put("token", loginindex.getToken());
        RetrofitManager.getInstance().getRetrofit().create(Api.class).userinfo()
                .enqueue(new MyCallback<BaseCallEntity<Userinfo>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Userinfo>> response) {
                        if (response.code() == 200) {
                            // The flow continues only on HTTP 200 with status 10000 and non-null
                            // data; otherwise it shows a toast and stays on this screen.
                            if (10000 == response.body().getStatus()) {
                                Userinfo userinfo = response.body().getData();
                                if (userinfo == null) {
                                    ToastUtils.showLong("数据为空");
                                    return;
                                }
                                SPUtils.getInstance().put("info", JSON.toJSONString(userinfo));
                                // The literal is on the left of equals, so a null smoke_time takes
                                // the else branch. Both branches close LoginActivity and then this
                                // activity.
                                if ("0".equals(userinfo.getSmoke_time())) {
                                    ActivityUtils.finishActivity(LoginActivity.class);
                                    FristSetActivity.start(PhoneLoginActivity.this);
                                } else {
                                    ActivityUtils.finishActivity(LoginActivity.class);
                                    SPUtils.getInstance().put("customer", false);
                                    MainActivity.start(PhoneLoginActivity.this);
                                }
                                finish();
                            } else {
                                ToastUtils.showLong(response.body().getMessage());
                            }
                        } else {
                            ToastUtils.showLong(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtils.showLong(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onUserFail(BaseCallEntity baseCallEntity) {
        tipDialog.dismiss();
        // TextUtils.isEmpty treats both null and "" as empty, and either one falls back to the
        // fixed failure text.
        if (TextUtils.isEmpty(baseCallEntity.getMessage())) {
            ToastUtils.showLong("登陆失败");
        } else {
            ToastUtils.showLong(baseCallEntity.getMessage());
        }
    }

    @Override
    public void onError() {
        tipDialog.dismiss();
    }

    @Override
    public void onLoading() {
        tipDialog.show();
    }

    @Override
    public void onEmpty() {
        tipDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels the timer, and the event is then passed to super so normal back
        // handling still runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mCountDownTimer.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

}
