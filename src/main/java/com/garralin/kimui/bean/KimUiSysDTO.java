/*
 * Generic Gson envelope for server replies: an error code, an error message and a payload of type
 * D, where success means the code equals 200.
 */
package com.garralin.kimui.bean;

import com.google.gson.annotations.SerializedName;

public class KimUiSysDTO<D> {
    public final static int SUCCESS = 200;

    @SerializedName("errCode")
    public int errCode;

    @SerializedName("data")
    public D data;

    @SerializedName("errMsg")
    public String errMsg;

    public boolean success() {
        return errCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "KimSysDTO{" +
                "errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
