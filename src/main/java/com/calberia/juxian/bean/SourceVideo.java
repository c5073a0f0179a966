/*
 * Represents one entry of the my-video list. It is parsed from a JSON array with Gson and passed
 * between Android components as a Parcelable. Its trunk list holds Truck segments parcelled
 * through Truck.CREATOR, so this class's parcel format depends on Truck's. writeToParcel and
 * CREATOR handle fourteen values in the same order, and changing one side without the other shifts
 * every later field.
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
 * 我的视频
 */
public class SourceVideo implements Parcelable {
    private int sourceid;
    private String title;
    private String content;
    private String photo;
    private String url;
    private String path;
    /**
     * price and income are strings, so any arithmetic on them needs parsing first.
     */
    private String price;
    private String income;
    private int views;
    private int state;
    private String share_photo;
    private String share_url;
    /**
     * Segment states of this video. The list is null when absent from the JSON, and a null list
     * survives parcelling as null, because writeTypedList marks it and createTypedArrayList
     * returns null.
     */
    private List<Truck> trunk;
    private boolean checked;

    public static List<SourceVideo> arraySourceVideoFromData(String str) {
        Type listType = new TypeToken<ArrayList<SourceVideo>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public int getSourceid() {
        return sourceid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getPrice() {
        return price;
    }

    public String getIncome() {
        return income;
    }

    public int getViews() {
        return views;
    }

    public int getState() {
        return state;
    }

    public String getShare_photo() {
        return share_photo;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<Truck> getTrunk() {
        return trunk;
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
        dest.writeString(content);
        dest.writeString(photo);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(price);
        dest.writeString(income);
        dest.writeInt(views);
        dest.writeInt(state);
        dest.writeString(share_photo);
        dest.writeString(share_url);
        // Writes a count and then each Truck through its own writeToParcel, so Truck must stay
        // Parcelable with a matching CREATOR.
        dest.writeTypedList(trunk);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<SourceVideo> CREATOR = new Creator<SourceVideo>() {
        @Override
        public SourceVideo createFromParcel(Parcel source) {
            // Every read below mirrors the write order in writeToParcel: one int, seven strings,
            // two ints, two strings, the typed list, then the flag byte.
            SourceVideo video = new SourceVideo();
            video.sourceid = source.readInt();
            video.title = source.readString();
            video.content = source.readString();
            video.photo = source.readString();
            video.url = source.readString();
            video.path = source.readString();
            video.price = source.readString();
            video.income = source.readString();
            video.views = source.readInt();
            video.state = source.readInt();
            video.share_photo = source.readString();
            video.share_url = source.readString();
            // Rebuilds each Truck with Truck.CREATOR. This read must come after share_url and
            // before the checked byte, as in the write order.
            video.trunk = source.createTypedArrayList(Truck.CREATOR);
            // Nonzero means true, matching the 1 or 0 byte written last.
            video.checked = source.readByte() != 0;
            return video;
        }

        @Override
        public SourceVideo[] newArray(int size) {
            return new SourceVideo[size];
        }
    };
}
