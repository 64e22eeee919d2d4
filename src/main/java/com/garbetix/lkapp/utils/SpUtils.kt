package com.garbetix.lkapp.utils

import android.content.Context

/**
 * Small key/value settings (the last known lat and long) in the preferences file "sp"; without a
 * context nothing is stored and the default is read.
 */
object SpUtils {
    private const val FILE = "sp"

    fun put(context: Context?, key: String, value: String) {
        context ?: return
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun getString(context: Context?, key: String, default: String): String =
        context?.getSharedPreferences(FILE, Context.MODE_PRIVATE)?.getString(key, default) ?: default
}
