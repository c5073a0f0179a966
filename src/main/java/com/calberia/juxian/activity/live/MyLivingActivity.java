/*
 * Runs a full-screen camera live-streaming screen. It reads the stream address, seat list,
 * resolution, bitrate, orientation and share data from the launching intent, configures a
 * KSYStreamer in onCreate, starts camera preview in onResume once permissions are granted, and
 * pushes RTMP video while the publish button is on. Streamer callbacks drive follow-up work:
 * opening the stream starts a once-per-second stats timer that feeds a fluency label, camera init
 * applies antibanding, and most errors stop publishing and restart it after a delay, switching the
 * encoder first for video encoder errors. Clicks switch resolution, seat (stream URL), camera,
 * torch and beauty filter, and open share and exit dialogs. Starting a stream also posts a busy
 * status with xUtils, and share actions load a thumbnail with Universal Image Loader before
 * calling ShareUtils.
 */
package com.calberia.juxian.activity.live;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.R;
import com.calberia.juxian.bean.SeatBean;
import com.calberia.juxian.bean.ShareInfo;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.ActivitiesManager;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.PreActUtil;
import com.calberia.juxian.util.PrefLogoUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ShareDialog;
import com.calberia.juxian.util.ShareUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.CameraHintView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the permission-result callback, click handling and ShareDialog.ShareListener, so this
 * one instance receives every user, permission and share-dialog event.
 */
public class MyLivingActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, ShareDialog.ShareListener {
    private static final String TAG = "MyLivingActivity";
    private Activity hostActivity;
    /**
     * Self-reference used inside anonymous listeners, where a bare this would refer to the
     * listener rather than the activity.
     */
    private MyLivingActivity selfContext = this;
    private GLSurfaceView previewView;
    private CameraHintView cameraHintView;
    private TextView debugInfoTv;
    private TextView fluencyTv;
    private TextView ratioTv;
    private TextView machineTv;
    private View verticalLine;
    private ImageView closeBtn = null;
    private ImageView flashBtn = null;
    private ImageView switchCamBtn = null;
    private ImageView beautyBtn = null;
    private ImageView shareBtn = null;
    private ImageView publishBtn = null;
    private ImageView closeIconView;

    private TextView titleTv;//标题
    private String liveTitle;

    private Chronometer liveTimer;//直播计时

    /**
     * Starts empty so initStreamer rejects a missing address; switchSeat replaces it when another
     * seat is chosen.
     */
    private String streamUrl = "";//直播流地址
    private int liveId;//直播id
    private String detailName;//流名称
    /**
     * Index chosen by the launcher; without extras it stays 0, and with extras but no key it
     * defaults to 2 (540x960 in initStreamer).
     */
    private int videoResolution;//分辨率
    /**
     * Maximum video bitrate in kbps; initStreamer derives the starting and minimum rates from it,
     * and without extras it stays 0.
     */
    private int videoBitrate;//码率
    private String shareUrl;//分享地址
    private String shareSummary;//分享内容
    private String sharePhotoUrl;//分享缩略图
    private String livePosition;
    private ShareInfo shareInfo;
    /**
     * Seat list from the intent; switchSeat reads index checkId - 1 from it, and seatDialogUtils
     * is built from the same list.
     */
    List<SeatBean> seats;
    DialogUtils seatDialogUtils;

    private ShareDialog shareDialog;

    /**
     * Orientation from the intent: 0 makes initStreamer rotate the captured image by 90 degrees,
     * any other value leaves it unrotated; it stays -1 only when there were no extras.
     */
    private int screenState = -1;
    private KSYStreamer streamer;
    /**
     * True between startPublish and stopPublish; togglePublish reads it to choose which one to
     * call, and stopTimerIfIdle only stops the chronometer while it is false.
     */
    private boolean streaming = false;
    /**
     * Second condition for stopTimerIfIdle; while it is true the chronometer keeps running after
     * the stream stops.
     */
    private boolean keepTiming = false;
    /**
     * Read once from preferences in initStreamer; onResume uses it to show or hide the watermark
     * each time the screen comes back.
     */
    boolean logoEnabled;
    private boolean flashOn = false;
    private boolean beautyOn = false;
    /**
     * Sticky flags set by switchEncodeMethodOnError; once both software and hardware encoding have
     * failed, the fallback goes to compatibility mode.
     */
    private boolean swEncoderError;
    private boolean hwEncoderError;
    /**
     * Created in initStreamer and used for delayed restarts; onDestroy clears its queued runnables
     * and sets it to null.
     */
    private Handler uiHandler;
    /**
     * Written on the Timer thread in updateStats and read on the UI thread to compute the fluency
     * percentage.
     */
    private int encodedFrames;
    private int lastDroppedFrames;
    /**
     * Minutes already elapsed when the chronometer format is built; it is computed right after
     * setBase, so it is 0 and the prefix becomes 00.
     */
    private int elapsedMinutes;
    /**
     * Maximum kbps chosen in applyRatio; the starting rate is three quarters of it and the minimum
     * one quarter.
     */
    int targetBitrate;
    int seatIndex;
    private Timer statsTimer;
    private String debugInfo = "";

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Milliseconds of chronometer time accumulated before the last stop; startPublish moves the
     * base back by this amount, so the display resumes instead of resetting.
     */
    private long mPausedTime = 0;

