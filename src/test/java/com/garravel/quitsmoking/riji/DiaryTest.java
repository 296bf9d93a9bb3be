package com.garravel.quitsmoking.riji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garravel.quitsmoking.AppTest;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.ui.activiy.MainActivity;
import com.garravel.quitsmoking.ui.activiy.PublishJournalActivity;
import com.garravel.quitsmoking.ui.activiy.RijiDetailsActivity;
import com.garravel.quitsmoking.ui.adapter.NewRijiListAdapter;
import com.garravel.quitsmoking.ui.fragment.riji.MyRijiFragment;
import com.garravel.quitsmoking.ui.fragment.riji.RijiFragment;
import com.garravel.quitsmoking.ui.fragment.riji.SelectedFragment;
import com.garravel.quitsmoking.ui.weight.dialog.JuBaoDailog;
import com.garravel.quitsmoking.ui.weight.dialog.PublishJournaldialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.previewlibrary.GPreviewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import apistub.Store;
import testhost.Camera;
import testhost.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The diary: the tab's three lists, a diary's page, writing one with photos (the host's camera and
 * gallery answering), and leaving one unsent.
 */
public class DiaryTest extends AppTest {
    ActivityController<MainActivity> main;

    /** FileProvider keeps the roots it read in a static cache, but each test has new dirs. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Job 1: the radio group switches the three lists; likes from the rows reach the server; a tap opens the diary. */
    @Test
    public void diaryTabListsLikesAndOpens() throws Exception {
        loginAs("13800090002");
        call("diary/add", "content=B的日记&is_private=0");
        String me = loginAs("13800090001");
        call("diary/add", "content=我的日记&is_private=0");
        call("diary/add", "content=我的私密日记&is_private=1");
        int myId = server.store().userByToken(me).id;
        openDiaryTab();

        // "newest" first: everyone's public diaries
        row("B的日记");
        row("我的日记");
        assertNull(rowOrNull("我的私密日记"));
        likeBindAgainAndUnlike("B的日记", myId);
        tap(row("B的日记"));
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(RijiDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(diary("B的日记").id), opened.getStringExtra("id"));
        assertEquals("new", opened.getStringExtra("type"));

        tap(main.get().findViewById(R.id.rb_selected));
        waitUntil(() -> shownList() instanceof SelectedFragment);
        tap(row("B的日记").findViewById(R.id.imv_zan));
        waitForToast("点赞+1");
        assertTrue(diary("B的日记").likes.contains(myId));

        tap(main.get().findViewById(R.id.rb_mine));
        waitUntil(() -> shownList() instanceof MyRijiFragment);
        View mine = row("我的私密日记");
        row("我的日记");
        assertNull(rowOrNull("B的日记"));
        assertEquals(diary("我的私密日记").createTime.substring(8, 10), text(mine, R.id.tv_day));
        tap(mine);
        opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(String.valueOf(diary("我的私密日记").id), opened.getStringExtra("id"));
        assertEquals("my", opened.getStringExtra("type"));
        likeBindAgainAndUnlike("我的日记", myId);
    }

    /**
     * The lists take 20 a page; scrolling to the end loads the next page after the last id. With no
     * network that load fails, and each list's footer then loads the page when tapped.
     */
    @Test
    public void listsPageByTwenty() throws Exception {
        loginAs("13800090011");
        for (int i = 1; i <= 21; i++) call("diary/add", "content=分页" + i + "&is_private=0");
        openDiaryTab();
        row("分页21");
        NewRijiListAdapter adapter = (NewRijiListAdapter) list().getAdapter();
        assertEquals(20, adapter.getData().size());
        assertEquals("分页2", adapter.getData().get(19).getContent());
        nextPageAfterAFailure(list());
        assertEquals("分页1", adapter.getData().get(20).getContent());
        refreshShowsTheSpinner();

        tap(main.get().findViewById(R.id.rb_selected));
        waitUntil(() -> shownList() instanceof SelectedFragment);
        row("分页21");
        nextPageAfterAFailure(list());
        refreshShowsTheSpinner();
        tap(main.get().findViewById(R.id.rb_mine));
        waitUntil(() -> shownList() instanceof MyRijiFragment);
        row("分页21");
        nextPageAfterAFailure(list());
        refreshShowsTheSpinner();
    }

