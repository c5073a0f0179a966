/*
 * Runs as a started Android service whose static helpers record a context and a tag, then start or
 * stop it. uploadVideo reads the stored session through LoginUtils and posts a multipart request
 * with that session and an id to the video upload endpoint. The progress callback only logs each
 * stage and the final result.
 */
package com.calberia.juxian.Manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.bean.UploadInfo;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadService extends Service {

    private static UploadInfo uploadInfo;
    /**
     * appContext is written by startUpload and stopUpload and read by uploadVideo for LoginUtils,
     * so one of them must run before an upload.
     */
    private static Context appContext;
    private static ArrayList<UploadEntity> uploadEntities;
    private int pendingCount;
    private static String uploadTag;
    private String logTag = "UploadService";

    private int retryCount = 0;


    /**
     * The context and tag go into static fields before the service starts, so they outlive this
     * call and are shared by every instance.
     */
    public static void startUpload(Context context, String tag, int delay) {
        appContext = context;
        uploadTag = tag;
        context.startService(new Intent(context, UploadService.class));
    }

    public static void stopUpload(Context context) {
        appContext = context;
        context.stopService(new Intent(context, UploadService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void uploadVideo(int id, int retry, File file) {
        String userId = LoginUtils.getUserSession(appContext);
        String token = LoginUtils.getUserToken(appContext);
        RequestParams params = new RequestParams(Constants.URL_UPLOAD_SOURCE_VIDEO);
        // Multipart is set before the body parameters are added, and params then passes through
        // CommonUtils.getRequestParameters with a label before posting.
        params.setMultipart(true);
        params.addBodyParameter("session", userId);
        params.addBodyParameter("id", id + "");
        CommonUtils.getRequestParameters(params, "立即上传");
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {
                LogUtils.i("等待上传", "onWaiting");
            }

            @Override
            public void onStarted() {
                LogUtils.i("开始上传", "onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                handleUploadResult(result);
            }

            // The result is only logged together with the endpoint; nothing is stored or retried.
            public void handleUploadResult(String result) {
                LogUtils.i(logTag, "上传成功(上传视频)请求地址:" + Constants.URL_UPLOAD_SOURCE_VIDEO + "\n请求结果:" + result.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("上传出错", "onError" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("取消上传", "onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.i("上传完成", "onFinished");
            }
        });
    }
}
