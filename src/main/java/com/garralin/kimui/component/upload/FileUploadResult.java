package com.garralin.kimui.component.upload;

/**
 * Outcome of a file upload: code 0 with the uploaded file's url, or another code with a message.
 */
public class FileUploadResult {
    private final int code;
    private final String msg;
    private final String url;

    public FileUploadResult(int code, String msg, String url) {
        this.code = code;
        this.msg = msg;
        this.url = url;
    }

    public boolean success() {
        return code == 0;
    }

    public String getUrl() {
        return url;
    }
}
