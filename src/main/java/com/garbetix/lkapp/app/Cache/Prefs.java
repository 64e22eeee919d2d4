/*
 * Wraps one private SharedPreferences file in static string getters and setters. init must run
 * before any other call, since every other call uses the file it opened.
 */
package com.garbetix.lkapp.app.Cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of strings, opened once by init.
 */
public final class Prefs {
    private static SharedPreferences preferences;

    private Prefs() {
    }

    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        // apply writes to disk in the background; the new value is readable at once.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The stored string, or null.
     */
    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
