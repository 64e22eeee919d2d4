/*
 * Holds one download's source URL, target file path and byte counts; HttpDownManager reads the URL
 * and path and fills in both counts while it copies.
 */
package com.garbetix.lkapp.app.utils;

/**
 * A download: where from, where to, and how far it got.
 */
public class DownInfo {
    private String url;
    private String savePath;
    /**
     * Bytes written to savePath so far, updated after every chunk.
     */
    private long readLength;
    /**
     * Total size from the response body's contentLength, which is -1 when the server does not send
     * one.
     */
    private long countLength;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }
}
