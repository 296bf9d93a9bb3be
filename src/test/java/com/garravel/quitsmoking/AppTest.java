package com.garravel.quitsmoking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.garravel.quitsmoking.utils.RetrofitManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the API server stand-in runs, the app points at it, and the main looper
 * is run while a test waits for an answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void pointAppAtServer() {
        server = ApiServer.start();
        System.setProperty(RetrofitManager.BASE_URL_KEY, server.baseUrl());
    }

    /**
     * Points the app at a local port where nothing listens, so its calls fail as they do without
     * a network; pointAppAtServer points it back.
     */
    protected static void cutNetwork() {
        System.setProperty(RetrofitManager.BASE_URL_KEY, "http://127.0.0.1:9/");
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** The text of the newest toast (utilcode's toasts carry a custom view). */
    protected static String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        if (view == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = view.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for a toast with this text. */
    protected void waitForToast(final String text) {
        waitUntil(() -> text.equals(latestToast()));
    }

    /** Starts the activity the given one asked for, as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap, and the frame after it (ButterKnife takes one click per frame). */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds every row of the list again, as scrolling away and back does. */
    protected static void bindAgain(RecyclerView list) {
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls to the list's end with no network: its load-more footer shows the failure, and with
     * the network back a tap on the footer loads more rows, the last page: the list then ends, so
     * no request of it is still out when the test goes on.
     */
    protected void nextPageAfterAFailure(RecyclerView rv) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        int size = adapter.getData().size();
        cutNetwork();
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> footer(rv) != null
                && footer(rv).findViewById(com.chad.library.R.id.load_more_load_fail_view).getVisibility() == View.VISIBLE);
        assertEquals(LoadMoreStatus.Fail, adapter.getLoadMoreModule().getLoadMoreStatus());
        pointAppAtServer();
        tap(footer(rv));
        waitUntil(() -> adapter.getData().size() > size);
        allPages(rv);
    }

    /**
     * Scrolls to the end until the list says there is no more. A page asked for before a refresh
     * and answered after it would end the refreshed list early, so tests wait for this first.
     */
    protected void allPages(RecyclerView rv) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        waitUntil(() -> {
            if (adapter.getItemCount() > 0) rv.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End;
        });
    }

    /** The list's last row (its load-more footer), or null while it is not laid out. */
    private static View footer(RecyclerView rv) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1);
        return holder == null ? null : holder.itemView;
    }

    /** The text of the TextView with this id below root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Calls the server as the app does and answers the reply's data. */
    protected JSONObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("token", SPUtils.getInstance().getString("token"));
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JSON.parseObject(in.next());
        }
    }

    /** Logs a user in with an SMS code, as the login screen does, and stores the token. */
    protected String loginAs(String mobile) throws Exception {
        call("register/sendCode?mobile=" + mobile, null);
        String token = call("login/index", "mobile=" + mobile + "&code=" + server.smsCode(mobile))
                .getJSONObject("data").getString("token");
        SPUtils.getInstance().put("token", token);
        SPUtils.getInstance().put("customer", false);
        return token;
    }

    /**
     * What utilcode's UtilsFileProvider does when a device starts the app: Robolectric creates no
     * content providers here, and the first SPUtils call would otherwise come from OkHttp's thread.
     */
    @Before
    public void startUtilcode() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs what a test left on the main looper: ButterKnife takes one click per frame through a
     * static flag that a posted runnable resets, which would otherwise stay off for the next test.
     */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
