/*
 * Drives the app's sign-in flows end to end under Robolectric against AppTest's API server. Each
 * test starts from cleared preferences and opens screens through their own start methods or the
 * launcher intent. It taps views, then checks both the stored preferences (token, first, customer,
 * info) and the server's Store, reading the Store only inside blocks synchronized on it. WeChat's
 * side comes from WeChatApp, which builds the Intents WeChat would send back; deliver starts
 * whatever activity such an Intent names. cutNetwork and pointAppAtServer from AppTest drop and
 * restore the network in the middle of a flow.
 */
package com.garravel.quitsmoking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.garravel.quitsmoking.ui.activiy.BindingphoneActivity;
import com.garravel.quitsmoking.ui.activiy.ChangePhoneActivity;
import com.garravel.quitsmoking.ui.activiy.ChangePwdActivity;
import com.garravel.quitsmoking.ui.activiy.FristSetActivity;
import com.garravel.quitsmoking.ui.activiy.GetCodeActivity;
import com.garravel.quitsmoking.ui.activiy.LoginActivity;
import com.garravel.quitsmoking.ui.activiy.MainActivity;
import com.garravel.quitsmoking.ui.activiy.PhoneLoginActivity;
import com.garravel.quitsmoking.ui.activiy.PwdLoginActivity;
import com.garravel.quitsmoking.ui.activiy.SettingActivity;
import com.garravel.quitsmoking.ui.activiy.SplashActivity;
import com.garravel.quitsmoking.ui.activiy.WebviewActivity;
import com.garravel.quitsmoking.ui.weight.dialog.XieyiDialog;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;

import apistub.Store;
import testhost.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: first start, privacy consent, every way in, first-time setup, change phone, log out. */
public class SignInTest extends AppTest {

    @Before
    public void freshInstall() {
        SPUtils.getInstance().clear();
    }

