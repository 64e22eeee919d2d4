/*
 * Flash message content: both constructors fix type at CUSTOM_FLASH, content carries the text, and
 * a read status with its start time is tracked locally. status and activeTimestamp carry @Expose
 * with both directions off, so a Gson built to honour @Expose skips them, while Java serialization
 * still keeps them.
 */
package com.garralin.kim.bean.message.content;

import androidx.annotation.IntDef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgContentCustomFlash implements Serializable {

    @IntDef({STATUS_INACTIVATED, STATUS_ACTIVE})
    @interface Status {
    }
    public static final int STATUS_INACTIVATED = 0;
    public static final int STATUS_ACTIVE = 1;

    //消息类型
    @SerializedName("type")
    public final int type;
    //消息内容
    public String content;

    //消息是否被阅读
    @Status
    @Expose(serialize = false, deserialize = false)
    private int status;
    //开始阅读的时间
    @Expose(serialize = false, deserialize = false)
    public long activeTimestamp;

    public MsgContentCustomFlash() {
        this.type = CustomType.CUSTOM_FLASH;
    }

    public MsgContentCustomFlash(String content) {
        this.type = CustomType.CUSTOM_FLASH;
        this.content = content;
    }

    @Status
    public int getStatus() {
        return status;
    }

    /**
     * Each switch to STATUS_ACTIVE stamps activeTimestamp with the current time again; switching
     * to STATUS_INACTIVATED leaves the last stamp in place.
     */
    public void setStatus(@Status int status) {
        this.status = status;
        if (this.status == STATUS_ACTIVE) {
            activeTimestamp = System.currentTimeMillis();
        }
    }
}
