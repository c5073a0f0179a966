/*
 * Serializable holder of a content id, a title and an ImageBean list with getters only; getPics
 * hands out the stored list itself, not a copy.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图集详情：标题与图片列表
 */
public class PictureBean implements Serializable {
    private String contentID;
    private String title;
    private List<ImageBean> pics;

    public String getContentID() {
        return contentID;
    }

    public String getTitle() {
        return title;
    }

    public List<ImageBean> getPics() {
        return pics;
    }
}
