/*
 * Reads the ANDROID_ID secure setting through the content resolver, returning an empty string
 * instead of null when the setting is absent.
 */
package com.garbetix.lkapp.utils.faceutils.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/** The device's id (Settings.Secure.ANDROID_ID). */
public class DeviceUtil {
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
