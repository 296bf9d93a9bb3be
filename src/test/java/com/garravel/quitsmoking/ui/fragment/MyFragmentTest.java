/*
 * Robolectric tests of the 我的 tab and the screens its rows open. Each test logs in with its own
 * mobile number, seeds data on the test server through call(), opens MainActivity on the fourth
 * tab with myTab(), and then checks the next screen, the toasts, the SPUtils "info" cache and the
 * server's store. NATIVE graphics mode makes bitmaps hold real pixels, which the avatar colour
 * check, QR decoding and JPEG width checks rely on. Every read of the store is made under its
 * lock, because the server answers the app from its own threads.
 */
package com.garravel.quitsmoking.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garravel.quitsmoking.AppTest;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.ui.activiy.AboutActivity;
import com.garravel.quitsmoking.ui.activiy.CertificateActivity;
import com.garravel.quitsmoking.ui.activiy.CourseDetailsActivity;
import com.garravel.quitsmoking.ui.activiy.FeedBackActivity;
import com.garravel.quitsmoking.ui.activiy.MainActivity;
import com.garravel.quitsmoking.ui.activiy.MyInfoActivity;
import com.garravel.quitsmoking.ui.activiy.MyPinlunActivity;
import com.garravel.quitsmoking.ui.activiy.MyreplyActivity;
import com.garravel.quitsmoking.ui.activiy.RijiDetailsActivity;
import com.garravel.quitsmoking.ui.activiy.SettingActivity;
import com.garravel.quitsmoking.ui.activiy.TongjiActivity;
import com.garravel.quitsmoking.ui.activiy.WebviewActivity;
import com.garravel.quitsmoking.ui.fragment.tongji.ShaoxiFragment;
import com.garravel.quitsmoking.ui.weight.dialog.CertificateDialog;
import com.garravel.quitsmoking.ui.weight.weight.QDWebView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import apistub.Store;
import testhost.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab and the screens its rows open. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFragmentTest extends AppTest {
    /**
     * The activity opened by the latest myTab() call; tests read its views and its started
     * intents.
     */
    MainActivity main;

    @Before
    public void freshPreferences() {
        SPUtils.getInstance().clear();
        // boot_count is set to 1 after clearing, so the launch in myTab() is never the sixth one,
        // which shows the rating prompt.
        SPUtils.getInstance().put("boot_count", 1);
    }

    /** Opens the main screen as the login screens do and goes to the 我的 tab. */
    MyFragment myTab() {
        // Index 3 of the tab strip is the 我的 tab. performClick switches the pager before the
        // fragment is looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(3).performClick();
        return fragment(main, MyFragment.class);
    }

    /**
     * Searches only the activity's top-level fragments and takes the first one of the type. A
     * missing fragment throws an AssertionError that names the class.
     */
    static <T extends Fragment> T fragment(FragmentActivity in, Class<T> type) {
        for (Fragment f : in.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The list row at this position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        // scrollToPosition only requests a layout. Idling the main looper runs that layout, so the
        // holder exists; without it findViewHolderForAdapterPosition can return null and the
        // itemView read throws.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the store's own User object, so later reads of its fields must also lock the store,
     * as the certificate test does.
     */
    Store.User user(String mobile) {
        synchronized (server.store()) {
            return server.store().userByMobile(mobile);
        }
    }

    /** Job 2: name and avatar come from user/info when "info" is not cached, and are cached. */
    @Test
    public void profileFetchedWhenNotCached() throws Exception {
        loginAs("13800060101");
        // The avatar points at the server's course 2 cover. The server's png picks colours[(2 - 1)
        // % 4] = 0x4A90E2, which is why the centre pixel is expected to be the opaque 0xFF4A90E2.
        call("user/save", "nickname=小红&avatar=" + server.baseUrl() + "media/course_2.png");
        final MyFragment my = myTab();
        waitUntil(() -> "小红".equals(my.tvName.getText().toString()));
        waitUntil(() -> {
            Drawable d = my.imvHead.getDrawable();
            // A placeholder or empty drawable fails this check until the downloaded bitmap is set.
            if (!(d instanceof BitmapDrawable)) return false;
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == 0xFF4A90E2;
        });
        // The fetched profile is kept as a string under "info", so it is checked with contains.
        assertTrue(SPUtils.getInstance().getString("info").contains("小红"));
    }

    /** Job 3: empty feedback is refused on the screen; sent feedback reaches the server and closes the screen. */
    @Test
    public void feedbackReachesServer() throws Exception {
        loginAs("13800060102");
        myTab();
        tap(main.findViewById(R.id.click_faceback));
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        tap(feedback.findViewById(R.id.tv_sure));
        // The empty attempt only toasts; the screen stays open for the second tap.
        assertEquals("请输入反馈内容", latestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        tap(feedback.findViewById(R.id.tv_sure));
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", latestToast());
        int id = user("13800060102").id;
        synchronized (server.store()) {
            int mine = 0;
            for (Store.Feedback f : server.store().feedback) {
                if (f.userId == id) {
                    mine++;
                    assertEquals("希望增加夜间模式", f.content);
                }
            }
            // Exactly one entry for this user, with the typed text, shows that the empty attempt
            // sent nothing.
            assertEquals(1, mine);
        }
    }

    /** Job 4: my comments, 10 a page, load more and refresh; taps open the origin or toast a deleted one. */
    @Test
    public void myCommentsPageAndOpenTheirOrigin() throws Exception {
        loginAs("13800060103");
        call("diary/add", "content=日记甲&is_private=0");
        call("diary/add", "content=日记乙&is_private=0");
        int diaryA, diaryB;
        synchronized (server.store()) {
            // Diary ids are taken as the list size and one less, which relies on ids being
            // numbered from 1 in insertion order.
            diaryB = server.store().diaries.size();
            diaryA = diaryB - 1;
        }
        for (int i = 1; i <= 8; i++) call("discuss/diary/add", "id=" + diaryA + "&pid=0&content=第" + i + "条");
        call("discuss/diary/add", "id=" + diaryB + "&pid=0&content=评日记乙");
        call("diary/delete", "id=" + diaryB);
        // The chapter id and pid go in the query string and the content goes in the form body; the
        // server merges both into one parameter map.
        call("discuss/chapter/add?id=1&pid=0", "content=评课程");
        call("discuss/diary/add", "id=" + diaryA + "&pid=0&content=评日记甲");
        int parent;
        synchronized (server.store()) {
            // Taken right after the comment on diary A is added, so parent is that comment's id,
            // assuming comment ids follow the list size.
            parent = server.store().comments.size();
        }
        call("discuss/diary/add", "id=" + diaryA + "&pid=" + parent + "&content=回复");

        myTab();
        tap(main.findViewById(R.id.click_pinlun));
        MyPinlunActivity list = next(main, MyPinlunActivity.class);
        final RecyclerView rv = list.findViewById(R.id.rv_pinlun);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // This user has 12 comments. Newest first they are 回复, 评日记甲, 评课程, 评日记乙 (on the deleted
        // diary), then 第8条 down to 第1条. The first page holds 10 of them.
        waitUntil(() -> adapter.getData().size() == 10);
        // A next page that fails can be asked for again from the list's footer.
        nextPageAfterAFailure(rv);
        // 10 from the first page plus the remaining 2 from the second.
        waitUntil(() -> adapter.getData().size() == 12);
        // This row view is held from before the refresh. Tapping it while the refresh runs must
        // start nothing.
        View stale = row(rv, 0);
        SwipeRefreshLayout pull = list.findViewById(R.id.swipeRefreshLayout);
        list.onRefresh();
        assertTrue(pull.isRefreshing());
        tap(stale);
        assertNull(shadowOf(list).peekNextStartedActivity());
        // A refresh reloads only the first page, so the list drops back to 10 items and the
        // spinner stops.
        waitUntil(() -> adapter.getData().size() == 10);
        assertFalse(pull.isRefreshing());
        TextView content = row(rv, 0).findViewById(R.id.tv_content);
        assertEquals("回复", content.getText().toString());

        tap(row(rv, 0));
        Intent reply = shadowOf(list).getNextStartedActivity();
        assertEquals(MyreplyActivity.class.getName(), reply.getComponent().getClassName());
        // The reply row opens the replied-to comment, passed as a string extra holding the
        // parent's id.
        assertEquals(String.valueOf(parent), reply.getStringExtra("id"));
        tap(row(rv, 2));
        Intent chapter = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("1", chapter.getStringExtra("id"));
        // Row 3 belongs to the deleted diary B, so it only toasts and starts nothing.
        tap(row(rv, 3));
        assertEquals("该日记已删除", latestToast());
        assertNull(shadowOf(list).peekNextStartedActivity());
        tap(row(rv, 1));
        final RijiDetailsActivity diary = next(list, RijiDetailsActivity.class);
        waitUntil(() -> "日记甲".equals(text(diary, R.id.tv_content)));
    }

    /** Job 5: 好评 sends the market intent for the app's package; 关于 shows the app's name and version. */
    @Test
    public void ratingAndAbout() throws Exception {
        loginAs("13800060104");
        myTab();
        tap(main.findViewById(R.id.click_haopin));
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next activity
        // read from main is the About screen.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.garravel.quitsmoking", market.getDataString());
        tap(main.findViewById(R.id.click_about));
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals(about.getString(R.string.app_name), text(about, R.id.tv_name));
        assertEquals("版本号：1.0", text(about, R.id.tv_version));
    }

    /** Job 6: below 30 days only a toast; from 30 on the certificate is claimed, shown with its QR code, saved and handed to WeChat. */
    @Test
    public void certificateClaimSaveAndShare() throws Exception {
        loginAs("13800060106");
        // The quit date is set 10 days back, below the 30-day threshold for claiming the
        // certificate.
        call("user/save", "nickname=老周&quit_smoke_day=" + daysAgo(10));
        myTab();
        // Waits until this user's profile has loaded into the tab before the first tap.
        waitUntil(() -> SPUtils.getInstance().getString("info").contains("老周"));
        tap(main.findViewById(R.id.llo_zs));
        waitForToast("真实戒烟满30天领取");
        assertNull(shadowOf(main).peekNextStartedActivity());

        // The date is changed on the server only. The second tap is expected to open the
        // certificate without the tab being reopened.
        call("user/save", "quit_smoke_day=" + daysAgo(31));
        tap(main.findViewById(R.id.llo_zs));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        final CertificateActivity certificate = next(main, CertificateActivity.class);
        final Store.User u = user("13800060106");
        // %08d zero-pads the user id; for id 7 the text is 编号：JY00000007.
        String number = String.format("编号：JY%08d", u.id);
        assertEquals(number, text(certificate, R.id.tv_number));
        assertEquals("恭喜你已成功戒烟31天，特发此证，以资鼓励。", text(certificate, R.id.tv_content));
        tap(certificate.findViewById(R.id.tv_sure));
        waitUntil(() -> card() != null && number.equals(((TextView) card().findViewById(R.id.tv_number)).getText().toString()));
        Dialog card = card();
        synchronized (server.store()) {
            // The claim sets certificateTime on the server, and the dialog must show the same
            // string. It is read under the lock because u is the live store object.
            assertTrue(u.certificateTime.length() > 0);
            assertEquals(u.certificateTime, ((TextView) card.findViewById(R.id.tv_time)).getText().toString());
        }
        assertEquals(number, ((TextView) card.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("老周", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("恭喜你已成功戒烟31天，特发此证，以资鼓励。", ((TextView) card.findViewById(R.id.tv_contents)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the ARGB pixels of the QR image; the encoded text must be the server's
        // share page for this user.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(server.baseUrl() + "page/user/" + u.id, url);

        tap(card.findViewById(R.id.imv_downlaod));
        File[] saved = certificate.getExternalFilesDir(null).listFiles();
        // Exactly one file must be in the app's external files directory, so each tap on download
        // writes a single image.
        assertEquals(1, saved.length);
        byte[] jpeg = java.nio.file.Files.readAllBytes(saved[0].toPath());
        // The decoded JPEG is as wide as the certificate view, so the saved image is that view
        // drawn at its on-screen size.
        assertEquals(card.findViewById(R.id.llo_zhegnshu).getWidth(), BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertEquals("图片已保存至" + saved[0].getAbsolutePath(), latestToast());
        assertFalse(card.isShowing());

        WeChatApp.install();
        int[] buttons = {R.id.imv_wx, R.id.imv_pyq};
        // Paired with buttons by index: the chat button sends to a WeChat session, and the moments
        // button sends to the timeline.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            // After the claim the button reads 查看证书; each pass taps it again to get a showing
            // dialog.
            assertEquals("查看证书", text(certificate, R.id.tv_sure));
            tap(certificate.findViewById(R.id.tv_sure));
            waitUntil(() -> card() != null && number.equals(((TextView) card().findViewById(R.id.tv_number)).getText().toString()));
            // The width is read before the share tap, while the dialog is known to be showing.
            int width = card().findViewById(R.id.llo_zhegnshu).getWidth();
            tap(card().findViewById(buttons[i]));
            Bundle sent = WeChatApp.receivedRequest();
            // The request is rebuilt from the Bundle that WeChat received, using the SDK's own
            // Bundle constructor, so scene and message are read as the SDK serialised them.
            SendMessageToWX.Req req = new SendMessageToWX.Req(sent);
            assertEquals(scenes[i], req.scene);
            byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
            assertEquals(width, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
            assertTrue(req.message.thumbData.length > 0);
        }
    }

    /**
     * Like the main screen test's shown(), but fixed to CertificateDialog; it returns null when no
     * certificate dialog is showing.
     */
    static Dialog card() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CertificateDialog && d.isShowing()) return d;
        }
        return null;
    }

    static String daysAgo(int days) {
        // The L suffix keeps the arithmetic in long; for days = 31, 31 × 86,400,000 =
        // 2,678,400,000 ms, which overflows int. One extra minute puts the date safely past the
        // full day count, so 31 reads as 31 rather than 30. The format uses the JVM's default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() - days * 86400000L - 60000));
    }

    /** Job 7: a changed sex, years smoked and cigarettes a day reach the server and "info"; the 少吸 statistics follow. */
    @Test
    public void myInfoChangesReachServerAndStatistics() throws Exception {
        loginAs("13800060107");
        call("user/save", "sex=1&smoke_time=5&smoke_quantity=10&smoke_price=20&quit_smoke_day=" + daysAgo(2));
        myTab();
        waitUntil(() -> SPUtils.getInstance().getString("info").contains("quit_smoke_day"));
        tap(main.findViewById(R.id.llo_sx));
        TongjiActivity stats = next(main, TongjiActivity.class);
        // 70.00 is seven times the 10 cigarettes a day seeded above. After the change, 210.00 is
        // again seven times 30, and 210 / 70 = 3 matches 30 / 10.
        assertEquals("70.00支", ((TextView) fragment(stats, ShaoxiFragment.class).getView().findViewById(R.id.tv_day)).getText().toString());

        tap(main.findViewById(R.id.tv_myinfo));
        MyInfoActivity info = next(main, MyInfoActivity.class);
        assertEquals("10", text(info, R.id.et_smoke_quantity));
        // Choosing woman must store sex "2" on the server, as the wait below checks.
        tap(info.findViewById(R.id.rb_woman));
        ((EditText) info.findViewById(R.id.et_smoke_time)).setText("8");
        ((EditText) info.findViewById(R.id.et_smoke_quantity)).setText("30");
        tap(info.findViewById(R.id.tv_sure));
        final Store.User u = user("13800060107");
        waitUntil(() -> {
            synchronized (server.store()) {
                // Profile values are stored as strings, so they are compared with string literals
                // under the store's lock.
                return "30".equals(u.profile.get("smoke_quantity")) && "8".equals(u.profile.get("smoke_time"))
                        && "2".equals(u.profile.get("sex"));
            }
        });
        waitUntil(() -> {
            // The cache holds JSON text, so each field is matched as a quoted key and string
            // value.
            String cached = SPUtils.getInstance().getString("info");
            return cached.contains("\"sex\":\"2\"") && cached.contains("\"smoke_time\":\"8\"") && cached.contains("\"smoke_quantity\":\"30\"");
        });
        tap(main.findViewById(R.id.llo_sx));
        // A new TongjiActivity is opened so the statistics are computed from the updated profile.
        stats = next(main, TongjiActivity.class);
        assertEquals("210.00支", ((TextView) fragment(stats, ShaoxiFragment.class).getView().findViewById(R.id.tv_day)).getText().toString());
    }

    /** Job 8: the agreement and privacy rows open the web page screen with the caller's title. */
    @Test
    public void settingsOpenAgreementPages() throws Exception {
        loginAs("13800060108");
        myTab();
        tap(main.findViewById(R.id.click_set));
        SettingActivity settings = next(main, SettingActivity.class);
        int[] rows = {R.id.click_xieyi, R.id.click_yinsi};
        String[] titles = {"用户协议", "隐私政策"};
        String[] urls = {"https://app.example/h5/agreement/yhxy", "https://app.example/h5/agreement/yszc"};
        for (int i = 0; i < 2; i++) {
            tap(settings.findViewById(rows[i]));
            WebviewActivity page = next(settings, WebviewActivity.class);
            assertEquals(titles[i], text(page, R.id.tv_title));
            QMUIWebViewContainer container = page.findViewById(R.id.webview_container);
            // The web view is expected as the container's first child; Robolectric's shadow
            // reports the last URL loaded into it.
            View web = container.getChildAt(0);
            assertTrue(web instanceof QDWebView);
            assertEquals(urls[i], shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        }
    }
}
