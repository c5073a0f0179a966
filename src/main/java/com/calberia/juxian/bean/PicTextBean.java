/*
 * Holds one image-text entry of a column list, parsed from a JSON array with Gson. As the class
 * comment says, state 1 means the item was sent back successfully. Only state can be changed
 * afterward, so an entry already in a list can be updated in place.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目图文列表条目（state 1 回传成功）
 */
public class PicTextBean {
    private int id;
    private String title;
    private String desc;
    private String photo;
    private String date;
    private int state;
    private int number;

    /**
     * The TypeToken keeps the PicTextBean element type. A null string gives null, and malformed
     * JSON raises a Gson exception.
     */
    public static List<PicTextBean> arraySourceVideoFromData(String str) {
        Type listType = new TypeToken<ArrayList<PicTextBean>>() {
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNumber() {
        return number;
    }
}
