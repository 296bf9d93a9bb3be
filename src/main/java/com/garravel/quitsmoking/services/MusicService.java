/*
 * A bound Android service that plays one chapter's audio through the MediaPlayerHelp from
 * getInstance. A client binds, receives the MusicBind binder, and calls setMusic with a chapter
 * and then playMusic. stopMusic pauses, and resetMusic pauses and then resets. The service calls
 * stopSelf when a track it loaded completes, and stops and releases the player in onDestroy.
 */
package com.garravel.quitsmoking.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.garravel.quitsmoking.model.domain.Chapter;
import com.garravel.quitsmoking.utils.MediaPlayerHelp;

public class MusicService extends Service {

    /**
     * Starts as an empty Chapter, so playMusic before setMusic still has an object to read a URL
     * from.
     */
    private Chapter mChapter = new Chapter();
    private MediaPlayerHelp mMediaPlayerHelp;
    private MediaPlayer mediaPlayer;
    private MusicBind musicBind;


    @Override
    public void onCreate() {
        super.onCreate();
        mMediaPlayerHelp = MediaPlayerHelp.getInstance(this);
        mediaPlayer = mMediaPlayerHelp.getmMediaPlayer();
        musicBind = new MusicBind();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    public class MusicBind extends Binder {
        public void setMusic(Chapter chapter) {
            mChapter = chapter;
        }

        public void playMusic() {
            // If the helper already holds this chapter's URL, playback resumes without reloading;
            // otherwise the path is set and playback starts from the onPrepared listener.
            if (mMediaPlayerHelp.getPath() != null && mMediaPlayerHelp.getPath().equals(mChapter.getUrl())) {
                mMediaPlayerHelp.start();

            } else {
                mMediaPlayerHelp.setPath(mChapter.getUrl());
                mMediaPlayerHelp.setOnMeidaPlayerHelperListener(new MediaPlayerHelp.OnMeidaPlayerHelperListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayerHelp.start();
                    }

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopSelf();
                    }
                });
            }
        }

        public void stopMusic() {
            mMediaPlayerHelp.pause();
        }

        public void resetMusic() {
            mMediaPlayerHelp.pause();
            mMediaPlayerHelp.reset();
        }


        public MediaPlayer getMediaPlayer() {

            return mediaPlayer;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        
    }

}
