/*
 * Holds the upload token, URL prefix and bucket returned for Qiniu uploads.
 */
package com.garralin.kimui.bean;

public class QiniuTokenDTO {
    public String token;
    public String prefix;
    public String bucket;
}
