/*
 * Uploads a post's local images one at a time through one shared instance and reports to
 * Observable observers. The values sent are a percentage from 0 to 100, then 101 once every file
 * has succeeded or 102 on the first failure. Both startUpload overloads reduce their input to a
 * list of file paths. They pass it, with the comma-separated server picture ids, to upload, which
 * resets the state and starts uploadNext at index 0. uploadNext calls itself from each request's
 * success callback, so requests within one run never overlap. finish clears the current id and
 * path.
 */
package com.calberia.juxian.Manager;

import android.content.Context;
import android.text.TextUtils;

import com.calberia.juxian.bean.PhotoBean;
import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 图文图片回传：逐张上传，观察者收到进度 0-100，101 回传成功，102 回传失败
 */
public class PhotoManager extends Observable {

    private static final String TAG = "PhotoManager";
    /**
     * Created lazily in getInstance; the method is synchronized so concurrent first calls get the
     * same instance.
     */
    private static PhotoManager instance;

    /**
     * Id of the post being uploaded; set by upload and reset to 0 by finish, so a non-zero value
     * means a run is in progress.
     */
    private int uploadingSourceId;
    private String uploadingFilePath;
    /**
     * Last percentage sent to observers, kept at or below 100 by notifyProgress.
     */
    private int progress;

    private PhotoManager() {
    }

    public static synchronized PhotoManager getInstance() {
        if (instance == null) {
            instance = new PhotoManager();
        }
        return instance;
    }

    // 正在回传的图文id
    public int getCurrentId() {
        return uploadingSourceId;
    }

    public int getUploadingSourceId() {
        return uploadingSourceId;
    }

    public String getUploadingFilePath() {
        return uploadingFilePath;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 发布图文后上传本地图片
     *
     * @param pics 服务器为各图片分配的id，逗号分隔，与图片顺序一致
     */
    public void startUpload(int sourceId, Context context, ArrayList<UploadEntity> entities, String pics) {
        // Entities whose path CommonUtils.isNull rejects are skipped, so a position in paths can
        // differ from the entity's position in the list.
        List<String> paths = new ArrayList<>();
        for (UploadEntity entity : entities) {
            if (!CommonUtils.isNull(entity.getPath())) {
                paths.add(entity.getPath());
            }
        }
        upload(sourceId, context, paths, pics);
    }

    /**
     * 编辑图文后上传新加的本地图片（id为0）
     */
    public void startUpload(int sourceId, Context context, List<PhotoBean> photos, String pics) {
        List<String> paths = new ArrayList<>();
        for (PhotoBean photo : photos) {
            // Only photos with id 0 are new local files; photos that already have a server id are
            // not sent again.
            if (photo.getId() == 0 && !CommonUtils.isNull(photo.getSource())) {
                paths.add(photo.getSource());
            }
        }
        upload(sourceId, context, paths, pics);
    }

    private void upload(int sourceId, Context context, List<String> paths, String pics) {
        uploadingSourceId = sourceId;
        progress = 0;
        // A null or empty pics gives no ids, so no request carries a pic field; "12, 13" splits
        // into "12" and " 13", and the trim below removes the space.
        String[] picIds = TextUtils.isEmpty(pics) ? new String[0] : pics.split(",");
        uploadNext(context, paths, picIds, 0);
    }

    private void uploadNext(final Context context, final List<String> paths, final String[] picIds, final int index) {
        // Past the last path the run is complete; with an empty path list this fires at once and
        // sends 100 then 101 without any request.
        if (index >= paths.size()) {
            notifyProgress(100);
            finish(101);
            return;
        }
        uploadingFilePath = paths.get(index);
        // Captured so the success callback can restore the id before moving to the next file.
        final int sourceId = uploadingSourceId;
        RequestParams params = new RequestParams(Constants.URL_UPLOAD_SOURCE);
        params.setMultipart(true);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
        params.addBodyParameter("id", sourceId + "");
        // Ids are matched to paths by position; when there are fewer ids than paths, the extra
        // files are sent without a pic field.
        if (index < picIds.length) {
            params.addBodyParameter("pic", picIds[index].trim());
        }
        params.addBodyParameter("file", new File(uploadingFilePath), null);
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (total > 0) {
                    // Overall percentage is finished files plus the current file's fraction: with
                    // 4 paths, index 1 and half the bytes sent, (1 + 0.5) * 100 / 4 = 37.
                    notifyProgress((int) ((index + (float) current / total) * 100 / paths.size()));
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "图片回传 请求地址:" + Constants.URL_UPLOAD_SOURCE + "\n请求结果:" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Success is a status of 200, or a code of 200 when status is absent; any
                    // other value or unparseable JSON ends the run with 102.
                    if (json.optInt("status", json.optInt("code")) == 200) {
                        uploadingSourceId = sourceId;
                        uploadNext(context, paths, picIds, index + 1);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish(102);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e(TAG, "图片回传出错:" + ex);
                finish(102);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void notifyProgress(int value) {
        // Clamped so a progress value can never reach 101 or 102, the result codes sent by finish.
        progress = Math.min(100, value);
        // Observable notifies observers only after setChanged, so it must come before
        // notifyObservers, here and in finish.
        setChanged();
        notifyObservers(progress);
    }

    // 101 成功，102 失败
    private void finish(int result) {
        // Resetting the id to 0 lets getCurrentId callers see that no upload is running.
        uploadingSourceId = 0;
        uploadingFilePath = null;
        setChanged();
        notifyObservers(result);
    }
}