    /** Starts the activity an Intent from outside the app names, as the system would. */
    private static Activity deliver(Intent intent) throws Exception {
        // The class comes from the Intent's component, so any named activity (the splash, the
        // WeChat entry screen) is built and taken through setup with that Intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app as the launcher does. */
    private static Activity launch() throws Exception {
        // The package manager supplies the launcher Intent, so this starts whichever activity the
        // manifest marks as the entry point.
        return deliver(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** WeChat answers the app's sign-in request. */
    private static Activity weChatSignIn(int errCode, String code) throws Exception {
        // errCode picks success or one of the refusals. code is what the server stores as the
        // user's wx (see the WeChat test), so the same code later finds the same account.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk";
        return deliver(WeChatApp.answer("YOUR_WECHAT_APP_ID", resp));
    }

    /** Opens a screen through the start(...) its callers use. */
    private <T extends Activity> T open(Consumer<Context> start, Class<T> type) {
        // A bare Activity serves as the caller, so next can take the Intent the start method
        // queued on it through its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        return next(caller, type);
    }

    /** A user with this mobile (and password) who has done the first-time setup; it stays logged in. */
    private int member(String mobile, String password) throws Exception {
        // loginAs registers and logs in through the server and stores the token. Giving the
        // profile a smoke_time of 5 makes these users land on MainActivity, where a new user with
        // smoke_time 0 gets FristSetActivity.
        loginAs(mobile);
        // Each edit of the store happens under its lock, as every access in these tests does.
        synchronized (server.store()) {
            Store.User u = server.store().userByMobile(mobile);
            u.password = password;
            u.profile.put("smoke_time", "5");
            return u.id;
        }
    }

    /** The server's user the app's stored token belongs to. */
    private int signedIn() {
        synchronized (server.store()) {
            // The stored token is looked up on the server, which shows which user the app is
            // logged in as, not merely that some token is present.
            return server.store().userByToken(SPUtils.getInstance().getString("token")).id;
        }
    }

    /** How many logins the server has answered. */
    private int tokensGiven() {
        synchronized (server.store()) {
            // Every answered login adds an entry, so a rise in this count shows the server has
            // finished a login.
            return server.store().tokens.size();
        }
    }

    /** A wrong code is refused, and the resend countdown runs on until the button unlocks; answers the code sent. */
    private String refuseAWrongCode(GetCodeActivity code, String mobile) {
        // The sent code is read first so the typed one surely differs from it: 2222 if the sent
        // code is 1111, otherwise 1111.
        String sent = server.smsCode(mobile);
        ((EditText) code.vcivCode.getChildAt(0)).setText(sent.equals("1111") ? "2222" : "1111");
        waitForToast("验证码错误");
        // Moves the paused looper's clock 60 s ahead, running every countdown tick due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", code.roundBtn.getText().toString());
        assertTrue(code.roundBtn.isClickable());
        return sent;
    }

    /** Asks for codes again until the server sends one beginning with 0, as it may; answers that code. */
    private String zeroCode(String mobile) throws Exception {
        // Each sendCode call makes the server pick a new code. After 1000 calls the loop gives up
        // and returns the last code sent, with or without the leading 0.
        for (int i = 0; i < 1000 && !server.smsCode(mobile).startsWith("0"); i++) {
            call("register/sendCode?mobile=" + mobile, null);
        }
        return server.smsCode(mobile);
    }

    private static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the link with this text inside a TextView, as a tap on it would. */
    private static void clickLink(TextView view, String link) {
        // indexOf finds where the link's text starts, and getSpans over that range picks the span
        // covering it. If the link is missing, the range holds no span and [0] throws, failing the
        // test.
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(link);
        text.getSpans(at, at + link.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** Waits until the activity has asked to start another one. */
    private void waitForStart(Activity from) {
        // peek leaves the Intent queued, so a following next can still take it.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    @Test
    public void firstStartAsksConsentThenOpensLogin() throws Exception {
        Activity splash = launch();
        // With first unset, the splash shows the consent dialog, and the shadow reports that
        // dialog as the latest one.
        XieyiDialog dialog = (XieyiDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户隐私保护提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        TextView message = dialog.findViewById(R.id.message);
        // Each link queues an Intent on the splash. The first is started and checked through next;
        // the second is built here by hand so its controller can drive the destroy below.
        clickLink(message, "《用户许可协议》");
        assertEquals("用户协议", next(splash, WebviewActivity.class).tvTitle.getText().toString());
        clickLink(message, "《隐私政策》");
        ActivityController<WebviewActivity> page = Robolectric.buildActivity(WebviewActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        assertEquals("隐私政策", page.get().tvTitle.getText().toString());
        // The WebView is kept before the page is destroyed, so its shadow can afterwards report
        // whether destroy reached it.
        WebView web = (WebView) page.get().qmuiwebcon.getChildAt(0);
        tap(page.get(), R.id.imb_back);
        page.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());

        // 暂不使用 closes the app without consent: the next start asks again.
        tap(dialog.findViewById(R.id.negtive));
        // getBoolean answers false for a key never stored, so this holds whether refusing stores
        // false or stores nothing.
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("first"));
        splash = launch();
        dialog = (XieyiDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        tap(dialog.findViewById(R.id.positive));
        assertTrue(SPUtils.getInstance().getBoolean("first"));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(splash).peekNextStartedActivity()); // not before the 2 s delay
        waitForStart(splash);
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        // Left with back before the 2 s delay, the splash opens nothing afterwards.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and destroy end this splash while its delayed start is still pending. Sleeping 2.5
        // s, past the 2 s delay, and then idling lets any leftover start run before the check.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void startWithStoredTokenFetchesUserAndOpensMain() throws Exception {
        // member leaves a token stored and first is set, so the splash skips the dialog, fetches
        // the profile and opens MainActivity.
        int id = member("13800050005", null);
        SPUtils.getInstance().put("first", true);
        Activity splash = launch();
        waitForStart(splash);
        next(splash, MainActivity.class);
        // The fetched profile is stored as JSON under info; the server names a user 用户 followed by
        // its id.
        assertEquals("用户" + id, JSON.parseObject(SPUtils.getInstance().getString("info")).getString("nickname"));

        // Left with back before the profile comes (the server waits for the store until the
        // splash is gone), the splash opens nothing afterwards.
        waitUntil(SignInTest::noCallInFlight);
        ActivityController<SplashActivity> left;
        // Earlier calls have finished before the lock is taken, so the request held back by this
        // lock is the new splash's profile request.
        synchronized (server.store()) {
            left = Robolectric.buildActivity(SplashActivity.class).setup();
            left.get().onBackPressed();
            left.pause().stop().destroy();
        }
        // The server answers once the lock is released. Waiting for that answer and idling
        // delivers the callback to the destroyed splash before the delay is checked.
        waitUntil(SignInTest::noCallInFlight);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    /** Whether every request the app sent has had its answer. */
    private static boolean noCallInFlight() {
        // getRetrofit rebuilds its client whenever the base URL property has changed, so this
        // reads the dispatcher of the client for the URL set at the time of the call.
        return ((OkHttpClient) RetrofitManager.getInstance().getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0;
    }

    @Test
    public void guestBrowsesUntilATabNeedsLogin() {
        LoginActivity login = open(LoginActivity::start, LoginActivity.class);
        // Closing the login screen enters as a guest: the server's shared commonToken is stored,
        // customer is set, and MainActivity opens.
        tap(login, R.id.imv_close);
        waitForStart(login);
        assertEquals(server.store().commonToken, SPUtils.getInstance().getString("token"));
        assertTrue(SPUtils.getInstance().getBoolean("customer"));
        assertTrue(login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        // The TabLayout's first child is its strip of tab views, so child i is tab i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
        // Tabs 1 to 3 each send a guest to login instead of switching, which leaves the pager on
        // page 0.
        for (int i = 1; i <= 3; i++) {
            tap(tabs.getChildAt(i));
            next(main, LoginActivity.class);
        }
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void smsCodeLogsANewUserInToFirstSetup() throws Exception {
        LoginActivity login = open(LoginActivity::start, LoginActivity.class);
        tap(login, R.id.llo_phonelogin);
        PhoneLoginActivity phone = next(login, PhoneLoginActivity.class);
        TextView getCode = phone.findViewById(R.id.tv_getcode);
        tap(phone, R.id.tv_getcode);
        waitForToast("请输入手机号");
        // A seven-digit number is refused with the tip under the field instead of a toast.
        type(phone, R.id.et_phone, "1380005");
        tap(phone, R.id.tv_getcode);
        assertEquals("您输入的手机号码有误", text(phone, R.id.tv_tip));

        type(phone, R.id.et_phone, "13800050001");
        tap(phone, R.id.tv_getcode);
        waitForToast("验证码已发送");
        // Takes the seconds from a label such as 还剩59s; 10 s of looper time later it must read 10
        // fewer, e.g. 59 becomes 49.
        int left = Integer.parseInt(getCode.getText().toString().replaceAll("还剩(\\d+)s", "$1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("还剩" + (left - 10) + "s", getCode.getText().toString());
        assertFalse(getCode.isClickable());

        // A lone 0 must be refused as a wrong code; the real code found next begins with 0 too.
        type(phone, R.id.et_code, "0");
        tap(phone, R.id.tv_next);
        waitForToast("验证码错误");
        type(phone, R.id.et_code, zeroCode("13800050001"));
        tap(phone, R.id.tv_next);
        waitForStart(phone);
        next(phone, FristSetActivity.class);
        synchronized (server.store()) {
            assertEquals(server.store().userByMobile("13800050001").id, signedIn());
        }
        // A new user's stored profile has smoke_time 0, unlike member's users, who have 5.
        assertEquals("0", JSON.parseObject(SPUtils.getInstance().getString("info")).getString("smoke_time"));
    }

    @Test
    public void passwordLoginChecksShowsPasswordAndOpensMain() throws Exception {
        int id = member("13800050002", "pass1234");
        // An empty token makes the screens act logged out while the server account stays intact.
        SPUtils.getInstance().put("token", "");
        PhoneLoginActivity phone = open(PhoneLoginActivity::start, PhoneLoginActivity.class);
        tap(phone, R.id.tv_pwd);
        PwdLoginActivity pwd = next(phone, PwdLoginActivity.class);
        // Forgot password opens ChangePwdActivity; the test keeps working on pwd and leaves that
        // screen alone.
        tap(pwd, R.id.tv_forgetpwd);
        next(pwd, ChangePwdActivity.class);

        tap(pwd, R.id.tv_login);
        waitForToast("请输入手机号");
        type(pwd, R.id.et_phone, "1380005");
        tap(pwd, R.id.tv_login);
        assertEquals("手机号和密码错误，请重新填写", text(pwd, R.id.tv_tip));
        // Each tap toggles the checkbox, switching the field between visible and hidden password
        // input types.
        tap(pwd.mCbDisplayPassword);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.etPwd.getInputType());
        tap(pwd.mCbDisplayPassword);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.etPwd.getInputType());

        type(pwd, R.id.et_phone, "13800050002");
        type(pwd, R.id.et_pwd, "wrong");
        tap(pwd, R.id.tv_login);
        waitForToast("手机号或密码错误");
        assertEquals("手机号或密码错误", text(pwd, R.id.tv_tip));
        type(pwd, R.id.et_pwd, "pass1234");
        // The network drops once the server has logged the user in, before the app hears of it.
        int tokens = tokensGiven();
        // performClick without idling lets the login request go out before the network is cut.
        pwd.findViewById(R.id.tv_login).performClick();
        // Polls for about 10 s at most until the token count grows, so the cut comes only after
        // the server has done the login.
        for (int i = 0; i < 1000 && tokensGiven() == tokens; i++) {
            Thread.sleep(10);
        }
        cutNetwork();
        // The failure reaches the user as a toast starting with the connect error's message.
        waitUntil(() -> String.valueOf(latestToast()).startsWith("Failed to connect"));
        // The screen stays open and starts nothing, so the user can simply tap login again.
        assertFalse(pwd.isFinishing());
        assertNull(shadowOf(pwd).peekNextStartedActivity());
        pointAppAtServer();
        // With the network back, the retry logs the same user in.
        tap(pwd, R.id.tv_login);
        waitForStart(pwd);
        next(pwd, MainActivity.class);
        assertEquals(id, signedIn());

        // From the password screen, code login opens PhoneLoginActivity.
        tap(pwd, R.id.tv_code);
        next(pwd, PhoneLoginActivity.class);
    }

    @Test
    public void resetPasswordLogsInWithTheNewOne() throws Exception {
        int id = member("13800050003", "old12345");
        SPUtils.getInstance().put("token", "");
        PwdLoginActivity pwd = open(PwdLoginActivity::start, PwdLoginActivity.class);
        tap(pwd, R.id.tv_forgetpwd);
        ChangePwdActivity reset = next(pwd, ChangePwdActivity.class);
        type(reset, R.id.et_phone, "13800050003");
        tap(reset, R.id.tv_getcode);
        waitForToast("验证码已发送");
        // The code and the new password are entered before sure is tapped, and that one tap logs
        // the user straight into MainActivity.
        type(reset, R.id.et_code, zeroCode("13800050003"));
        type(reset, R.id.et_pwd, "new12345");
        tap(reset.mCbDisplayPassword);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, reset.etPwd.getInputType());
        tap(reset, R.id.tv_sure);
        waitForStart(reset);
        next(reset, MainActivity.class);
        assertEquals(id, signedIn());
        // The server itself checks the passwords: the old one must now get 40002 and the new one
        // 10000.
        assertEquals(40002, call("login/index", "mobile=13800050003&password=old12345").getIntValue("status"));
        assertEquals(10000, call("login/index", "mobile=13800050003&password=new12345").getIntValue("status"));
    }

    @Test
    public void firstTimeSetupSavesTheFourAnswers() throws Exception {
        loginAs("13800050004");
        // first skips the consent dialog, and the logged-in user has not done setup, so the splash
        // opens FristSetActivity.
        SPUtils.getInstance().put("first", true);
        Activity splash = launch();
        waitForStart(splash);
        FristSetActivity set = next(splash, FristSetActivity.class);
        tap(set, R.id.rb_woman);
        type(set, R.id.et_smoke_time, "12");
        type(set, R.id.et_smoke_quantity, "15");
        type(set, R.id.et_smoke_price, "30");
        tap(set, R.id.tv_sure);
        waitForStart(set);
        next(set, MainActivity.class);
        JSONObject info = JSON.parseObject(SPUtils.getInstance().getString("info"));
        synchronized (server.store()) {
            Store.User u = server.store().userByMobile("13800050004");
            // Each answer must appear, as a string, both in the server's profile and in the info
            // JSON the app stored; rb_woman is stored as sex 2.
            for (String[] answer : new String[][]{{"sex", "2"}, {"smoke_time", "12"}, {"smoke_quantity", "15"}, {"smoke_price", "30"}}) {
                assertEquals(answer[1], u.profile.get(answer[0]));
                assertEquals(answer[1], info.getString(answer[0]));
            }
        }
        // customer stays false for a user who signed in with an account.
        assertFalse(SPUtils.getInstance().getBoolean("customer"));
    }

    @Test
    public void changedPhoneLogsInAndTheOldOneDoesNot() throws Exception {
        int id = member("13800050006", null);
        SettingActivity setting = open(SettingActivity::start, SettingActivity.class);
        tap(setting, R.id.click_changephone);
        ChangePhoneActivity change = next(setting, ChangePhoneActivity.class);
        type(change, R.id.et_phone, "13800050007");
        tap(change, R.id.tv_next);
        waitForStart(change);
        GetCodeActivity code = next(change, GetCodeActivity.class);
        // The number is shown with its middle four digits masked.
        assertEquals("138****0007", code.tvPhone.getText().toString());
        ((EditText) code.vcivCode.getChildAt(0)).setText(server.smsCode("13800050007"));
        // Filling the code box submits the code on its own; no button is tapped.
        waitForToast("手机号修改成功");
        assertTrue(code.isFinishing());

        // After a local logout, signing in with the new number must reach the same user id.
        SPUtils.getInstance().put("token", "");
        PhoneLoginActivity phone = open(PhoneLoginActivity::start, PhoneLoginActivity.class);
        type(phone, R.id.et_phone, "13800050007");
        tap(phone, R.id.tv_getcode);
        waitForToast("验证码已发送");
        type(phone, R.id.et_code, server.smsCode("13800050007"));
        tap(phone, R.id.tv_next);
        waitForStart(phone);
        next(phone, MainActivity.class);
        assertEquals(id, signedIn());
        // The old number no longer belongs to the user, so loginAs with it lands on a different
        // account.
        loginAs("13800050006");
        assertNotEquals(id, signedIn());
    }

    @Test
    public void changePhoneRefusesAWrongCodeAndATakenNumber() throws Exception {
        // The first member owns 13800050010, the number the second member then tries to take.
        member("13800050010", null);
        int id = member("13800050011", null);
        ChangePhoneActivity change = open(ChangePhoneActivity::start, ChangePhoneActivity.class);
        tap(change, R.id.tv_next);
        waitForToast("请输入手机号");
        type(change, R.id.et_phone, "1380005");
        tap(change, R.id.tv_next);
        assertEquals("您输入的手机号码有误", change.tvTip.getText().toString());

        type(change, R.id.et_phone, "13800050010");
        tap(change, R.id.tv_next);
        waitForStart(change);
        GetCodeActivity code = next(change, GetCodeActivity.class);
        ((EditText) code.vcivCode.getChildAt(0)).setText(refuseAWrongCode(code, "13800050010"));
        // The correct code still fails because the number is taken; the screen stays open and the
        // store keeps the old mobile.
        waitForToast("该手机号已被其他账号使用");
        assertFalse(code.isFinishing());
        synchronized (server.store()) {
            assertEquals("13800050011", server.store().users.get(id).mobile);
        }
    }

    @Test
    public void logOutClearsTokenAndOpensLoginAsNewTask() throws Exception {
        member("13800050008", null);
        MainActivity main = open(MainActivity::start, MainActivity.class);
        tap(main, R.id.click_set);
        SettingActivity setting = next(main, SettingActivity.class);
        tap(setting, R.id.click_logout);
        // getString answers an empty string whether the token was removed or stored empty.
        assertEquals("", SPUtils.getInstance().getString("token"));
        // MainActivity finishes too, and login starts with flags that clear the task, so back
        // cannot return to the signed-in screens.
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(setting).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        next(setting, LoginActivity.class);
    }

    @Test
    public void weChatSignInBindsAPhoneOnceThenGoesStraightIn() throws Exception {
        LoginActivity login = open(LoginActivity::start, LoginActivity.class);
        // Without WeChat installed the tap only toasts. After install, the app's auth request asks
        // for the snsapi_userinfo scope.
        tap(login, R.id.llo_wechat);
        waitForToast("您的设备未安装微信客户端");
        WeChatApp.install();
        tap(login, R.id.llo_wechat);
        assertEquals("snsapi_userinfo", new SendAuth.Req(WeChatApp.receivedRequest()).scope);

        // A code the server has not seen leads to phone binding, and the entry screen finishes
        // once it has started the next one.
        Activity entry = weChatSignIn(BaseResp.ErrCode.ERR_OK, "wx-t5-first");
        waitForStart(entry);
        BindingphoneActivity bind = next(entry, BindingphoneActivity.class);
        assertTrue(entry.isFinishing());
        type(bind, R.id.et_phone, "13800050009");
        tap(bind, R.id.tv_next);
        waitForStart(bind);
        GetCodeActivity code = next(bind, GetCodeActivity.class);
        // The wrong-code check and countdown run here too before the right code is entered.
        refuseAWrongCode(code, "13800050009");
        ((EditText) code.vcivCode.getChildAt(0)).setText(zeroCode("13800050009"));
        waitForStart(code);
        next(code, FristSetActivity.class);
        // Finishing the flow also closes the login screen where it began.
        assertTrue(login.isFinishing());
        int id = signedIn();
        synchronized (server.store()) {
            Store.User u = server.store().userByMobile("13800050009");
            assertEquals(id, u.id);
            assertEquals("wx-t5-first", u.wx);
        }

        // The same code again goes straight to MainActivity without binding, as the same user.
        entry = weChatSignIn(BaseResp.ErrCode.ERR_OK, "wx-t5-first");
        waitForStart(entry);
        next(entry, MainActivity.class);
        assertEquals(id, signedIn());
        assertFalse(SPUtils.getInstance().getBoolean("customer"));
    }

    @Test
    public void weChatRefusalsCloseAndShareResultsToast() throws Exception {
        // A cancelled or denied sign-in only closes the entry screen and starts nothing.
        for (int refusal : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            Activity entry = weChatSignIn(refusal, null);
            assertTrue(entry.isFinishing());
            assertNull(shadowOf(entry).peekNextStartedActivity());
        }
        int[] results = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED};
        String[] toasts = {"分享成功", "分享取消", "分享拒绝"};
        // Each share result shows its own toast, paired by index between results and toasts.
        for (int i = 0; i < results.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = results[i];
            Activity entry = deliver(WeChatApp.answer("YOUR_WECHAT_APP_ID", resp));
            waitForToast(toasts[i]);
            assertTrue(entry.isFinishing());
        }
        // A failed send has no toast checked here, but it still closes the entry screen.
        SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        assertTrue(deliver(WeChatApp.answer("YOUR_WECHAT_APP_ID", failed)).isFinishing());
    }
}
