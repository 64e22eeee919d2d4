package com.garbetix.lkapp.utils

import android.util.Log
import com.garbetix.lkapp.BuildConfig

/**
 * Debug log: written to logcat in debug builds only.
 */
object LogUtils {
    private const val TAG = "LianKa"

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (BuildConfig.DEBUG) Log.d(tag, msg)
    }

    @JvmStatic
    fun d(msg: String) = d(TAG, msg)
}
