package com.garralin.kim.network;

public interface KimNetworkConfig {
    // system property kim.rest.url points it at another server (a test host)
    String HOST_TEST = System.getProperty("kim.rest.url", "http://im.example/");

    long CONNECT_TIMEOUT_MS = 8000;
    long WRITE_TIMEOUT_MS = 8000;
    long READ_TIMEOUT_MS = 8000;
}
