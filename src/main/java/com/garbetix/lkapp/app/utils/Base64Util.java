package com.garbetix.lkapp.app.utils;

import android.util.Base64;

/**
 * Base64 text of bytes (no line breaks), as the face REST calls take images.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