    /** Job 2: one's own diary: pictures and their preview, comments page by page, like, a comment, delete. */
    @Test
    public void ownDiaryPage() throws Exception {
        String me = loginAs("13800090004");
        call("diary/add", "content=我的另一篇日记&is_private=1");
        String pics = server.baseUrl() + "media/course_1.png," + server.baseUrl() + "media/course_2.png";
        call("diary/add", "content=我的带图日记&is_private=1&pic_list=" + pics);
        Store.Diary d = diary("我的带图日记");
        loginAs("13800090005");
        for (int i = 1; i <= 11; i++) call("discuss/diary/add", "id=" + d.id + "&pid=0&content=评论" + i);
        loginAs("13800090004");
        openDiaryTab();
        tap(main.get().findViewById(R.id.rb_mine));
        tap(row("我的带图日记"));
        RijiDetailsActivity page = open(RijiDetailsActivity.class);

        waitUntil(() -> "我的带图日记".contentEquals(page.tvContent.getText()));
        assertEquals(server.store().userByToken(me).profile.get("nickname"), page.tvName.getText().toString());
        assertEquals(d.createTime, page.tvCreatetime.getText().toString());
        assertEquals("11", page.tvComment.getText().toString());
        assertEquals("喜欢 0", page.tvLike.getText().toString());
        RecyclerView comments = page.findViewById(R.id.rv_pinlun);
        waitUntil(() -> find(comments, "评论11") != null && find(comments, "评论1") != null);
        allPages(comments);
        // a pull to refresh with no network spins until it fails, empties the list, and a tap on a row shown before opens nothing
        View shownRow = comments.getChildAt(0);
        SwipeRefreshLayout pull = page.findViewById(R.id.swipeRefreshLayout);
        cutNetwork();
        page.onRefresh();
        assertTrue(pull.isRefreshing());
        waitUntil(() -> String.valueOf(latestToast()).contains("127.0.0.1:9"));
        assertFalse(pull.isRefreshing());
        tap(shownRow);
        assertNull(find(comments, "评论11"));
        pointAppAtServer();
        page.onRefresh();
        waitUntil(() -> find(comments, "评论11") != null && find(comments, "评论1") != null);
        assertFalse(pull.isRefreshing());

        waitUntil(() -> page.rvPics.getChildCount() == 2);
        tap(page.rvPics.getChildAt(1));
        assertTrue(find(next(page, GPreviewActivity.class).getWindow().getDecorView(), "2/2") != null);

        tap(page.findViewById(R.id.llo_like));
        waitForToast("喜欢+1");
        assertEquals("喜欢 1", page.tvLike.getText().toString());
        assertTrue(d.likes.contains(d.userId));

        tap(page.findViewById(R.id.tv_add));
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("") != null);
        View reply = page.getSupportFragmentManager().findFragmentByTag("").getView();
        ((TextView) reply.findViewById(R.id.et_content)).setText("写得真好");
        tap(reply.findViewById(R.id.tv_send));
        waitForToast("评论成功");
        waitUntil(() -> find(comments, "写得真好") != null);
        assertEquals("12", page.tvComment.getText().toString());
        synchronized (server.store()) {
            Store.Comment last = null;
            for (Store.Comment c : server.store().comments.values()) if (c.content.equals("写得真好")) last = c;
            assertEquals(d.id, last.subjectId);
            assertEquals(d.userId, last.userId);
        }

