/*
 * Relative endpoint paths that KimUiUrlProvider appends to the configured host.
 */
package com.garralin.kimui.network;

public interface KimUiPath {
    String GET_QINIU_OSS_TOKEN = "bucket/token";
    String GET_REMOTE_EMOJI = "setting/emoticons";
}
