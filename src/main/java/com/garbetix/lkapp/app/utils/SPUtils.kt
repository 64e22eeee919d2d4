/*
 * Wraps the private SharedPreferences file "share_data" in typed getters and chainable put, remove
 * and clear calls that stage changes on one Editor. Nothing is saved until apply() runs on that
 * same object. Because instance() builds a new object on each call, chain on a single instance,
 * e.g. instance().put("k", 1).apply().
 */
package com.garbetix.lkapp.app.utils

import android.content.Context
import android.content.SharedPreferences
import com.garbetix.lkapp.app.base.BaseApplication

class SPUtils private constructor() {
    private var sp: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null
    private val SHARED_NAME = "share_data"

    companion object {
        fun instance() = SPUtils()
    }

    init {
        val context = BaseApplication.context
        sp = context?.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        // Construction throws NullPointerException if BaseApplication.context is null.
        editor = sp!!.edit()
    }

    /**
     * 获取保存的数据
     */
    fun getString(key: String, defValue: String = ""): String {
        // The outer !! holds because the non-null defValue is returned for a missing key.
        return sp!!.getString(key, defValue)!!
    }

    fun getInt(key: String, defValue: Int = -1): Int {
        return sp!!.getInt(key, defValue)
    }

    fun getFloat(key: String, defValue: Float = 0.0f): Float {
        return sp!!.getFloat(key, defValue)
    }

    fun getLong(key: String, defValue: Long = 0L): Long {
        return sp!!.getLong(key, defValue)
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return sp!!.getBoolean(key, defValue)
    }

    /**
     * 保存数据的方法
     */
    fun put(key: String, value: Int): SPUtils {
        editor?.putInt(key, value)
        return this
    }

    fun put(key: String, value: Float): SPUtils {
        editor?.putFloat(key, value)
        return this
    }

    fun put(key: String, value: Boolean): SPUtils {
        editor?.putBoolean(key, value)
        return this
    }

    fun put(key: String, value: Long): SPUtils {
        editor?.putLong(key, value)
        return this
    }

    fun put(key: String, value: String?): SPUtils {
        // A null value stages nothing, so any stored string stays in place rather than being
        // removed.
        value
            ?: return this
        editor?.putString(key, value)
        return this
    }

    fun remove(key: String): SPUtils {
        editor?.remove(key)
        return this
    }

    fun clear(): SPUtils {
        editor?.clear()
        return this
    }

    @Synchronized
    fun apply() {
        // Updates memory at once and writes to disk in the background, so getters see the change
        // right away.
        editor?.apply()
    }
}
