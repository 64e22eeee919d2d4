/*
 * Conversation summary that can travel between Android components as a Parcelable. It holds an id,
 * two user summaries, an unread count, a type code, a nested summary of the last message and a
 * do-not-disturb flag. The Parcel constructor and writeToParcel must walk the fields in the same
 * order. The nested MessageBriefly keeps the same rule for its own two fields.
 */
package com.garralin.kim.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

public class ConvrBean implements Parcelable {

    public static final int TYPE_C2C = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_HELPER = 3;

    /**
     * Lint-only set of allowed values for a conversation type; nothing in this class applies it to
     * the type field, which accepts any int at runtime.
     */
    @IntDef({TYPE_C2C, TYPE_GROUP, TYPE_HELPER})
    public @interface Type {
    }

    public String convrId;
    public KimUserBriefly form;
    public KimUserBriefly to;
    public int unreadCount;
    public int type;
    public MessageBriefly lastMessage;

    public boolean mNotDisturb = false;

    /**
     * Starts convrId as an empty string rather than null; the other references stay null and the
     * counters stay 0.
     */
    public ConvrBean() {
        convrId = "";
    }

    protected ConvrBean(Parcel in) {
        convrId = in.readString();
        form = in.readParcelable(KimUserBriefly.class.getClassLoader());
        to = in.readParcelable(KimUserBriefly.class.getClassLoader());
        unreadCount = in.readInt();
        type = in.readInt();
        lastMessage = in.readParcelable(MessageBriefly.class.getClassLoader());
        // The flag travels as one byte, and any nonzero byte reads back as true, matching the 1 or
        // 0 written below.
        mNotDisturb = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(convrId);
        dest.writeParcelable(form, flags);
        dest.writeParcelable(to, flags);
        dest.writeInt(unreadCount);
        dest.writeInt(type);
        dest.writeParcelable(lastMessage, flags);
        dest.writeByte((byte) (mNotDisturb ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConvrBean> CREATOR = new Creator<ConvrBean>() {
        @Override
        public ConvrBean createFromParcel(Parcel in) {
            return new ConvrBean(in);
        }

        @Override
        public ConvrBean[] newArray(int size) {
            return new ConvrBean[size];
        }
    };

    /**
     * Text shown for the last message plus an optional time. A null time is encoded as a 0 byte
     * with no long after it; a present time is a 1 byte followed by the long.
     */
    public static class MessageBriefly implements Parcelable {
        public String showMsg;
        public Long time;

        protected MessageBriefly(Parcel in) {
            showMsg = in.readString();
            if (in.readByte() == 0) {
                time = null;
            } else {
                time = in.readLong();
            }
        }

        public MessageBriefly() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(showMsg);
            if (time == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(time);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MessageBriefly> CREATOR = new Creator<MessageBriefly>() {
            @Override
            public MessageBriefly createFromParcel(Parcel in) {
                return new MessageBriefly(in);
            }

            @Override
            public MessageBriefly[] newArray(int size) {
                return new MessageBriefly[size];
            }
        };
    }


}
