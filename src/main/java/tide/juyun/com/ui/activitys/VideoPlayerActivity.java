/*
 * Plays a video or audio URL passed in the launching intent in a VideoView with a system
 * MediaController. The intent extras and the screen size are read while the layout id is
 * requested, and playVideo then hands the URI to the view. The prepared callback fits the picture
 * to the screen, hides the cover (or shows the visualizer for audio), starts playback and hides
 * the loading and title bars. Completion, the back button and dismissing the error dialog each
 * finish the activity. A configuration change switches between filling the screen and aspect-fit
 * scaling, using the static screen dimensions.
 */
package tide.juyun.com.ui.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.mellatro.R;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.audiowaves.Visualizer;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.ui.view.VideoView;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.StatusBarUtil;

/**
 * 视频播放页面
 */
public class VideoPlayerActivity extends BaseActivity {
    private static final String TAG = "VideoPlayerActivity";
    // 显示大小
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    @BindView(R.id.vv)
    VideoView vv = null;
    @BindView(R.id.loadingLinearLayout)
    LinearLayout loadingLinearLayout;
    @BindView(R.id.conver_img)
    ImageView mCoverImg;
    @BindView(R.id.title_layout)
    RelativeLayout mTitleBar;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.visualizer)
    Visualizer visualizer;
    private MediaController mediaControls;
    private boolean isPaused = false;
    /**
     * Records which scaling onConfigurationChanged applied last; it is reset to false on prepare
     * because onPrepared applies the aspect-fit scale.
     */
    private boolean isFullScreen = false;
    private String mVideoUrl;
    private String mPhoto;
    private static final int SCREEN_FULL = 0;
    /**
     * 按视频比例缩放
     */
    private static final int SCREEN_DEFAULT = 1;
    /**
     * Whether the title bar counts as shown; taps on the cover image flip it.
     */
    private boolean mIsControlShow = true;
    /**
     * When true, the cover image stays visible and the visualizer is shown and started instead of
     * hiding the cover.
     */
    private boolean mRadio = false;//是否是音频文件

    @Override
    public int setLayoutId() {
        // playVideo and setVideoScale depend on the URL, controller and screen size read here.
        getScreenSize();
        initFirst();
        //不锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.player;
    }

    @Override
    public void init() {
        MyApplication.getInstance().registerActivity(this);
        //设置状态栏背景颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.translucent), 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        playVideo();
    }

    private void playVideo() {
        Uri uri = Uri.parse(mVideoUrl);
        if (uri != null) {
            // Stopping any current playback first lets the view be pointed at a fresh URI.
            vv.stopPlayback();
            // Errors while attaching the controller or URI are only logged, so the view still
            // takes focus afterwards.
            try {
                vv.setMediaController(mediaControls);
                vv.setVideoURI(uri);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            vv.requestFocus();
        }
    }


    @Override
    public void initListener() {
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Playback stops, and a non-cancelable dialog forces the user to confirm, after
                // which the activity finishes.
                vv.stopPlayback();
                String error = "播放失败！";
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
                builder
                        .setTitle("错误")
                        .setMessage(error)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                vv.stopPlayback();
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
                return false;
            }
        });
        //监听视频界面大小发生改变
        vv.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {
            @Override
            public void doMyThings() {
                //大小变化的时候，默认填充
                setVideoScale(SCREEN_DEFAULT);
            }
        });
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                // Aspect-fit scaling needs the video's own width and height, which are known only
                // once the media is prepared.
                setVideoScale(SCREEN_DEFAULT);
                isFullScreen = false;

                // Video hides the cover so the picture shows; audio keeps the cover and shows the
                // waveform visualizer over it.
                if (!mRadio) {
                    mCoverImg.setVisibility(View.GONE);
                } else {
                    visualizer.setVisibility(View.VISIBLE);
                }
                int duration = vv.getDuration();
                LogUtil.i(TAG, "onPrepared");
                vv.start();
                if (mRadio) {
                    visualizer.startListening();
                }
                loadingLinearLayout.setVisibility(View.GONE);
                mTitleBar.setVisibility(View.GONE);
            }
        });

        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                finish();
            }
        });
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCoverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVideoViewClick();
            }
        });
    }

    // 切换标题栏的显示与隐藏
    private void handleVideoViewClick() {
        // Flips the title bar between visible and gone on each tap of the cover image.
        if (mIsControlShow) {
            mTitleBar.setVisibility(View.GONE);
            mIsControlShow = false;
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            mIsControlShow = true;
        }
    }

    private void getScreenSize() {
        // 获取手机屏幕大小
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Size of the default display in its current orientation, so width and height swap after
        // rotation.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
    }

    // 获取视频地址
    private void initFirst() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves mVideoUrl and mPhoto null and mRadio false.
            mVideoUrl = intent.getStringExtra("video");
            mPhoto = intent.getStringExtra("photo");
            mRadio = intent.getBooleanExtra("mRadio", false);
        }
        // The controller is created only once and reused on later calls.
        if (mediaControls == null) {
            mediaControls = new MediaController(this);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen is re-measured because rotation swaps its sides. Scaling then alternates: the
        // first change after prepare switches to fill, the next back to aspect-fit.
        getScreenSize();
        if (isFullScreen) {
            setVideoScale(SCREEN_DEFAULT);
        } else {
            setVideoScale(SCREEN_FULL);
        }
        isFullScreen = !isFullScreen;
        if (isPaused) {
            vv.pause();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Starts the view again whenever it is not playing, such as on returning from the
        // background.
        if (!vv.isPlaying()) {
            vv.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.i("activity destroy!", "");
        // Stops playback and removes this activity from the application's registry, matching
        // registerActivity in init.
        vv.stopPlayback();
        MyApplication.getInstance().unregisterActivity(this);
        super.onDestroy();
    }

    /**
     * 设置视频显示大小
     *
     * @param id SCREEN_FULL 铺满屏幕，SCREEN_DEFAULT 按视频比例缩放
     */
    private void setVideoScale(int id) {
        // Both modes set the window's full-screen flag. SCREEN_FULL stretches the view to the
        // whole screen; SCREEN_DEFAULT fits the video inside it and keeps its aspect ratio.
        switch (id) {
            case SCREEN_FULL:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                vv.setVideoScale(screenWidth, screenHeight);
                break;
            case SCREEN_DEFAULT:
                int videoWidth = vv.getVideoWidth();
                int videoHeight = vv.getVideoHeight();
                int mWidth = screenWidth;
                // The fit area is the full screen width by the screen height minus 25.
                int mHeight = screenHeight - 25;
                // With a zero video size, as before prepare, the whole fit area is used unchanged.
                if (videoWidth > 0 && videoHeight > 0) {
                    // Cross-multiplication compares aspect ratios without division. For example, a
                    // 1280x720 video on a 1080x1920 screen gives 1280*1895 > 1080*720, so the
                    // height becomes 1080*720/1280 = 607, giving 1080x607. A taller video shrinks
                    // the width instead.
                    if (videoWidth * mHeight > mWidth * videoHeight) {
                        mHeight = mWidth * videoHeight / videoWidth;
                    } else if (videoWidth * mHeight < mWidth * videoHeight) {
                        mWidth = mHeight * videoWidth / videoHeight;
                    }
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                vv.setVideoScale(mWidth, mHeight);
            default:
                break;
        }
    }
}
