/*
 * Represents one entry in a column's video list and turns a JSON array into a list of such entries
 * with Gson. Entries are read-only after parsing, and trunk reuses the same Truck type that
 * VideoBean holds.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目视频列表条目（state 1 回传成功，trunk 分段状态）
 */
public class VideoListBean {
    private int id;
    private String title;
    private String desc;
    private String photo;
    private String date;
    private String duration;
    private String size;
    private String path;
    private int state;
    private List<Truck> trunk;

    public static List<VideoListBean> arraySourceVideoFromData(String str) {
        // The anonymous TypeToken subclass keeps the generic ArrayList<VideoListBean> type at
        // runtime, which a plain class literal would lose. Because of it, Gson builds
        // VideoListBean elements instead of untyped maps. Null input returns null, and a JSON
        // object given where an array is expected throws.
        Type listType = new TypeToken<ArrayList<VideoListBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public List<Truck> getTrunk() {
        return trunk;
    }
}
