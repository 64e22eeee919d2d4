package com.garralin.kimui.network;

public interface KimUiNetworkConfig {
    // system property kimui.rest.url points it at another server (a test host)
    String HOST_TEST = System.getProperty("kimui.rest.url", "http://im.chat.example/");
    // system property kimui.upload.host ("host:port[/path]", https) sends the Qiniu uploads there instead of Qiniu's zones
    String UPLOAD_HOST = System.getProperty("kimui.upload.host");
    // system property kimui.upload.http=true reaches that host over plain http (a local test host)
    boolean UPLOAD_HTTP = Boolean.getBoolean("kimui.upload.http");
    /**
     * All three timeouts are 8 s (8 * 1000 ms).
     */
    long CONNECT_TIMEOUT_MS = 8 * 1000;
    long WRITE_TIMEOUT_MS = 8 * 1000;
    long READ_TIMEOUT_MS = 8 * 1000;
}
