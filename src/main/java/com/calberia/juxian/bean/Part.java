/*
 * Immutable holder for content bytes, a name, trunkNumber out of total, an id, a Context, a path,
 * failList and a bitmap. Every value is set once in the constructor and afterwards only read
 * through getters.
 */
package com.calberia.juxian.bean;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class Part {

    private byte[] content;
    private String name;
    private int trunkNumber;
    private int total;
    private int id;
    private Context mContext;
    private String path;
    private final ArrayList<String> failList;
    private Bitmap bitmap;

    /**
     * Shared instance made by the no-arg constructor, with every reference null and every number
     * 0.
     */
    public static final Part NULL = new Part();

    public Part() {
        this(null, null, 0, 0, 0, null, null, null, null);
    }

    /**
     * Keeps the passed array, list and bitmap as given, so changes the caller makes to them later
     * show through the getters.
     */
    public Part(String name, byte[] content, int trunkNumber, int total, int id, Context context, String path, ArrayList<String> failList, Bitmap bitmap) {
        this.content = content;
        this.name = name;
        this.trunkNumber = trunkNumber;
        this.total = total;
        this.id = id;
        mContext = context;
        this.path = path;
        this.failList = failList;
        this.bitmap = bitmap;
    }

    public byte[] getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public int getTrunkNumber() {
        return trunkNumber;
    }

    public int getTotal() {
        return total;
    }

    public int getId() {
        return id;
    }

    public Context getContext() {
        return mContext;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<String> getFailList() {
        return failList;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
