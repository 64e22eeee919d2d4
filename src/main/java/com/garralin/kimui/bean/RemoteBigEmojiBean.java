/*
 * Gson model of one remote sticker: its title and image URL.
 */
package com.garralin.kimui.bean;

import com.google.gson.annotations.SerializedName;

public class RemoteBigEmojiBean {
    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;
}
