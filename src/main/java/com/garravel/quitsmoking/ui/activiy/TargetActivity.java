/*
 * Lets the user edit a saving target and an item amount, prefilled from the profile JSON cached
 * under "info". initView parses that cache into userinfo and fills both fields; the confirm button
 * checks them, sends both strings to the server, and on success writes the new values into
 * userinfo and caches it again before closing.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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

public class TargetActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_target)
    public EditText etTarget;
    @BindView(R.id.et_money)
    public EditText etMoney;
    /**
     * Profile copy that the save path updates and serializes again, so fields it does not touch
     * keep their cached values.
     */
    Userinfo userinfo = new Userinfo();

    /**
     * Needs no extras; everything shown comes from the cached profile.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TargetActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_target;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("戒烟目标");
        userinfo = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
        etTarget.setText(userinfo.getQuit_smole_target());
        // The cursor goes after the last character of a prefilled value, or to position 0 when
        // there is none.
        if (TextUtils.isEmpty(userinfo.getQuit_smole_target())) {
            etTarget.setSelection(0);
        } else {
            etTarget.setSelection(userinfo.getQuit_smole_target().length());
        }

        etMoney.setText(userinfo.getQuit_smole_money());
        if (TextUtils.isEmpty(userinfo.getQuit_smole_money())) {
            etMoney.setSelection(0);
        } else {
            etMoney.setSelection(userinfo.getQuit_smole_money().length());
        }
    }


    @OnClick({R.id.imb_back, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                break;
            case R.id.tv_sure:
                // Both fields are required; an empty one shows a prompt naming it and stops before
                // any request is sent.
                if (TextUtils.isEmpty(etTarget.getText().toString())){
                    ToastUtils.showLong("请输入省钱目标");
                    return;
                }
                if (TextUtils.isEmpty(etMoney.getText().toString())){
                    ToastUtils.showLong("请输入物品金额");
                    return;
                }
                RetrofitManager.getInstance().getRetrofit().create(Api.class).usersavetarget(etTarget.getText().toString(),
                        etMoney.getText().toString()).enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        if (response.code() == 200) {
                            // Only body status 10000 counts as success, and the cache is then
                            // updated from the text still in the fields; any other status, an HTTP
                            // error or a failed call goes to onError with its message.
                            if (response.body().getStatus() == 10000) {
                                userinfo.setQuit_smole_target(etTarget.getText().toString());
                                userinfo.setQuit_smole_money(etMoney.getText().toString());
                                SPUtils.getInstance().put("info", JSON.toJSONString(userinfo));
                                ToastUtils.showLong(response.body().getMessage());
                                finish();
                            }else {
                                onError(response.body().getMessage());
                            }
                        }else {
                            onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        onError(e.getMessage());
                    }
                });
                break;

        }
    }

}
