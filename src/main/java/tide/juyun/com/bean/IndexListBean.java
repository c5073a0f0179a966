/*
 * Serializable slide entry holding content id, title, content URL and photo, all strings with
 * getters only, so it can travel in an Intent.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * 首页轮播图（详情页入参）
 */
public class IndexListBean implements Serializable {
    private String contentID;
    private String title;
    private String contentUrl;
    private String photo;

    public String getContentID() {
        return contentID;
    }

    public String getTitle() {
        return title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getPhoto() {
        return photo;
    }
}
