/*
 * Serializable article reference made of id, title, url and image strings, with getters only, so
 * it can travel as an Intent extra.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * 收藏的文章（详情页入参）
 */
public class FavorBean implements Serializable {
    private String id;
    private String title;
    private String url;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
