/*
 * Video view that builds its own overlay of surface, cover image, title, play button and spinner,
 * and plays through the shared JCMediaManager player. A view is active only while the manager's
 * listener is this view. Clicking an inactive view releases whichever view holds the player and
 * prepares this view's url. The manager then calls back onPrepared, onCompletion and
 * onVideoSizeChanged. The surface callbacks attach or detach the display as the surface appears or
 * goes away.
 */
package com.calberia.juxian.jcplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 视频播放控件：封面、标题、播放按钮，点击后用JCMediaManager播放
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback,
        JCMediaManager.Listener {

    private final ResizeSurfaceView surfaceView;
    private final ImageView thumbView;
    private final TextView titleView;
    private final ImageView startView;
    private final ProgressBar loadingView;
    private String url;
    /**
     * Tracks whether the surface exists, because setDisplay needs a live holder; if playback
     * starts before the surface exists, surfaceCreated attaches it later.
     */
    private boolean surfaceReady;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new ResizeSurfaceView(context, null);
        surfaceView.getHolder().addCallback(this);
        // Children are stacked bottom to top as surface, cover, title, play button and spinner, so
        // the full-size cover hides the surface until onPrepared hides the cover.
        addView(surfaceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbView.setOnClickListener(this);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // 10dp converted to pixels, for example 20px at density 2.0.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startView = new ImageView(context);
        startView.setImageResource(android.R.drawable.ic_media_play);
        startView.setOnClickListener(this);
        addView(startView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
    }

    /**
     * @param url         视频地址
     * @param thumb       封面图地址
     * @param title       标题
     * @param ifShowTitle 是否显示标题
     * @param uuid        同一视频在多个控件间的标识，不用时传空
     */
    public void setUp(String url, String thumb, String title, boolean ifShowTitle, String uuid) {
        // Rebinding the view that holds the player stops the old video first, so it does not keep
        // playing under the new title and cover.
        if (JCMediaManager.intance().getListener() == this) {
            releaseAllVideos();
        }
        this.url = url;
        titleView.setText(title);
        titleView.setVisibility(ifShowTitle && !TextUtils.isEmpty(title) ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(thumb)) {
            ImageLoader.getInstance().displayImage(thumb, thumbView);
        }
        showIdle();
    }

    @Override
    public void onClick(View v) {
        JCMediaManager manager = JCMediaManager.intance();
        // An inactive view starts new playback; an active view ignores clicks while the spinner
        // shows, and otherwise toggles pause and resume.
        if (manager.getListener() != this) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            releaseAllVideos();
            manager.prepareToPlay(getContext(), url, this);
            // When the surface is not created yet, surfaceCreated attaches it once it exists.
            if (surfaceReady) {
                manager.mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            startView.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
        } else if (loadingView.getVisibility() == VISIBLE) {
            return;
        } else if (manager.mediaPlayer.isPlaying()) {
            manager.mediaPlayer.pause();
            startView.setVisibility(VISIBLE);
        } else {
            manager.mediaPlayer.start();
            startView.setVisibility(GONE);
        }
    }

    private void showIdle() {
        thumbView.setVisibility(VISIBLE);
        startView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    /**
     * 停止正在播放的视频
     */
    private static void releaseAllVideos() {
        JCMediaManager manager = JCMediaManager.intance();
        // The listener is read before the release so it can still be told to reset its own UI; its
        // onCompletion shows the cover and play button again.
        JCMediaManager.Listener current = manager.getListener();
        manager.releaseMediaPlayer();
        if (current != null) {
            current.onCompletion();
        }
    }

    @Override
    public void onPrepared() {
        loadingView.setVisibility(GONE);
        thumbView.setVisibility(GONE);
    }

    @Override
    public void onCompletion() {
        showIdle();
    }

    @Override
    public void onVideoSizeChanged() {
        surfaceView.requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window while active stops playback, so the shared player does not keep
        // running for a detached view.
        if (JCMediaManager.intance().getListener() == this) {
            releaseAllVideos();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (JCMediaManager.intance().getListener() == this) {
            JCMediaManager.intance().mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (JCMediaManager.intance().getListener() == this) {
            // Detaches the destroyed surface from the player while this view is still the
            // manager's listener.
            JCMediaManager.intance().mediaPlayer.setDisplay(null);
        }
    }
}
