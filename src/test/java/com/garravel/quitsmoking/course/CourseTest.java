/*
 * Robolectric tests that drive the course screens the way a user would and check both what the
 * screens show and the server's Store. A @Before hook binds MusicService for the activities and
 * gives the shadow media player a duration for each served audio file. Each test logs in through
 * loginAs, taps a view, opens the activity the tap started with next or follow, and polls with
 * waitUntil until asynchronous answers have been bound. Every Store read in the helpers holds the
 * store's monitor. Helpers at the end find rows, fragments, dialogs and popup items, and read
 * play, learner and comment counts from Store.
 */
package com.garravel.quitsmoking.course;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.garravel.quitsmoking.AppTest;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.services.MusicService;
import com.garravel.quitsmoking.ui.activiy.CourseDetailsActivity;
import com.garravel.quitsmoking.ui.activiy.CourseListActivity;
import com.garravel.quitsmoking.ui.activiy.LoginActivity;
import com.garravel.quitsmoking.ui.activiy.MainActivity;
import com.garravel.quitsmoking.ui.activiy.MyPinlunActivity;
import com.garravel.quitsmoking.ui.activiy.MyreplyActivity;
import com.garravel.quitsmoking.ui.activiy.OtherreplyActivity;
import com.garravel.quitsmoking.ui.activiy.PinlunActivity;
import com.garravel.quitsmoking.ui.fragment.HomeFragment;
import com.garravel.quitsmoking.ui.fragment.pinglun.NewFragment;
import com.garravel.quitsmoking.ui.fragment.pinglun.RecommendFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import apistub.Store;
import testhost.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses, chapters, chapter audio, likes, comments, sharing, and the chapter comment threads. */
public class CourseTest extends AppTest {

