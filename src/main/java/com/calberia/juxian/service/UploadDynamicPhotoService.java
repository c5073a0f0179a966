/*
 * Creates a resource record on the server from an UploadInfo's id and content, then passes the
 * returned resource id and the image list to UploadManager. start places the context, upload info,
 * image list and progress dialog in static fields before starting the service, and onStartCommand
 * reads them, so start must run first. Without upload info, the service stops that start id and
 * asks not to be restarted. If the server returns a code other than 200, or the request fails, a
 * toast is shown and the dialog is dismissed if it is showing.
 */
package com.calberia.juxian.service;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.calberia.juxian.Manager.UploadManager;
import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.bean.UploadInfo;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadDynamicPhotoService extends Service {
    /**
     * These four static fields connect the static start method to the service instance; they hold
     * whatever the most recent start call passed in.
     */
    private static UploadInfo uploadInfo;
    private static ArrayList<UploadEntity> uploadEntities;
    private static Context context;
    private static ProgressDialog progressDialog;
    private String TAG = "UploadPhotoService";
    /**
     * Filled from result.id in a successful response and passed to the photo upload.
     */
    private int resourceId;

    public static void start(Context context, UploadInfo uploadInfo, ArrayList<UploadEntity> uploadEntities, ProgressDialog progressDialog) {
        UploadDynamicPhotoService.context = context;
        UploadDynamicPhotoService.uploadInfo = uploadInfo;
        UploadDynamicPhotoService.uploadEntities = uploadEntities;
        UploadDynamicPhotoService.progressDialog = progressDialog;
        Intent intent = new Intent(context, UploadDynamicPhotoService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        UploadDynamicPhotoService.context = context;
        Intent intent = new Intent(context, UploadDynamicPhotoService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new plain Binder rather than a LocalBinder.
        return new Binder();
    }

    /**
     * Gives a client in the same process the running service instance through getService.
     */
    public class LocalBinder extends Binder {
        public UploadDynamicPhotoService getService() {
            return UploadDynamicPhotoService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Covers starts that did not go through start, for example after the process was recreated
        // and the static fields were cleared.
        if (uploadInfo == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        uploadDynamicPhoto();
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadDynamicPhoto() {
        RequestParams params = new RequestParams(Constants.URL_UP_DYNAMIC);

        String userSession = LoginUtils.getUserSession(context);
        int id = uploadInfo.getId();

        // the session id itself is not written to the log
        LogUtils.i(TAG, "session" + (userSession != null && userSession.length() > 0 ? "***" : ""));

        params.addBodyParameter("sessionid", userSession);
        // The int id is sent as text, for example 42 becomes "42"; type is always "2".
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("type", "2");

        params.addBodyParameter("content", uploadInfo.getContent());

        CommonUtils.getRequestParameters(params, TAG + "资源入库");
        x.http().post(params, new Callback.CommonCallback<String>() {
            // Stays -1 until a response is parsed; optInt at 356 gives 0 if "code" is absent,
            // which takes the error branch.
            private int code = -1;
            private String message;

            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "资源入库请求地址:" + Constants.URL_UP_DYNAMIC + "\n请求结果:" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // A missing message, result or id throws JSONException. It is only printed, so
                    // that path shows no toast and leaves the dialog open.
                    message = jsonObject.getString("message");
                    code = jsonObject.optInt("code");
                    // For a reply such as {"code":200,"message":"ok","result":{"id":15}},
                    // resourceId becomes 15 and photos are uploaded against it.
                    if (code == 200) {
                        LogUtils.i(TAG, "资源入库成功");
                        JSONObject result1 = jsonObject.getJSONObject("result");
                        resourceId = result1.getInt("id");

                        // The progress dialog is not dismissed on this branch.
                        UploadManager.getInstance().uploadPhotos(resourceId, context, uploadEntities);//上传图片

                    } else {
                        LogUtils.i(TAG, "资源入库出错" + message);
                        // Shows the server's own message through the application context from
                        // x.app().
                        Toast.makeText(x.app(), message, Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i(TAG, "资源入库onError");
                // A transport failure gets a fixed retry message, and the dialog is closed so the
                // screen does not stay blocked.
                Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i(TAG, "资源入库onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.i(TAG, "资源入库onFinished");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }
}
