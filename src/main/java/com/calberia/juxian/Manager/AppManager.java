/*
 * Holds the state of the one column video being uploaded and passes it on to observers. The upload
 * service calls onUploadStart, then onUploadProgress, then onUploadFinish, and the last two store
 * a progress value and pass it as the notify argument. Getters read this shared singleton state.
 */
package com.calberia.juxian.Manager;

import android.graphics.Bitmap;

import com.calberia.juxian.service.UploadService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 栏目视频回传状态：观察者收到进度，100 回传成功，0 回传失败
 */
public class AppManager extends Observable implements UploadService.UploadListener {

    private static AppManager instance;
    private int uploadingVideoId;
    private int progress;
    private Bitmap videoFrame;
    private ArrayList<String> failedTruckIds = new ArrayList<>();

    private AppManager() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls all get the same instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    // 正在回传的视频id
    public int getUploadingVideoId() {
        return uploadingVideoId;
    }

    public int getUploadSourceId() {
        return uploadingVideoId;
    }

    public int getProgress() {
        return progress;
    }

    // 正在回传视频的缩略图
    public Bitmap getThumbnail() {
        return videoFrame;
    }

    public Bitmap getVideoFrame() {
        return videoFrame;
    }

    // 上次回传失败的分段号
    public ArrayList<String> getFailedTruckIds() {
        // Returns the list itself, so a later onUploadStart or onUploadFinish replaces it with a
        // new list rather than changing the one a caller holds.
        return failedTruckIds;
    }

    @Override
    public void onUploadStart(int id, Bitmap frame) {
        uploadingVideoId = id;
        videoFrame = frame;
        failedTruckIds = new ArrayList<>();
    }

    @Override
    public void onUploadProgress(int id, int progress) {
        this.progress = progress;
        // Observable skips notifyObservers unless setChanged was called first.
        setChanged();
        notifyObservers(progress);
    }

    @Override
    public void onUploadFinish(int id, List<String> failedTrunks) {
        failedTruckIds = new ArrayList<>(failedTrunks);
        // Example: a failed list ["3"] gives 0 and an empty list gives 100. The id is reset to 0,
        // so getUploadingVideoId returns 0 once the upload has finished.
        progress = failedTrunks.isEmpty() ? 100 : 0;
        uploadingVideoId = 0;
        setChanged();
        notifyObservers(progress);
    }
}
