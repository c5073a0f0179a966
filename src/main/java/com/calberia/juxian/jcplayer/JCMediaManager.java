/*
 * Keeps one MediaPlayer for all video controls, so starting a video in one control stops whatever
 * was playing. A control calls prepareToPlay with itself as the Listener. The player prepares
 * asynchronously, starts itself once ready and reports back through the listener. Completion or
 * any error releases the player and clears the listener before notifying that listener.
 */
package com.calberia.juxian.jcplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 所有播放控件共用的一个MediaPlayer，同一时间只播放一个视频
 */
public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * 正在使用播放器的控件
     */
    interface Listener {
        void onPrepared();

        void onCompletion();

        void onVideoSizeChanged();
    }

    private static JCMediaManager instance;
    public MediaPlayer mediaPlayer;
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    private Listener listener;

    private JCMediaManager() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each create one.
     */
    public static synchronized JCMediaManager intance() {
        if (instance == null) {
            instance = new JCMediaManager();
        }
        return instance;
    }

    /**
     * Releasing first drops the previous owner without notifying it and resets the stored video
     * size. A setDataSource failure is reported through onError, which ends in onCompletion.
     */
    void prepareToPlay(Context context, String url, Listener listener) {
        releaseMediaPlayer();
        this.listener = listener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    Listener getListener() {
        return listener;
    }

    void releaseMediaPlayer() {
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        listener = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Kept in a local because releaseMediaPlayer sets the field to null before the owner is
        // notified.
        Listener current = listener;
        releaseMediaPlayer();
        if (current != null) {
            current.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onCompletion(mp);
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion itself.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Stored in the public fields so the listener can read the new size during
        // onVideoSizeChanged; both fall back to 0 on release.
        currentVideoWidth = width;
        currentVideoHeight = height;
        if (listener != null) {
            listener.onVideoSizeChanged();
        }
    }
}
