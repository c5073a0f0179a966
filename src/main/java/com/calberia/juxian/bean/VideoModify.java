/*
 * Holds the title, content, price and share link for a modified video, parsed from JSON by Gson
 * and read through getters.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;

/**
 * 视频修改结果
 */
public class VideoModify {
    private String title;
    private String content;
    private String price;
    private String share_url;

    /**
     * A new Gson is built on each call. Any key missing from the JSON leaves its field null,
     * including price.
     */
    public static VideoModify objectFromData(String str) {
        return new Gson().fromJson(str, VideoModify.class);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getShare_url() {
        return share_url;
    }
}
