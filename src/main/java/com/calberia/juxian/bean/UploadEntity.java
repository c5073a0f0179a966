/*
 * Describes one local image or video waiting for upload. fromFile builds it from a path and
 * records the path, file name, size and last-modified time from the file system. The content text
 * and video flag stay editable afterward.
 */
package com.calberia.juxian.bean;

import java.io.File;

/**
 * 待上传的图片或视频
 */
public class UploadEntity {
    private String path;
    private String content;
    private boolean video;
    private String fileName;
    private long fileSize;
    private long fileDate;

    /**
     * 本地文件：记下路径、文件名、大小和修改时间
     */
    public static UploadEntity fromFile(String path, boolean video) {
        // No file is opened here. If the path does not exist, length and lastModified both return
        // 0, so a missing file yields fileSize 0 and fileDate 0 instead of an error.
        File file = new File(path);
        UploadEntity entity = new UploadEntity();
        entity.setVideo(video);
        entity.setPath(path);
        entity.setFileName(file.getName());
        // The size in bytes at the moment of this call; a file that changes later is not measured
        // again.
        entity.setFileSize(file.length());
        entity.setFileDate(file.lastModified());
        return entity;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileDate(long fileDate) {
        this.fileDate = fileDate;
    }
}
