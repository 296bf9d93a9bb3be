/*
 * Tests the app's statistics tab end to end under Robolectric. Each test logs in with its own
 * mobile number and writes a profile to the test server. It then opens the main screen on the tab
 * and taps views, sends time-tick broadcasts, or pauses and resumes the activity to make the tab
 * fetch again. After every such step, settle waits until the OkHttp dispatcher behind
 * RetrofitManager has no calls and the main looper is idle, so assertions read finished views.
 * Results are checked in three places: the views and dialogs, the server's store through user()
 * and profile(), and the "info" JSON the app keeps in SPUtils through info().
 */
package com.garravel.quitsmoking.tongji;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.garravel.quitsmoking.AppTest;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.ui.activiy.HealthratingActivity;
import com.garravel.quitsmoking.ui.activiy.MainActivity;
import com.garravel.quitsmoking.ui.activiy.ReasonActivity;
import com.garravel.quitsmoking.ui.activiy.TargetActivity;
import com.garravel.quitsmoking.ui.activiy.TimesetActivity;
import com.garravel.quitsmoking.ui.activiy.TongjiActivity;
import com.garravel.quitsmoking.ui.fragment.tongji.ShaoxiFragment;
import com.garravel.quitsmoking.ui.fragment.tongji.ShenQianFragment;
import com.garravel.quitsmoking.ui.fragment.tongji.ShoumingFragment;
import com.garravel.quitsmoking.ui.fragment.tongji.TongjiFragment;
import com.garravel.quitsmoking.ui.weight.dialog.TimeFailDialog;
import com.garravel.quitsmoking.ui.weight.dialog.TimeThinkDialog;
import com.garravel.quitsmoking.ui.weight.dialog.TimesetDialog;
import com.garravel.quitsmoking.ui.weight.dialog.TongjiDakaDialog;
import com.garravel.quitsmoking.ui.weight.dialog.TongjiShareDialog;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import apistub.Store;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import testhost.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the statistics tab and the quit date, target and reason behind it. */
public class TongjiTest extends AppTest {
    /** 2 days 3 hours 4 minutes. */
    static final int MINUTES = 3064;
    /**
     * Built once at class load with the default locale, so a later Locale.setDefault, as in
     * healthRating, does not change how this formats dates.
     */
    static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Set by openTab and used by user() to find the record in the server store; each test passes a
     * different number, so their server records stay apart.
     */
    String mobile;
    /**
     * Built by openTab; back() pauses and resumes it to make the tab reload.
     */
    ActivityController<MainActivity> main;
    /**
     * Root view of the statistics fragment. It stays null if openTab finds no TongjiFragment, and
     * text(int) and click(int) both read from it.
     */
    View tab;

