/*
 * Settings screen offering back, change phone, logout and two in-app web pages, all dispatched
 * from one click handler by view id. Logout clears the task into the login screen and stores an
 * empty token.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initPresenter() {
        // The title is set in the initPresenter hook, so tvTitle must already be bound when that
        // hook runs.
        tvTitle.setText("设置");
    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.imb_back, R.id.click_logout, R.id.click_changephone, R.id.click_xieyi, R.id.click_yinsi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                break;
            case R.id.click_changephone:
                ChangePhoneActivity.start(SettingActivity.this);
                break;
            case R.id.click_logout:
                // The main screen is finished first. Login then starts with NEW_TASK and
                // CLEAR_TASK so that every activity left in the task is removed and login becomes
                // its root. After that the token is overwritten and this screen finishes.
                ActivityUtils.finishActivity(MainActivity.class);
                //登录
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                SPUtils.getInstance().put("token", "");
                finish();
                break;
            case R.id.click_xieyi:
                // Both agreement pages open in the in-app web view, each with a fixed address and
                // title.
                WebviewActivity.start(this, "https://app.example/h5/agreement/yhxy", "用户协议");
                break;
            case R.id.click_yinsi:
                WebviewActivity.start(this, "https://app.example/h5/agreement/yszc", "隐私政策");
                break;
        }
    }
}
