/*
 * Flat form of the live item with no placements: the same id, name, state, stream and share
 * fields, plus one isChecked flag. It is parsed from JSON with Gson and carried as a Parcelable.
 * writeToParcel and the Parcel constructor keep one fixed order, the flag first as a byte and then
 * the seven other fields, so changing one means changing the other.
 */
package com.calberia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LiveBeanOld implements Parcelable {

    private int id;
    private String share_photo;
    private String name;
    private String stream_url;
    private String share_url;
    private String share_summary;
    private int state;
    /**
     * A selection flag. It is written to the Parcel as well, so a checked item is still checked
     * after it is rebuilt.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getShare_summary() {
        return share_summary;
    }

    public void setShare_summary(String share_summary) {
        this.share_summary = share_summary;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public String getShare_photo() {
        return share_photo;
    }

    public void setShare_photo(String share_photo) {
        this.share_photo = share_photo;
    }

    /**
     * 对象转换成LiveBeanOld类型
     */
    public static LiveBeanOld objectFromData(String str) {

        // Gson fills fields by their Java names, so the JSON keys must match share_photo,
        // stream_url and the rest.
        return new Gson().fromJson(str, LiveBeanOld.class);
    }

    /**
     * 对象转换成LiveBeanOld列表
     */
    public static List<LiveBeanOld> arrayLiveBeanOldFromData(String str) {
        // The TypeToken keeps the element type at runtime, so the returned list holds LiveBeanOld
        // objects.
        Type listType = new TypeToken<ArrayList<LiveBeanOld>>() {
        }.getType();
        ArrayList<LiveBeanOld> list = new Gson().fromJson(str, listType);
        return list;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public LiveBeanOld() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as a byte, 1 or 0, and the constructor reads it first, before id.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.share_photo);
        dest.writeString(this.name);
        dest.writeString(this.stream_url);
        dest.writeString(this.share_url);
        dest.writeString(this.share_summary);
        dest.writeInt(this.state);
    }

    protected LiveBeanOld(Parcel in) {
        // Any non-zero byte reads as true. The reads follow writeToParcel exactly; if one field
        // were shifted, every value after it would be misread.
        this.isChecked = in.readByte() != 0;
        this.id = in.readInt();
        this.share_photo = in.readString();
        this.name = in.readString();
        this.stream_url = in.readString();
        this.share_url = in.readString();
        this.share_summary = in.readString();
        this.state = in.readInt();
    }

    /**
     * Parcelable factory that Android uses to rebuild LiveBeanOld objects and arrays.
     */
    public static final Parcelable.Creator<LiveBeanOld> CREATOR = new Parcelable.Creator<LiveBeanOld>() {
        @Override
        public LiveBeanOld createFromParcel(Parcel source) {
            return new LiveBeanOld(source);
        }

        @Override
        public LiveBeanOld[] newArray(int size) {
            return new LiveBeanOld[size];
        }
    };
}
