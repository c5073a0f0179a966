/*
 * Holds one topic-list entry with its publisher, reviewer, and publish, review and finish dates. A
 * JSON array of these is parsed with Gson, and all fields are read-only afterward.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选题列表条目
 */
public class TopicBean {
    private int id;
    private String name;
    private String summary;
    /**
     * A string, not a numeric code, so tests on it compare text.
     */
    private String status;
    private String publisher;
    /**
     * The dates stay the strings received, and nothing here parses them, so sorting on them is by
     * text unless the caller converts them.
     */
    private String publish_date;
    private String reviewer;
    private String review_date;
    private String finish_date;

    /**
     * The TypeToken keeps the element type. A null input gives null rather than an empty list.
     */
    public static List<TopicBean> arrayTaskFromData(String str) {
        Type listType = new TypeToken<ArrayList<TopicBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getStatus() {
        return status;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getReviewer() {
        return reviewer;
    }

    public String getReview_date() {
        return review_date;
    }

    public String getFinish_date() {
        return finish_date;
    }
}
