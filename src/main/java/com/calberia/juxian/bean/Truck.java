/*
 * Carries one state value for a video segment (0 not sent, 2 sent, 3 failed, per the class
 * comment) and parcels it as a single int. SourceVideo relies on this format when it writes its
 * trunk list.
 */
package com.calberia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频分段（state: 0 未传，2 已传，3 失败）
 */
public class Truck implements Parcelable {
    private int state;

    public int getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
    }

    public static final Creator<Truck> CREATOR = new Creator<Truck>() {
        @Override
        public Truck createFromParcel(Parcel source) {
            Truck truck = new Truck();
            // Reads back the one int written in writeToParcel. Adding a field means adding it on
            // both sides in the same order.
            truck.state = source.readInt();
            return truck;
        }

        @Override
        public Truck[] newArray(int size) {
            return new Truck[size];
        }
    };

    @Override
    public String toString() {
        // Gives text such as Truck{state=2} for a sent segment.
        return "Truck{state=" + state + "}";
    }
}
