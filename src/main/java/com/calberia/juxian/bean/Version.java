/*
 * Carries a version string, a change log and an update link between Android components as a
 * Parcelable. In the shown code the fields are set only when an instance is rebuilt from a Parcel.
 */
package com.calberia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本信息
 */
public class Version implements Parcelable {
    private String version;
    private String log;
    private String update;

    public String getVersion() {
        return version;
    }

    public String getLog() {
        return log;
    }

    // 下载地址
    public String getUpdate() {
        return update;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so this write order must match the read order in
        // createFromParcel. Reordering either side would swap the values.
        dest.writeString(version);
        dest.writeString(log);
        dest.writeString(update);
    }

    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel source) {
            Version v = new Version();
            v.version = source.readString();
            v.log = source.readString();
            v.update = source.readString();
            return v;
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