    /** The host's part: the system runs MusicService for bindService, and its player reads the served audio. */
    @Before
    public void startHost() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the service's lifecycle so the test owns a real instance; its binder is what
        // activities later reach through mMusicBinder.
        MusicService service = Robolectric.setupService(MusicService.class);
        // Makes a bindService for MusicService deliver this instance's binder, so playback in
        // every test goes through this one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
        // Robolectric's shadow player needs a MediaInfo for each data source, and this provider
        // builds one on demand from the audio the app was given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // The URL string of the data source is read from DataSource's private field by
                // reflection.
                Field url = DataSource.class.getDeclaredField("dataSource");
                url.setAccessible(true);
                // Only the 44-byte canonical WAV header is read, not the audio itself.
                byte[] wav = new byte[44];
                try (InputStream in = new URL((String) url.get(source)).openStream()) {
                    new DataInputStream(in).readFully(wav);
                }
                ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
                // In the canonical header, the data chunk size sits at offset 40 and the byte rate
                // at offset 28, and duration in ms is size times 1000 over rate. For example,
                // 1,520,000 bytes at 16,000 bytes/s gives 95,000 ms. The 1000L keeps the product
                // in a long so large files cannot overflow an int. The second argument is a
                // preparation delay of zero.
                return new ShadowMediaPlayer.MediaInfo((int) (b.getInt(40) * 1000L / b.getInt(28)), 0);
            } catch (Exception e) {
                // The lambda cannot pass checked exceptions on, so any failure to fetch or parse
                // becomes a test failure rather than a wrong duration.
                throw new AssertionError(e);
            }
        });
    }

    // ---- job 1: home
    @Test
    public void homeListsCoursesForAGuestAndOpensOne() throws Exception {
        // The returned token is kept so that a request can later be made as this user while the
        // screens run after the login screen is closed.
        String other = loginAs("13800071101");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.imv_close);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        RecyclerView rv = main.findViewById(R.id.rv_home);
        // Loads every page, so the row count can be compared with all the courses in Store.
        allPages(rv);
        List<Store.Course> courses = new ArrayList<>(store().courses.values());
        assertEquals(courses.size(), data(rv).size());
        View card = row(rv, 1);
        assertEquals(courses.get(1).title, text(card, R.id.tv_title));
        // Row 1 is course id 2, as the TYPE extra below confirms. The learner count is the size of
        // that course's players set, followed by a suffix.
        assertEquals(players(2) + "人学习", text(card, R.id.tv_learned));
        // The first number counts learned chapters and the second the course's chapters, as the
        // 2/3 after two learned chapters in the listening test shows.
        assertEquals("0/3", text(card, R.id.tv_lc));

        // Chapter 4 belongs to course 2 (the guest test plays it from course position 1), so this
        // request adds a learner on the server while the card still shows the old count.
        callAs(other, "chapter/listening?id=4");
        HomeFragment home = fragment(main, HomeFragment.class);
        SwipeRefreshLayout pull = home.getView().findViewById(R.id.swipeRefreshLayout);
        // Calls the refresh listener directly, as a pull gesture would.
        home.onRefresh();
        // The spinner shows until the answer comes, and the list scrolls meanwhile.
        assertTrue(pull.isRefreshing());
        // The scroll makes the list bind rows while the refreshed page is still pending.
        rv.scrollBy(0, -300);
        // players(2) is read again on each poll, so this waits for the count that includes the
        // other user.
        waitUntil(() -> (players(2) + "人学习").equals(text(row(rv, 1), R.id.tv_learned)));
        assertFalse(pull.isRefreshing());
        allPages(rv);
        assertEquals(courses.size(), data(rv).size());

        // The tv_frist view on a card is what opens the course's chapter list.
        tap(row(rv, 1).findViewById(R.id.tv_frist));
        CourseListActivity list = next(main, CourseListActivity.class);
        // The course id travels as a string extra.
        assertEquals("2", list.getIntent().getStringExtra(CourseListActivity.TYPE));
        assertEquals(courses.get(1).title, text(list, R.id.tv_title));
        assertTrue(text(list, R.id.tv_dsc).startsWith("在第二部分"));
        allPages(list.findViewById(R.id.rv_course));
        assertEquals(3, data(list.findViewById(R.id.rv_course)).size());
    }

    @Test
    public void homeCardsBindWhereTheDecimalSeparatorIsAComma() throws Exception {
        loginAs("13800071102");
        // Finishes chapter 1, one of the three chapters of the course at position 0.
        call("chapter/listenEnd?id=1", null);
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so the card's progress is bound under
        // that rule.
        Locale.setDefault(Locale.GERMANY);
        try {
            RecyclerView rv = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rv_home);
            // One finished chapter out of three is about 33.3 percent, and the bar holds 33.
            assertEquals(33, ((ProgressBar) row(rv, 0).findViewById(R.id.progressbar)).getProgress());
        } finally {
            Locale.setDefault(locale);
        }
    }

    // ---- job 2: chapters
    @Test
    public void chaptersShowDurationAndLearnedAndOpenOne() throws Exception {
        loginAs("13800071201");
        // Chapter 8 is the middle chapter of the course at position 2 (chapters 7 to 9), which is
        // why row 1 shows the finished mark.
        call("chapter/listenEnd?id=8", null);
        CourseListActivity list = openCourse(2).get();
        assertTrue(text(list, R.id.tv_dsc).startsWith("在第三部分"));
        // The header shows the sum of the plays of the course's three chapters.
        assertEquals("播放量：" + plays(7, 8, 9), text(list, R.id.tv_bfl));
        RecyclerView rv = list.findViewById(R.id.rv_course);
        assertEquals("香烟能帮助集中注意力吗", text(row(rv, 0), R.id.tv_title));
        // Each row's time comes from the WAV-derived duration, formatted as mm:ss.
        assertEquals("01:30", text(row(rv, 0), R.id.tv_time));
        // An unfinished chapter shows empty text.
        assertEquals("", text(row(rv, 0), R.id.tv_isend));
        assertEquals("已完成", text(row(rv, 1), R.id.tv_isend));
        assertEquals("01:45", text(row(rv, 2), R.id.tv_time));
        tap(row(rv, 2));
        CourseDetailsActivity details = next(list, CourseDetailsActivity.class);
        // Row 2 is chapter 9, and its id reaches the details screen as a string extra.
        assertEquals("9", details.getIntent().getStringExtra("id"));

        // A next page that fails marks the list's footer failed, and tapping it asks again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.rv_home);
        tap(row(home, 2).findViewById(R.id.tv_frist));
        // Only create() runs before the network is cut, so the cut applies to requests made from
        // start() onward.
        ActivityController<CourseListActivity> c = Robolectric.buildActivity(CourseListActivity.class, shadowOf(main).getNextStartedActivity()).create();
        cutNetwork();
        RecyclerView chapters = c.start().postCreate(null).resume().visible().get().findViewById(R.id.rv_course);
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) chapters.getAdapter()).getLoadMoreModule();
        // Position 3 is one past the three chapters, which is the load-more footer. Bringing it on
        // screen asks for the next page, and that request fails.
        row(chapters, 3);
        waitUntil(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        pointAppAtServer();
        // Tapping the failed footer retries. With the server reachable again, the answer holds no
        // more chapters, so the status becomes End and the count stays at 3.
        tap(row(chapters, 3));
        waitUntil(() -> more.getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(3, data(chapters).size());
    }

    // ---- job 3: listening
    @Test
    public void listeningPlaysSeeksSkipsAndIsReported() throws Exception {
        loginAs("13800071301");
        Store.User me = user("13800071301");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<CourseListActivity> course = openCourse(home, 0);
        // The count is taken before playback so the test can check that exactly one play is
        // reported.
        int started = plays(1);
        tap(row(course.get().findViewById(R.id.rv_course), 0));
        CourseDetailsActivity d = next(course.get(), CourseDetailsActivity.class);
        waitUntil(() -> "为什么戒烟这么难".equals(text(d, R.id.tv_title)));
        // A duration of 95,000 ms is shown as 01:35.
        assertEquals("01:35", text(d, R.id.tv_alltime));
        tap(d, R.id.imv_pre);
        // The first chapter has no previous one, so the button only shows a toast.
        assertEquals("没有上一条课程", latestToast());

        tap(d, R.id.imv_play);
        MediaPlayer player = d.mMusicBinder.getMediaPlayer();
        // Playback starts asynchronously after the player is prepared, so the test polls for it.
        waitUntil(player::isPlaying);
        assertTrue(d.findViewById(R.id.imv_play).isSelected());
        // The server counts the play once playback has begun.
        waitUntil(() -> plays(1) == started + 1);
        // Idles the main looper for 10 s of clock time, which also moves the shadow player's
        // position on.
        advance(10000);
        tap(d, R.id.imv_play);
        assertFalse(player.isPlaying());
        assertFalse(d.findViewById(R.id.imv_play).isSelected());
        int at = player.getCurrentPosition();
        // After 10 s of playing, the position is at least 10,000 ms.
        assertTrue(at >= 10000);
        SeekBar bar = d.findViewById(R.id.seekbar);
        // While paused, both the seek bar and the time label show the paused position. For
        // example, 10,000 ms shows as 00:10.
        waitUntil(() -> bar.getProgress() == at && clock(at).equals(text(d, R.id.tv_playtime)));
        tap(d, R.id.imv_go);
        // The forward button jumps exactly 15 s: 10,000 becomes 25,000 (00:25), and the back
        // button returns to 10,000.
        assertEquals(at + 15000, player.getCurrentPosition());
        waitUntil(() -> clock(at + 15000).equals(text(d, R.id.tv_playtime)));
        tap(d, R.id.imv_back);
        assertEquals(at, player.getCurrentPosition());

        tap(d, R.id.imv_play);
        waitUntil(player::isPlaying);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Replays a drag: start tracking, move, stop. The listener acts on the stop event, not on
        // every progress change.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(61000);
        drag.onStopTrackingTouch(bar);
        advance(500);
        // 61,000 ms formats as 01:01. After this seek, chapter 1 joins the user's learned set on
        // the server.
        waitUntil(() -> "01:01".equals(text(d, R.id.tv_playtime)) && copy(me.learned).contains(1));

        tap(d, R.id.imv_next);
        waitUntil(() -> "意志力戒烟的陷阱".equals(text(d, R.id.tv_title)) && player.isPlaying());
        // Moves playback in chapter 2 to 61.5 s, measured from wherever it is now.
        advance(61500 - player.getCurrentPosition());
        waitUntil(() -> copy(me.learned).contains(2));
        // Another 60 s plays chapter 2 to its end, and the third chapter then starts by itself.
        advance(60000);
        waitUntil(() -> "最简单的方法".equals(text(d, R.id.tv_title)) && player.isPlaying());
        tap(d, R.id.imv_next);
        // The third chapter is the last one, so the button only shows a toast.
        assertEquals("没有下一条课程", latestToast());

        tap(d, R.id.imb_back);
        assertTrue(d.isFinishing());
        course.pause().resume();
        // After the details screen closes, the service keeps playing, and the resumed list marks
        // row 2 as the chapter now playing.
        assertEquals("正在播放", text(row(course.get().findViewById(R.id.rv_course), 2), R.id.tv_isend));
        tap(course.get(), R.id.rl_back);
        // Leaving the course list stops the player.
        assertFalse(player.isPlaying());
        home.pause().resume();
        RecyclerView rv = home.get().findViewById(R.id.rv_home);
        waitUntil(() -> "2/3".equals(text(row(rv, 0), R.id.tv_lc)));
        RecyclerView chapters = openCourse(home, 0).get().findViewById(R.id.rv_course);
        assertEquals("已完成", text(row(chapters, 0), R.id.tv_isend));
        assertEquals("已完成", text(row(chapters, 1), R.id.tv_isend));
        // Chapter 3 was played but never added to the learned set, so it shows no mark.
        assertEquals("", text(row(chapters, 2), R.id.tv_isend));
    }

    // ---- job 4: like
    @Test
    public void likeAChapterAndTakeItBack() throws Exception {
        loginAs("13800071401");
        int me = user("13800071401").id;
        // The chapter at course position 3, chapter 0, is chapter 10 in Store.
        CourseDetailsActivity d = openChapter(3, 0);
        tap(d, R.id.llo_like);
        waitForToast("喜欢+1");
        assertEquals("喜欢 1", text(d, R.id.tv_like));
        // copy takes a snapshot under the store's lock before the check.
        assertTrue(copy(store().chapters.get(10).likes).contains(me));
        tap(d, R.id.llo_like);
        waitForToast("取消喜欢");
        assertEquals("喜欢 0", text(d, R.id.tv_like));
        assertTrue(copy(store().chapters.get(10).likes).isEmpty());
    }

    // ---- job 5: comment
    @Test
    public void commentOnAChapterIsCountedAndListed() throws Exception {
        loginAs("13800071501");
        CourseDetailsActivity d = openChapter(3, 0);
        tap(d, R.id.imv_next);
        // Moving on from chapter 10 opens chapter 11, whose title is awaited before its count is
        // read.
        waitUntil(() -> "最初的几天".equals(text(d, R.id.tv_title)));
        // The label is the two characters 评论, a space, then the number, so substring(3) leaves
        // only the count. For example, "评论 4" gives 4.
        int before = Integer.parseInt(text(d, R.id.tv_comments).substring(3));
        tap(d, R.id.tv_add);
        send("听完很有收获");
        waitForToast("评论成功");
        assertEquals("评论 " + (before + 1), text(d, R.id.tv_comments));
        tap(d, R.id.llo_pinglun);
        PinlunActivity p = next(d, PinlunActivity.class);
        RecyclerView newest = list(p, NewFragment.class);
        allPages(newest);
        assertEquals("听完很有收获", text(row(newest, 0), R.id.tv_title));
        Store.Comment c = lastComment();
        // Subject, subject id and content are joined into one string, so a single assertion shows
        // all three on failure.
        assertEquals("chapter 11 听完很有收获", c.subject + " " + c.subjectId + " " + c.content);
    }

    // ---- job 6: share
    @Test
    public void shareAChapterCopiesItsLinkAndHandsWeChatAWebPage() throws Exception {
        loginAs("13800071601");
        CourseDetailsActivity d = openChapter(0, 0);
        // Asks the server for the same share URL the app receives, so the clipboard and WeChat
        // payloads can be compared against it.
        String url = call("share/chapter?id=1", null).getJSONObject("data").getString("url");
        tap(shareSheet(d).findViewById(R.id.llo_copy));
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(shareSheet(d).findViewById(R.id.llo_wx));
        // Without a WeChat client installed, the WeChat button only shows a toast.
        waitForToast("您的设备未安装微信客户端");

        // From here on, a WeChat client is present and records the requests it receives.
        WeChatApp.install();
        int[] buttons = {R.id.llo_wx, R.id.llo_pyq};
        // Scenes are matched to buttons by index: the chat button to the session scene, the
        // moments button to the timeline scene.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = shareTo(d, buttons[i]);
            assertEquals(scenes[i], req.scene);
            assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("为什么戒烟这么难", req.message.title);
            assertEquals("多数人戒烟失败，不是因为意志力不够，而是方法不对。", req.message.description.trim());
            // The thumbnail bytes decode to an image 100 pixels wide.
            assertEquals(100, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());
        }
        // A description of 35 characters or fewer is sent as plain text too.
        CourseDetailsActivity brief = openChapter(1, 1);
        for (int button : buttons) {
            assertEquals("真正的依赖来自从小接受的错误观念。", shareTo(brief, button).message.description.trim());
        }
        // The sheet the system brings back, as after a rotation, shares the same chapter.
        CourseListActivity list = openCourse(1).get();
        tap(row(list.findViewById(R.id.rv_course), 2));
        // follow keeps the controller, so the activity can later be recreated from the same
        // intent.
        ActivityController<CourseDetailsActivity> turned = follow(list, CourseDetailsActivity.class);
        waitUntil(() -> text(turned.get(), R.id.tv_title).length() > 0);
        shareSheet(turned.get());
        // The share sheet is open when the activity is recreated, so the system restores the
        // dialog.
        turned.recreate();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.llo_copy).hasOnClickListeners());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llo_copy));
        // The course at position 1, chapter row 2, is chapter 6, so its link ends in chapter/6.
        assertEquals(server.baseUrl() + "page/chapter/6", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- job 7: a chapter's comments
    @Test
    public void chapterCommentsNewestAndMostLikedWithLikeReplyAndOpen() throws Exception {
        loginAs("13800071701");
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            // pid=0 makes a top-level comment. Eleven of them on chapter 9 need two pages of ten.
            call("discuss/chapter/add?id=9&pid=0", "content=评论" + i);
            ids.add(lastComment().id);
        }
        // Comment 3 gets two likes from two users and comment 6 gets one, which sets the order of
        // the most-liked list.
        call("like/discuss/index?id=" + ids.get(2), null);
        loginAs("13800071702");
        call("like/discuss/index?id=" + ids.get(2), null);
        call("like/discuss/index?id=" + ids.get(5), null);
        loginAs("13800071703");
        int me = user("13800071703").id;
        CourseDetailsActivity d = openChapter(2, 2);
        tap(d, R.id.llo_pinglun);
        PinlunActivity p = next(d, PinlunActivity.class);

        RecyclerView liked = list(p, RecommendFragment.class);
        waitUntil(() -> data(liked).size() == 10);
        assertEquals("评论3", text(row(liked, 0), R.id.tv_title));
        assertEquals("2", text(row(liked, 0), R.id.tv_like));
        assertEquals("评论6", text(row(liked, 1), R.id.tv_title));
        // Among comments with no likes, the list expects the newest first, so comment 11 follows.
        assertEquals("评论11", text(row(liked, 2), R.id.tv_title));
        nextPageAfterAFailure(liked);
        tapWhileRefreshing(p, liked, fragment(p, RecommendFragment.class));
        RecyclerView newest = list(p, NewFragment.class);
        waitUntil(() -> data(newest).size() == 10);
        assertEquals("评论11", text(row(newest, 0), R.id.tv_title));
        nextPageAfterAFailure(newest);
        // The eleventh comment arrives only through the second page, and it is the oldest.
        assertEquals(11, data(newest).size());
        assertEquals("评论1", text(row(newest, 10), R.id.tv_title));

        tap(row(newest, 0).findViewById(R.id.imv_like));
        waitForToast("点赞+1");
        assertEquals("1", text(row(newest, 0), R.id.tv_like));
        assertTrue(copy(store().comments.get(ids.get(10)).likes).contains(me));
        // The count survives a fresh bind, so the tap changed the row's data and not only its
        // view.
        bindAgain(newest);
        assertEquals("1", text(row(newest, 0), R.id.tv_like));
        tap(row(newest, 0).findViewById(R.id.imv_like));
        waitForToast("取消点赞");
        assertEquals("0", text(row(newest, 0), R.id.tv_like));
        assertTrue(copy(store().comments.get(ids.get(10)).likes).isEmpty());

        tap(row(newest, 0).findViewById(R.id.imv_comment));
        send("说得对");
        waitForToast("评论成功");
        bindAgain(newest);
        assertEquals("1", text(row(newest, 0), R.id.tv_comment));
        // Row 0 is comment 11 (ids index 10), and the reply's pid names it.
        assertEquals(ids.get(10).intValue(), lastComment().pid);
        // Refreshing leaves the first page with the same row 0, which the tap below relies on.
        tapWhileRefreshing(p, newest, fragment(p, NewFragment.class));
        tap(row(newest, 0));
        OtherreplyActivity o = next(p, OtherreplyActivity.class);
        RecyclerView replies = o.findViewById(R.id.rv_pinlun);
        allPages(replies);
        assertEquals("说得对", text(row(replies, 0), R.id.tv_title));
    }

    // ---- job 8: a comment and its replies
    @Test
    public void aCommentsRepliesLikeReplyReportAndDeleteOwn() throws Exception {
        loginAs("13800071801");
        // The top-level comment is written by the first user.
        call("discuss/chapter/add?id=6&pid=0", "content=楼主");
        Store.Comment top = lastComment();
        loginAs("13800071802");
        for (int i = 1; i <= 11; i++) {
            // The second user adds eleven replies, so the reply list needs two pages.
            call("discuss/chapter/add?id=6&pid=" + top.id, "content=回复" + i);
        }
        loginAs("13800071803");
        int me = user("13800071803").id;
        // The course at position 1, chapter 2, is chapter 6, where the comments were written.
        CourseDetailsActivity d = openChapter(1, 2);
        PinlunActivity p = tapNewestComment(d);
        OtherreplyActivity o = next(p, OtherreplyActivity.class);
        waitUntil(() -> "楼主".equals(o.tvContent.getText().toString()));
        assertEquals(user("13800071801").profile.get("nickname"), o.tvName.getText().toString());
        assertEquals(top.createTime, o.tvCreatetime.getText().toString());
        RecyclerView replies = o.findViewById(R.id.rv_pinlun);
        waitUntil(() -> data(replies).size() == 10);
        // The size label shows the total of 11 replies while only 10 are loaded.
        assertEquals("11", o.tvSize.getText().toString());
        nextPageAfterAFailure(replies);
        // A scroll while a pull to refresh waits for its first page binds no emptied row.
        SwipeRefreshLayout pull = o.findViewById(R.id.swipeRefreshLayout);
        o.onRefresh();
        assertTrue(pull.isRefreshing());
        replies.scrollBy(0, -2000);
        waitUntil(() -> data(replies).size() == 10);
        assertFalse(pull.isRefreshing());
        allPages(replies);
        // Row 10 is reply 11, so replies are listed oldest first.
        assertEquals("回复11", text(row(replies, 10), R.id.tv_title));
        tap(row(replies, 0).findViewById(R.id.imv_like));
        waitForToast("点赞+1");
        bindAgain(replies);
        assertEquals("1", text(row(replies, 0), R.id.tv_like));
        tap(row(replies, 0).findViewById(R.id.imv_like));
        waitForToast("取消点赞");
        assertEquals("0", text(row(replies, 0), R.id.tv_like));

        // This likes the top comment itself, not a reply.
        tap(o, R.id.llo_like);
        waitForToast("喜欢+1");
        assertEquals("喜欢 1", o.tvLike.getText().toString());
        assertTrue(copy(top.likes).contains(me));
        tap(o, R.id.tv_add);
        send("同意楼主");
        waitForToast("评论成功");
        // The size label counts the new reply, going from 11 to 12.
        waitUntil(() -> "12".equals(o.tvSize.getText().toString()));
        assertEquals(top.id, lastComment().pid);

        tap(o, R.id.imb_share);
        // The popup's items are found by their text.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "举报");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        waitForToast("举报成功，我们会尽快处理");
        synchronized (store()) {
            // The newest report records who reported, the subject type and the comment id.
            Store.Report r = store().reports.get(store().reports.size() - 1);
            assertEquals(me + " discuss " + top.id, r.userId + " " + r.type + " " + r.targetId);
        }

        // Still acting as the third user: a top-level comment and a reply to it.
        call("discuss/chapter/add?id=6&pid=0", "content=我的评论");
        Store.Comment mine = lastComment();
        call("discuss/chapter/add?id=6&pid=" + mine.id, "content=补充一句");
        ActivityController<MyPinlunActivity> my = Robolectric.buildActivity(MyPinlunActivity.class).setup();
        RecyclerView myList = my.get().findViewById(R.id.rv_pinlun);
        // This user has written three comments: the reply on the first thread, the new comment,
        // and its reply.
        waitUntil(() -> data(myList).size() == 3);
        tap(row(myList, 0));
        MyreplyActivity m = next(my.get(), MyreplyActivity.class);
        waitUntil(() -> "我的评论".equals(m.tvContent.getText().toString()) && data(m.findViewById(R.id.rv_pinlun)).size() == 1);
        SwipeRefreshLayout spinner = m.findViewById(R.id.swipeRefreshLayout);
        m.onRefresh();
        assertTrue(spinner.isRefreshing());
        waitUntil(() -> data(m.findViewById(R.id.rv_pinlun)).size() == 1);
        assertFalse(spinner.isRefreshing());
        tap(m, R.id.imb_share);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        waitForToast("删除成功");
        // A successful delete closes the reply screen.
        assertTrue(m.isFinishing());
        synchronized (store()) {
            assertTrue(mine.deleted);
        }
        my.pause().resume();
        // On resume the list is fetched again and holds one item fewer.
        waitUntil(() -> data(myList).size() == 2);
        tap(d, R.id.llo_pinglun);
        RecyclerView again = list(next(d, PinlunActivity.class), NewFragment.class);
        allPages(again);
        // Only the first user's top-level comment is left on chapter 6.
        assertEquals(1, data(again).size());
    }

    // ---- a comment's screens when its header failed to load
    @Test
    public void aCommentsButtonsWorkAfterItsHeaderFailed() throws Exception {
        loginAs("13800071901");
        // The chapter at course position 1, chapter 1, is chapter 5.
        call("discuss/chapter/add?id=5&pid=0", "content=头没来");
        Store.Comment top = lastComment();
        PinlunActivity p = tapNewestComment(openChapter(1, 1));
        OtherreplyActivity o = afterAFailedHeader(p, OtherreplyActivity.class);
        tap(o, R.id.imb_share);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "举报");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        waitForToast("举报成功，我们会尽快处理");
        tap(o, R.id.tv_add);
        send("回一句");
        waitForToast("评论成功");
        // Even with its header never loaded, the screen replies under the comment it was opened
        // for.
        assertEquals(top.id, lastComment().pid);

        ActivityController<MyPinlunActivity> my = Robolectric.buildActivity(MyPinlunActivity.class).setup();
        RecyclerView myList = my.get().findViewById(R.id.rv_pinlun);
        // The user's own comment and their reply to it.
        waitUntil(() -> data(myList).size() == 2);
        tap(row(myList, 0));
        MyreplyActivity m = afterAFailedHeader(my.get(), MyreplyActivity.class);
        // Clears the earlier success toast, so the wait below matches only the toast from this
        // reply.
        ShadowToast.reset();
        tap(m, R.id.tv_add);
        send("再回一句");
        waitForToast("评论成功");
        assertEquals(top.id, lastComment().pid);
        tap(m, R.id.imb_share);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        waitForToast("删除成功");
        synchronized (store()) {
            // Delete on this screen removed the top comment, the one row 0 opened.
            assertTrue(top.deleted);
        }
    }

    /** Opens the chapter's comments and taps the newest one; the comments screen is returned. */
    private PinlunActivity tapNewestComment(CourseDetailsActivity d) {
        tap(d, R.id.llo_pinglun);
        PinlunActivity p = next(d, PinlunActivity.class);
        RecyclerView newest = list(p, NewFragment.class);
        // The list must hold a comment before row 0 can be tapped.
        waitUntil(() -> !data(newest).isEmpty());
        tap(row(newest, 0));
        return p;
    }

    /** Opens the screen the given one asked for while the network is cut, then brings it back. */
    private <T extends BaseActivity> T afterAFailedHeader(Activity from, Class<T> type) {
        // The network is cut before the screen is built, so its first requests fail.
        cutNetwork();
        T screen = next(from, type);
        // The tip dialog closing marks that the failed load has finished.
        waitUntil(() -> !screen.tipDialog.isShowing());
        pointAppAtServer();
        return screen;
    }

    // ---- what a guest may not do
    @Test
    public void aGuestListensUnreportedAndCannotLikeOrComment() throws Exception {
        // The common token plus the customer flag make a guest session without logging in.
        SPUtils.getInstance().put("token", store().commonToken);
        SPUtils.getInstance().put("customer", true);
        // Chapter 4 is chapter 0 of the course at position 1.
        int started = plays(4);
        CourseDetailsActivity d = openChapter(1, 0);
        tap(d, R.id.imv_play);
        waitUntil(d.mMusicBinder.getMediaPlayer()::isPlaying);
        tap(d, R.id.llo_like);
        waitForToast("游客无法进行此操作，请先登录");
        assertEquals("喜欢 " + copy(store().chapters.get(4).likes).size(), text(d, R.id.tv_like));
        // Resets the toast so the second wait matches only the second refusal.
        ShadowToast.reset();
        tap(d, R.id.tv_add);
        send("游客评论");
        waitForToast("游客无法进行此操作，请先登录");
        // The guest's playback is not added to the chapter's plays.
        assertEquals(started, plays(4));
        // lastComment is null when Store holds no comments.
        assertFalse(lastComment() != null && "游客评论".equals(lastComment().content));
    }

    // ---- the app's screens, as the app opens them

    private ActivityController<CourseListActivity> openCourse(int position) {
        // Each call starts from a fresh home screen.
        return openCourse(Robolectric.buildActivity(MainActivity.class).setup(), position);
    }

    private ActivityController<CourseListActivity> openCourse(ActivityController<MainActivity> home, int position) {
        RecyclerView rv = home.get().findViewById(R.id.rv_home);
        // Waits until the home list holds a card at that position.
        waitUntil(() -> data(rv).size() > position);
        tap(row(rv, position).findViewById(R.id.tv_frist));
        ActivityController<CourseListActivity> list = follow(home.get(), CourseListActivity.class);
        // All chapters are loaded before returning, so callers can reach any row.
        allPages(list.get().findViewById(R.id.rv_course));
        return list;
    }

    private CourseDetailsActivity openChapter(int course, int chapter) {
        CourseListActivity list = openCourse(course).get();
        tap(row(list.findViewById(R.id.rv_course), chapter));
        CourseDetailsActivity d = next(list, CourseDetailsActivity.class);
        // A non-empty title means the chapter's details have been bound.
        waitUntil(() -> text(d, R.id.tv_title).length() > 0);
        return d;
    }

    private <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the tap started an activity of another type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity from the started intent itself, so it sees the same extras the app
        // sent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the share sheet and waits until share/chapter has armed its buttons. */
    private Dialog shareSheet(CourseDetailsActivity d) {
        tap(d, R.id.imb_share);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.llo_copy).hasOnClickListeners());
        return ShadowDialog.getLatestDialog();
    }

    /** Shares the chapter through this WeChat button and answers what WeChat received. */
    private SendMessageToWX.Req shareTo(CourseDetailsActivity d, int button) {
        tap(shareSheet(d).findViewById(button));
        // The one-element array lets the lambda store the request it polled.
        Bundle[] sent = new Bundle[1];
        waitUntil(() -> (sent[0] = WeChatApp.receivedRequest()) != null);
        // The received Bundle is rebuilt into a request through the SDK's Bundle constructor.
        return new SendMessageToWX.Req(sent[0]);
    }

    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> type) {
        // Both comment fragments keep their list under the same rv_riji id.
        return fragment(a, type).getView().findViewById(R.id.rv_riji);
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested type is returned.
            if (type.isInstance(f)) return type.cast(f);
        }
        // The message names the fragment type that was not found.
        throw new AssertionError(type.getSimpleName());
    }

    /** Types into the reply sheet that is showing and sends. */
    private void send(String content) {
        // Waits for a dialog that contains the input field, since another dialog may be the latest
        // one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_content) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(content);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
    }

    private static List<?> data(RecyclerView rv) {
        // Every list these tests read uses a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** A row tapped while a pull to refresh waits for its first page opens nothing; the spinner shows until then. */
    private void tapWhileRefreshing(PinlunActivity p, RecyclerView rv, SwipeRefreshLayout.OnRefreshListener list) {
        // The row view is captured before the refresh empties the list.
        View stale = row(rv, 0);
        list.onRefresh();
        // The list's parent is the refresh layout.
        assertTrue(((SwipeRefreshLayout) rv.getParent()).isRefreshing());
        tap(stale);
        assertNull(shadowOf(p).peekNextStartedActivity());
        // The refresh is done once the first page of ten is back.
        waitUntil(() -> data(rv).size() == 10);
        assertFalse(((SwipeRefreshLayout) rv.getParent()).isRefreshing());
    }

    private View row(RecyclerView rv, int position) {
        waitUntil(() -> {
            // A scroll is only laid out once waitUntil lets the looper run, so the scroll is
            // repeated until a holder exists. This includes the load-more footer position.
            rv.scrollToPosition(position);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void click(View root, String text) {
        // Every TextView whose text matches is tapped, searching depth-first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            tap(root);
            return;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            click(((ViewGroup) root).getChildAt(i), text);
        }
    }

    private static String clock(int ms) {
        // Minutes do not wrap at 60. For example, 95,000 ms gives 01:35 and 61,000 ms gives 01:01.
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    private static void advance(long ms) {
        // Moves the main looper's clock forward and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // ---- the server's state

    private Store store() {
        return server.store();
    }

    private void callAs(String token, String path) throws Exception {
        // Swaps in the other user's token for one request and then puts this session's token back.
        String mine = SPUtils.getInstance().getString("token");
        SPUtils.getInstance().put("token", token);
        call(path, null);
        SPUtils.getInstance().put("token", mine);
    }

    private Store.User user(String mobile) {
        synchronized (store()) {
            return store().userByMobile(mobile);
        }
    }

    private Store.Comment lastComment() {
        synchronized (store()) {
            // The last value in the map is taken as the most recently added comment, which the
            // tests read right after each add.
            List<Store.Comment> all = new ArrayList<>(store().comments.values());
            return all.isEmpty() ? null : all.get(all.size() - 1);
        }
    }

    private int plays(int... chapters) {
        int n = 0;
        synchronized (store()) {
            // Sums the plays of all the given chapters, so plays(7, 8, 9) is a course total.
            for (int id : chapters) n += store().chapters.get(id).plays;
        }
        return n;
    }

    private int players(int course) {
        synchronized (store()) {
            // A course's learner count is the size of its players set.
            return store().courses.get(course).players.size();
        }
    }

    private <T> List<T> copy(Collection<T> of) {
        synchronized (store()) {
            // The snapshot is taken under the store's lock, so assertions then iterate a stable
            // copy.
            return new ArrayList<>(of);
        }
    }
}
