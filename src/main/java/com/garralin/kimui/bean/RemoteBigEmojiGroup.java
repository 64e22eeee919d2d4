/*
 * Gson model of a remote sticker group with a title, a cover image and its list of stickers.
 */
package com.garralin.kimui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteBigEmojiGroup {
    @SerializedName("title")
    public String title;

    @SerializedName("coverPic")
    public String coverPic;

    @SerializedName("items")
    public List<RemoteBigEmojiBean> items;
}
