/*
 * Builds a video view in code by stacking a SurfaceView, a cover image, a title, a play icon and a
 * spinner in a FrameLayout, and plays a URL with MediaPlayer. A static reference to the player
 * that is currently playing lets play stop any other player first, so only one plays at a time.
 * Taps on the surface, cover or icon all go through onClick, which starts, pauses or resumes
 * depending on the player state. The SurfaceHolder callbacks attach the display whichever happens
 * first, play or surface creation. Completion, errors and bad URLs all end in release, which
 * returns the view to the cover state.
 */
package tide.juyun.com.JiecaoVideoPlayerLib;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放控件：封面、标题、播放按钮，点击用 MediaPlayer 播放；同一时间只有一个控件在播放
 */
public class JCVideoPlayer extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Shared by all instances in the process. It is set in play and cleared only by that same
     * instance's release.
     */
    private static JCVideoPlayer sPlayingPlayer;// 正在播放的控件

    protected String mUrl;
    protected MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private ImageView mThumb;
    private ImageView mStart;
    private TextView mTitle;
    private ProgressBar mLoading;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are drawn in the order they are added, so the cover sits over the surface and
        // hides it until preparation finishes.
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mThumb.setOnClickListener(this);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        // Converts 10dp to pixels; for example, it gives 30 px at density 3.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(padding, padding, padding, padding);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mStart = new ImageView(context);
        mStart.setImageResource(android.R.drawable.ic_media_play);
        mStart.setOnClickListener(this);
        addView(mStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * @param url       视频地址
     * @param thumb     封面图地址
     * @param title     标题
     * @param showTitle 是否显示标题
     */
    public void setUp(String url, String thumb, String title, boolean showTitle) {
        mUrl = url;
        mTitle.setText(title);
        // The title is hidden when showTitle is false or the title is empty.
        mTitle.setVisibility(showTitle && !TextUtils.isEmpty(title) ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(getContext()).load(thumb).into(mThumb);
        }
        showIdle();
    }

    @Override
    public void onClick(View v) {
        // With no player, a tap starts a fresh one. While the spinner shows, the player is still
        // preparing and taps are ignored. Otherwise the tap toggles between pause and resume.
        if (mMediaPlayer == null) {
            play();
        } else if (mLoading.getVisibility() == VISIBLE) {
            return;
        } else if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mStart.setImageResource(android.R.drawable.ic_media_play);
            mStart.setVisibility(VISIBLE);
        } else {
            // Resuming hides the play icon. The cover is already hidden from when the player was
            // prepared.
            mMediaPlayer.start();
            mStart.setVisibility(GONE);
        }
    }

    /**
     * 从头播放当前地址
     */
    protected void play() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Stops whichever player currently holds the static slot, which may be this one, before
        // this player claims the slot.
        releaseAllVideos();
        sPlayingPlayer = this;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only after asynchronous preparation, and then the spinner and
                // cover are removed so the video shows.
                mp.start();
                mLoading.setVisibility(GONE);
                mThumb.setVisibility(GONE);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                // The event is posted after release, so subscribers see this view already back in
                // its idle state.
                EventBus.getDefault().post(new VideoEvents(VideoEvents.POINT_AUTO_COMPLETE));
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), android.net.Uri.parse(mUrl));
        } catch (Exception e) {
            // 地址无法播放
            release();
            return;
        }
        // If the surface does not exist yet, surfaceCreated attaches it once it is created.
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        // prepareAsync returns at once. The spinner covers the wait until onPrepared starts
        // playback.
        mMediaPlayer.prepareAsync();
        mStart.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
    }

    /**
     * 停止播放，回到封面
     */
    protected void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The slot is cleared only if it still points here, so releasing an idle player does not
        // lose track of another one that is playing.
        if (sPlayingPlayer == this) {
            sPlayingPlayer = null;
        }
        showIdle();
    }

    private void showIdle() {
        mThumb.setVisibility(VISIBLE);
        mStart.setImageResource(android.R.drawable.ic_media_play);
        mStart.setVisibility(VISIBLE);
        mLoading.setVisibility(GONE);
    }

    /**
     * 停止正在播放的视频
     */
    public static void releaseAllVideos() {
        if (sPlayingPlayer != null) {
            sPlayingPlayer.release();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so that a later play can attach the display.
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player no longer renders to a surface that has been
        // destroyed.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
