/*
 * Chat message record that can be sent through a Parcel. Three int code families (status, command
 * and transport status) each come with an IntDef so lint can check the annotated setters, while
 * the getters return plain ints. writeToParcel and the Parcel constructor must list the fields in
 * the same order. That order is not the declaration order: commend is carried after convrId.
 */
package com.garralin.kim.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.garralin.kim.bean.KimUserBriefly;

public class KimIMMessage implements Parcelable {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_REVOKE = 1;
    public static final int STATUS_DELETE = 2;

    @IntDef({STATUS_NORMAL, STATUS_REVOKE, STATUS_DELETE})
    public @interface Status {
    }

    /**
     * COMMEND_UNKNOWN is -1. A message whose commend was never set holds 0, which equals
     * COMMEND_LOGIN.
     */
    public static final int COMMEND_UNKNOWN = -1;
    public static final int COMMEND_LOGIN = 0;
    public static final int COMMEND_PING = 1;
    public static final int COMMEND_MSG = 2;
    public static final int COMMEND_PUSH = 3;

    @IntDef({COMMEND_UNKNOWN, COMMEND_LOGIN, COMMEND_PING, COMMEND_MSG, COMMEND_PUSH})
    public @interface Commend {
    }

    public static final int TRANSPORT_STATUS_DIRTY = 0;
    public static final int TRANSPORT_STATUS_SUCCESS = 1;
    public static final int TRANSPORT_STATUS_FAIL = 2;

    @IntDef({TRANSPORT_STATUS_DIRTY, TRANSPORT_STATUS_SUCCESS, TRANSPORT_STATUS_FAIL})
    public @interface TransportStatus {
    }

    /**
     * Boxed Long so it can be null; the Parcel form writes a presence byte before it.
     */
    private Long id;
    private int commend;
    /**
     * Starts at 0, which is TRANSPORT_STATUS_DIRTY; status likewise starts at 0, which is
     * STATUS_NORMAL.
     */
    private int transportStatus = 0;
    private int status;

    private String convrId;
    private KimUserBriefly from;
    private KimUserBriefly to;
    private String messageId;
    private long timestamp;
    /**
     * Type and body of the message, written as a nested Parcelable, so a null value is carried
     * through.
     */
    private KimMessageContent messageContent;

    /**
     * Do-not-disturb flag, false by default and parcelled as one byte of 1 or 0.
     */
    private boolean mNotDisturb = false;

    public KimIMMessage() {

    }

    protected KimIMMessage(Parcel in) {
        // Presence byte: 0 means the id was null and no long follows; any other value means a long
        // follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        transportStatus = in.readInt();
        status = in.readInt();
        convrId = in.readString();
        // commend is read here, after convrId, to mirror writeToParcel; moving it in only one of
        // the two methods would shift every later field.
        commend = in.readInt();
        from = in.readParcelable(KimUserBriefly.class.getClassLoader());
        to = in.readParcelable(KimUserBriefly.class.getClassLoader());
        messageId = in.readString();
        timestamp = in.readLong();
        messageContent = in.readParcelable(KimMessageContent.class.getClassLoader());
        mNotDisturb = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the reader: a single 0 byte for a null id, otherwise a 1 byte followed by the
        // long value. For example, id 42 becomes byte 1 then long 42.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeInt(transportStatus);
        dest.writeInt(status);
        dest.writeString(convrId);
        dest.writeInt(commend);
        dest.writeParcelable(from, flags);
        dest.writeParcelable(to, flags);
        dest.writeString(messageId);
        dest.writeLong(timestamp);
        dest.writeParcelable(messageContent, flags);
        dest.writeByte((byte) (mNotDisturb ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KimIMMessage> CREATOR = new Creator<KimIMMessage>() {
        @Override
        public KimIMMessage createFromParcel(Parcel in) {
            return new KimIMMessage(in);
        }

        @Override
        public KimIMMessage[] newArray(int size) {
            return new KimIMMessage[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTransportStatus() {
        return transportStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(@Status int status) {
        this.status = status;
    }

    public void setTransportStatus(@TransportStatus int transportStatus) {
        this.transportStatus = transportStatus;
    }

    public String getConvrId() {
        return convrId;
    }

    public void setConvrId(String convrId) {
        this.convrId = convrId;
    }

    public int getCommend() {
        return commend;
    }

    public void setCommend(@Commend int commend) {
        this.commend = commend;
    }

    public KimUserBriefly getFrom() {
        return from;
    }

    public void setFrom(KimUserBriefly from) {
        this.from = from;
    }

    public KimUserBriefly getTo() {
        return to;
    }

    public void setTo(KimUserBriefly to) {
        this.to = to;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public KimMessageContent getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(KimMessageContent messageContent) {
        this.messageContent = messageContent;
    }

    public boolean isNotDisturb() {
        return mNotDisturb;
    }

    public void setNotDisturb(boolean notDisturb) {
        mNotDisturb = notDisturb;
    }
}
