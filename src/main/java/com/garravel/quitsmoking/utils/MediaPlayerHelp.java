package com.garravel.quitsmoking.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Holds the one MediaPlayer the music service plays chapters with, and the url it was last given.
 */
public class MediaPlayerHelp {

    private static MediaPlayerHelp instance;
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    // 当前音频地址，reset 后为 null
    private String mPath;
    private OnMeidaPlayerHelperListener onMeidaPlayerHelperListener;

    /**
     * MusicService releases the player in onDestroy, so a service created later (another
     * context) gets a new helper with a new player.
     */
    public static MediaPlayerHelp getInstance(Context context) {
        synchronized (MediaPlayerHelp.class) {
            if (instance == null || instance.mContext != context) {
                instance = new MediaPlayerHelp(context);
            }
        }
        return instance;
    }

    private MediaPlayerHelp(Context context) {
        mContext = context;
        mMediaPlayer = new MediaPlayer();
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Loads the url and prepares it in the background; playback starts only when the listener's
     * onPrepared calls start(). The listener may be set after this call.
     */
    public void setPath(String path) {
        mPath = path;
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onMeidaPlayerHelperListener != null) {
                    onMeidaPlayerHelperListener.onPrepared(mp);
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onMeidaPlayerHelperListener != null) {
                    onMeidaPlayerHelperListener.onCompletion(mp);
                }
            }
        });
        mMediaPlayer.prepareAsync();
    }

    public void start() {
        if (mMediaPlayer.isPlaying()) {
            return;
        }
        mMediaPlayer.start();
    }

    /**
     * Does nothing unless playing, so it is safe before anything was prepared.
     */
    public void pause() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Back to the idle state; the path is cleared too, so the next play prepares again.
     */
    public void reset() {
        mPath = null;
        mMediaPlayer.reset();
    }

    public void setOnMeidaPlayerHelperListener(OnMeidaPlayerHelperListener onMeidaPlayerHelperListener) {
        this.onMeidaPlayerHelperListener = onMeidaPlayerHelperListener;
    }

    public interface OnMeidaPlayerHelperListener {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);
    }
}
