/*
 * Carries the detail of one live activity as a mutable holder: every one of its fields has a
 * getter and a setter, and nothing here parses or checks values. Numeric fields that are never set
 * stay at 0 and strings stay null. The seat entries are nested SeatBean objects.
 */
package com.calberia.juxian.bean;

import java.util.List;

/**
 * 直播活动详情
 */
public class ActdescBean {
    private int id;
    private String title;
    private String summary;
    private String coverpicture;
    private String url;
    /**
     * Held as a long number rather than the string form ActLiveBean uses for its date, so
     * formatting it for display is left to the caller.
     */
    private long date;
    /**
     * A string here, while ActLiveBean keeps state as an int, so a state read from one cannot be
     * compared directly with the other.
     */
    private String state;
    private int type;
    private String type_desc;
    /**
     * An int, so a fractional amount cannot be held.
     */
    private int money;
    private String passward;
    private int quality;
    private int display;
    private int subscribe;
    private int lid;
    private String lid_desc;
    private String interaction;
    private String interaction_desc1;
    private String interaction_desc2;
    /**
     * Seat entries for this activity. The list stays null, not empty, until one is set or
     * supplied, so callers need a null check before iterating.
     */
    private List<SeatBean> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getPassward() {
        return passward;
    }

    public void setPassward(String passward) {
        this.passward = passward;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public String getLid_desc() {
        return lid_desc;
    }

    public void setLid_desc(String lid_desc) {
        this.lid_desc = lid_desc;
    }

    public String getInteraction() {
        return interaction;
    }

    public void setInteraction(String interaction) {
        this.interaction = interaction;
    }

    public String getInteraction_desc1() {
        return interaction_desc1;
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

    public List<SeatBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getList.
     */
    public void setList(List<SeatBean> list) {
        this.list = list;
    }
}
