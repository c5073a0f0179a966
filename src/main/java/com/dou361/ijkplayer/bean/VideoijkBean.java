/*
 * Plain pair of a stream name and its playback URL, with getters and setters.
 */
package com.dou361.ijkplayer.bean;

/**
 * 一路播放源：清晰度名称和地址
 */
public class VideoijkBean {
    private String stream;
    private String url;

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
