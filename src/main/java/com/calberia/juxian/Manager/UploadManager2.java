/*
 * Tracks dynamic-video uploads for observers. onUploadStart records the current id and frame and
 * appends the id to idList once. onUploadProgress stores progress per id in progressMap and
 * notifies. onUploadFinish stores 100 when no segment failed; otherwise it drops the id from both
 * collections and notifies 0. Getters return the list and map themselves, so callers see later
 * updates.
 */
package com.calberia.juxian.Manager;

import android.graphics.Bitmap;

import com.calberia.juxian.service.UploadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 直播动态视频的上传状态：观察者收到进度，100 上传成功，0 上传失败
 */
public class UploadManager2 extends Observable implements UploadService.UploadListener {

    private static UploadManager2 instance;
    private int currentId;
    private Bitmap bitmap;
    private int uploadState;
    // 本次启动后上传过的动态id
    private final List<Integer> idList = new ArrayList<>();
    /**
     * Maps an upload id to its last reported progress. An id is removed after a failed finish, so
     * a missing key covers both never-started and failed uploads.
     */
    private final Map<Integer, Integer> progressMap = new HashMap<>();

    private UploadManager2() {
    }

    public static synchronized UploadManager2 getInstance() {
        if (instance == null) {
            instance = new UploadManager2();
        }
        return instance;
    }

    public int getCurrentId() {
        return currentId;
    }

    public int getResourceId() {
        return currentId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public List<Integer> getIdList() {
        return idList;
    }

    public Map<Integer, Integer> getProgressMap() {
        return progressMap;
    }

    // 1 上传成功
    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    @Override
    public void onUploadStart(int id, Bitmap frame) {
        currentId = id;
        bitmap = frame;
        uploadState = 0;
        // The contains check keeps idList free of duplicates when the same id starts again.
        if (!idList.contains(id)) {
            idList.add(id);
        }
    }

    @Override
    public void onUploadProgress(int id, int progress) {
        progressMap.put(id, progress);
        setChanged();
        notifyObservers(progress);
    }

    @Override
    public void onUploadFinish(int id, List<String> failedTrunks) {
        int progress = 100;
        if (failedTrunks.isEmpty()) {
            progressMap.put(id, progress);
        } else {
            progress = 0;
            progressMap.remove(id);
            // Integer.valueOf selects remove(Object); remove(int) would treat the id as an index.
            idList.remove(Integer.valueOf(id));
        }
        setChanged();
        notifyObservers(progress);
    }
}