    private ProgressDialog progressDialog = null;

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_my_living);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //数据解析
        Bundle data = getIntent().getExtras();
        // Without extras every field keeps its default: streamUrl stays empty, so initStreamer
        // stops early, and seats and seatDialogUtils stay null.
        if (data != null) {
            // Unchecked cast of a Serializable extra; the extra must hold a List of SeatBean, or
            // later reads of its elements throw ClassCastException.
            seats = (List<SeatBean>) data.getSerializable("list");
            seatDialogUtils = new DialogUtils(seats, selfContext);
            streamUrl = data.getString("address");
            //标题
            liveTitle = data.getString("live_title");
            detailName = data.getString("detail_name");
            liveId = data.getInt("live_id", 0);
            // These defaults apply only when extras exist but lack the key: screen state 0,
            // resolution index 2 and bitrate 800 kbps.
            screenState = data.getInt("screen_state", 0);
            videoResolution = data.getInt("video_resolution", 2);
            videoBitrate = data.getInt("video_bitrate", 800);
            shareUrl = data.getString("share_url");
            shareSummary = data.getString("share_summary");
            sharePhotoUrl = data.getString("share_photo");
        }
        LogUtils.i(TAG, "直播参数：id=" + liveId + ",mDetailName=" + detailName + ",mTitle=" + liveTitle + ",流地址=" + streamUrl + "，横竖屏参数：" + screenState + "，分辨率：" + videoResolution + "，码率：" + videoBitrate + ",分享地址:" + shareUrl + ",分享内容:" + shareSummary + ",分享缩略图:" + sharePhotoUrl);
        // initViews must run before bindListeners, because initViews creates the streamer that
        // bindListeners attaches its listeners to.
        initViews();
        bindListeners();
    }

    private void initViews() {
        //分辨率，机位切换放在SDK初始化前面
        ratioTv = (TextView) findViewById(R.id.my_living_ratio_iv);
        machineTv = (TextView) findViewById(R.id.my_living_machine_iv);
        titleTv = (TextView) findViewById(R.id.living_title_tv);
        closeIconView = (ImageView) findViewById(R.id.my_living_close_iv);
        // Prefers the detail name and falls back to the live title; the string concatenation turns
        // a null title into the text null.
        if (!CommonUtils.isNull(detailName)) {
            titleTv.setText("" + detailName);
        } else {
            titleTv.setText("" + liveTitle);
        }
        liveTimer = (Chronometer) findViewById(R.id.living_timer);
        // The base is set to now, so the minute count computed next is 0 and the format becomes
        // 00: followed by the chronometer's own MM:SS text; startPublish resets the base again
        // before counting.
        liveTimer.setBase(SystemClock.elapsedRealtime());
        elapsedMinutes = (int) ((SystemClock.elapsedRealtime() - liveTimer.getBase()) / 1000 / 60);
        liveTimer.setFormat("0" + String.valueOf(elapsedMinutes) + ":%s");

        cameraHintView = (CameraHintView) findViewById(R.id.camera_hint);
        previewView = (GLSurfaceView) findViewById(R.id.camera_preview);
        debugInfoTv = (TextView) findViewById(R.id.debuginfo);
        verticalLine = findViewById(R.id.a_vertical_line);
        fluencyTv = (TextView) findViewById(R.id.living_fluency);
        flashBtn = (ImageView) findViewById(R.id.my_living_flash);
        switchCamBtn = (ImageView) findViewById(R.id.my_living_swCam);
        beautyBtn = (ImageView) findViewById(R.id.my_living_beauty);
        shareBtn = (ImageView) findViewById(R.id.my_living_share_iv);
        publishBtn = (ImageView) findViewById(R.id.my_living_publish);
        closeBtn = (ImageView) findViewById(R.id.my_living_close);
        closeBtn.setVisibility(View.VISIBLE);
        //SDK初始化
        initStreamer();
    }

    /**
     * 流进行参数设置
     */
    private void initStreamer() {
        // The handler is bound to the main thread because this runs from onCreate, so delayed
        // restarts posted by the error listener run on the UI thread.
        uiHandler = new Handler();
        streamer = new KSYStreamer(this);
        //设置推流地址
        if (!CommonUtils.isNull(streamUrl) && streamUrl.startsWith("rtmp"))
            streamer.setUrl(streamUrl);
        else {
            // The streamer is already non-null here, so returning early skips every setting below
            // (resolution, bitrate, rotation, preview view and touch helper) while later calls on
            // the streamer still go through.
            ToastUtils.displayCenterToast(selfContext, "请您选择正确的直播地址");
            return;
        }
        //设置流分辨率
        if (videoResolution == 0) {
            // Index 0 gives 360x640, 1 gives 480x854, 2 gives 540x960 and any other value
            // 720x1280; preview and target always use the same size, passed as width then height.
            streamer.setPreviewResolution(360, 640);
            streamer.setTargetResolution(360, 640);
        } else if (videoResolution == 1) {
            streamer.setPreviewResolution(480, 854);
            streamer.setTargetResolution(480, 854);
        } else if (videoResolution == 2) {
            streamer.setPreviewResolution(540, 960);
            streamer.setTargetResolution(540, 960);
        } else {
            streamer.setPreviewResolution(720, 1280);
            streamer.setTargetResolution(720, 1280);
        }
        //设置流帧率
        streamer.setPreviewFps(18);
        streamer.setTargetFps(18);

        //码率----设置上传速率
        int videoBitrate_max = videoBitrate;
        // With the default 800 kbps: initial 800 * 3 / 4 = 600, max 800, min 800 / 4 = 200.
        // Integer division truncates, so 1001 gives 750 and 250.
        int videoBitrate_initial = videoBitrate * 3 / 4;
        streamer.setVideoKBitrate(videoBitrate_initial, videoBitrate_max, videoBitrate / 4);
        streamer.setAudioSampleRate(44100);
        streamer.setAudioKBitrate(48);
        streamer.setIFrameInterval(3);
        // 3: 软编
        streamer.setEncodeMethod(3);

        streamer.setAudioEncodeProfile(1);
        streamer.setVideoEncodeScene(0);
        streamer.setVideoEncodeProfile(1);
        // 固定横屏，竖屏时旋转图像
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The activity is locked to landscape, so portrait streams (screenState 0) rotate the
        // image by 90 degrees instead of rotating the screen.
        streamer.setRotateDegrees(screenState == 0 ? 90 : 0);

        // 是否显示Logo
        logoEnabled = PrefLogoUtils.getBoolean(selfContext, "open_logo", false);
        streamer.setCameraFacing(0);//首次进入默认使用后置摄像头

        // The touch helper needs both the camera capture and the hint view; the touch listener is
        // only attached when the preview view was found in the layout.
        streamer.setDisplayPreview(previewView);
        // set CameraHintView to show focus rect and zoom ratio
        CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
        cameraTouchHelper.setCameraCapture(streamer.getCameraCapture());
        if (previewView != null)
            previewView.setOnTouchListener(cameraTouchHelper);
        cameraTouchHelper.setCameraHintView(cameraHintView);
    }


    /**
     * 按钮绑定事件
     */
    private void bindListeners() {
        // All nine views share onClick, which dispatches by view id.
        closeBtn.setOnClickListener(this);
        closeIconView.setOnClickListener(this);
        flashBtn.setOnClickListener(this);
        switchCamBtn.setOnClickListener(this);
        beautyBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        machineTv.setOnClickListener(this);
        ratioTv.setOnClickListener(this);

        // Info and error callbacks from the streamer are routed to the two listener fields below.
        streamer.setOnInfoListener(infoListener);
        streamer.setOnErrorListener(errorListener);
    }

    /**
     * Info codes are matched as raw values whose names appear in the log text; only stream open
     * and camera init trigger further work, and the rest only log or toast.
     */
    private KSYStreamer.OnInfoListener infoListener = new KSYStreamer.OnInfoListener() {

        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 0:
                    LogUtils.e(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    // Stats polling begins once the stream opens; repeated opens after a restart
                    // do not add timers, because startStatsTimer creates its timer only once.
                    startStatsTimer();
                    break;
                case 1000:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                    // Parameters are applied here, after the camera reports initialization, since
                    // configureCamera reads them from the live camera capture.
                    configureCamera();
                    break;
                case 3001:
                    LogUtils.e(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                    Toast.makeText(selfContext, "当前网络信号较弱..", Toast.LENGTH_SHORT).show();
                    break;
                case 3002:
                    // msg1 is divided by 1000 for the log with integer division, so 1500000 prints
                    // 1500.
                    LogUtils.e(TAG, "BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    LogUtils.e(TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                default:
                    LogUtils.e(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };

    /**
     * The first switch only logs; the second decides recovery: camera start and audio recorder
     * errors are left alone, a dead camera server reopens preview after 5 s, and every other code,
     * including connect, DNS, publish and encoder errors, restarts publishing after 3 s.
     */
    private KSYStreamer.OnErrorListener errorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            switch (what) {
                case -1006:
                    LogUtils.e(TAG, "KSY_STREAMER_ERROR_CONNECT_FAILED");
                    break;
                case -1007:
                    LogUtils.e(TAG, "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                    break;
                case -1009:
                    LogUtils.e(TAG, "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                    break;
                case -1010:
                    LogUtils.e(TAG, "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                    break;
                case -2004:
                    LogUtils.e(TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                case -1011:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1008:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1003:
                    LogUtils.e(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1004:
                    LogUtils.e(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -2003:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2005:
                    LogUtils.e(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -2001:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2002:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2006:
                    LogUtils.e(TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                default:
                    LogUtils.e(TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }
            switch (what) {
                case -2003:
                case -2005:
                case -2002:
                case -2001:
                    break;
                case -2006:
                    // camera died, just re-open it.
                    streamer.stopCameraPreview();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPreviewIfPermitted();
                        }
                    }, 5000);
                    break;
                case -1004:
                case -1003:
                    // 视频编码出错时先切换编码方式，再重新推流
                    switchEncodeMethodOnError();
                default:
                    // Stopping resets the publish button and the streaming flag at once; the
                    // restart 3000 ms later calls startPublish, which resumes the chronometer from
                    // mPausedTime. onDestroy clears the posted runnable, so it does not run after
                    // destruction.
                    stopPublish();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPublish();
                        }
                    }, 3000);
                    break;
            }
        }
    };

    /**
     * Creates the Timer only once; the task first runs 100 ms after scheduling and then every 1000
     * ms on the timer's background thread until onDestroy cancels it.
     */
    private void startStatsTimer() {
        if (statsTimer == null) {
            statsTimer = new Timer();
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // updateStats only reads streamer counters on the timer thread; view changes
                    // are posted to the UI thread below, because views may only be touched there.
                    updateStats();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The debug text is refreshed but kept hidden, and the same text is
                            // passed to CommonUtils.saveFile every second.
                            debugInfoTv.setVisibility(View.GONE);
                            debugInfoTv.setText(debugInfo);
                            // Guards against division by zero before any frame is encoded and
                            // against a negative result. Example: 1000 encoded and 50 dropped
                            // gives (1000 - 50) * 100 / 1000 = 95%, with integer division.
                            if (encodedFrames != 0 && encodedFrames >= lastDroppedFrames) {
                                fluencyTv.setText("流畅度 " + (encodedFrames - lastDroppedFrames) * 100 / encodedFrames + "%");
                                verticalLine.setVisibility(View.VISIBLE);
                            }
                            CommonUtils.saveFile(debugInfo);
                        }
                    });
                }
            }, 100, 1000);
        }
    }

    /**
     * 实时刷新直播数据
     */
    private void updateStats() {
        // When streamer is null, debugInfo and the frame counters keep their previous values, so
        // the UI shows the last text.
        if (streamer == null) {
            return;
        }
        // SimpleDateFormat keeps mutable state, so a new one is created on each call instead of
        // sharing one across threads; java.sql.Date here only wraps the current milliseconds.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        debugInfo = String.format(Locale.getDefault(),
                "CurrentTime()=%s \nRtmpHostIP()=%s DroppedFrameCount()=%d \nConnectTime()=%d DnsParseTime()=%d \n" +
                        "UploadedKB()=%d EncodedFrames()=%d \nCurrentKBitrate=%d Version()=%s \n",
                date, streamer.getRtmpHostIP(),
                streamer.getDroppedFrameCount(), streamer.getConnectTime(), streamer.getDnsParseTime(),
                streamer.getUploadedKBytes(), streamer.getEncodedFrames(), streamer.getCurrentUploadKBitrate(),
                KSYStreamer.getVersion());
        // The counters are read again after the string is built, so they can differ slightly from
        // the numbers shown in debugInfo.
        lastDroppedFrames = streamer.getDroppedFrameCount();
        // Narrowed from long to int for the percentage arithmetic on the UI thread.
        encodedFrames = (int) streamer.getEncodedFrames();
    }


    // 编码方式：2 硬编，3 软编，1 软编兼容模式
    private void switchEncodeMethodOnError() {
        // Method values follow the comment above: 2 hardware, 3 software, 1 software
        // compatibility. Each failure marks its method as bad, and the next choice is the other
        // method unless that one has also failed, in which case compatibility mode is used.
        // Starting from 3, as initStreamer sets it, a software error moves to 2 and a later
        // hardware error moves to 1. Any other current method, including 1, is left unchanged.
        int encodeMethod = streamer.getVideoEncodeMethod();
        if (encodeMethod == 2) {
            hwEncoderError = true;
            if (swEncoderError) {
                streamer.setEncodeMethod(1);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                streamer.setEncodeMethod(3);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (encodeMethod == 3) {
            swEncoderError = true;
            if (hwEncoderError) {
                streamer.setEncodeMethod(1);
                Log.e(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                streamer.setEncodeMethod(2);
                Log.e(TAG, "Got SW encoder error, switch to HARDWARE mode");
            }
        }
    }

    /**
     * 开始相机预览,验证权限
     */
    private void startPreviewIfPermitted() {
        // Preview starts directly only when both camera and audio recording are granted. Otherwise
        // API 23 and later prompt for four permissions, with the answer arriving in
        // onRequestPermissionsResult, while older versions only log and toast, and preview does
        // not start.
        int perm = ActivityCompat.checkSelfPermission(MyLivingActivity.this, Manifest.permission.CAMERA);
        int rperm = ActivityCompat.checkSelfPermission(MyLivingActivity.this, Manifest.permission.RECORD_AUDIO);
        if (perm != PackageManager.PERMISSION_GRANTED
                || rperm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(MyLivingActivity.this,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE
                        }, PERMISSION_REQUEST_CODE);
            } else {
                Log.e(TAG, "No CAMERA or AudioRecord permission, please juxian_check");
                Toast.makeText(this, "No CAMERA or AudioRecord permission, please juxian_check", Toast.LENGTH_LONG).show();
            }
        } else {
            // Reached from onResume and from the dead-camera retry, so preview restarts each time
            // the screen resumes after onPause stopped it.
            streamer.startCameraPreview();
        }
    }

    /**
     * 配置相机参数
     */
    private void configureCamera() {
        // When the parameters come back null, nothing is changed; otherwise 50 Hz antibanding is
        // written back to the capture to reduce flicker from lights on 50 Hz mains.
        Camera.Parameters parameters = streamer.getCameraCapture().getCameraParameters();
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            streamer.getCameraCapture().setCameraParameters(parameters);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id. The two close controls differ: my_living_close only finishes,
        // while my_living_close_iv also pops the activity-stack entry, closes any open DialogUtils
        // dialog and opens the home screen before finishing.
        int id = v.getId();
        if (id == R.id.my_living_close) {
            finish();
        } else if (id == R.id.my_living_close_iv) {
            ActivitiesManager.getInstance().popActivity();
            DialogUtils.closeDialog();
            JumpManager.jumpToHome(selfContext);
            finish();
        } else if (id == R.id.my_living_flash) {
            toggleFlash();
        } else if (id == R.id.my_living_swCam) {
            switchCamera();
        } else if (id == R.id.my_living_beauty) {
            toggleBeauty();
        } else if (id == R.id.my_living_share_iv) {
            //分享
            showShareDialog();
        } else if (id == R.id.my_living_publish) {
            togglePublish();
        } else if (id == R.id.my_living_ratio_iv) {
            showRatioDialog();
        } else if (id == R.id.my_living_machine_iv) {
            showSeatDialog();
        }
    }

    private void showRatioDialog() {
        // Only dialog event 1 applies the selection by passing checkId to applyRatio; every other
        // event is ignored.
        DialogUtils.showRatioDialog(selfContext, new DialogDismissListener() {
            @Override
            public void onDialogEvents(int message, int checkId) {
                switch (message) {
                    case 1:
                        applyRatio(checkId);
                        break;
                    default:
                        break;
                }
            }
        }, 1);
    }

    /**
     * Each choice stores its id under ratioid, sets the preview by index 0 to 3, sets the target
     * size in landscape width-then-height order and sets the bitrate from targetBitrate. Example
     * for 2: 854x480 with max 800, initial 600 and min 200 kbps. Unknown ids behave like 3 and
     * store 3. The stream is not restarted here.
     */
    private void applyRatio(int checkId) {
        switch (checkId) {
            case 1:
                PreActUtil.setInt(selfContext, "ratioid", 1);
                streamer.setPreviewResolution(0);
                streamer.setTargetResolution(640, 360);
                targetBitrate = 500;
                streamer.setVideoKBitrate(targetBitrate * 3 / 4, targetBitrate, targetBitrate / 4);
                ratioTv.setText("360P");
                break;
            case 2:
                PreActUtil.setInt(selfContext, "ratioid", 2);
                streamer.setPreviewResolution(1);
                streamer.setTargetResolution(854, 480);
                targetBitrate = 800;
                streamer.setVideoKBitrate(targetBitrate * 3 / 4, targetBitrate, targetBitrate / 4);
                ratioTv.setText("480P");
                break;
            case 3:
                PreActUtil.setInt(selfContext, "ratioid", 3);
                streamer.setPreviewResolution(2);
                streamer.setTargetResolution(960, 540);
                targetBitrate = 1000;
                streamer.setVideoKBitrate(targetBitrate * 3 / 4, targetBitrate, targetBitrate / 4);
                ratioTv.setText("540P");
                break;
            case 4:
                PreActUtil.setInt(selfContext, "ratioid", 4);
                streamer.setPreviewResolution(3);
                streamer.setTargetResolution(1280, 720);
                targetBitrate = 1200;
                streamer.setVideoKBitrate(targetBitrate * 3 / 4, targetBitrate, targetBitrate / 4);
                ratioTv.setText("720P");
                break;
            default:
                PreActUtil.setInt(selfContext, "ratioid", 3);
                streamer.setPreviewResolution(2);
                streamer.setTargetResolution(960, 540);
                targetBitrate = 1000;
                streamer.setVideoKBitrate(targetBitrate * 3 / 4, targetBitrate, targetBitrate / 4);
                ratioTv.setText("540P");
                break;
        }
    }

    /**
     * seatDialogUtils is only created when the intent had extras; event 1 passes the chosen seat
     * number to switchSeat.
     */
    private void showSeatDialog() {
        seatDialogUtils.showSeatDialog(selfContext, new DialogDismissListener() {
            @Override
            public void onDialogEvents(int message, int checkId) {
                switch (message) {
                    case 1:
                        switchSeat(checkId);
                        break;

                    default:
                        break;
                }
            }
        }, 1);
    }

    /**
     * Seat n maps to seats index n - 1. Seats 2 to 4 need a list longer than n - 1 and seat 5
     * needs exactly five entries; otherwise a toast says the seat is unavailable and nothing
     * changes. Seat 1 and the default case read index 0 without a size check, so they assume at
     * least one seat. For an existing seat, streamUrl and the stored seatid change even when the
     * URL is not rtmp, but the streamer URL and label change only for rtmp URLs.
     */
    private void switchSeat(int checkId) {
        switch (checkId) {
            case 1:
                streamUrl = seats.get(0).getSeat_url();
                PreActUtil.setInt(selfContext, "seatid", 1);
                if (!CommonUtils.isNull(streamUrl) && streamUrl.startsWith("rtmp")) {
                    streamer.setUrl(streamUrl);
                    machineTv.setText("机位1");
                } else {
                    ToastUtils.displayCenterToast(selfContext, "没有该机位，请您选择正确的直播地址");
                }
                break;
            case 2:
                if (seats.size() > 1) {
                    streamUrl = seats.get(1).getSeat_url();
                    PreActUtil.setInt(selfContext, "seatid", 2);
                    if (!CommonUtils.isNull(streamUrl) && streamUrl.startsWith("rtmp")) {
                        streamer.setUrl(streamUrl);
                        machineTv.setText("机位2");
                    } else {
                        ToastUtils.displayCenterToast(selfContext, "没有该机位，请您选择正确的直播地址");
                    }
                } else {
                    ToastUtils.displayToast(selfContext, "该机位不可用");
                }
                break;
            case 3:
                if (seats.size() > 2) {
                    streamUrl = seats.get(2).getSeat_url();
                    PreActUtil.setInt(selfContext, "seatid", 3);
                    if (!CommonUtils.isNull(streamUrl) && streamUrl.startsWith("rtmp")) {
                        streamer.setUrl(streamUrl);
                        machineTv.setText("机位3");
                    } else {
                        ToastUtils.displayCenterToast(selfContext, "没有该机位，请您选择正确的直播地址");
                    }
                } else {
                    ToastUtils.displayToast(selfContext, "该机位不可用");
                }
                break;
            case 4:
                if (seats.size() > 3) {
                    streamUrl = seats.get(3).getSeat_url();
                    PreActUtil.setInt(selfContext, "seatid", 4);
                    if (!CommonUtils.isNull(streamUrl) && streamUrl.startsWith("rtmp")) {
                        streamer.setUrl(streamUrl);
                        machineTv.setText("机位4");
                    } else {
                        ToastUtils.displayCenterToast(selfContext, "没有该机位，请您选择正确的直播地址");
                    }
                } else {
                    ToastUtils.displayToast(selfContext, "该机位不可用");
                }
                break;
            case 5:
                if (seats.size() == 5) {
                    streamUrl = seats.get(4).getSeat_url();
                    PreActUtil.setInt(selfContext, "seatid", 5);
                    if (!CommonUtils.isNull(streamUrl) && streamUrl.startsWith("rtmp")) {
                        streamer.setUrl(streamUrl);
                        machineTv.setText("机位5");
                    } else {
                        ToastUtils.displayCenterToast(selfContext, "没有该机位，请您选择正确的直播地址");
                    }
                } else {
                    ToastUtils.displayToast(selfContext, "该机位不可用");
                }
                break;
            default:
                streamUrl = seats.get(0).getSeat_url();
                PreActUtil.setInt(selfContext, "seatid", 1);
                if (!CommonUtils.isNull(streamUrl) && streamUrl.startsWith("rtmp")) {
                    streamer.setUrl(streamUrl);
                    machineTv.setText("机位" + seats.size());
                } else {
                    ToastUtils.displayCenterToast(selfContext, "没有该机位，请您选择正确的直播地址");
                }
                break;
        }
    }

    /**
     * Applies filter 19 through the image texture filter manager when the effect is off and filter
     * 0 when it is on, and swaps the icon to match; beautyOn is the only record of which one is
     * active.
     */
    private void toggleBeauty() {
        if (!beautyOn) {
            streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 19);
            beautyBtn.setImageResource(R.mipmap.juxian_skin_care);
            beautyOn = true;
        } else {
            streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
            beautyBtn.setImageResource(R.mipmap.juxian_skin_ignore);
            beautyOn = false;
        }
    }

    /**
     * 闪光灯的打开与关闭
     */
    private void toggleFlash() {
        //    0 后置|1 前置
        int currentCamera = streamer.getCameraFacing();
        LogUtils.i(TAG, "turnFlash当前相机状态:" + currentCamera);
        // The torch is toggled for either camera, but the icon only changes when facing is 0, the
        // rear camera per the comment above; flashOn flips in both cases.
        if (flashOn) {
            streamer.toggleTorch(false);
            if (currentCamera == 0) {
                flashBtn.setBackgroundResource(R.mipmap.juxian_flash_off);
            }
            flashOn = false;
        } else {
            streamer.toggleTorch(true);
            if (currentCamera == 0) {
                flashBtn.setBackgroundResource(R.mipmap.juxian_flash_on);
            }
            flashOn = true;
        }
    }

    /**
     * 视频推流的关闭与打开
     */
    private void togglePublish() {
        // Starting also reports status 1 to the server; stopping sends no status update.
        if (streaming) {
            stopPublish();
        } else {
            startPublish();
            updateLiveStatus(1);
        }
    }

    private void switchCamera() {
        /**
         * 调用切换摄像头方法
         */
        streamer.switchCamera();
        /**
         * 摄像头切换后恢复闪光灯图标为默认状态（关闭）
         */
        flashBtn.setBackgroundResource(R.mipmap.juxian_flash_off);
        // Clears the focus and zoom hints left over from the previous camera.
        cameraHintView.hideAll();
    }

    /**
     * 停止视频推流
     */
    private void stopPublish() {
        // The chronometer pauses through stopTimerIfIdle, which records mPausedTime for the next
        // startPublish.
        streamer.stopStream();
        publishBtn.setImageResource(R.mipmap.juxian_start);
        publishBtn.postInvalidate();
        streaming = false;
        stopTimerIfIdle();
    }

    /**
     * 开始视频推流+显示录像时间
     */
    private void startPublish() {
        streamer.startStream();
        publishBtn.setImageResource(R.mipmap.juxian_stop);
        publishBtn.postInvalidate();
        streaming = true;
        // Example: after 90 s of streaming and a stop, mPausedTime is 90000, so the base is set 90
        // s before now and the chronometer continues from 01:30.
        liveTimer.setBase(SystemClock.elapsedRealtime() - mPausedTime);
        liveTimer.start();
    }

    private void stopTimerIfIdle() {
        if (!streaming && !keepTiming) {
            liveTimer.stop();
            // Saves the elapsed time since the base, so the next startPublish can subtract it and
            // resume the count.
            mPausedTime = SystemClock.elapsedRealtime() - liveTimer.getBase();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The streamer is resumed before preview starts, and the watermark is shown or hidden
        // again on every resume from the logoEnabled flag read in initStreamer.
        streamer.onResume();
        startPreviewIfPermitted();
        if (logoEnabled) {
            /*logo水印添加*/
            showWatermarkPortrait();
        } else {
            streamer.hideWaterMarkLogo();
        }
    }

    private void showWatermarkPortrait() {
        // Reads the stored image path and corner (1 top-left, 2 top-right, 3 bottom-left, 4
        // bottom-right, anything else top-left) and places the logo using fractions of a 672 by
        // 375 reference frame.
        String imagepath = PrefLogoUtils.getString(selfContext, "path", "");
        String path_p = "file://" + imagepath;
        int location_p = PrefLogoUtils.getInt(selfContext, "location", 0);
        int dpi = getDisplayMetrics(selfContext).widthPixels;
        int dpi_h = getDisplayMetrics(selfContext).heightPixels;
        float dpi_f = getDisplayMetrics(selfContext).density;
        int dpi_fi = getDisplayMetrics(selfContext).densityDpi;
        int dpi_f_int = (int) (dpi / dpi_f);
        int dpi_h_int = (int) (dpi_h / dpi_f);
        String p_uri = (Uri.parse(path_p)).getPath();
        Log.e("图片路径", p_uri + "");
        SpannableString spannableString = new SpannableString(p_uri);
        // 只读取图片尺寸，不解码图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile decodes no pixels and returns null, filling only
        // outWidth and outHeight on the options.
        Bitmap bitmap = BitmapFactory.decodeFile(imagepath, options);
        if (bitmap == null) {
            Log.e("通过options获取到的bitmap为空", "===");
        }
        int bitmap_img_p_h = options.outHeight;
        int bitmap_img_p_w = options.outWidth;
        float scale_p_w_h = (float) bitmap_img_p_w / (float) bitmap_img_p_h;
        Log.e("通过Options获取到的图片大小", "width:" + (int) (bitmap_img_p_w / dpi_f) + "height" + (int) (bitmap_img_p_h / dpi_f));
        /***竖屏位置信息***/
        float a = (float) bitmap_img_p_h / (float) 2 / (float) 375;
        // b is half the image width over the 672-wide frame and is passed as the logo width
        // fraction. Example: a 200 by 100 image gives b = 100 / 672, about 0.149.
        float b = (float) bitmap_img_p_w / (float) 2 / (float) 672;

        float a1 = (float) (221.76000000000002 / scale_p_w_h / 375.0);
        float b1 = (float) (123.75 * scale_p_w_h / 672.0);

        switch (location_p) {
            case 1:
                streamer.showWaterMarkLogo(path_p, 20.0f / 672.0f, 10.0f / 375.0f, b, 0, 1.0f);//左上
                break;
            case 2:
                // Right edge: x = (672 - w/2 - 20) / 672 with integer halving; for w = 200 that is
                // 552 / 672, about 0.821, leaving a 20-unit margin once the logo takes w/2 units.
                streamer.showWaterMarkLogo(path_p, (672 - bitmap_img_p_w / 2 - 20) / 672.0f, 10.0f / 375.0f, b, 0, 1.0f);//右上
                break;
            case 3:
                // Bottom edge: y = (375 - h/2 - 10) / 375; for h = 100 that is 315 / 375 = 0.84.
                streamer.showWaterMarkLogo(path_p, 20.0f / 672.0f, (375 - bitmap_img_p_h / 2 - 10) / 375.0f, b, 0, 1.0f);//左下
                break;
            case 4:
                streamer.showWaterMarkLogo(path_p, (672 - bitmap_img_p_w / 2 - 20) / 672.0f, (375 - bitmap_img_p_h / 2 - 10) / 375.0f, b, 0, 1.0f);//右下
                break;
            // 默认
            default:
                streamer.showWaterMarkLogo(path_p, 20.0f / 672.0f, 10.0f / 375.0f, b, 0, 1.0f);//左上
                break;
        }
    }


    /**
     * Builds fresh metrics from the default display of the window service on each call, so every
     * caller gets a new object.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);    //  取得窗口属性
        wm.getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * Same steps as the portrait version, but the reference frame is 375 wide and 672 tall, with x
     * fractions over 375 and y over 672, and both a width fraction d and a height fraction c are
     * passed.
     */
    private void showWatermarkLandscape() {
        String imagepath = PrefLogoUtils.getString(selfContext, "path", "");
        String path_l = "file://" + imagepath;
        int location_l = PrefLogoUtils.getInt(selfContext, "location", 0);
        int dpi = getDisplayMetrics(selfContext).widthPixels;
        int dpi_h = getDisplayMetrics(selfContext).heightPixels;
        float dpi_f = getDisplayMetrics(selfContext).density;
        int dpi_fi = getDisplayMetrics(selfContext).densityDpi;
        int dpi_f_int = (int) (dpi / dpi_f);
        int dpi_h_int = (int) (dpi_h / dpi_f);
        String l_uri = (Uri.parse(path_l)).getPath();
        Log.e("图片路径", l_uri + "");
        SpannableString spannableString = new SpannableString(l_uri);
        // 只读取图片尺寸，不解码图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagepath, options);
        if (bitmap == null) {
            Log.e("通过options获取到的bitmap为空", "===");
        }
        int bitmap_img_l_h = options.outHeight;
        int bitmap_img_l_w = options.outWidth;
        float scale_l_w_h = (float) bitmap_img_l_w / (float) bitmap_img_l_h;
        Log.e("通过Options获取到的图片大小", "width:" + (int) (bitmap_img_l_w / dpi_f) + "height" + (int) (bitmap_img_l_h / dpi_f));
        /***横屏位置信息***/
        float c = bitmap_img_l_w / scale_l_w_h / 2.0f / 672.0f;
        float d = (float) bitmap_img_l_w / (float) 2 / (float) 375;
        float c1 = (float) (221.76000000000002 / scale_l_w_h / 375.0);
        float d1 = (float) (scale_l_w_h * 123.75 / 672.0);
        switch (location_l) {
            case 1:
                streamer.showWaterMarkLogo(path_l, 20.0f / 375.0f, 10.0f / 672.0f, d, c, 1.0f);//左上
                break;
            case 2:
                streamer.showWaterMarkLogo(path_l, (375 - bitmap_img_l_w / 2 - 20) / 375.0f, 10.0f / 672.0f, d, c, 1.0f);//右上
                break;
            case 3:
                streamer.showWaterMarkLogo(path_l, 20.0f / 375.0f, (672 - bitmap_img_l_h / 2 - 10) / 672.0f, d, c, 1.0f);//左下
                break;
            case 4:
                streamer.showWaterMarkLogo(path_l, (375 - bitmap_img_l_w / 2 - 20) / 375.0f, (672 - bitmap_img_l_h / 2 - 10) / 672.0f, d, c, 1.0f);//右下
                break;
            // 默认
            default:
                streamer.showWaterMarkLogo(path_l, 20.0f / 375.0f, 10.0f / 672.0f, d, c, 1.0f);//左上
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The streamer pauses and preview stops on every pause; onResume starts preview again
        // after rechecking permissions.
        streamer.onPause();
        streamer.stopCameraPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "走了onDestroy()");
        if (uiHandler != null) {
            // Removing every queued runnable keeps pending stream restarts and camera reopen
            // attempts from running after destruction.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (statsTimer != null) {
            statsTimer.cancel();
        }
        // The streamer is released last, after queued restarts and future stats ticks have been
        // stopped.
        streamer.release();
    }

    //退出键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so no key reaches the default handling; back opens the exit
        // confirmation instead of closing at once.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //返回键
                showExitDialog();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 退出时弹出对话框
     */
    private void showExitDialog() {
        // Cancel does nothing and the dialog can be dismissed; confirm stops the chronometer,
        // clears streaming and finishes, leaving the streamer release to onDestroy.
        new AlertDialog.Builder(selfContext)
                .setCancelable(true)
                .setTitle("结束直播?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        liveTimer.stop();
                        streaming = false;
                        selfContext.finish();
                    }
                })
                .show();
    }

    /**
     *
     * 更改直播状态api
     *
     * @param status 1.忙碌-0.空闲
     */
    private void updateLiveStatus(final int status) {
        // Posts the session id, live id, a name (detail name if set, else the title) and the
        // position to the status endpoint; status only selects which log line is written and is
        // not sent. On success, a response status of 200 counts as success, and a missing message
        // field throws a JSONException that is caught and printed. Network errors, cancellation
        // and finish are ignored.
        RequestParams request = new RequestParams(Constants.URL_LIVE_STATUS);
        LoginUtils.getUserToken(selfContext);
        request.addBodyParameter("sessionid", LoginUtils.getUserSession(selfContext));
        request.addBodyParameter("id", "" + liveId);//直播id
        if (!CommonUtils.isNull(detailName)) {
            request.addBodyParameter("name", "" + detailName);//直播名称
            LogUtils.i(TAG, "更改直播状态mDetailName:" + detailName);
        } else {
            request.addBodyParameter("name", "" + liveTitle);//直播名称
            LogUtils.i(TAG, "更改直播状态mTitle:" + liveTitle);
        }
        request.addBodyParameter("position", "" + livePosition);//直播地址
        CommonUtils.getRequestParameters(request, "MyLivingActivity更改直播状态接口参数：");
        x.http().post(request, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "请求地址:" + Constants.URL_LIVE_STATUS + "\n请求结果:" + result.toString());
                try {
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (obj.optInt("status") == 200) {
                        if (status == 0) {
                            //更改直播状态为空闲成功
                            LogUtils.i(TAG, "更改直播状态为空闲成功---message：" + message);
                        } else {
                            //更改直播状态为忙碌成功
                            LogUtils.i(TAG, "更改直播状态为忙碌成功---message：" + message);
                        }
                    } else {
                        if (status == 0) {
                            //更改直播状态为空闲失败
                            LogUtils.i(TAG, "更改直播状态为空闲失败---message：" + message);
                        } else {
                            //更改直播状态为忙碌失败
                            LogUtils.i(TAG, "更改直播状态为忙碌失败---message：" + message);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            //请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            //主动调用取消请求的回调方法
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * GETs the share info for liveId and, on success, passes the body to onShareInfoLoaded;
     * failures are ignored, so no dialog appears.
     */
    private void fetchShareInfo() {
        RequestParams params = new RequestParams(Constants.URL_SHARE_INFO);
        params.addBodyParameter("id", liveId + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "请求地址:" + Constants.URL_SHARE_INFO + "\n请求结果:" + result.toString());
                onShareInfoLoaded(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The body must contain a result object; otherwise the JSONException is printed and neither
     * shareInfo nor the dialog changes. When parsing succeeds, the share dialog opens.
     */
    private void onShareInfoLoaded(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject rs = json.getJSONObject("result");
            shareInfo = ShareInfo.objectFromData(rs.toString());

            showShareDialog();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is created on first use with this activity as its listener and reused afterwards.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setShareListener(this);
        }
        shareDialog.show();
    }

    /**
     * Does nothing when no progress dialog was created or it is already closed.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a progress dialog, loads the share thumbnail and calls shareWebPage with target 0 in
     * every outcome: with the loaded bitmap on success, and with null when loading fails or is
     * cancelled. The progress dialog is dismissed first in each case.
     */
    @Override
    public void onShareWx() {
        progressDialog = ProgressDialogUtils.creatProgressDialog(selfContext, "正在跳转...", true);
        ImageLoader.getInstance().loadImage(sharePhotoUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissProgress();
                ShareUtils.shareWebPage(0, MyLivingActivity.this, null, shareUrl, liveTitle, shareSummary);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismissProgress();
                ShareUtils.shareWebPage(0, MyLivingActivity.this, loadedImage, shareUrl, liveTitle, shareSummary);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismissProgress();
                ShareUtils.shareWebPage(0, MyLivingActivity.this, null, shareUrl, liveTitle, shareSummary);
            }
        });
    }

    /**
     * Same flow as onShareWx, but shareWebPage receives target 1.
     */
    @Override
    public void onShareWxCircle() {
        progressDialog = ProgressDialogUtils.creatProgressDialog(selfContext, "正在跳转...", true);
        ImageLoader.getInstance().loadImage(sharePhotoUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissProgress();
                ShareUtils.shareWebPage(1, MyLivingActivity.this, null, shareUrl, liveTitle, shareSummary);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismissProgress();
                ShareUtils.shareWebPage(1, MyLivingActivity.this, loadedImage, shareUrl, liveTitle, shareSummary);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismissProgress();
                ShareUtils.shareWebPage(1, MyLivingActivity.this, null, shareUrl, liveTitle, shareSummary);
            }
        });
    }

    @Override
    public void onCopyLink() {
        //复制分享地址到粘贴板
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies shareUrl, as received from the intent, into the clipboard as a plain-text clip
        // under a fixed label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("ju xian", shareUrl));
        ToastUtils.displayCenterToast(selfContext, "您已成功复制到粘贴板!");
        LogUtils.i(TAG, "点击了onCopyLink--粘贴板内容：" + shareUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result, for CAMERA as the first entry of the request array, decides
        // whether preview starts; the other results are not checked here, and a denied camera only
        // logs.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    streamer.startCameraPreview();
                } else
                    Log.e(TAG, "No CAMERA or AudioRecord permission");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Installs an error listener that toasts and falls back to filter 0 when a filter fails, then
     * applies filter 26; the listener is set first so that a failure of this filter is handled
     * too.
     */
    protected void initBeautyFilter() {
        streamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int error) {
                // 滤镜出错时会切换到无滤镜状态
                Toast.makeText(MyLivingActivity.this, "当前机型不支持该滤镜", Toast.LENGTH_SHORT).show();
                streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
            }
        });
        streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 26);
    }
}
