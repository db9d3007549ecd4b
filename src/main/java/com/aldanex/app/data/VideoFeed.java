/*
 * Describes a named video source (URL, playlist or channel kind, icon resource id) and lets it
 * travel through an Android Parcel, with CREATOR rebuilding instances.
 */
package com.aldanex.app.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class
 */
public class VideoFeed implements Parcelable {

    public enum Type {
        PLAYLIST, CHANNEL
    }

    public String name;
    public Type type;
    public String url;
    public int iconRes;

    public VideoFeed(String name, String url, Type type, int iconRes) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.iconRes = iconRes;
    }

    /**
     * Reads in the same order writeToParcel writes: name, url, type, iconRes.
     */
    protected VideoFeed(Parcel in) {
        name = in.readString();
        url = in.readString();
        type = (Type) in.readValue(Type.class.getClassLoader());
        iconRes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        // The enum goes through writeValue, so readValue needs a class loader to restore it.
        dest.writeValue(type);
        dest.writeInt(iconRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoFeed> CREATOR = new Parcelable.Creator<VideoFeed>() {
        @Override
        public VideoFeed createFromParcel(Parcel in) {
            return new VideoFeed(in);
        }

        @Override
        public VideoFeed[] newArray(int size) {
            return new VideoFeed[size];
        }
    };
}
