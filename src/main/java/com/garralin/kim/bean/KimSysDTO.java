/*
 * Generic envelope that Gson fills from the errCode, errMsg and data keys of a server reply, with
 * D as the payload type.
 */
package com.garralin.kim.bean;

import com.google.gson.annotations.SerializedName;

public class KimSysDTO<D> {

    public static final int SUCCESS = 200;

    @SerializedName("errCode")
    public int errCode;

    @SerializedName("errMsg")
    public String errMsg;

    @SerializedName("data")
    public D data;

    /**
     * True only when errCode is exactly 200.
     */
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
