/*
 * Message body pairing an int content type with any Serializable payload. It is parcelled as the
 * int followed by the payload in Java serialized form. Nothing here ties the payload's class to
 * the type value.
 */
package com.garralin.kim.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.io.Serializable;

public class KimMessageContent implements Parcelable {

    public static final int CONTENT_TYPE_UNKNOWN = 0;
    public static final int CONTENT_TYPE_TEXT = 1;
    public static final int CONTENT_TYPE_IMAGE = 2;
    public static final int CONTENT_TYPE_AUDIO = 3;
    public static final int CONTENT_TYPE_VIDEO = 4;

    /**
     * Values are not contiguous: 5, 7 and 9 sit here, 8, 10 and 11 below, and no constant uses 6.
     */
    public static final int CONTENT_TYPE_WITHDRAW_MSG = 5;
    public static final int CONTENT_TYPE_DELETE_MSG = 7;
    public static final int CONTENT_TYPE_READ_FLASH = 9;

    ///自定义类型
    public static final int CONTENT_TYPE_CUSTOM = 8;

    ///大表情
    public static final int CONTENT_TYPE_BIG_EMOJI = 10;

    public static final int CONTENT_TYPE_HELPER = 11;

    /**
     * Lists all eleven constants. setContentType carries it for lint, while the stored field stays
     * a plain int whose default is 0, CONTENT_TYPE_UNKNOWN.
     */
    @IntDef({CONTENT_TYPE_UNKNOWN, CONTENT_TYPE_TEXT, CONTENT_TYPE_IMAGE, CONTENT_TYPE_AUDIO, CONTENT_TYPE_VIDEO, CONTENT_TYPE_WITHDRAW_MSG, CONTENT_TYPE_CUSTOM, CONTENT_TYPE_DELETE_MSG, CONTENT_TYPE_READ_FLASH, CONTENT_TYPE_BIG_EMOJI, CONTENT_TYPE_HELPER})
    public @interface Type {
    }

    private int contentType;

    /**
     * Payload of any Serializable class. It may be null, which writeSerializable and
     * readSerializable carry through.
     */
    private Serializable content;



    public KimMessageContent() {

    }

    protected KimMessageContent(Parcel in) {
        contentType = in.readInt();
        content = in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentType);
        dest.writeSerializable(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KimMessageContent> CREATOR = new Creator<KimMessageContent>() {
        @Override
        public KimMessageContent createFromParcel(Parcel in) {
            return new KimMessageContent(in);
        }

        @Override
        public KimMessageContent[] newArray(int size) {
            return new KimMessageContent[size];
        }
    };

    public int getContentType() {
        return contentType;
    }

    public void setContentType(@Type int contentType) {
        this.contentType = contentType;
    }

    public Serializable getContent() {
        return content;
    }

    public void setContent(Serializable content) {
        this.content = content;
    }
}
