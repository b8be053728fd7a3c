/*
 * Parcelable list item passed between screens in intents. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them: path, name, type, timeLong, time. Any new field
 * must be added at the same position in both methods.
 */
package com.syderex.alll.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of the 图片处理 list: type 1 a picture of the media store, 2 a file of the download folder.
 */
public class Tab2Model implements Parcelable {

    public String path;
    public String name;
    public int type;
    /**
     * Modified time in milliseconds, used for ordering. The time field holds its formatted text
     * for display.
     */
    public long timeLong;
    public String time;

    public Tab2Model() {
    }

    protected Tab2Model(Parcel in) {
        path = in.readString();
        name = in.readString();
        type = in.readInt();
        timeLong = in.readLong();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeLong(timeLong);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<Tab2Model> CREATOR = new Creator<Tab2Model>() {
        @Override
        public Tab2Model createFromParcel(Parcel in) {
            return new Tab2Model(in);
        }

        @Override
        public Tab2Model[] newArray(int size) {
            return new Tab2Model[size];
        }
    };
}
