/*
 * Lets the user view and edit their reason for quitting smoking. initView parses the user info
 * JSON cached in SharedPreferences under "info" and shows its reason in the text box with the
 * cursor at the end. onClick either closes the screen or validates the text and posts it to the
 * server. On a success status, the same Userinfo object is updated and written back under "info",
 * so the next initView shows the new reason. Any other response or failure is passed to onError
 * with a message.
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

public class ReasonActivity extends BaseActivity {

    /**
     * Starts the screen with no extras, because everything it shows comes from the cached user
     * info.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ReasonActivity.class);
        context.startActivity(starter);
    }

    /**
     * initView replaces this with the parsed cached object, and the save callback later modifies
     * and re-stores that same object.
     */
    Userinfo userinfo = new Userinfo();
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reason;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // The parsed object is kept in the field so that a successful save can update just the
        // reason and re-serialize the rest unchanged.
        userinfo = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
        tvTitle.setText("戒烟原因");
        etContent.setText(userinfo.getQuit_smoke_reason());
        // Puts the cursor after the existing text. A 6-character reason places it at index 6,
        // while an empty or missing reason places it at 0.
        if (TextUtils.isEmpty(userinfo.getQuit_smoke_reason())) {
            etContent.setSelection(0);
        } else {
            etContent.setSelection(userinfo.getQuit_smoke_reason().length());
        }
    }

    @OnClick({R.id.imb_back, R.id.tv_sure})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.imb_back:
                finish();
                break;
            case R.id.tv_sure:
                // Checks run in order: empty text is rejected first, then anything over 20
                // characters. For example, 21 characters shows the length toast and sends nothing.
                if(TextUtils.isEmpty(etContent.getText().toString())){
                    ToastUtils.showLong("请输入戒烟原因");
                    return;
                }
                if(etContent.getText().toString().length()>20){
                    ToastUtils.showLong("戒烟原因不能超过20字");
                    return;
                }
                // The callback reads etContent again rather than a captured copy, so the cached
                // reason is whatever the box holds when the response arrives.
                RetrofitManager.getInstance().getRetrofit().create(Api.class)
                        .usersavereason(etContent.getText().toString())
                        .enqueue(new MyCallback<BaseCallEntity<String>>() {
                            @Override
                            public void onResponse(Response<BaseCallEntity<String>> response) {
                                // Success needs both HTTP 200 and a body status of 10000. Any
                                // other combination reports the server or HTTP message instead.
                                if (response.code() == 200) {
                                    if (response.body().getStatus() == 10000) {
                                        userinfo.setQuit_smoke_reason(etContent.getText().toString());
                                        // Saves the updated object back under the same key, so the
                                        // cache matches what the server accepted before the screen
                                        // closes.
                                        SPUtils.getInstance().put("info", JSON.toJSONString(userinfo));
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
                                onError(t.getMessage());
                            }
                        });
                break;
        }
    }

}
