/*
 * Holds one entry of the live-activity list and turns a JSON array into a list of such entries
 * through Gson. Gson fills the private fields by matching JSON keys to field names, and the object
 * has no setters.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播活动列表条目
 */
public class ActLiveBean {
    private int id;
    private String name;
    private String desc;
    private String coverpicture;
    private String date;
    private int state;
    private String state_desc;

    /**
     * The anonymous TypeToken subclass keeps the ArrayList element type for Gson. Malformed JSON
     * raises a Gson syntax exception, and a null string gives null rather than an empty list.
     */
    public static List<ActLiveBean> arrayActLiveBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<ActLiveBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverpicture() {
        return coverpicture;
    }

    public String getDate() {
        return date;
    }

    public int getState() {
        return state;
    }

    public String getState_desc() {
        return state_desc;
    }
}
