/*
 * Shows one course chapter loaded from the server by id and drives its audio playback through the
 * music binder, with a seek bar, 15-second skips, previous and next navigation, likes, comments
 * and sharing. initView calls requestData, and each successful response replaces chapter and
 * refreshes the screen through setData. The chapter saved as JSON under the "chapter" preference
 * key is the state shared across screens. startMusicService writes it, stopMusic clears it, and
 * the back paths rewrite it while playing, so setData can tell whether the player already holds
 * this chapter. initSeekBar wires the seek bar listener and starts one polling thread, which
 * release interrupts.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Chapter;
import com.garravel.quitsmoking.ui.weight.dialog.CourseShareView;
import com.garravel.quitsmoking.ui.weight.dialog.QuanZiReplyView;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.garravel.quitsmoking.utils.TimeUtils;

import retrofit2.Response;

public class CourseDetailsActivity extends BaseActivity {


    @BindView(R.id.imv_play)
    public ImageView imvPlay;
    @BindView(R.id.seekbar)
    public SeekBar seekbar;
    @BindView(R.id.play_music)
    public ImageView playMusic;
    @BindView(R.id.imb_share)
    public ImageButton imbShare;
    @BindView(R.id.tv_playtime)
    public TextView tvPlaytime;
    @BindView(R.id.tv_alltime)
    public TextView tvAlltime;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_dec)
    public TextView tvDec;
    @BindView(R.id.tv_comments)
    public TextView tvComments;
    @BindView(R.id.tv_like)
    public TextView tvLike;
    @BindView(R.id.imv_like)
    public ImageView imvLike;
    /**
     * The chapter currently on screen, which every handler reads; each successful requestData
     * replaces the whole object.
     */
    Chapter chapter=new Chapter();
    private Animation mPlayMusicAnim;
    /**
     * True while the user drags the seek bar. While it is set, the polling thread does not move
     * the bar and the 15-second skip buttons do nothing.
     */
    private boolean isSeek;
    /**
     * The one thread that polls the player for the seek bar, started by the first initSeekBar and
     * stopped by release when the screen is destroyed.
     */
    private Thread seekThread;

    /**
     * The id travels as a string extra; requestData passes it to Integer.parseInt, so it must hold
     * a decimal integer.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, CourseDetailsActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void initPresenter() {

    }



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_details;
    }


    /**
     * Local counts behind the like and comment labels. setData seeds them from the chapter, and
     * the like and comment handlers adjust them without refetching. An empty count from the server
     * leaves the previous value in place.
     */
    private int likenumber = 0;
    private int commentnumber = 0;

    @Override
    protected void initView() {
        imbShare.setVisibility(View.VISIBLE);
        // Loaded once here; startMusicService starts it, and stopMusic or reaching the end of
        // playback clears it.
        mPlayMusicAnim = AnimationUtils.loadAnimation(CourseDetailsActivity.this, R.anim.play_music_anim);
        requestData(getIntent().getStringExtra("id"));
    }

    /**
     * Success needs both HTTP 200 and a body status of 10000. Any other response, and any failure,
     * goes to onError with the server message or the throwable's message. The same call serves the
     * first load and previous/next navigation.
     */
    private void requestData(String id) {
        RetrofitManager.getInstance().getRetrofit().create(Api.class).chapterinfo(Integer.parseInt(id)).enqueue(new MyCallback<BaseCallEntity<Chapter>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<Chapter>> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus() == 10000) {
                        chapter = response.body().getData();
                        setData();
                    } else {
                        onError(response.body().getMessage());
                    }
                } else {
                    onError(response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                onError(t.getMessage());
            }
        });
    }

    /**
     * Reports to the server that playback of the chapter began, except when the "customer"
     * preference flag is true. A successful body is ignored, so only errors surface.
     */
    private void listening(String chapterId) {
        if (!SPUtils.getInstance().getBoolean("customer")) {
            RetrofitManager.getInstance().getRetrofit().create(Api.class).chapterlistening(Integer.parseInt(chapterId)).enqueue(new MyCallback<BaseCallEntity<String>>() {
                @Override
                public void onResponse(Response<BaseCallEntity<String>> response) {
                    if (response.code() == 200) {
                        if (response.body().getStatus() == 10000) {

                        } else {
                            onError(response.body().getMessage());
                        }
                    } else {
                        onError(response.message());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    onError(t.getMessage());
                }
            });
        }
    }

    /**
     * Same pattern as listening, but reports that the chapter counts as listened. It is called
     * only from the seek bar listener.
     */
    private void listenEnd(String chapterId) {
        if (!SPUtils.getInstance().getBoolean("customer")) {
            RetrofitManager.getInstance().getRetrofit().create(Api.class).chapterlistenEnd(Integer.parseInt(chapterId)).enqueue(new MyCallback<BaseCallEntity<String>>() {
                @Override
                public void onResponse(Response<BaseCallEntity<String>> response) {
                    if (response.code() == 200) {
                        if (response.body().getStatus() == 10000) {


                        } else {
                            onError(response.body().getMessage());
                        }
                    } else {
                        onError(response.message());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    onError(t.getMessage());
                }
            });
        }
    }

    private void setData() {
        tvTitle.setText(chapter.getTitle());
        // The description arrives as HTML, so tags are rendered rather than shown as text.
        tvDec.setText(Html.fromHtml(chapter.getDescribe()));
        tvComments.setText("评论 " + chapter.getComment_number());
        tvLike.setText("喜欢 " + chapter.getLike_number());
        if (!TextUtils.isEmpty(chapter.getLike_number())) {
            likenumber = Integer.parseInt(chapter.getLike_number());
        }
        if (!TextUtils.isEmpty(chapter.getComment_number())) {
            commentnumber = Integer.parseInt(chapter.getComment_number());
        }
        // getTime is taken as whole seconds. Once playback runs, onProgressChanged overwrites this
        // label with the player's own duration.
        tvAlltime.setText(TimeUtils.chargeSecondsToNowTime(Integer.parseInt(chapter.getTime())));
        // Only the exact string "1" counts as liked; any other value, including null, shows the
        // unliked icon.
        if ("1".equals(chapter.getAlready_like())) {
            imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzaned);
        } else {
            imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzan);
        }

        // If the saved chapter has this id, playback resumes here. If another chapter is saved,
        // this screen shows stopped with an empty bar.
        String chapterstr = SPUtils.getInstance().getString("chapter");

        if (!TextUtils.isEmpty(chapterstr)){
            Chapter playingChapter= JSON.parseObject(chapterstr,Chapter.class);
            if (chapter.getId().equals(playingChapter.getId())) {
                startMusicService();
                imvPlay.setSelected(true);
            } else {
                imvPlay.setSelected(false);
                seekbar.setProgress(0);
                seekbar.setSecondaryProgress(0);
            }
        }else{
            imvPlay.setSelected(false);
        }

        // Keeps playback going across chapter changes. For example, after next is tapped, the
        // saved chapter still has the old id, so the branch above deselects play. isPlaying is
        // still true, though, so the new chapter starts and its JSON replaces the saved key.
        if (isPlaying) {
            startMusicService();
            imvPlay.setSelected(true);
        }

    }

    @OnClick({R.id.imb_back, R.id.tv_add, R.id.imb_share, R.id.imv_back, R.id.imv_pre, R.id.imv_play, R.id.imv_go, R.id.imv_next, R.id.llo_pinglun, R.id.llo_like})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:

                // Saving only while playing lets a later visit to this chapter resume through
                // setData.
                if (isPlaying) {
                    SPUtils.getInstance().put("chapter", JSON.toJSONString(chapter));
                }

                finish();

                break;
            case R.id.imb_share:

                // Sharing waits until a chapter has loaded, because the dialog needs a numeric id.
                if (!TextUtils.isEmpty(chapter.getId())) {
                    CourseShareView courseShareView = new CourseShareView();
                    courseShareView.showReplyView("", getSupportFragmentManager(), Integer.parseInt(chapter.getId()));
                }

                break;
            case R.id.llo_pinglun:
                PinlunActivity.start(CourseDetailsActivity.this, chapter.getId());

                break;
            case R.id.llo_like:

                // One endpoint toggles the like; the client picks the direction from already_like
                // and adjusts the count only after the server confirms.
                RetrofitManager.getInstance().getRetrofit().create(Api.class).chapterindex(Integer.parseInt(chapter.getId())).enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                if ("1".equals(chapter.getAlready_like())) {
                                    chapter.setAlready_like("0");
                                    imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzan);
                                    // With no count from the server or an earlier toggle,
                                    // unliking keeps the shown number, so a count of 0 does not
                                    // become -1.
                                    if (TextUtils.isEmpty(chapter.getLike_number())) {
                                        tvLike.setText("喜欢 " + likenumber);
                                    } else {
                                        likenumber = likenumber - 1;
                                        tvLike.setText("喜欢 " + likenumber);
                                    }
                                    ToastUtils.showLong("取消喜欢");
                                } else {
                                    chapter.setAlready_like("1");
                                    imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzaned);
                                    likenumber = likenumber + 1;
                                    tvLike.setText("喜欢 " + likenumber);
                                    ToastUtils.showLong("喜欢+1");
                                }
                                // Writing the count back makes like_number non-empty, so later
                                // unlikes decrement. For example, with "5" and not liked, tapping
                                // gives 6 and tapping again gives 5.
                                chapter.setLike_number(likenumber + "");
                            } else {
                                onError(response.body().getMessage());
                            }
                        } else {
                            onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        onError(t.getMessage());
                    }
                });
                break;
            case R.id.tv_add:

                // The reply dialog hands back the typed text; tipDialog is shown while posting and
                // is dismissed in both callbacks.
                QuanZiReplyView quanZiReplyView=new QuanZiReplyView();
                quanZiReplyView.showReplyView("",getSupportFragmentManager());
                quanZiReplyView.setOnReplyListener(new QuanZiReplyView.OnReplyListener() {
                    @Override
                    public void onReply(String content) {
                        tipDialog.show();
                        RetrofitManager.getInstance().getRetrofit().create(Api.class).chapteradd(Integer.parseInt(chapter.getId()), 0, content).enqueue(new MyCallback<BaseCallEntity<String>>() {
                            @Override
                            public void onResponse(Response<BaseCallEntity<String>> response) {
                                tipDialog.dismiss();
                                if (response.code() == 200) {
                                    if (response.body().getStatus() == 10000) {
                                        ToastUtils.showLong(response.body().getMessage());
                                        // The comment label is bumped locally; the chapter is not
                                        // reloaded.
                                        commentnumber = commentnumber + 1;
                                        tvComments.setText("评论 " + commentnumber);
                                    } else {
                                        onError(response.body().getMessage());
                                    }
                                } else {
                                    onError(response.message());
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                tipDialog.dismiss();
                                onError(t.getMessage());
                            }
                        });
                    }
                });
                break;

            // Three cases. When the saved chapter is this one, the player is reset and the
            // previous chapter loads; setData then restarts playback because isPlaying stays set.
            // When another chapter is saved, the tap starts this chapter instead of navigating.
            // When nothing is saved, the previous chapter loads directly.
            case R.id.imv_pre:

                String chapterstr1 = SPUtils.getInstance().getString("chapter");

                if (!TextUtils.isEmpty(chapterstr1)){
                    Chapter playingChapter= JSON.parseObject(chapterstr1,Chapter.class);
                    if (chapter.getId().equals(playingChapter.getId())) {
                        if (!TextUtils.isEmpty(chapter.getPreId())) {
                            mMusicBinder.resetMusic();
                            requestData(chapter.getPreId());
                        } else {
                            ToastUtils.showLong("没有上一条课程");
                        }
                    } else {
                        startMusicService();
                        imvPlay.setSelected(true);
                    }
                }else{
                    if (!TextUtils.isEmpty(chapter.getPreId())) {
                        mMusicBinder.resetMusic();
                        requestData(chapter.getPreId());
                    } else {
                        ToastUtils.showLong("没有上一条课程");
                    }
                }

                break;
            // Mirrors imv_pre, using getNextId.
            case R.id.imv_next:
                String chapterstr2 = SPUtils.getInstance().getString("chapter");

                if (!TextUtils.isEmpty(chapterstr2)){
                    Chapter playingChapter= JSON.parseObject(chapterstr2,Chapter.class);
                    if (chapter.getId().equals(playingChapter.getId())) {
                        if (!TextUtils.isEmpty(chapter.getNextId())) {
                            mMusicBinder.resetMusic();
                            requestData(chapter.getNextId());
                        } else {
                            ToastUtils.showLong("没有下一条课程");
                        }
                    } else {
                        startMusicService();
                        imvPlay.setSelected(true);
                    }
                }else{
                    if (!TextUtils.isEmpty(chapter.getNextId())) {
                        mMusicBinder.resetMusic();
                        requestData(chapter.getNextId());
                    } else {
                        ToastUtils.showLong("没有下一条课程");
                    }
                }

                break;
            // Seek bar progress is in milliseconds, because the poll thread sets max from
            // getDuration. So 15000 is 15 seconds: progress 40000 seeks to 25000. If another
            // chapter is saved, the tap starts this chapter instead.
            case R.id.imv_back:

                String chapterstr3 = SPUtils.getInstance().getString("chapter");

                if (!TextUtils.isEmpty(chapterstr3)){
                    Chapter playingChapter= JSON.parseObject(chapterstr3,Chapter.class);
                    if (chapter.getId().equals(playingChapter.getId())) {
                        if (!isSeek) {
                            mMusicBinder.getMediaPlayer().seekTo(seekbar.getProgress() - 15000);
                        }
                    } else {
                        startMusicService();
                        imvPlay.setSelected(true);
                    }
                }else{
                    if (!isSeek) {
                        mMusicBinder.getMediaPlayer().seekTo(seekbar.getProgress() - 15000);
                    }
                }

                break;
            case R.id.imv_play:

                // The button's selected state stands for playing, and the tap flips both the state
                // and playback.
                if (imvPlay.isSelected()) {
                    stopMusic();
                    imvPlay.setSelected(false);
                } else {
                    startMusicService();
                    imvPlay.setSelected(true);
                }

                break;
            // Forward counterpart of imv_back: progress 40000 seeks to 55000.
            case R.id.imv_go:
                String chapterstr4 = SPUtils.getInstance().getString("chapter");

                if (!TextUtils.isEmpty(chapterstr4)){
                    Chapter playingChapter= JSON.parseObject(chapterstr4,Chapter.class);
                    if (chapter.getId().equals(playingChapter.getId())) {
                        if (!isSeek) {
                            mMusicBinder.getMediaPlayer().seekTo(seekbar.getProgress() + 15000);
                        }
                    } else {
                        startMusicService();
                        imvPlay.setSelected(true);
                    }
                }else{
                    if (!isSeek) {
                        mMusicBinder.getMediaPlayer().seekTo(seekbar.getProgress() + 15000);
                    }
                }

                break;
        }
    }


    /**
     * Order matters. isPlaying is set first so setData and the back paths see it. The binder gets
     * the chapter before playMusic. The JSON is saved only after playback starts, so the key names
     * the chapter that is playing. Each call registers a fresh seek bar listener, but initSeekBar
     * starts the polling thread only once.
     */
    private void startMusicService() {
        isPlaying = true;
        listening(chapter.getId());
        mMusicBinder.setMusic(chapter);
        mMusicBinder.playMusic();
        SPUtils.getInstance().put("chapter", JSON.toJSONString(chapter));
        playMusic.startAnimation(mPlayMusicAnim);
        initSeekBar();
    }


    /**
     * Same persistence as the imb_back button, so system back also lets this chapter resume later.
     */
    @Override
    public void onBackPressedSupport() {
        if (isPlaying) {
            SPUtils.getInstance().put("chapter", JSON.toJSONString(chapter));
        }
        super.onBackPressedSupport();
    }

    /**
     * Clears any drag flag left from a previous listener before re-registering.
     */
    private void initSeekBar() {
        isSeek = false;
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The player reports milliseconds, so both labels work in whole seconds. For
                // example, a position of 61500 gives 61, shown as "01:01".
                int time = mMusicBinder.getMediaPlayer().getDuration() / 1000;
                tvPlaytime.setText(calculateTime(mMusicBinder.getMediaPlayer().getCurrentPosition() / 1000));
                tvAlltime.setText(calculateTime(time));

                // report the course as listened once playback passes the first minute
                if ("01:01".equals(tvPlaytime.getText().toString())) {
                    listenEnd(chapter.getId());
                }

                // playback reached the end: move on to the next course
                if (tvPlaytime.getText().toString().equals(tvAlltime.getText().toString()) && !"00:00".equals(tvAlltime.getText().toString()) && !"00:00".equals(tvPlaytime.getText().toString())) {
                    playMusic.clearAnimation();
                    if (!TextUtils.isEmpty(chapter.getNextId())) {
                        mMusicBinder.resetMusic();
                        requestData(chapter.getNextId());
                    } else {
                        ToastUtils.showLong("没有下一条课程");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Raised before the user's drag so the poll thread stops overwriting the thumb.
                isSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the dropped position in milliseconds. A drop past 60000 ms also reports
                // the chapter as listened, since a jump can skip the "01:01" label that
                // onProgressChanged checks for.
                mMusicBinder.getMediaPlayer().seekTo(seekBar.getProgress());
                tvPlaytime.setText(calculateTime(mMusicBinder.getMediaPlayer().getCurrentPosition() / 1000));
                if (mMusicBinder.getMediaPlayer().getCurrentPosition() > 60000) {
                    listenEnd(chapter.getId());
                }
                // Cleared last, so polling resumes only after the seek has been issued.
                isSeek = false;
            }
        });
        // Polls every 500 ms to keep the seek bar in step with the player. It stands off while the
        // user drags (isSeek) or while the service is unbound. setProgress fires
        // onProgressChanged, which refreshes both time labels and runs the one-minute and end
        // checks. A thread already polling is kept.
        if (seekThread != null) {
            return;
        }
        seekThread = new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // Max is reset on each poll because a newly set chapter brings a new duration.
                    // setProgress triggers onProgressChanged, so the labels follow the player.
                    if (!isSeek && isBindService) {
                        seekbar.setMax(mMusicBinder.getMediaPlayer().getDuration());
                        seekbar.setProgress(mMusicBinder.getMediaPlayer().getCurrentPosition());
                    }
                }
            }
        };
        seekThread.start();
    }

    /**
     * interrupt ends the loop: during sleep it throws at once, and at any other moment the
     * interrupt flag makes the next sleep throw.
     */
    @Override
    protected void release() {
        if (seekThread != null) {
            seekThread.interrupt();
        }
    }


    /**
     * Clearing the saved key means setData will no longer resume this chapter. Unlike
     * startMusicService, this checks the binder for null before using it.
     */
    public void stopMusic() {
        SPUtils.getInstance().put("chapter", "");
        isPlaying = false;
        playMusic.clearAnimation();
        if (mMusicBinder != null)
            mMusicBinder.stopMusic();
    }

    /**
     * Formats seconds as zero-padded "mm:ss", with minutes not capped: 7 gives "00:07", 125 gives
     * "02:05", and 3725 gives "62:05". Negative input takes the second branch unpadded, so -5
     * gives "00:-5".
     */
    public String calculateTime(int time) {

        if (time >= 60) {
            int minute = time / 60;
            int second = time % 60;
            if (minute >= 0 && minute < 10) {
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                if (second >= 0 && second < 10) {
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            int second = time;
            if (second >= 0 && second < 10) {
                return "00:" + "0" + second;
            } else {
                return "00:" + second;
            }
        }

        // Not reached, since the two conditions above cover every int.
        return null;
    }

}
