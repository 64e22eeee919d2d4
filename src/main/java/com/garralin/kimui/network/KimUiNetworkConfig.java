package com.garralin.kimui.network;

public interface KimUiNetworkConfig {
    // system property kimui.rest.url points it at another server (a test host)
    String HOST_TEST = System.getProperty("kimui.rest.url", "http://im.chat.example/");
    /**
     * All three timeouts are 8 s (8 * 1000 ms).
     */
    long CONNECT_TIMEOUT_MS = 8 * 1000;
    long WRITE_TIMEOUT_MS = 8 * 1000;
    long READ_TIMEOUT_MS = 8 * 1000;
}
