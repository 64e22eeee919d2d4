package com.garralin.kim.network;

public interface KimNetworkConfig {
    String HOST_TEST = "http://im.example/";

    long CONNECT_TIMEOUT_MS = 8000;
    long WRITE_TIMEOUT_MS = 8000;
    long READ_TIMEOUT_MS = 8000;
}
