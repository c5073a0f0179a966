/*
 * Holds the detail of one task, parsed from a single JSON object with Gson. Every field is
 * read-only afterward, and times such as createtime and end stay the strings received.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;

/**
 * 任务详情
 */
public class TaskDescBean {
    private String name;
    private String desc;
    private String createtime;
    private String end;
    private String executor;
    private String publisher;
    /**
     * An int code here, while TopicBean keeps its status as a string.
     */
    private int status;

    public static TaskDescBean objectFromData(String str) {
        return new Gson().fromJson(str, TaskDescBean.class);
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEnd() {
        return end;
    }

    public String getExecutor() {
        return executor;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getStatus() {
        return status;
    }
}
