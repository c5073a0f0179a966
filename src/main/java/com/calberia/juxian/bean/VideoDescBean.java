/*
 * Stores the full description of one video as a plain mutable bean. Unlike the read-only beans
 * beside it, every field has a setter, so code can build or edit an instance one field at a time.
 * Related values such as the column id and column name, or the type code and its text, are stored
 * separately and are never derived from each other.
 */
package com.calberia.juxian.bean;

/**
 * 视频详情
 */
public class VideoDescBean {
    private String title;
    private String summary;
    private String coverpicture;
    /**
     * url holds one address, while urls is kept as a single String rather than a List, so any
     * splitting of it is left to the caller.
     */
    private String url;
    private String urls;
    /**
     * date is a long here, but VideoListBean keeps its date as a String, so copying a value
     * between the two needs a conversion.
     */
    private long date;
    /**
     * duration and size are kept as Strings and stored as given, with no unit or number check.
     */
    private String duration;
    private String size;
    private int state;
    private String position;
    private String tag;
    /**
     * column_id and column_name are independent fields. Setting one does not update the other, so
     * change both together when moving a video to another column.
     */
    private int column_id;
    private String column_name;
    /**
     * is_publish is a plain int flag. The setter accepts any int without a range check.
     */
    private int is_publish;
    /**
     * type and type_desc are likewise separate: the numeric code and its display text have to be
     * set in step.
     */
    private int type;
    private String type_desc;
    /**
     * money is an int here, while VideoModify keeps its price as a String.
     */
    private int money;
    private String password;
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

    public String getCoverpicture() {
        return coverpicture;
    }

    public void setCoverpicture(String coverpicture) {
        this.coverpicture = coverpicture;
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

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
