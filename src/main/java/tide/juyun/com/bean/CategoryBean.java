/*
 * Read-only category cell data whose type, title and photo are all strings, with no setters in
 * this class.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * 栏目分类（列表头部的分类宫格）
 */
public class CategoryBean implements Serializable {
    private String type;
    private String title;
    private String photo;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }
}
