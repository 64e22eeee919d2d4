/*
 * Lazily creates one shared wrapper around the private face_settings preferences, built from the
 * application context on the first getInstance call; getInstance is synchronized, so concurrent
 * first calls create only one instance.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbetix.lkapp.app.base.BaseApplication;

/**
 * Settings of the face screens, in one preferences file.
 */
public final class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences("face_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(BaseApplication.Companion.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        // A key that was never stored reads as false.
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
