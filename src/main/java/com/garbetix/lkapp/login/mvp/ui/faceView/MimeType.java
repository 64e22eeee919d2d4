/*
 * Image MIME types offered to the picker; toString gives the MIME string that Matisse.forResult
 * copies into EXTRA_MIME_TYPES, and ofImage returns all five types.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import java.util.EnumSet;
import java.util.Set;

/**
 * Picture types the picker offers.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
