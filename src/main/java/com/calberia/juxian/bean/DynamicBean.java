/*
 * Holds one page of live dynamics, splitting messages into a regular list and a top list. The
 * whole page is parsed from one JSON object with Gson, and the page number comes with it.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 直播动态列表
 */
public class DynamicBean {
    private List<MessageBean> message;
    private List<MessageBean> top;
    private int page;

    public static DynamicBean objectFromData(String str) {
        return new Gson().fromJson(str, DynamicBean.class);
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public List<MessageBean> getTop() {
        return top;
    }

    public int getPage() {
        return page;
    }
}
