/*
 * Receives results sent back by the WeChat SDK and turns a successful authorization into a backend
 * login. initView creates the IWXAPI and passes the launching intent to handleIntent, with this
 * activity as the event handler. onResp splits responses by type: a login response with ERR_OK has
 * its code sent to loginthirdParty through Retrofit, and every other response only closes the
 * screen, with a toast for share results. A successful backend reply either opens phone binding or
 * stores the token and opens the main screen.
 */
package com.garravel.quitsmoking.wxapi;

import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Loginindex;
import com.garravel.quitsmoking.ui.activiy.BindingphoneActivity;
import com.garravel.quitsmoking.ui.activiy.LoginActivity;
import com.garravel.quitsmoking.ui.activiy.MainActivity;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.net.HttpURLConnection;

import retrofit2.Response;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
    /**
     * Value compared with resp.getType() in onResp; any other type is handled as a share result.
     */
    public int WX_LOGIN = 1;
    private IWXAPI iwxapi;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wx_entry;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        //拿到微信api对象
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // handleIntent must run after the API object exists, because it is what makes the SDK call
        // back onReq or onResp on this activity.
        iwxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        //用当前的activity接受数据进行处理
        iwxapi.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Login branch: only ERR_OK keeps the activity open, waiting for the backend call, and
        // every other code just finishes it.
        if(resp.getType()==WX_LOGIN){
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //用户拒绝授权
                    finish();
                    break;
                // The cast to SendAuth.Resp is made only here, inside the login-type branch, to
                // read the authorization code.
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意 获取用户的code 然后去获取自己定义的token
                    String code = ((SendAuth.Resp) resp).code;
                    getAccessToken(code);
                    break;
                default:
                    //其他情况 退出界面
                    finish();
            }
        }else{
            // Share branch: each of the three known codes shows its own toast before finishing,
            // and any other code finishes silently.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showLong("分享取消");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtils.showLong("分享拒绝");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.showLong("分享成功");
                    finish();
                    break;
                default:
                    finish();
            }
        }

    }

    /**
     * 根据微信返回的code获取自己定的token
     *
     * @param code 微信授权返回的code
     */
    private void getAccessToken(String code) {
        // Builds a fresh Api proxy from the shared Retrofit instance on every call.
        Api api = RetrofitManager.getInstance().getRetrofit().create(Api.class);
        api.loginthirdParty(code).enqueue(new MyCallback<BaseCallEntity<Loginindex>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<Loginindex>> response) {
                // The backend result needs two checks, HTTP 200 and body status 10000; if either
                // fails, the message goes to onError and the activity stays open.
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    BaseCallEntity<Loginindex> baseCallEntity=response.body();
                    if(baseCallEntity.getStatus()==10000){
                        Loginindex loginindex=baseCallEntity.getData();
                        // Without a bound mobile, the token goes only to the binding screen and is
                        // not stored. Otherwise the login screen is closed, customer is saved as
                        // false, and the token is saved before the main screen opens.
                        if(!loginindex.isHasMobile()){
                            BindingphoneActivity.start(WXEntryActivity.this,loginindex.getToken());
                        }else{
                            ActivityUtils.finishActivity(LoginActivity.class);
                            SPUtils.getInstance().put("customer",false);
                            SPUtils.getInstance().put("token",loginindex.getToken());
                            MainActivity.start(WXEntryActivity.this);
                        }
                        finish();
                    }else{
                        onError(baseCallEntity.getMessage());
                    }
                }else{
                    onError(response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure reports only the throwable's message through onError.
                onError(t.getMessage());
            }
        });
    }
}
