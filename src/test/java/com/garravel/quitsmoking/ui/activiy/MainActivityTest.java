/*
 * Robolectric tests of the main screen. The first test raises the seeded version to 1.1 and sets
 * "first" so that launching through SplashActivity shows both the welcome and update dialogs. It
 * then walks the four tabs, checking each title, the pager position, the status bar colour and
 * where each page's first row starts, and ends with a double back press. The second test seeds
 * boot_count at 5 so that a direct MainActivity launch shows the rating dialog and a further
 * launch does not. Preferences are cleared before each test because both tests depend on counters
 * and flags stored there.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.garravel.quitsmoking.AppTest;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.ui.fragment.HomeFragment;
import com.garravel.quitsmoking.ui.fragment.MyFragment;
import com.garravel.quitsmoking.ui.fragment.riji.RijiFragment;
import com.garravel.quitsmoking.ui.fragment.tongji.TongjiFragment;
import com.garravel.quitsmoking.ui.weight.dialog.GengXinDialog;
import com.garravel.quitsmoking.ui.weight.dialog.PingFenDialog;
import com.garravel.quitsmoking.ui.weight.dialog.WelcomeDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the main screen, its tabs and dialogs. */
public class MainActivityTest extends AppTest {

    /**
     * Wipes SPUtils' store so "first" and "boot_count" never carry over from an earlier test; the
     * second test then sets boot_count itself.
     */
    @Before
    public void freshPreferences() {
        SPUtils.getInstance().clear();
    }

    /**
     * Returns the first dialog Robolectric recorded as shown that is of the given class and still
     * showing, or null, so a dismissed dialog counts as absent both in waits and in assertions.
     */
    static Dialog shown(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }

    /**
     * The id must name a TextView inside that dialog; otherwise the cast or the call on a null
     * view throws.
     */
    static String text(Dialog in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** Launcher to main screen: welcome and update dialogs, the statistics tab's green bar, back twice to leave. */
    @Test
    public void firstEntryFromLauncher() throws Exception {
        loginAs("13800060001");
        call("user/save", "nickname=阿强&smoke_time=10");
        JSONObject version;
        // The store is locked because the server answers the app from its own threads while the
        // test edits the seed.
        synchronized (server.store()) {
            version = server.store().seed.getJSONObject("version");
            version.put("version_name", "1.1");
        }
        final MainActivity main;
        try {
            // Set before SplashActivity is built, so the flag is in place whenever the app reads
            // it during launch.
            SPUtils.getInstance().put("first", true);
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            main = next(splash, MainActivity.class);
            // The wait also requires text in tv_content, so the assertions below never read a
            // dialog whose text is not yet filled.
            waitUntil(() -> shown(WelcomeDialog.class) != null && shown(GengXinDialog.class) != null
                    && text(shown(WelcomeDialog.class), R.id.tv_content).length() > 0);
        } finally {
            // Runs even when the wait above fails, so the raised version never outlives this test.
            synchronized (server.store()) {
                version.put("version_name", "1.0");
            }
        }
        Dialog welcome = shown(WelcomeDialog.class);
        assertEquals("阿强", text(welcome, R.id.tv_name));
        assertEquals("欢迎来到戒烟小册。跟着课程一步一步学，你会发现戒烟并不需要意志力。", text(welcome, R.id.tv_content));
        assertEquals("BY戒烟小册团队", text(welcome, R.id.tv_by));
        assertEquals("发现新版本 1.1", text(shown(GengXinDialog.class), R.id.tv_title));
        // With freshly cleared preferences this launch is not one that shows the rating prompt.
        assertNull(shown(PingFenDialog.class));

        ViewPager pager = main.findViewById(R.id.view_pager);
        // The tab strip's first child holds one child per tab, in page order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
        ViewGroup bar = main.findViewById(android.R.id.content);
        String[] titles = {"首页", "统计", "日记", "我的"};
        Class<?>[] pages = {HomeFragment.class, TongjiFragment.class, RijiFragment.class, MyFragment.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_tab_title)).getText().toString());
            tap(tabs.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
            View statusBar = bar.findViewWithTag("TAG_STATUS_BAR");
            // Only index 1, the statistics tab, expects #00d8a0; the other three tabs expect plain
            // white.
            assertEquals(i == 1 ? Color.parseColor("#00d8a0") : Color.WHITE, ((ColorDrawable) statusBar.getBackground()).getColor());
            // The first three pages' title rows start below the status bar; 我的's header runs under it.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only the fragment of the tab just tapped is measured. For i = 3 the expected top
                // is 0; for i = 0 to 2 it is the status bar's height.
                if (pages[i].isInstance(f)) {
                    int[] top = new int[2];
                    ((ViewGroup) f.getView()).getChildAt(0).getLocationInWindow(top);
                    assertEquals(i == 3 ? 0 : statusBar.getHeight(), top[1]);
                }
            }
        }

        main.onBackPressed();
        // The first press only shows this toast; the second press, made straight after it,
        // finishes the activity.
        assertEquals("再按一次回到桌面", latestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The rating prompt comes on the 6th entry, not on the 7th; a second back press after 2 s only toasts again. */
    @Test
    public void ratingPromptOnSixthEntryAndSlowBackPress() throws Exception {
        loginAs("13800060002");
        // With 5 stored, this launch is the sixth; the later launch reads back 7, which shows that
        // each launch adds one.
        SPUtils.getInstance().put("boot_count", 5);
        MainActivity sixth = Robolectric.buildActivity(MainActivity.class).setup().get();
        // There is no wait here, so the rating dialog must already be showing when setup()
        // returns.
        Dialog rating = shown(PingFenDialog.class);
        assertEquals("给个好评吧", text(rating, R.id.tv_title));
        tap(rating.findViewById(R.id.tv_sure));
        Intent market = shadowOf(sixth).getNextStartedActivity();
        assertEquals("market://details?id=com.garravel.quitsmoking", market.getDataString());
        assertFalse(rating.isShowing());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(7, SPUtils.getInstance().getInt("boot_count"));
        // The sixth launch's dialog was dismissed by the tap above, so null here means the seventh
        // launch opened none.
        assertNull(shown(PingFenDialog.class));

        sixth.onBackPressed();
        // A wait of 2100 ms puts the second press outside the 2 s window, so it only toasts again.
        // The third press falls within 2 s of the second and finishes the activity.
        Thread.sleep(2100);
        sixth.onBackPressed();
        assertFalse(sixth.isFinishing());
        sixth.onBackPressed();
        assertTrue(sixth.isFinishing());
    }
}