    /** Logs in, sets the profile on the server, opens the main screen and its statistics tab. */
    void openTab(String mobile, String profile) throws Exception {
        this.mobile = mobile;
        loginAs(mobile);
        // A null profile leaves the new user with no quit day, which tests use to check the empty
        // state.
        if (profile != null) call("user/save", profile);
        // setup() takes the activity through create, start and resume before the tab is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) ((ViewGroup) main.get().findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        // The tab strip's second child is tapped before this loop, so the fragment manager already
        // holds the statistics fragment when the loop searches it.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TongjiFragment) tab = f.getView();
        }
        // Runs last so the tab's first server requests have answered before the caller reads any
        // view.
        settle();
    }

    /** Quit MINUTES (and half a minute) ago, smoking 20 a day at 22.5 a pack. */
    static String quitAgo() {
        // 3064 minutes is 2×1440 + 3×60 + 4. The extra 30000 ms keeps the minute count at 4 while
        // the test runs, instead of sitting on a boundary. The same span gives the figures the
        // tests expect: 3064.5/1440 days × 20 = 42.56 cigarettes, × 22.5/20 yuan = 47.88 yuan, and
        // 42.56 × 11 minutes ≈ 7.80 hours.
        return "quit_smoke_day=" + FORMAT.format(new Date(new Date().getTime() - MINUTES * 60000L - 30000))
                + "&smoke_quantity=20&smoke_price=22.5";
    }

    /** Runs the main looper until no request is under way and nothing is left to run. */
    void settle() {
        // The Retrofit call factory is cast to OkHttpClient to reach its dispatcher, whose counts
        // cover the calls the app makes through RetrofitManager.
        Dispatcher d = ((OkHttpClient) RetrofitManager.getInstance().getRetrofit().callFactory()).dispatcher();
        // Both conditions are checked together because a response posts its callback to the main
        // looper, and that callback can start another request; the screen is final only when
        // neither side has work.
        waitUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Back on the main screen after another screen: it resumes. */
    void back() {
        // Pausing first lets resume run again; the tests rely on that resume to make the tab fetch
        // again, as returning from another screen does.
        main.pause().resume();
        settle();
    }

    /**
     * Reads from the dialog's decor view, so ids inside the dialog's layout resolve as they do in
     * an activity.
     */
    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    String text(int id) {
        return text(tab, id);
    }

    /** A tap, then the main looper runs as it does between two taps. */
    void tapAndSettle(View view) {
        view.performClick();
        settle();
    }

    /**
     * Looks only inside the statistics tab; views on other screens go through tapAndSettle
     * directly.
     */
    void click(int id) {
        tapAndSettle(tab.findViewById(id));
    }

    Store.User user() {
        // Looks the record up by mobile on each call, so changes the app has made since are
        // visible.
        return server.store().userByMobile(mobile);
    }

    String profile(String key) {
        // Holds the store's monitor while reading, as givingUpIsRefusedWhenLoggedOut does while it
        // changes the token map.
        synchronized (server.store()) {
            return user().profile.get(key);
        }
    }

    /**
     * Gives "WxH", used to compare a decoded saved or sent image with the card view's measured
     * size.
     */
    static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /**
     * Reads the middle pixel, used to tell the loaded avatar from the placeholder by its colour.
     */
    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static Userinfo info() {
        // Parses the "info" string from the default SPUtils store with fastjson, so tests can
        // compare the app's local copy with the server's.
        return JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
    }

    static Dialog dialog(Class<? extends Dialog> type) {
        // Takes the most recent dialog Robolectric has recorded. The class check is exact, so a
        // subclass of the given type fails, and the dialog must still be showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(type, d.getClass());
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void statisticsFollowTheServer() throws Exception {
        openTab("13800080001", null);
        // With no profile the start prompt is visible and every counter reads zero, while the
        // score is empty rather than 0.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llo_start).getVisibility());
        assertEquals("000 00 00", text(R.id.tv_day) + " " + text(R.id.tv_hours) + " " + text(R.id.tv_minute));
        assertEquals("0.00元 0.00支 0.00小时", text(R.id.tv_price) + " " + text(R.id.tv_sx) + " " + text(R.id.tv_time));
        assertEquals("", text(R.id.tv_fenshu));

        // The minute tick reloads the figures.
        call("user/save", quitAgo() + "&quit_smoke_reason=为了家人&quit_smole_target=旅行&quit_smole_money=800");
        // The profile has just been written on the server, so the screen does not change until
        // this tick broadcast makes the tab fetch again.
        main.get().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.llo_start).getVisibility());
        assertEquals("已戒烟 002 03 04", text(R.id.tv_timetitle) + " " + text(R.id.tv_day) + " " + text(R.id.tv_hours) + " " + text(R.id.tv_minute));
        // These are the figures worked out in quitAgo.
        assertEquals("47.88元 42.56支 7.80小时", text(R.id.tv_price) + " " + text(R.id.tv_sx) + " " + text(R.id.tv_time));
        assertEquals("60.54分", text(R.id.tv_fenshu));
        // Read by reflection from the ring view.
        assertEquals(6.66, (double) ReflectionHelpers.getField(tab.findViewById(R.id.ringscaleview), "mProgress"), 1e-9);
        assertEquals("为了家人", text(R.id.tv_smoke_reason));
        // Money and target are joined as "￥", the amount, a comma and three spaces, then the
        // target.
        assertEquals("￥800,   旅行", text(R.id.tv_smole_target));
        // The shown quit day is compared character for character with the server's stored string.
        assertEquals(profile("quit_smoke_day"), text(R.id.tv_smoke_day));

        // Resuming reloads the clock-in count too.
        call("clockIn/index", null);
        // The clock-in was made directly on the server, so this resume is what refreshes the count
        // and turns the button to done.
        back();
        assertEquals("已累计打卡1天", text(R.id.tv_count));
        assertEquals("已打卡", text(R.id.tv_daka));

        // A quit day moved ahead, or to "0", sets the ring back to 0. "0" is no quit date, as an
        // empty day is: no score and no clock-in.
        for (String day : new String[]{FORMAT.format(new Date(new Date().getTime() + 86400000L)), "0"}) {
            // Each round first restores a past quit day and reloads, so the ring is non-zero
            // before the change and reaching 0 must come from the new day.
            call("user/save", quitAgo());
            back();
            call("user/save", "quit_smoke_day=" + day);
            back();
            assertEquals(0, (double) ReflectionHelpers.getField(tab.findViewById(R.id.ringscaleview), "mProgress"), 1e-9);
        }
        // After the loop the day is "0", which leaves the score empty.
        assertEquals("", text(R.id.tv_fenshu));
        click(R.id.tv_daka);
        assertEquals("未设置戒烟日期无法打卡", latestToast());
        // The count is still one, so the refused tap added no clock-in on the server.
        assertEquals(1, user().clockIns.size());
    }

    @Test
    public void clockIn() throws Exception {
        openTab("13800080002", null);
        click(R.id.tv_daka);
        assertEquals("未设置戒烟日期无法打卡", latestToast());

        // One day plus 30 seconds ahead keeps the countdown at exactly 001 00 00 while the test
        // runs, as the extra half minute does in quitAgo.
        call("user/save", "quit_smoke_day=" + FORMAT.format(new Date(new Date().getTime() + 86400000L + 30000)));
        back();
        assertEquals("距离戒烟还有 001 00 00", text(R.id.tv_timetitle) + " " + text(R.id.tv_day) + " " + text(R.id.tv_hours) + " " + text(R.id.tv_minute));
        click(R.id.tv_daka);
        assertEquals("未来日戒烟无法打卡", latestToast());
        // Neither refusal reached the server.
        assertTrue(user().clockIns.isEmpty());

        call("user/save", quitAgo());
        back();
        click(R.id.tv_daka);
        Dialog card = dialog(TongjiDakaDialog.class);
        // The count 1 is spread one digit per view, padded to three digits.
        assertEquals("0 0 1", text(card, R.id.tv_accumulative1) + " " + text(card, R.id.tv_accumulative2) + " " + text(card, R.id.tv_accumulative3));
        assertEquals("戒烟打卡的第1天", text(card, R.id.tv_title));
        assertEquals("打卡成功", latestToast());
        assertEquals(1, user().clockIns.size());
        assertEquals("已累计打卡1天", text(R.id.tv_count));
        assertEquals("已打卡", text(R.id.tv_daka));

        // Closing the card and tapping again shows the card with its button reading done, plus a
        // toast, and adds no second record.
        tapAndSettle(card.findViewById(R.id.tv_finish));
        click(R.id.tv_daka);
        assertEquals("已打卡", text(dialog(TongjiDakaDialog.class), R.id.tv_finish));
        assertEquals("今日已打卡", latestToast());
        assertEquals(1, user().clockIns.size());
    }

    /**
     * NATIVE graphics mode renders real pixels, which the test needs to decode the QR code, read
     * the avatar's colour and save a decodable picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareCard() throws Exception {
        // The avatar URL points at the test server's media, so its known colour can be checked
        // later.
        openTab("13800080003", quitAgo() + "&nickname=小明&avatar=" + server.baseUrl() + "media/course_1.png");
        click(R.id.imb_share);
        Dialog card = dialog(TongjiShareDialog.class);
        // The card shows unpadded numbers, unlike the tab's 002 03 04.
        assertEquals("2 3 4", text(card, R.id.tv_day) + " " + text(card, R.id.tv_hours) + " " + text(card, R.id.tv_minute));
        assertEquals("我已坚持戒烟2天3小时4分钟，和我一起来戒烟吧！", text(card, R.id.tv_content));
        assertEquals("小明", text(card, R.id.tv_name));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imv_code)).getDrawable()).getBitmap();
        // The pixels are copied as ARGB ints, the form RGBLuminanceSource takes, then binarized
        // and decoded with ZXing's QR reader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The QR code holds the user's page on the server, addressed by the user id.
        assertEquals(server.baseUrl() + "page/user/" + user().id, url);
        // The avatar is the server's picture (course 1's colour), not the placeholder.
        ImageView head = card.findViewById(R.id.imv_head);
        // The avatar arrives after the card opens, so the test waits for a BitmapDrawable with the
        // expected centre colour instead of reading it at once.
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) head.getDrawable()).getBitmap()) == 0xFF27DEAF);

        // Saved: a picture of the card in the app's external files folder.
        View picture = card.findViewById(R.id.llo_tongji);
        // The size is taken before saving, because saving dismisses the card, as the assertion
        // below shows.
        String size = picture.getWidth() + "x" + picture.getHeight();
        tapAndSettle(card.findViewById(R.id.imv_downlaod));
        // The folder must hold just the saved picture, whose absolute path the toast names.
        File[] files = main.get().getExternalFilesDir(null).listFiles();
        assertEquals(1, files.length);
        assertEquals("图片已保存至" + files[0].getAbsolutePath(), latestToast());
        byte[] saved = Files.readAllBytes(files[0].toPath());
        // The saved image has the card view's pixel size.
        assertEquals(size, size(BitmapFactory.decodeByteArray(saved, 0, saved.length)));
        assertFalse(card.isShowing());

        // Sent to WeChat: refused while it is not installed, then to a chat and to Moments.
        click(R.id.imb_share);
        // With the WeChat stub not yet installed, the share is refused with a toast.
        tapAndSettle(dialog(TongjiShareDialog.class).findViewById(R.id.imv_wx));
        assertEquals("您的设备未安装微信客户端", latestToast());
        WeChatApp.install();
        // Each pair gives the button and the scene its request must carry: a chat for imv_wx and
        // Moments for imv_pyq.
        int[][] cases = {{R.id.imv_wx, SendMessageToWX.Req.WXSceneSession}, {R.id.imv_pyq, SendMessageToWX.Req.WXSceneTimeline}};
        for (int[] c : cases) {
            click(R.id.imb_share);
            tapAndSettle(dialog(TongjiShareDialog.class).findViewById(c[0]));
            // The request the stub app received is rebuilt as a Req so its scene and image bytes
            // can be read.
            SendMessageToWX.Req req = new SendMessageToWX.Req(WeChatApp.receivedRequest());
            assertEquals(c[1], req.scene);
            byte[] sent = ((WXImageObject) req.message.mediaObject).imageData;
            // The image sent is the same size as the saved picture.
            assertEquals(size, size(BitmapFactory.decodeByteArray(sent, 0, sent.length)));
        }
    }

    @Test
    public void detailTabs() throws Exception {
        openTab("13800080004", quitAgo());
        // Each row gives the tile on the tab, the page the detail screen must open on, that page's
        // fragment class and its five figures. The first figure is the elapsed one from quitAgo.
        // The others are 7, 30, 365 and 20×365 days: 7 × 22.5 = 157.50 yuan, 7 × 20 = 140
        // cigarettes, and 140 × 11 / 60 = 25.67 hours.
        Object[][] cases = {
                {R.id.llo_sq, 0, ShenQianFragment.class, "47.88元 157.50元 675.00元 8212.50元 164250.00元"},
                {R.id.llo_sx, 1, ShaoxiFragment.class, "42.56支 140.00支 600.00支 7300.00支 146000.00支"},
                {R.id.llo_sm, 2, ShoumingFragment.class, "7.80小时 25.67小时 110.00小时 1338.33小时 26766.67小时"},
        };
        for (Object[] c : cases) {
            click((int) c[0]);
            // Takes the activity the main screen started; the settle after it lets its pages load.
            TongjiActivity detail = next(main.get(), TongjiActivity.class);
            settle();
            assertEquals(c[1], ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem());
            View page = null;
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                // If no fragment of the expected class is attached, page stays null and the text
                // read below fails.
                if (f.getClass() == c[2]) page = f.getView();
            }
            assertEquals(c[3], text(page, R.id.tv_days) + " " + text(page, R.id.tv_day) + " " + text(page, R.id.tv_month)
                    + " " + text(page, R.id.tv_year) + " " + text(page, R.id.tv_20year));
        }
    }

    /** With a decimal comma in the device's number format: the tab refreshes on the minute tick and the rating opens. */
    @Test
    public void healthRating() throws Exception {
        openTab("13800080005", quitAgo());
        // The default locale changes after openTab and is restored in the finally block, so later
        // tests run under the old one.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            main.get().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            settle();
            // Under a decimal-comma locale the score is still written with a point.
            assertEquals("60.54分", text(R.id.tv_fenshu));
            click(R.id.fl_hr);
            HealthratingActivity hr = next(main.get(), HealthratingActivity.class);
            // Advances the main looper's clock by three seconds, so delayed work on the rating
            // screen has run before its views are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            int[] ids = {R.id.tv_xx, R.id.tv_co, R.id.tv_gs, R.id.tv_sj, R.id.tv_ngd, R.id.tv_yy, R.id.tv_fei, R.id.tv_gxb};
            StringBuilder items = new StringBuilder();
            for (int id : ids) items.append(text(hr.getWindow().getDecorView(), id)).append(' ');
            // The trailing space comes from the loop above.
            assertEquals("100.0% 100.0% 100.0% 100.0% 70.47% 7.6% 6.13% 0.12% ", items.toString());
            assertEquals("当前分数60.54分", text(hr.getWindow().getDecorView(), R.id.tv_fenshu));
            // The progress bar holds the score truncated to 60.
            assertEquals(60, (int) ReflectionHelpers.getField(hr.findViewById(R.id.process), "mProgress"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void quitDateIsPickedAndSaved() throws Exception {
        // Consumption is set but no quit day, so the start prompt is showing.
        openTab("13800080006", "smoke_quantity=20&smoke_price=22.5");
        // Confirmed as it opens, the picker saves the time it opened at.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // Tapping the start prompt opens the same time-set screen as the settime row.
        click(R.id.llo_start);
        TimesetActivity untouched = next(main.get(), TimesetActivity.class);
        tapAndSettle(untouched.findViewById(R.id.llo_reset));
        tapAndSettle(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // Compared to the minute, because the saved value also carries seconds.
        assertEquals(now, profile("quit_smoke_day").substring(0, 16));
        back();
        assertEquals("已戒烟 000 00 00", text(R.id.tv_timetitle) + " " + text(R.id.tv_day) + " " + text(R.id.tv_hours) + " " + text(R.id.tv_minute));
        // Clears the day with "0", so the next part starts with no quit date.
        call("user/save", "quit_smoke_day=0");
        back();

        click(R.id.llo_settime);
        Calendar picked = Calendar.getInstance();
        TimesetActivity timeset = next(main.get(), TimesetActivity.class);
        // With the day set to "0", the current time is shown empty.
        assertEquals("", text(timeset.getWindow().getDecorView(), R.id.tv_time));
        tapAndSettle(timeset.findViewById(R.id.llo_reset));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The wheels start at now, this year being in their range. Dragging the day wheel one row
        // picks yesterday (on the 1st, tomorrow), as a finger does.
        boolean first = picked.get(Calendar.DAY_OF_MONTH) == 1;
        // The day wheel is the first child of the picker's third child.
        NumberPicker day = (NumberPicker) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.timepicker)).getChildAt(2)).getChildAt(0);
        // A third of the wheel's height is taken as one row.
        day.scrollBy(0, (first ? -1 : 1) * day.getHeight() / 3);
        // On the 1st the wheel moves the other way, which keeps the date in this month, and the
        // Calendar is moved to match.
        picked.add(Calendar.DAY_OF_MONTH, first ? 1 : -1);
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(picked.getTime());
        tapAndSettle(picker.findViewById(R.id.tv_sure));
        assertEquals(when, profile("quit_smoke_day").substring(0, 16));
        // The local copy is trimmed before it is compared.
        assertEquals(when, info().getQuit_smoke_day().trim().substring(0, 16));
        // Saving finishes the time-set screen.
        assertTrue(timeset.isFinishing());

        back();
        assertEquals(profile("quit_smoke_day"), text(R.id.tv_smoke_day));
        // Tomorrow at the picked minute is a few seconds under a day away, hence 000 23 59, while
        // yesterday is a full day past, 001 00 00.
        assertEquals(first ? "距离戒烟还有 000 23 59" : "已戒烟 001 00 00", text(R.id.tv_timetitle) + " " + text(R.id.tv_day) + " " + text(R.id.tv_hours) + " " + text(R.id.tv_minute));
    }

    @Test
    public void quitDateIsGivenUp() throws Exception {
        openTab("13800080007", quitAgo());
        String day = profile("quit_smoke_day");
        click(R.id.llo_settime);
        TimesetActivity timeset = next(main.get(), TimesetActivity.class);
        // The time-set screen shows the saved day exactly as stored.
        assertEquals(day, text(timeset.getWindow().getDecorView(), R.id.tv_time));

        tapAndSettle(timeset.findViewById(R.id.llo_reset));
        tapAndSettle(dialog(TimesetDialog.class).findViewById(R.id.tv_sure));
        Dialog think = dialog(TimeThinkDialog.class);
        // Confirming in the think dialog closes it and keeps the day.
        tapAndSettle(think.findViewById(R.id.tv_sure));
        assertFalse(think.isShowing());
        assertEquals(day, profile("quit_smoke_day"));

        tapAndSettle(timeset.findViewById(R.id.llo_reset));
        tapAndSettle(dialog(TimesetDialog.class).findViewById(R.id.tv_sure));
        // Cancelling in the think dialog gives up: the fail dialog shows, and the day is cleared
        // both on the server and locally.
        tapAndSettle(dialog(TimeThinkDialog.class).findViewById(R.id.tv_cancel));
        dialog(TimeFailDialog.class);
        assertEquals("", profile("quit_smoke_day"));
        assertEquals("", info().getQuit_smoke_day());

        // The time-set screen is finished here before returning to the tab, which then shows the
        // empty state again.
        timeset.finish();
        back();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llo_start).getVisibility());
        assertEquals("000 00 00", text(R.id.tv_day) + " " + text(R.id.tv_hours) + " " + text(R.id.tv_minute));
    }

    @Test
    public void givingUpIsRefusedWhenLoggedOut() throws Exception {
        openTab("13800080010", quitAgo());
        String day = profile("quit_smoke_day");
        click(R.id.llo_settime);
        TimesetActivity timeset = next(main.get(), TimesetActivity.class);
        // Removes the app's saved token from the server's map, so the next request is refused
        // while the app still holds that token.
        synchronized (server.store()) {
            server.store().tokens.remove(SPUtils.getInstance().getString("token"));
        }
        tapAndSettle(timeset.findViewById(R.id.llo_reset));
        tapAndSettle(dialog(TimesetDialog.class).findViewById(R.id.tv_sure));
        tapAndSettle(dialog(TimeThinkDialog.class).findViewById(R.id.tv_cancel));
        // The give-up is refused with the expired-login toast, no fail dialog follows, and the day
        // is kept in both places.
        assertEquals("登录已失效，请重新登录", latestToast());
        assertEquals(TimeThinkDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertEquals(day, profile("quit_smoke_day"));
        assertEquals(day, info().getQuit_smoke_day());
    }

    @Test
    public void targetLineShowsWhatIsSet() throws Exception {
        openTab("13800080011", null);
        // Each row gives money, target and the expected line. With only one of the two set there
        // is no comma part, and with neither the line is empty.
        String[][] cases = {{"800", "", "￥800"}, {"", "旅行", "旅行"}, {"", "", ""}};
        for (String[] c : cases) {
            call("user/save", "quit_smole_money=" + c[0] + "&quit_smole_target=" + c[1]);
            // A tick after each server-side change makes the tab fetch again.
            main.get().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            settle();
            assertEquals(c[2], text(R.id.tv_smole_target));
        }
    }

    @Test
    public void target() throws Exception {
        openTab("13800080008", null);
        click(R.id.llo_target);
        TargetActivity target = next(main.get(), TargetActivity.class);
        // The target is checked before the money; each empty field gives its own toast and nothing
        // is saved.
        tapAndSettle(target.findViewById(R.id.tv_sure));
        assertEquals("请输入省钱目标", latestToast());
        ((EditText) target.findViewById(R.id.et_target)).setText("买一部相机");
        tapAndSettle(target.findViewById(R.id.tv_sure));
        assertEquals("请输入物品金额", latestToast());
        ((EditText) target.findViewById(R.id.et_money)).setText("3000");
        tapAndSettle(target.findViewById(R.id.tv_sure));
        // The server keeps both values as the strings entered.
        assertEquals("买一部相机 3000", profile("quit_smole_target") + " " + profile("quit_smole_money"));
        assertEquals("买一部相机 3000", info().getQuit_smole_target() + " " + info().getQuit_smole_money());
        assertTrue(target.isFinishing());
        back();
        // The line takes the same joined form as in statisticsFollowTheServer.
        assertEquals("￥3000,   买一部相机", text(R.id.tv_smole_target));
    }

    @Test
    public void reason() throws Exception {
        openTab("13800080009", null);
        click(R.id.llo_reason);
        ReasonActivity reason = next(main.get(), ReasonActivity.class);
        EditText content = reason.findViewById(R.id.et_content);
        tapAndSettle(reason.findViewById(R.id.tv_sure));
        assertEquals("请输入戒烟原因", latestToast());
        // This text is 21 characters, so it is refused.
        content.setText("为了孩子为了家人为了健康为了省钱也为了自己");
        tapAndSettle(reason.findViewById(R.id.tv_sure));
        assertEquals("戒烟原因不能超过20字", latestToast());
        // This text is 20 characters, the most that is accepted.
        String twenty = "为了孩子为了家人为了健康为了省钱也为自己";
        content.setText(twenty);
        tapAndSettle(reason.findViewById(R.id.tv_sure));
        assertEquals(twenty, profile("quit_smoke_reason"));
        assertEquals(twenty, info().getQuit_smoke_reason());
        assertTrue(reason.isFinishing());
        back();
        assertEquals(twenty, text(R.id.tv_smoke_reason));
    }
}
