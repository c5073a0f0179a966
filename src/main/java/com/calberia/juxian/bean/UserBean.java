/*
 * Holds one user record parsed from a JSON string by Gson. The class has no setters or
 * constructor, so Gson's reflective filling is the only way values get in, and the getters only
 * read them.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;

/**
 * 用户信息
 */
public class UserBean {
    private String userid;
    private String username;
    private String nickname;
    private String sessionid;
    private String token;
    private String phone;
    private String avatar;
    private String email;
    private String company;
    private int companyid;
    private int isWeixinBind;

    /**
     * Gson fills each field whose name matches a JSON key. Absent keys leave the strings null and
     * the two ints at 0. A new Gson is built on each call. Null input returns null, and malformed
     * JSON makes Gson throw.
     */
    public static UserBean objectFromData(String str) {
        return new Gson().fromJson(str, UserBean.class);
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public int getCompanyid() {
        return companyid;
    }

    public int getIsWeixinBind() {
        return isWeixinBind;
    }
}
