/*
 * Carries the full detail of an image-text item: one photo string, a list of PhotoBean pictures,
 * dates, publish state, column id and name, and interaction text. Every field except urls has a
 * setter, so the object can be edited in place. Nothing here parses or validates input.
 */
package com.calberia.juxian.bean;

import java.util.List;

/**
 * 图文详情
 */
public class ImageTextBean {
    private String title;
    private String summary;
    /**
     * A single picture address kept apart from the photos list below; setting one leaves the other
     * unchanged.
     */
    private String photo;
    /**
     * Each PhotoBean carries its own source, size and text. The list is null until set, and
     * setPhotos keeps the caller's list reference.
     */
    private List<PhotoBean> photos;
    private String url;
    /**
     * Kept apart from url and read-only here: it has a getter but no setter.
     */
    private String urls;
    /**
     * A long number, so display formatting is left to the caller.
     */
    private long date;
    private int state;
    private String position;
    private String tag;
    /**
     * Stored apart from column_name, and setting one does not touch the other, so both must be set
     * for them to match.
     */
    private int column_id;
    private String column_name;
    /**
     * An int flag here, while CircleBean keeps is_publish as a string.
     */
    private int is_publish;
    private String interaction;
    private String interaction_desc1;
    private String interaction_desc2;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<PhotoBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoBean> photos) {
        this.photos = photos;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrls() {
        return urls;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getColumn_id() {
        return column_id;
    }

    public void setColumn_id(int column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public String getInteraction() {
        return interaction;
    }

    public void setInteraction(String interaction) {
        this.interaction = interaction;
    }

    public void setInteraction_desc1(String interaction_desc1) {
        this.interaction_desc1 = interaction_desc1;
    }

    public String getInteraction_desc2() {
        return interaction_desc2;
    }

    public void setInteraction_desc2(String interaction_desc2) {
        this.interaction_desc2 = interaction_desc2;
    }
}
