/*
 * A mutable holder for one image: row id, content uri, display name and MIME type. It travels
 * between components as a Parcelable.
 */
package com.garralin.kimui.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the MediaStore (or a photo just taken): its row id, content uri, name and type.
 */
public class ImageBean implements Parcelable {
    public long id;
    public Uri uri;
    public String displayName;
    public String mimeType;

    public ImageBean() {
    }

    protected ImageBean(Parcel in) {
        // Fields are read in the same order writeToParcel writes them (long, Uri, string, string).
        // Changing one order without the other misreads the parcel.
        id = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        displayName = in.readString();
        mimeType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(uri, flags);
        dest.writeString(displayName);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