        tap(page.imbShare);
        tap(popupItem("删除"));
        waitForToast("删除成功");
        assertTrue(d.deleted);
        backToMain(page);
        row("我的另一篇日记");
        assertNull(rowOrNull("我的带图日记"));
    }

    /** Another's diary shows no pictures and its popup reports it instead of deleting. */
    @Test
    public void othersDiaryIsReportedNotDeleted() throws Exception {
        loginAs("13800090006");
        call("diary/add", "content=要举报的日记&is_private=0&pic_list=" + server.baseUrl() + "media/course_1.png");
        String me = loginAs("13800090007");
        openDiaryTab();
        tap(row("要举报的日记"));
        RijiDetailsActivity page = open(RijiDetailsActivity.class);
        waitUntil(() -> "要举报的日记".contentEquals(page.tvContent.getText()));
        assertEquals(View.GONE, page.rvPics.getVisibility());

        tap(page.imbShare);
        assertNull(popupItem("删除"));
        tap(popupItem("举报"));
        tap(shown(JuBaoDailog.class).findViewById(R.id.tv_sure));
        waitForToast("举报成功，我们会尽快处理");
        synchronized (server.store()) {
            Store.Report report = server.store().reports.get(server.store().reports.size() - 1);
            assertEquals(server.store().userByToken(me).id, report.userId);
            assertEquals("diary", report.type);
            assertEquals(diary("要举报的日记").id, report.targetId);
        }
        assertFalse(diary("要举报的日记").deleted);
    }

    /** Job 3: a photo from the camera and two from the album, previewed, uploaded and sent with the diary. */
    @Test
    public void writeDiaryWithPhotos() throws Exception {
        String me = loginAs("13800090003");
        openDiaryTab();
        tap(main.get().findViewById(R.id.imv_add));
        PublishJournalActivity publish = next(main.get(), PublishJournalActivity.class);
        publish.etContent.setText("带图的日记");
        Set<String> pictures = new HashSet<>();
        GridView grid = photoFromCamera(publish, picker -> pictures.add(base64(Camera.shoot(picker))));
        waitUntil(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        pickPhotos(publish, "相册", picker -> {
            for (File f : Gallery.pick(picker, 2)) pictures.add(base64(Files.readAllBytes(f.toPath())));
        });
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.imv_xx).getVisibility());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity preview = next(publish, GPreviewActivity.class);
        assertTrue(find(preview.getWindow().getDecorView(), "2/3") != null);

        tap(publish.tvPublish);
        waitUntil(publish::isFinishing);
        assertEquals("发布成功", latestToast());
        Store.Diary d = diary("带图的日记");
        assertEquals(server.store().userByToken(me).id, d.userId);
        Set<String> uploaded = new HashSet<>();
        synchronized (server.store()) {
            for (String pic : d.pics) {
                uploaded.add(base64(server.store().uploads.get(pic.substring(pic.lastIndexOf("files/") + 6)).bytes));
            }
        }
        assertEquals(pictures, uploaded);

        tap(main.get().findViewById(R.id.rb_mine));
        RecyclerView pics = row("带图的日记").findViewById(R.id.rv_pics);
        waitUntil(() -> pics.getChildCount() == 3);
    }

    /** The text must be 1..400 characters; with 公开 selected the text goes out alone, picked photos or not. */
    @Test
    public void publishChecksTheTextAndSendsAPublicDiaryAlone() throws Exception {
        loginAs("13800090008");
        openDiaryTab();
        tap(main.get().findViewById(R.id.imv_add));
        PublishJournalActivity publish = open(PublishJournalActivity.class);
        tap(publish.tvPublish);
        assertEquals("请输入日记内容", latestToast());
        String text = new String(new char[401]).replace('\0', '戒');
        publish.etContent.setText(text);
        tap(publish.tvPublish);
        assertEquals("日记内容不能超过400字", latestToast());
        assertNull(diary(text));

        // a photo picked, then 公开 chosen again: the text goes out alone
        publish.etContent.setText(text.substring(1));
        photoFromCamera(publish, Camera::shoot);
        tap(publish.imvGk);
        int uploads = server.store().uploads.size();
        tap(publish.tvPublish);
        waitUntil(publish::isFinishing);
        Store.Diary d = diary(text.substring(1));
        assertFalse(d.isPrivate);
        assertTrue(d.pics.isEmpty());
        assertEquals(uploads, server.store().uploads.size());
        backToMain(publish);
        row(text.substring(1));
    }

    /** A publish that fails (a login expired, no network, a picture not uploaded) keeps the screen and can be sent again. */
    @Test
    public void failedPublishCanBeSentAgain() throws Exception {
        String token = loginAs("13800090013");
        openDiaryTab();
        tap(main.get().findViewById(R.id.imv_add));
        PublishJournalActivity publish = open(PublishJournalActivity.class);
        publish.etContent.setText("重发的日记");
        synchronized (server.store()) {
            server.store().tokens.remove(token);
        }
        tap(publish.tvPublish);
        waitUntil(publish.tvPublish::isEnabled);
        assertEquals("登录已失效，请重新登录", latestToast());
        assertFalse(publish.isFinishing());

        loginAs("13800090013");
        cutNetwork();
        tap(publish.tvPublish);
        waitUntil(publish.tvPublish::isEnabled);
        photoFromCamera(publish, Camera::shoot);
        tap(publish.tvPublish);
        waitUntil(() -> publish.tvPublish.isEnabled() && !publish.tipDialog.isShowing());
        assertNull(diary("重发的日记"));

        pointAppAtServer();
        tap(publish.tvPublish);
        waitUntil(publish::isFinishing);
        assertEquals(1, diary("重发的日记").pics.size());
    }

    /** Job 4: with text, tv_back and the back key ask before the screen closes. */
    @Test
    public void leavingADiaryWithTextAsksFirst() throws Exception {
        loginAs("13800090009");
        openDiaryTab();
        tap(main.get().findViewById(R.id.imv_add));
        PublishJournalActivity publish = open(PublishJournalActivity.class);
        publish.etContent.setText("还没写完");
        tap(publish.findViewById(R.id.tv_back));
        Dialog ask = shown(PublishJournaldialog.class);
        tap(ask.findViewById(R.id.tv_cancel));
        assertFalse(ask.isShowing() || publish.isFinishing());

        pressBack(publish);
        Dialog again = shown(QMUIDialog.class);
        tap(find(again.getWindow().getDecorView(), "不发了"));
        assertTrue(publish.isFinishing());
        assertNull(diary("还没写完"));
    }

    /** With no text, tv_back and the back key close the screen without asking. */
    @Test
    public void leavingWithoutTextJustCloses() throws Exception {
        loginAs("13800090010");
        openDiaryTab();
        tap(main.get().findViewById(R.id.imv_add));
        PublishJournalActivity publish = open(PublishJournalActivity.class);
        tap(publish.findViewById(R.id.tv_back));
        backToMain(publish);
        tap(main.get().findViewById(R.id.imv_add));
        PublishJournalActivity second = open(PublishJournalActivity.class);
        pressBack(second);
        assertTrue(second.isFinishing());
        assertNull(shown(PublishJournaldialog.class));
        assertNull(shown(QMUIDialog.class));
    }

    // ---- helpers

    /** Opens the main screen, as the login does, and taps the diary tab. */
    void openDiaryTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.tab_layout)).getChildAt(0);
        tap(tabs.getChildAt(2));
    }

    /** Likes the row, binds the list again and takes the like back: the row keeps the server's count. */
    void likeBindAgainAndUnlike(String content, int myId) {
        tap(row(content).findViewById(R.id.imv_zan));
        waitUntil(() -> "1".equals(text(row(content), R.id.tv_like)));
        assertTrue(diary(content).likes.contains(myId));
        bindAgain(list());
        assertEquals("1", text(row(content), R.id.tv_like));
        tap(row(content).findViewById(R.id.imv_zan));
        waitForToast("取消点赞");
        assertEquals("0", text(row(content), R.id.tv_like));
        assertTrue(diary(content).likes.isEmpty());
    }

    /** A pull to refresh shows the spinner until the list's first page is back. */
    void refreshShowsTheSpinner() {
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list().getParent();
        ((SwipeRefreshLayout.OnRefreshListener) shownList()).onRefresh();
        assertTrue(pull.isRefreshing());
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list().getAdapter()).getData().size() == 20);
        assertFalse(pull.isRefreshing());
    }

    /** The list now in fl_container. */
    RecyclerView list() {
        return main.get().findViewById(R.id.fl_container).findViewById(R.id.rv_riji);
    }

    /** The shown row of the diary with this text, or null. */
    View rowOrNull(String content) {
        RecyclerView list = list();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_content);
            if (text != null && content.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    View row(String content) {
        waitUntil(() -> rowOrNull(content) != null);
        return rowOrNull(content);
    }

    /** The list fragment RijiFragment shows. */
    Fragment shownList() {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof RijiFragment) {
                return f.getChildFragmentManager().findFragmentById(R.id.fl_container);
            }
        }
        return null;
    }

    Store.Diary diary(String content) {
        synchronized (server.store()) {
            for (Store.Diary d : server.store().diaries.values()) {
                if (d.content.equals(content)) return d;
            }
        }
        return null;
    }

    /** The main screen goes to the back while the screen it opened is on top. */
    <T extends Activity> T open(Class<T> type) {
        main.pause().stop();
        return next(main.get(), type);
    }

    /** The screen on top closed: the main screen is shown again. */
    void backToMain(Activity top) {
        assertTrue(top.isFinishing());
        main.restart().resume();
    }

    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The item with this text in the popup shown last, or null. */
    View popupItem(String text) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return find(content, text);
    }

    /** The TextView under root that shows this text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The newest showing dialog of this type, or null. */
    static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = d;
        return found;
    }

    interface Host {
        void answer(Activity picker) throws Exception;
    }

    /**
     * Chooses 拍照 or 相册 in the open SelectDialog; the picker it starts runs, the host's app
     * answers it, and the picker's result goes back to the screen.
     */
    void pickPhotos(Activity screen, String choice, Host host) throws Exception {
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
        waitUntil(() -> choices.getChildCount() == 2);
        int at = "拍照".equals(choice) ? 0 : 1;
        assertEquals(choice, ((TextView) choices.getChildAt(at)).getText().toString());
        choices.performItemClick(choices.getChildAt(at), at, at);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(EasyPhotosActivity.class, asked.intent).setup().get();
        host.answer(picker);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Shows the photo grid (imv_gk) and takes a photo from its first cell, the host's camera answering. */
    GridView photoFromCamera(PublishJournalActivity publish, Host camera) throws Exception {
        tap(publish.imvGk);
        GridView grid = publish.findViewById(R.id.gridView);
        waitUntil(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pickPhotos(publish, "拍照", camera);
        return grid;
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
