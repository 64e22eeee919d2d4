package com.garbetix.lkapp.utils

import android.content.Context

/**
 * The classic name of the newer generation's helpers (app.utils.BaseUtils), with the classic names of
 * three of them.
 */
open class BaseUtils : com.garbetix.lkapp.app.utils.BaseUtils() {

    fun getVersionName(context: Context): String = sionName(context)

    val deviceBrand: String
        @JvmName("deviceBrandProperty") get() = getDeviceBrand()

    val systemVersion: String
        @JvmName("systemVersionProperty") get() = getSystemVersion()
}
