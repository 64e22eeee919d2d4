/*
 * Gson target holding the socket and websocket addresses from a login reply.
 */
package com.garralin.kim.bean;

import com.google.gson.annotations.SerializedName;

public class LoginDTO {

    @SerializedName("socketAddr")
    public String socketAddr;

    @SerializedName("websocketAddr")
    public String websocketAddr;
}
