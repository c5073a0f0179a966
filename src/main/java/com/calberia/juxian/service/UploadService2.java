/*
 * Fixes the upload target to Constants.URL_UPLOAD_SOURCE_VIDEO, the string "session" and the
 * AppManager singleton, so callers pass only the context, id, file path and chunk list to
 * UploadService.
 */
package com.calberia.juxian.service;

import android.content.Context;

import com.calberia.juxian.Manager.AppManager;
import com.calberia.juxian.net.Constants;

import java.util.List;

/**
 * 栏目视频素材的分段续传，创建即开始上传，进度交给AppManager
 */
public class UploadService2 extends UploadService {

    public UploadService2(Context context, int truckId, String filePath, List<String> trunks) {
        super(context, truckId, filePath, trunks, Constants.URL_UPLOAD_SOURCE_VIDEO, "session", AppManager.getInstance());
    }
}
