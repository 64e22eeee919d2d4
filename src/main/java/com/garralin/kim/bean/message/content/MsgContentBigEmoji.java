/*
 * Serializable large-emoji message content whose preview title and detail url Gson maps to the
 * JSON keys title and url.
 */
package com.garralin.kim.bean.message.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgContentBigEmoji implements Serializable {

    //消息内容预览
    @SerializedName("title")
    public String title;
    //详情内容
    @SerializedName("url")
    public String url;

    public MsgContentBigEmoji() {
    }

}
