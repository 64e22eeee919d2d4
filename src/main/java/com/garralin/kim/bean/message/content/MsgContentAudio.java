package com.garralin.kim.bean.message.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Voice message content: the sound's url or local uri and its length in seconds. status and
 * leftoverSeconds are the local playback state (-1 never played, 1 playing, 0 stopped).
 */
public class MsgContentAudio implements Serializable {

    @SerializedName("url")
    private String res;
    @SerializedName("duration")
    private int duration;

    private int status = -1;
    public int leftoverSeconds;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
