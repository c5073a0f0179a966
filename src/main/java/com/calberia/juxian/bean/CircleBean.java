/*
 * Represents one entry of the dynamic-feed list. Its type field picks image-text, video or live
 * content, as the class comment states, so only some of the URL, video and photo fields apply to a
 * given entry. Every field is read-only except enjoy and number, which can be changed in place on
 * an existing object.
 */
package com.calberia.juxian.bean;

import java.util.List;

/**
 * 动态列表条目（type: 1 图文，2 视频，3 直播）
 */
public class CircleBean {
    private int sourceid;
    private int type;
    private String avatar;
    private String nickname;
    private String title;
    private String content;
    private String date;
    /**
     * Plain photo address strings, unlike the PhotoBean objects of ImageTextBean. The list is null
     * when the JSON has no photo key.
     */
    private List<String> photo;
    private String url;
    private String video_url;
    private int enjoy;
    private int number;
    private String position;
    private int seat;
    /**
     * These flags are strings, not booleans, so tests on them must compare text values.
     */
    private String is_public;
    private String is_publish;
    private String interaction_desc2;

    public int getSourceid() {
        return sourceid;
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getEnjoy() {
        return enjoy;
    }

    public void setEnjoy(int enjoy) {
        this.enjoy = enjoy;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPosition() {
        return position;
    }

    public int getSeat() {
        return seat;
    }

    public String getIs_public() {
        return is_public;
    }

    public String getIs_publish() {
        return is_publish;
    }

    public String getInteraction_desc2() {
        return interaction_desc2;
    }
}
