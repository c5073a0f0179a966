/*
 * Holds one task-list entry and parses a JSON array of them with Gson. All fields are read-only
 * after parsing, and createtime stays the string received.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表条目
 */
public class MyTaskBean {
    private int id;
    private String name;
    private int status;
    private String createtime;

    /**
     * The TypeToken keeps the element type. A null input string gives null rather than an empty
     * list.
     */
    public static List<MyTaskBean> arrayTaskBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<MyTaskBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getCreatetime() {
        return createtime;
    }
}
