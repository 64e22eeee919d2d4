/*
 * Stores strings as UTF-8 files in a cache subfolder, one file per key, named by the key's
 * hashCode. I/O errors are printed and turned into a no-op or null. Two keys with the same hash
 * share one file.
 */
package com.garbetix.lkapp.app.Cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small disk cache of strings: one file per key in the app's cache folder ("ACache").
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // mkdirs returns false when the folder already exists. Its result is not checked, so an
        // existing folder works.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        try {
            // Overwrites any earlier value of the key.
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored string, or null when the key has none.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as getAsString, typed as Object.
     */
    public Object get(String key) {
        return getAsString(key);
    }

    public boolean remove(String key) {
        // False when no file existed or it could not be deleted.
        return file(key).delete();
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
