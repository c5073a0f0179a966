/*
 * Uploads a post's local images to the dynamic-picture endpoint one at a time, starting each
 * request from the previous request's callback. It reports nothing to callers: a failed file is
 * logged and skipped, and the chain ends with a log line once the index passes the last path.
 */
package com.calberia.juxian.Manager;

import android.content.Context;

import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;

/**
 * 直播动态图片上传：逐张上传到刚发布的动态
 */
public class UploadManager {

    private static final String TAG = "UploadManager";
    private static UploadManager instance;

    private UploadManager() {
    }

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * Paths that CommonUtils.isNull rejects are dropped; the session is read once here and reused
     * for every request in the chain.
     */
    public void uploadPhotos(int resourceId, Context context, ArrayList<UploadEntity> entities) {
        ArrayList<String> paths = new ArrayList<>();
        for (UploadEntity entity : entities) {
            if (!CommonUtils.isNull(entity.getPath())) {
                paths.add(entity.getPath());
            }
        }
        uploadNext(resourceId, LoginUtils.getUserSession(context), paths, 0);
    }

    private void uploadNext(final int resourceId, final String session, final ArrayList<String> paths, final int index) {
        // Also reached at once when no entity had a path, in which case no request is sent.
        if (index >= paths.size()) {
            LogUtils.i(TAG, "动态图片上传完成:" + resourceId);
            return;
        }
        RequestParams params = new RequestParams(Constants.URL_UP_DYNAMIC_PIC);
        params.setMultipart(true);
        params.addBodyParameter("sessionid", session);
        params.addBodyParameter("id", resourceId + "");
        params.addBodyParameter("file", new File(paths.get(index)), null);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "动态图片上传 请求地址:" + Constants.URL_UP_DYNAMIC_PIC + "\n请求结果:" + result);
                uploadNext(resourceId, session, paths, index + 1);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error moves on to the next file instead of stopping, so one bad file does not
                // block the rest.
                LogUtils.e(TAG, "动态图片上传出错:" + paths.get(index) + " " + ex);
                uploadNext(resourceId, session, paths, index + 1);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
