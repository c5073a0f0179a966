/*
 * Describes one picture inside an image-text item: its id, source address, title, text and pixel
 * size. It implements Serializable, so instances can pass through Java object serialization.
 */
package com.calberia.juxian.bean;

import java.io.Serializable;

/**
 * 图文中的一张图片
 */
public class PhotoBean implements Serializable {
    private int id;
    private String source;
    private String title;
    private String content;
    /**
     * Width and height stay 0 until set. A ratio such as 800 divided by a height of 0 must be
     * guarded by the caller.
     */
    private int width;
    private int height;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
