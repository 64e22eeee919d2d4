/*
 * Outcome of an image upload: the status code, message and URL are fixed at construction, and
 * width and height are set afterwards through setters that return this for chaining. success is
 * true only for CODE_SUCCESS.
 */
package com.garralin.kimui.component.upload;

import androidx.annotation.IntDef;

public class ImageUploadResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_PRE_ERROR = 1;
    public static final int CODE_FILE_READ_ERROR = 2;
    public static final int CODE_UPLOAD_ERROR = 3;
    public final int code;
    public final String msg;
    public final String url;

    /**
     * Both stay 0 unless set. QiniuImageUploader sets them only on success and passes 0 when the
     * image could not be decoded.
     */
    public int width;
    public int height;

    public ImageUploadResult(@Code int code, String msg, String url) {
        this.code = code;
        this.msg = msg;
        this.url = url;
    }

    public ImageUploadResult setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageUploadResult setHeight(int height) {
        this.height = height;
        return this;
    }

    public boolean success() {
        return CODE_SUCCESS == code;
    }

    @IntDef({CODE_SUCCESS, CODE_PRE_ERROR, CODE_FILE_READ_ERROR, CODE_UPLOAD_ERROR})
    public @interface Code {
    }
}
