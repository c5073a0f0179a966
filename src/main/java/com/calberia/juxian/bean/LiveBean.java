/*
 * Holds one live item: an id, name, state, stream URL, share fields and a list of Placement
 * entries. It is built from JSON by Gson and passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same fields in the same order: the
 * placement count, each placement's four fields, then the seven scalar fields. A new field has to
 * be added to both at the same position.
 */
package com.calberia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LiveBean implements Parcelable{

    private int id;
    private String share_photo;
    private String name;
    private String stream_url;
    private String share_url;
    private String share_summary;
    private int state;
    /**
     * May be null after Gson parsing or a setter call. The Parcel constructor, though, always
     * produces a non-null list.
     */
    private List<Placement> list;

    /**
     * 对象转换成LiveBean类型
     */
    public static LiveBean objectFromData(String str) {

        // Gson matches fields by their Java names, so the JSON keys must be spelled share_photo,
        // stream_url and so on.
        return new Gson().fromJson(str, LiveBean.class);
    }

    /**
     * 对象转换成LiveBean列表
     */
    public static List<LiveBean> arrayLiveBeanFromData(String str) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<LiveBean> at runtime,
        // so Gson builds LiveBean elements rather than maps.
        Type listType = new TypeToken<ArrayList<LiveBean>>() {
        }.getType();
        ArrayList<LiveBean> list = new Gson().fromJson(str, listType);
        return list;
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

    public LiveBean() {
    }

    public List<Placement> getList() {
        return list;
    }

    public void setList(List<Placement> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null list, so the reader always finds a count before the scalar fields.
        if (this.list == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.list.size());
            // Placement does not implement Parcelable, so each placement is written field by
            // field.
            for (Placement p : this.list) {
                dest.writeString(p.detail_name);
                dest.writeString(p.name);
                dest.writeString(p.stream_url);
                // The boolean is written as an int, 1 or 0.
                dest.writeInt(p.isChecked ? 1 : 0);
            }
        }
        dest.writeInt(this.id);
        dest.writeString(this.share_photo);
        dest.writeString(this.name);
        dest.writeString(this.stream_url);
        dest.writeString(this.share_url);
        dest.writeString(this.share_summary);
        dest.writeInt(this.state);
    }

    protected LiveBean(Parcel in) {
        // The list is created before the count is read, so a count of -1 or 0 skips the loop and
        // leaves an empty list. A null list therefore comes back as an empty list, not as null.
        this.list = new ArrayList<Placement>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // Placement is an inner class, so new Placement() here takes this LiveBean as its
            // enclosing instance.
            Placement p = new Placement();
            p.detail_name = in.readString();
            p.name = in.readString();
            p.stream_url = in.readString();
            // Any non-zero int reads back as true.
            p.isChecked = in.readInt() != 0;
            this.list.add(p);
        }
        this.id = in.readInt();
        this.share_photo = in.readString();
        this.name = in.readString();
        this.stream_url = in.readString();
        this.share_url = in.readString();
        this.share_summary = in.readString();
        this.state = in.readInt();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild LiveBean objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<LiveBean> CREATOR = new Parcelable.Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel source) {
            return new LiveBean(source);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };


    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing LiveBean.
     */
    public class Placement {

        private String detail_name;
        private String name;
        private String stream_url;
        private boolean isChecked;

        public String getDetail_name() {
            return detail_name;
        }

        public void setDetail_name(String detail_name) {
            this.detail_name = detail_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStream_url() {
            return stream_url;
        }

        public void setStream_url(String stream_url) {
            this.stream_url = stream_url;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }


}
