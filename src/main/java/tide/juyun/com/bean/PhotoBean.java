/*
 * One image URL with its width and height, both kept as strings, so callers must parse them before
 * any arithmetic.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * 帖子中的一张图片
 */
public class PhotoBean implements Serializable {
    private String photo;
    private String width;
    private String height;

    public String getPhoto() {
        return photo;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
