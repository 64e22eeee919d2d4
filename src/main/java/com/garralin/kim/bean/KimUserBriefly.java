/*
 * Parcelable summary of a user: avatar, gender code, nickname and id. The Parcel constructor reads
 * the four fields in exactly the order writeToParcel writes them. Adding a field means putting it
 * at the same position in both.
 */
package com.garralin.kim.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KimUserBriefly implements Parcelable {

    public String avatar;
    /**
     * -1 is the value when no gender has been set, and the no-argument constructor keeps it.
     */
    public int gender = -1;
    public String nickname;
    public String userId;

    protected KimUserBriefly(Parcel in) {
        avatar = in.readString();
        gender = in.readInt();
        nickname = in.readString();
        userId = in.readString();
    }

    public KimUserBriefly(){

    }

    public static final Creator<KimUserBriefly> CREATOR = new Creator<KimUserBriefly>() {
        @Override
        public KimUserBriefly createFromParcel(Parcel in) {
            return new KimUserBriefly(in);
        }

        @Override
        public KimUserBriefly[] newArray(int size) {
            return new KimUserBriefly[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeString(nickname);
        dest.writeString(userId);
    }
}
