/*
 * Gathers what an image-text or dynamic upload carries: ids, text, date, place, tag, column,
 * public id, options and type. It also holds the local files in list and the existing pictures in
 * photolist. It is a mutable holder with no logic, and columnId and columnName are set separately
 * with nothing tying them together.
 */
package com.calberia.juxian.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文、动态上传信息
 */
public class UploadInfo {
    private int id;
    /**
     * Kept apart from id; each has its own setter, and nothing here keeps them consistent.
     */
    private int sourceid;
    private String title;
    private String digest;
    private String content;
    /**
     * A string here, unlike the long dates of ImageTextBean, so any conversion between the two is
     * left to the caller.
     */
    private String date;
    private String position;
    private String tag;
    private int columnId;
    private String columnName;
    private int publicId;
    private int options;
    private int type;
    /**
     * Local files awaiting upload, typed as ArrayList. setList keeps the caller's list itself, so
     * later edits to it show here.
     */
    private ArrayList<UploadEntity> list;
    /**
     * Pictures as PhotoBean entries, kept apart from the local files in list. Either may be null
     * until set.
     */
    private List<PhotoBean> photolist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSourceid() {
        return sourceid;
    }

    public void setSourceid(int sourceid) {
        this.sourceid = sourceid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getPublicId() {
        return publicId;
    }

    public void setPublicId(int publicId) {
        this.publicId = publicId;
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<UploadEntity> getList() {
        return list;
    }

    /**
     * Stores the reference directly. Passing null clears the files, and getList then returns null
     * rather than an empty list.
     */
    public void setList(ArrayList<UploadEntity> list) {
        this.list = list;
    }

    public List<PhotoBean> getPhotolist() {
        return photolist;
    }

    public void setPhotolist(List<PhotoBean> photolist) {
        this.photolist = photolist;
    }
}
