/*
 * Gson target for a send-message reply: the message id and a time kept as a string.
 */
package com.garralin.kim.bean.message;

import com.google.gson.annotations.SerializedName;

public class KimRespSendMsg {

    @SerializedName("msgId")
    public String msgId;

    @SerializedName("time")
    public String time;

}
