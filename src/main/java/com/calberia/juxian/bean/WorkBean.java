/*
 * Parses one JSON object that holds a list of WorkGroupBean members and a nested share block. Gson
 * fills both in one call, mapping the share object onto the nested ShareBean.
 */
package com.calberia.juxian.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 工作群：成员列表和邀请分享信息
 */
public class WorkBean {
    private List<WorkGroupBean> list;
    private ShareBean share;

    public static WorkBean objectFromData(String str) {
        return new Gson().fromJson(str, WorkBean.class);
    }

    public List<WorkGroupBean> getList() {
        return list;
    }

    public ShareBean getShare() {
        return share;
    }

    /**
     * This class is static, so Gson can create it without an outer WorkBean. If the JSON has no
     * share key, getShare returns null rather than an empty ShareBean.
     */
    public static class ShareBean {
        private String title;
        private String summary;
        private String logo;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getLogo() {
            return logo;
        }

        public String getUrl() {
            return url;
        }
    }
}
