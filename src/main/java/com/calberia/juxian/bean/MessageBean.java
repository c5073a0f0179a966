/*
 * Describes one live dynamic: author details, text, images or a video, a path and state, plus a
 * top flag and a progress value. DynamicBean holds lists of these objects. Only the top flag and
 * progress can be changed after creation, so a message already in a list can be updated in place.
 */
package com.calberia.juxian.bean;

import java.util.List;

/**
 * 直播动态
 */
public class MessageBean {
    private int id;
    private String avatar;
    private String nick;
    private String honor;
    private String content;
    /**
     * Each ImageBean holds just a small-image address. The list is null when the JSON has no
     * images.
     */
    private List<ImageBean> images;
    private VideoBean video;
    private String path;
    private int state;
    /**
     * Starts false, and only setSetTop changes it.
     */
    private boolean setTop;
    private int progress;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getHonor() {
        return honor;
    }

    public String getContent() {
        return content;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public VideoBean getVideo() {
        return video;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public boolean isSetTop() {
        return setTop;
    }

    public void setSetTop(boolean setTop) {
        this.setTop = setTop;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
