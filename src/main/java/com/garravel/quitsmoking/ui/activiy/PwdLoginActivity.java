/*
 * Signs the user in with a phone number and password. Tapping login checks the number, then sends
 * two requests in order. phonelogin returns a token, saved under "token". userinfo then returns
 * the profile, saved as JSON under "info", and that profile decides whether first-time setup or
 * the main screen opens next. Login errors appear in tvTip or as toasts, and editing either field
 * clears tvTip. Other taps switch to code login or open password change.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Loginindex;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

public class PwdLoginActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PwdLoginActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.cbDisplayPassword)
    public CheckBox mCbDisplayPassword;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pwd_login;
    }

    @Override
    protected void initPresenter() {
        // Setup runs here because initView is empty. Checked shows the password as plain text;
        // unchecked masks it again.
        mCbDisplayPassword.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            // showPassword
                            etPwd.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            // hidePassword
                            etPwd.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }
                });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone clears the previous error tip.
                tvTip.setText("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the password also clears the error tip.
                tvTip.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.tv_code, R.id.tv_login, R.id.tv_forgetpwd})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // Switches to code login and closes this screen, so the two login screens do not
                // stack.
                PhoneLoginActivity.start(PwdLoginActivity.this);
                finish();
                break;
            case R.id.tv_login:
                // Only the phone is checked here; an empty password is still sent.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showLong("请输入手机号");
                    return;
                }

                // A number that fails RegexUtils.isMobileSimple shows the phone-and-password error
                // in tvTip, not a toast, and sends no request.
                if (!RegexUtils.isMobileSimple(etPhone.getText().toString())) {
                    tvTip.setText("手机号和密码错误，请重新填写");
                    return;
                }
                // The first response or failure closes the loading dialog, so the userinfo request
                // runs with no dialog shown.
                tipDialog.show();
                RetrofitManager.getInstance().getRetrofit().create(Api.class)
                        .phonelogin(etPhone.getText().toString(), etPwd.getText().toString())
                        .enqueue(new MyCallback<BaseCallEntity<Loginindex>>() {
                            @Override
                            public void onResponse(Response<BaseCallEntity<Loginindex>> response) {
                                tipDialog.dismiss();
                                if (response.code() == 200) {
                                    // Status 10000 inside an HTTP 200 means success. Any other
                                    // status puts the server's message in tvTip, or the default
                                    // error text when that message is empty.
                                    if (response.body().getStatus() == 10000) {
                                        Loginindex data = response.body().getData();
                                        if (data == null) {
                                            ToastUtils.showLong("数据为空");
                                        } else {
                                            // The token is saved before the userinfo request is
                                            // sent.
                                            SPUtils.getInstance().put("token", data.getToken());
                                            RetrofitManager.getInstance().getRetrofit().create(Api.class)
                                                    .userinfo()
                                                    .enqueue(new MyCallback<BaseCallEntity<Userinfo>>() {
                                                        @Override
                                                        public void onResponse(Response<BaseCallEntity<Userinfo>> response) {
                                                            // userinfo errors only show a toast. The user stays
                                                            // on this screen, and the token saved above is kept.
                                                            if (response.code() == 200) {
                                                                if (10000 == response.body().getStatus()) {
                                                                    Userinfo info = response.body().getData();
                                                                    if (info == null) {
                                                                        ToastUtils.showLong("数据为空");
                                                                        return;
                                                                    }
                                                                    // Saves the whole profile as a JSON string under
                                                                    // "info".
                                                                    SPUtils.getInstance().put("info", JSON.toJSONString(info));
                                                                    // A smoke_time of "0" sends the user to first-time
                                                                    // setup. Any other value goes to the main screen and
                                                                    // sets "customer" to false. Either way the login
                                                                    // screens are closed.
                                                                    if ("0".equals(info.getSmoke_time())) {
                                                                        ActivityUtils.finishActivity(LoginActivity.class);
                                                                        FristSetActivity.start(PwdLoginActivity.this);
                                                                    } else {
                                                                        ActivityUtils.finishActivity(LoginActivity.class);
                                                                        SPUtils.getInstance().put("customer", false);
                                                                        MainActivity.start(PwdLoginActivity.this);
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
                                                        public void onFailure(Throwable t) {
                                                            ToastUtils.showLong(t.getMessage());
                                                        }
                                                    });

                                        }
                                    } else {
                                        tvTip.setText(TextUtils.isEmpty(response.body().getMessage()) ? "手机号和密码错误，请重新填写" : response.body().getMessage());
                                        onError(response.body().getMessage());
                                    }

                                } else {
                                    // A non-200 code goes to onError with the HTTP message and
                                    // leaves tvTip unchanged.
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
            case R.id.tv_forgetpwd:
                // Opens password change without finishing, so back returns here.
                ChangePwdActivity.start(PwdLoginActivity.this);
                break;
        }
    }
}
