/*
 * One group member record with an int user id, display fields and an int identity code. It has no
 * setters, so values arrive only through reflective parsing such as WorkBean's Gson call. userid
 * is an int here but a String in UserBean, so comparing the two needs a conversion.
 */
package com.calberia.juxian.bean;

/**
 * 工作群成员（identity 2 管理员）
 */
public class WorkGroupBean {
    private int userid;
    private String title;
    private String photo;
    private String phone;
    private String number;
    private int identity;

    public int getUserid() {
        return userid;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhone() {
        return phone;
    }

    public String getNumber() {
        return number;
    }

    public int getIdentity() {
        return identity;
    }
}
