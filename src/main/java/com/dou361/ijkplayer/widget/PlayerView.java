/*
 * Controls a player layout found under a root view, or the window's decor view, and plays through
 * the platform VideoView. Callers configure it with chained setters, set one or more quality
 * sources, then call startPlay. startPlay checks the network state before play loads the current
 * source and seeks to currentPosition. A main-thread Runnable refreshes the seek bar and time once
 * a second while playing and pauses charged videos at the trial limit. The host activity must
 * forward onPause, onResume, onDestroy, onConfigurationChanged and onBackPressed for resume and
 * full-screen handling to work.
 */
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dou361.ijkplayer.bean.VideoijkBean;
import com.dou361.ijkplayer.listener.OnControlPanelVisibilityChangeListener;
import com.dou361.ijkplayer.listener.OnGPRSPlayListener;
import com.dou361.ijkplayer.listener.OnPlayTryAgainListenerListener;
import com.dou361.ijkplayer.listener.OnShowMyselfThumbnailListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.utils.NetworkUtils;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放器：控制 rootView 里 include 的 simple_player_view_player 布局，播放用系统的 VideoView
 */
public class PlayerView {
    private final Activity mActivity;
    private final View videoBox;
    private final VideoView videoView;
    private final ImageView ivThumbnail;
    private final ImageView ivMyselfThum;
    private final ImageView ivCenterPlay;
    private final ImageView ivPlay;
    private final View topBox;
    private final View bottomBar;
    private final View loading;
    private final View replay;
    private final View netTie;
    private final View outOffNet;
    private final TextView tvTitle;
    private final TextView tvCurrentTime;
    private final TextView tvEndTime;
    private final TextView tvStream;
    private final SeekBar seekBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Quality variants of one video; currentSource indexes into this list and the stream button
     * cycles through it.
     */
    private List<VideoijkBean> sources = new ArrayList<>();
    private int currentSource;
    private boolean isForbidTouch;
    private boolean isHideCenterPlayer;
    private boolean isHideSteam;
    /**
     * While true, the first start on mobile data shows the data prompt instead of playing.
     */
    private boolean isVideoFirstPlay;
    private boolean isCharge;
    /** 收费视频可试看的秒数 */
    private int maxPlaytime;
    private boolean isShowing;
    /**
     * True once the current source is prepared; play calls setVideoPath only when this is false,
     * so it is cleared whenever the source or quality changes.
     */
    private boolean isPrepared;
    /**
     * Set in onPause so onResume restarts only playback that was running.
     */
    private boolean wasPlaying;
    /**
     * Millisecond position that play seeks to; saved on pause and quality switch, reset to 0 on
     * completion and on new sources.
     */
    private int currentPosition;
    /**
     * Video box height before going landscape, restored on return to portrait.
     */
    private int initHeight;

    private OnPlayTryAgainListenerListener mTryAgainListener;
    private OnControlPanelVisibilityChangeListener mPanelListener;
    private OnGPRSPlayListener mGPRSPlayListener;

