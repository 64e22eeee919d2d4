package com.garbetix.lkapp.app.utils;

import android.content.Context;

/**
 * A string value stored under a key in a named preferences file.
 */
public class SharedPreferencesUtils {

    public void saveData(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
