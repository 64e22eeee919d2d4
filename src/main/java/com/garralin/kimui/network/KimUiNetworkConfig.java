package com.garralin.kimui.network;

public interface KimUiNetworkConfig {
    // system property kimui.rest.url points it at another server (a test host)
    String HOST_TEST = System.getProperty("kimui.rest.url", "http://im.chat.example/");
    // system property kimui.upload.host ("host:port[/path]", plain http) sends the Qiniu uploads there instead of Qiniu's zones
    String UPLOAD_HOST = System.getProperty("kimui.upload.host");
    /**
     * All three timeouts are 8 s (8 * 1000 ms).
     */
    long CONNECT_TIMEOUT_MS = 8 * 1000;
    long WRITE_TIMEOUT_MS = 8 * 1000;
    long READ_TIMEOUT_MS = 8 * 1000;
}