    /** 每秒刷新进度 */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            // The trial limit in seconds is compared with milliseconds, so with maxPlaytime 30
            // playback pauses at 30000 ms; returning without rescheduling ends the refresh loop.
            if (isCharge && position >= maxPlaytime * 1000) {
                pausePlay();
                Toast.makeText(mActivity, R.string.dou361_try_end, Toast.LENGTH_SHORT).show();
                return;
            }
            seekBar.setProgress(position);
            tvCurrentTime.setText(generateTime(position));
            // Rescheduling only while playing lets the loop stop by itself after pause or
            // completion; play and onPrepared start it again.
            if (videoView.isPlaying()) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public PlayerView(Activity activity, View rootView) {
        mActivity = activity;
        // A null rootView falls back to the whole window.
        View root = rootView != null ? rootView : activity.getWindow().getDecorView();
        videoBox = root.findViewById(R.id.app_video_box);
        videoView = (VideoView) root.findViewById(R.id.video_view);
        ivThumbnail = (ImageView) root.findViewById(R.id.iv_trumb);
        ivMyselfThum = (ImageView) root.findViewById(R.id.iv_myselfthum);
        ivCenterPlay = (ImageView) root.findViewById(R.id.play_icon);
        ivPlay = (ImageView) root.findViewById(R.id.app_video_play);
        topBox = root.findViewById(R.id.app_video_top_box);
        bottomBar = root.findViewById(R.id.ll_bottom_bar);
        loading = root.findViewById(R.id.app_video_loading);
        replay = root.findViewById(R.id.app_video_replay);
        netTie = root.findViewById(R.id.app_video_netTie);
        outOffNet = root.findViewById(R.id.app_video_outoff_net_tv);
        tvTitle = (TextView) root.findViewById(R.id.app_video_title);
        tvCurrentTime = (TextView) root.findViewById(R.id.app_video_currentTime);
        tvEndTime = (TextView) root.findViewById(R.id.app_video_endTime);
        tvStream = (TextView) root.findViewById(R.id.app_video_stream);
        seekBar = (SeekBar) root.findViewById(R.id.app_video_seekBar);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                loading.setVisibility(View.GONE);
                ivThumbnail.setVisibility(View.GONE);
                seekBar.setMax(videoView.getDuration());
                tvEndTime.setText(generateTime(videoView.getDuration()));
                // Starts the refresh loop once the duration is known; the button update is posted
                // to run after this callback returns rather than inside it.
                mHandler.post(progressRunnable);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayButton();
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currentPosition = 0;
                updatePlayButton();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loading.setVisibility(View.GONE);
                replay.setVisibility(View.VISIBLE);
                updatePlayButton();
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog or call the completion listener.
                return true;
            }
        });
        videoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With touch forbidden, taps on the video never toggle the control panel.
                if (isForbidTouch) {
                    return;
                }
                if (isShowing) {
                    hideAllUI();
                } else {
                    showAllUI();
                }
            }
        });
        View.OnClickListener playClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pausePlay();
                } else {
                    startPlay();
                }
            }
        };
        ivCenterPlay.setOnClickListener(playClick);
        ivPlay.setOnClickListener(playClick);
        // 无网络提示：点击重试
        outOffNet.setOnClickListener(playClick);
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replay.setVisibility(View.GONE);
                // Clearing isPrepared makes play load the source again instead of resuming the
                // failed one.
                isPrepared = false;
                if (mTryAgainListener != null) {
                    mTryAgainListener.tryAgain(true);
                }
                startPlay();
            }
        });
        root.findViewById(R.id.app_video_netTie_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the user accepts mobile data, later starts skip the prompt; play is called
                // directly, bypassing the network checks in startPlay.
                isVideoFirstPlay = false;
                if (mGPRSPlayListener != null) {
                    mGPRSPlayListener.gprsPlay(true);
                }
                play();
            }
        });
        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换清晰度，从当前位置继续播放
                currentSource = (currentSource + 1) % sources.size();
                tvStream.setText(sources.get(currentSource).getStream());
                currentPosition = videoView.getCurrentPosition();
                isPrepared = false;
                play();
            }
        });
        root.findViewById(R.id.app_video_fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the requested orientation changes here; the layout change happens in
                // onConfigurationChanged.
                mActivity.setRequestedOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The refresh loop's setProgress also triggers this listener with fromUser false,
                // so only user drags seek.
                if (fromUser) {
                    videoView.seekTo(progress);
                    tvCurrentTime.setText(generateTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public PlayerView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * 0 竖屏，1 横屏：横屏时顶部显示标题
     */
    public PlayerView setProcessDurationOrientation(int orientation) {
        // INVISIBLE rather than GONE keeps the title's space in the top bar in portrait.
        tvTitle.setVisibility(orientation == 1 ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * 按当前屏幕方向设置进度条样式
     */
    public PlayerView toggleProcessDurationOrientation() {
        return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1);
    }

    public int getScreenOrientation() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 画面比例：VideoView 总是按视频比例居中显示，这里不做区分
     */
    public PlayerView setScaleType(int scaleType) {
        // Accepted for chaining but changes nothing.
        return this;
    }

    /**
     * 禁止点击画面显示/隐藏控制面板
     */
    public PlayerView forbidTouch(boolean forbidTouch) {
        isForbidTouch = forbidTouch;
        return this;
    }

    /**
     * 隐藏清晰度切换
     */
    public PlayerView hideSteam(boolean isHide) {
        isHideSteam = isHide;
        // Shown only when not hidden and there are at least two sources to switch between.
        tvStream.setVisibility(isHide || sources.size() < 2 ? View.GONE : View.VISIBLE);
        return this;
    }

    public PlayerView hideCenterPlayer(boolean isHide) {
        isHideCenterPlayer = isHide;
        updatePlayButton();
        return this;
    }

    /**
     * 第一次在移动网络下播放时先提示流量
     */
    public PlayerView setIsVideoFirstPlay(boolean isFirstPlay) {
        isVideoFirstPlay = isFirstPlay;
        return this;
    }

    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        listener.onShowThumbnail(ivThumbnail);
        return this;
    }

    public PlayerView showMyselfThum(OnShowMyselfThumbnailListener listener) {
        listener.onShowMyselfThumbnail(ivMyselfThum);
        return this;
    }

    public PlayerView setPlaySource(List<VideoijkBean> list) {
        // A null list becomes empty, so a later startPlay does nothing.
        sources = list == null ? new ArrayList<VideoijkBean>() : list;
        currentSource = 0;
        currentPosition = 0;
        isPrepared = false;
        if (!sources.isEmpty()) {
            tvStream.setText(sources.get(0).getStream());
        }
        // Reapplies the stream button's visibility for the new source count.
        return hideSteam(isHideSteam);
    }

    public PlayerView setPlaySource(String url) {
        VideoijkBean bean = new VideoijkBean();
        bean.setUrl(url);
        List<VideoijkBean> list = new ArrayList<>();
        list.add(bean);
        return setPlaySource(list);
    }

    /**
     * 收费视频：isCharge 时只能看 maxPlaytime 秒
     */
    public PlayerView setChargeTie(boolean isCharge, int maxPlaytime) {
        this.isCharge = isCharge;
        this.maxPlaytime = maxPlaytime;
        return this;
    }

    /**
     * 开始播放：无网络时提示，移动网络第一次播放时先提示流量
     */
    public PlayerView startPlay() {
        if (sources.isEmpty()) {
            return this;
        }
        // Order of checks: no network shows the retry overlay; mobile data on a first play shows
        // the data prompt; otherwise play starts.
        int type = NetworkUtils.getNetworkType(mActivity);
        if (type == NetworkUtils.NETWORK_NONE) {
            outOffNet.setVisibility(View.VISIBLE);
            return this;
        }
        outOffNet.setVisibility(View.GONE);
        if (type == NetworkUtils.NETWORK_MOBILE && isVideoFirstPlay) {
            netTie.setVisibility(View.VISIBLE);
            return this;
        }
        play();
        return this;
    }

    private void play() {
        netTie.setVisibility(View.GONE);
        replay.setVisibility(View.GONE);
        if (!isPrepared) {
            loading.setVisibility(View.VISIBLE);
            videoView.setVideoPath(sources.get(currentSource).getUrl());
        }
        // currentPosition is 0 for a new source, or the position saved by pause or a quality
        // switch.
        videoView.seekTo(currentPosition);
        videoView.start();
        updatePlayButton();
        // Removing the Runnable before posting it keeps a single refresh loop instead of adding
        // another one on each call.
        mHandler.removeCallbacks(progressRunnable);
        mHandler.post(progressRunnable);
    }

    public void pausePlay() {
        // Saved so the next play, including the one from onResume, continues from here.
        currentPosition = videoView.getCurrentPosition();
        videoView.pause();
        mHandler.removeCallbacks(progressRunnable);
        updatePlayButton();
    }

    public PlayerView setOnPlayTryAgain(OnPlayTryAgainListenerListener listener) {
        mTryAgainListener = listener;
        return this;
    }

    public PlayerView setOnControlPanelVisibilityChangListenter(OnControlPanelVisibilityChangeListener listener) {
        mPanelListener = listener;
        return this;
    }

    public PlayerView setOnGPRSPlayListener(OnGPRSPlayListener listener) {
        mGPRSPlayListener = listener;
        return this;
    }

    public void setPlayerBottomBarVisi(boolean isVisible) {
        bottomBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 音频新闻：在画面上显示自己的封面图
     */
    public void setMyselffThumImageVisi(boolean isVisible) {
        ivMyselfThum.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void hideAllUI() {
        topBox.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        setPanelShowing(false);
    }

    private void showAllUI() {
        topBox.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        setPanelShowing(true);
    }

    private void setPanelShowing(boolean showing) {
        isShowing = showing;
        if (mPanelListener != null) {
            mPanelListener.change(showing);
        }
    }

    private void updatePlayButton() {
        boolean playing = videoView.isPlaying();
        ivPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        ivCenterPlay.setVisibility(playing || isHideCenterPlayer ? View.GONE : View.VISIBLE);
    }

    public void onPause() {
        wasPlaying = videoView.isPlaying();
        if (wasPlaying) {
            pausePlay();
        }
    }

    public void onResume() {
        if (wasPlaying) {
            // Cleared so a repeated onResume does not call play again.
            wasPlaying = false;
            play();
        }
    }

    public void onDestroy() {
        // Drops the refresh loop and any pending button update before releasing the player.
        mHandler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }

    /**
     * 横屏全屏，竖屏恢复原来的高度
     */
    public void onConfigurationChanged(Configuration newConfig) {
        ViewGroup.LayoutParams params = videoBox.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Saves the portrait height before switching to MATCH_PARENT; while initHeight is
            // still 0, portrait leaves the height unchanged.
            initHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (initHeight != 0) {
                params.height = initHeight;
            }
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        videoBox.setLayoutParams(params);
        toggleProcessDurationOrientation();
    }

    /**
     * 横屏时返回键先回到竖屏
     */
    public boolean onBackPressed() {
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up: 3725000 ms is 3725 s, giving
     * 01:02:05, and 65000 ms gives 01:05.
     */
    private static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }
}
