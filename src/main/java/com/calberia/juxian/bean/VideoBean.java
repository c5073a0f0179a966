/*
 * Holds a video's picture, its URL and a list of Truck segments, read through getters only.
 */
package com.calberia.juxian.bean;

import java.util.List;

/**
 * 动态视频
 */
public class VideoBean {
    private String pic;
    private String url;
    private List<Truck> trunk;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public List<Truck> getTrunk() {
        return trunk;
    }
}
