/*
 * Phone entry step shared by the change flow and the bind flow; the title and the next screen
 * depend on whether the Intent carries a token extra. sendCode checks the number locally, requests
 * an SMS code through getCode, and on status 10000 opens GetCodeActivity with the phone, plus the
 * token if present. It then finishes. Other statuses and failures go to onError.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

/**
 * Asks for a phone number, sends it a code and hands over to GetCodeActivity. Opened plainly it
 * changes the account's phone (setMobile there); BindingphoneActivity opens it with a WeChat
 * "token", which GetCodeActivity then uses to register the number.
 */
public class ChangePhoneActivity extends BaseActivity {
    public TextView tvTitle;
    public EditText etPhone;
    public TextView tvTip;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        etPhone = findViewById(R.id.et_phone);
        tvTip = findViewById(R.id.tv_tip);
        // An empty or missing token means a plain change; the token from BindingphoneActivity
        // switches the title to binding.
        tvTitle.setText(TextUtils.isEmpty(getIntent().getStringExtra("token")) ? "更换手机号" : "绑定手机号");
        findViewById(R.id.imb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
            }
        });
    }

    private void sendCode() {
        // Taken as typed, without trimming, so surrounding spaces count as part of the number.
        final String phone = etPhone.getText().toString();
        // Empty input gets a toast, while a malformed number is shown inline in tvTip instead.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            tvTip.setText("您输入的手机号码有误");
            return;
        }
        // Clears an earlier error before the request, so a stale message does not remain.
        tvTip.setText("");
        tipDialog.show();
        RetrofitManager.getInstance().getRetrofit()
                .create(Api.class).getCode(phone)
                .enqueue(new MyCallback<BaseCallEntity>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity> response) {
                        tipDialog.dismiss();
                        if (response.code() == 200) {
                            if (10000 == response.body().getStatus()) {
                                ToastUtils.showLong(response.body().getMessage());
                                // Read from the same extra as in initView, so the branch taken
                                // matches the title shown.
                                String token = getIntent().getStringExtra("token");
                                if (TextUtils.isEmpty(token)) {
                                    GetCodeActivity.start(ChangePhoneActivity.this, phone);
                                } else {
                                    GetCodeActivity.start(ChangePhoneActivity.this, phone, token);
                                }
                                // Finishing removes this screen, so pressing back on the code
                                // screen skips the number entry.
                                finish();
                            } else if (20010 != response.body().getStatus()) {
                                // 20010 only means "may resend now": no toast, the user taps again.
                                onError(response.body().getMessage());
                            }
                        } else {
                            // A non-200 reply shows the HTTP status text; body() is not read here,
                            // as Retrofit leaves it null for error responses.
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
