/*
 * Holds one entry of the my-live list. It is parsed from a JSON array with Gson and can be passed
 * between Android components as a Parcelable. writeToParcel and CREATOR must keep the same field
 * order (int, string, string, int, int, byte), or reading shifts fields and yields wrong values.
 */
package com.calberia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的直播
 */
public class MyLive implements Parcelable {
    private int sourceid;
    private String title;
    private String date;
    private int views;
    private int state;
    /**
     * A local selection flag that travels through the parcel as one byte, 1 for true and 0 for
     * false.
     */
    private boolean checked;

    public static List<MyLive> arrayMyLiveFromData(String str) {
        Type listType = new TypeToken<ArrayList<MyLive>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public int getSourceid() {
        return sourceid;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public int getViews() {
        return views;
    }

    public int getState() {
        return state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceid);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeInt(views);
        dest.writeInt(state);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added on one side must
     * be added on the other at the same position.
     */
    public static final Creator<MyLive> CREATOR = new Creator<MyLive>() {
        @Override
        public MyLive createFromParcel(Parcel source) {
            MyLive live = new MyLive();
            live.sourceid = source.readInt();
            live.title = source.readString();
            live.date = source.readString();
            live.views = source.readInt();
            live.state = source.readInt();
            // Any nonzero byte counts as true, matching the 1 or 0 written above.
            live.checked = source.readByte() != 0;
            return live;
        }

        @Override
        public MyLive[] newArray(int size) {
            return new MyLive[size];
        }
    };
}
