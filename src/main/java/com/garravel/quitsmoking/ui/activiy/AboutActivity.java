/*
 * Fills a title, the app name and the installed version name, both read at runtime through
 * AppUtils, and closes on the back button. It has no presenter and makes no network call.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;

/**
 * About screen: the app's name and installed version.
 */
public class AboutActivity extends BaseActivity {
    public TextView tvTitle;
    public TextView tvName;
    public TextView tvVersion;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvName = findViewById(R.id.tv_name);
        tvVersion = findViewById(R.id.tv_version);
        tvTitle.setText("关于我们");
        tvName.setText(AppUtils.getAppName());
        // The version name is read from the installed package, so it matches the build without
        // editing this screen.
        tvVersion.setText("版本号：" + AppUtils.getAppVersionName());
        // Back only finishes, which returns to whichever screen opened this one.
        findViewById(R.id.imb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
