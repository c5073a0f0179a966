/*
 * A read-only holder for a latest-dynamic entry's name, photo, position and date. It has no
 * setters and no parser of its own.
 */
package com.calberia.juxian.bean;

/**
 * 最新动态
 */
public class NewDynamic {
    private String name;
    private String photo;
    private String position;
    private String date;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPosition() {
        return position;
    }

    public String getDate() {
        return date;
    }
}
