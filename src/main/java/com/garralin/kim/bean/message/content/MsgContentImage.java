package com.garralin.kim.bean.message.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Image message content: the image's url or local uri and its size in pixels (0 when unknown).
 */
public class MsgContentImage implements Serializable {

    @SerializedName("url")
    private String res;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
