/*
 * Parcelable holder for an id, a portrait string and a face Rect. writeToParcel writes id, then
 * portrait, then rect, and the Parcel constructor reads them back in that same order, so the two
 * must change together.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class FaceOkBean implements Parcelable {
    private String portrait;
    private Rect rect;
    private String id;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(portrait);
        // The rect is written last, with the same flags, and it is read back with Rect's class
        // loader.
        parcel.writeParcelable(rect, i);
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<FaceOkBean> CREATOR = new Creator<FaceOkBean>() {
        @Override
        public FaceOkBean createFromParcel(Parcel parcel) {
            return new FaceOkBean(parcel);
        }

        @Override
        public FaceOkBean[] newArray(int i) {
            return new FaceOkBean[i];
        }
    };

    public FaceOkBean(){

    }
    protected FaceOkBean(Parcel parcel){
        // The fields are read in the order writeToParcel wrote them.
        id = parcel.readString();
        portrait = parcel.readString();
        rect = (Rect) parcel.readParcelable(Rect.class.getClassLoader());
    }

}
