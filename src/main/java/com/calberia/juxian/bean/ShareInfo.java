/*
 * Builds a share-info object from a JSON string through Gson.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;

/**
 * 直播分享信息
 */
public class ShareInfo {
    public static ShareInfo objectFromData(String str) {
        return new Gson().fromJson(str, ShareInfo.class);
    }
}
