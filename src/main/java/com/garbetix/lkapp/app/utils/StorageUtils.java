package com.garbetix.lkapp.app.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's download folder: external cache when there is one, else the internal cache.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static File getExternalCacheCustomDirectory(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "download");
        dir.mkdirs();
        return dir;
    }
}
