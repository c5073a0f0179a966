/*
 * Holds the detail of one topic, parsed from a single JSON object with Gson. Besides the fields
 * TopicBean also has, it carries bespeak, column and two int flags, all read-only after parsing.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;

/**
 * 选题详情
 */
public class TopicDescBean {
    private String name;
    private String summary;
    private String status;
    private String bespeak;
    private String column;
    private String publisher;
    private String publish_date;
    private String reviewer;
    private String review_date;
    private String finish_date;
    /**
     * Int values, not booleans. A key missing from the JSON leaves 0, which callers cannot tell
     * apart from an explicit 0 sent by the server.
     */
    private int is_publisher;
    private int jurisdiction;

    public static TopicDescBean objectFromData(String str) {
        return new Gson().fromJson(str, TopicDescBean.class);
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

    public String getBespeak() {
        return bespeak;
    }

    public String getColumn() {
        return column;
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

    public int getIs_publisher() {
        return is_publisher;
    }

    public int getJurisdiction() {
        return jurisdiction;
    }
}
