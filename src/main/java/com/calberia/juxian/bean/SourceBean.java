/*
 * Holds one entry of the my-image-text list, parsed from a JSON array with Gson. It carries both
 * an id and a sourceid, plus two flags. checked can be toggled in place, while checkBoxVisible has
 * only a getter and stays false unless parsing sets it.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的图文
 */
public class SourceBean {
    private int id;
    private int sourceid;
    private String title;
    private String photo;
    private int state;
    private boolean checked;
    private boolean checkBoxVisible;

    /**
     * The TypeToken keeps the element type. A null string gives null instead of an empty list.
     */
    public static List<SourceBean> arraySourceBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<SourceBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public int getId() {
        return id;
    }

    public int getSourceid() {
        return sourceid;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public int getState() {
        return state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckBoxVisible() {
        return checkBoxVisible;
    }
}
