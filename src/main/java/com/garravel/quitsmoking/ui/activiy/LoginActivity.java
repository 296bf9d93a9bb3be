/*
 * Shows the login screen and handles its three entry points: WeChat authorization, phone login and
 * a close button that continues as a guest. initView registers the app with the WeChat SDK and
 * turns the two agreement titles in the consent text into links that open web pages. The close
 * path asks the server for a common token, stores it together with a "customer" flag and opens the
 * main screen; MainActivity reads that flag to limit what a guest can open.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.engineer.linktextview.Linker;
import com.engineer.linktextview.internal.OnLinkClickListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Configindex;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    /**
     * Static, so the API handle created here stays reachable after this screen closes; click uses
     * it for the WeChat request.
     */
    public static IWXAPI mWXapi;
    @BindView(R.id.tv_link)
    TextView tvLink;
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        registerToWX();
    }
    /**
     * Called from initView, so mWXapi is set before any click can reach the WeChat branch.
     */
    private void registerToWX() {
        //第二个参数是指你应用在微信开放平台上的AppID
        mWXapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 将应用的appId注册到微信
        mWXapi.registerApp("YOUR_WECHAT_APP_ID");
        // Each link text must appear verbatim in the content string, and onLinkClickListener
        // compares against these same strings to choose the page.
        String[] texts = new String[]{"《用户协议》","《隐私政策》"};
        new Linker.Builder()
                .content("登录注册即表示同意《用户协议》、《隐私政策》")
                .textView(tvLink)
                .links(texts)
                .linkColor(ContextCompat.getColor(this,R.color.color_0E80BA))
                .addOnLinkClickListener(onLinkClickListener).apply();
    }
    private OnLinkClickListener onLinkClickListener = new OnLinkClickListener() {

        @Override
        public void onClick(View view, String text) {
            // A text matching neither title does nothing.
            if (text.equals("《用户协议》")){
                WebviewActivity.start(LoginActivity.this,"https://app.example/h5/agreement/yhxy","用户协议");
            }else if (text.equals("《隐私政策》")){
                WebviewActivity.start(LoginActivity.this,"https://app.example/h5/agreement/yszc","隐私政策");
            }
        }
    };
    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.llo_phonelogin, R.id.llo_wechat, R.id.imv_close})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.llo_wechat:
                // Checks for the WeChat client first so no auth request is sent when nothing can
                // handle it; the user sees a toast instead.
                if (!mWXapi.isWXAppInstalled()) {
                    ToastUtils.showLong("您的设备未安装微信客户端");
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks WeChat for permission to read the user's profile, not
                    // just their identifier.
                    req.scope = "snsapi_userinfo";
                    // The state value is sent with the request and comes back with WeChat's
                    // response, so the two can be matched.
                    req.state = "wechat_sdk";
                    mWXapi.sendReq(req);
                }
                break;
            case R.id.llo_phonelogin:
                PhoneLoginActivity.start(LoginActivity.this);
                break;
            case R.id.imv_close:
                // Close means "continue without logging in": the app fetches a shared token from
                // the config endpoint instead of a per-user one.
                RetrofitManager.getInstance().getRetrofit().create(Api.class).configindex().enqueue(new MyCallback<BaseCallEntity<Configindex>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Configindex>> response) {
                        // HTTP 200 alone is not success; the body's status must also equal 10000,
                        // otherwise the server's message is shown.
                        if (response.code() == 200) {
                            if (10000 == response.body().getStatus()) {
                                SPUtils.getInstance().put("token", response.body().getData().getCommon_token());
                                // Setting customer to true marks the session as a guest, which
                                // makes MainActivity skip the user-info request and send taps on
                                // tabs 1 to 3 to this screen.
                                SPUtils.getInstance().put("customer", true);
                                MainActivity.start(LoginActivity.this);
                                // Finishing removes the login screen from the back stack, so Back
                                // from the main screen does not return here.
                                finish();
                            }else {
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
                break;
        }
    }

}
