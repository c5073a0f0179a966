/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer.kit.KSYStreamer), not served by any
 * registry. A device/engine stand-in: no camera and no encoding. It keeps the settings it is given and
 * reports, on the main thread, the camera start (1000), the stream start (0) and the stream stop
 * (INFO_STREAM_STOPPED) to its info listener; frame and byte counters stay 0.
 */
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {

    public static final int KSY_STREAMER_OPEN_STREAM_SUCCESS = 0;
    public static final int KSY_STREAMER_CAMERA_INIT_DONE = 1000;
    public static final int INFO_STREAM_STOPPED = 4000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CameraCapture cameraCapture = new CameraCapture();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final GLRender glRender = new GLRender();
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    private String url;
    private int previewResolution;
    private int previewWidth, previewHeight, targetWidth, targetHeight;
    private float previewFps, targetFps;
    private int initVideoBitrate, maxVideoBitrate, minVideoBitrate;
    private int audioSampleRate, audioKBitrate;
    private float iFrameInterval;
    private int encodeMethod = 3;
    private int audioEncodeProfile, videoEncodeScene, videoEncodeProfile;
    private int rotateDegrees;
    private int cameraFacing;
    private boolean torchOn;
    private GLSurfaceView displayPreview;
    private String logoPath;
    private boolean previewing, streaming;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    public KSYStreamer(Context context) {
    }

    public static String getVersion() {
        // Returns this fixed text rather than the SDK's version number.
        return "stand-in";
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    private void reportInfo(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, 0, 0);
                }
            }
        });
    }

    // ---------- 参数 ----------

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setPreviewResolution(int resolution) {
        previewResolution = resolution;
    }

    public void setTargetResolution(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setPreviewFps(float fps) {
        previewFps = fps;
    }

    public void setTargetFps(float fps) {
        targetFps = fps;
    }

    public void setVideoKBitrate(int initial, int max, int min) {
        initVideoBitrate = initial;
        maxVideoBitrate = max;
        minVideoBitrate = min;
    }

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public void setAudioKBitrate(int kBitrate) {
        audioKBitrate = kBitrate;
    }

    public void setIFrameInterval(float interval) {
        iFrameInterval = interval;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    public void setAudioEncodeProfile(int profile) {
        audioEncodeProfile = profile;
    }

    public void setVideoEncodeScene(int scene) {
        videoEncodeScene = scene;
    }

    public void setVideoEncodeProfile(int profile) {
        videoEncodeProfile = profile;
    }

    public void setRotateDegrees(int degrees) {
        rotateDegrees = degrees;
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void switchCamera() {
        cameraFacing = cameraFacing == 0 ? 1 : 0;
        torchOn = false;
    }

    public void toggleTorch(boolean open) {
        torchOn = open;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        displayPreview = view;
    }

    public void showWaterMarkLogo(String path, float x, float y, float w, float h, float alpha) {
        logoPath = path;
    }

    public void hideWaterMarkLogo() {
        logoPath = null;
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    // ---------- 预览与推流 ----------

    public void startCameraPreview() {
        if (!previewing) {
            previewing = true;
            reportInfo(KSY_STREAMER_CAMERA_INIT_DONE);
        }
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    /**
     * Here success is always posted and the error listener is never called, unlike the SDK, which
     * reports connection failures through that listener.
     */
    public boolean startStream() {
        if (streaming) {
            return false;
        }
        streaming = true;
        reportInfo(KSY_STREAMER_OPEN_STREAM_SUCCESS);
        return true;
    }

    public boolean stopStream() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        reportInfo(INFO_STREAM_STOPPED);
        return true;
    }

    /**
     * Empty here; in the SDK, onResume and onPause are called from the activity's matching
     * callbacks to resume and pause capture and preview.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        streaming = false;
        previewing = false;
        onInfoListener = null;
        onErrorListener = null;
    }

    // ---------- 统计 ----------

    public String getRtmpHostIP() {
        // Gives the url's host name as written, not a resolved IP address as the SDK reports; a
        // url without a host gives null, and no url gives an empty string.
        return url == null ? "" : Uri.parse(url).getHost();
    }

    public int getDroppedFrameCount() {
        return 0;
    }

    public long getConnectTime() {
        return 0;
    }

    public long getDnsParseTime() {
        return 0;
    }

    public long getUploadedKBytes() {
        return 0;
    }

    public long getEncodedFrames() {
        return 0;
    }

    public int getCurrentUploadKBitrate() {
        return 0;
    }
}
