package com.garbetix.lkapp.utils

import android.content.Context

/**
 * Every method opens the named preferences file in MODE_PRIVATE; calls with the same fileName
 * share one store.
 */
class SharedPreferencesUtils : BaseUtils() {
    /**
     * SharedPreferences保存String 类型
     * @param context Context
     * @param fileName String                       保存的文件名
     * @param keyName String                        保存的Key的名称
     * @param valueName String?                     保存的值
     */
    fun saveData(context: Context, fileName: String, keyName: String, valueName: String?) {
        val sharedPreferences = context.getSharedPreferences(
            fileName, Context.MODE_PRIVATE
        )
        val editor = sharedPreferences.edit()
        // A null valueName removes the key, so getData then returns the empty default.
        editor.putString(keyName, valueName)
        // apply() writes to disk in the background; a later read in this process already sees the
        // new value.
        editor.apply()
    }
    /**
     * SharedPreferences保存Boolean 类型
     * @param context Context
     * @param fileName String
     * @param keyName String
     * @param valueName Boolean
     */
    fun saveData(context: Context, fileName: String, keyName: String, valueName: Boolean) {
        val sharedPreferences = context.getSharedPreferences(
            fileName, Context.MODE_PRIVATE
        )
        val editor = sharedPreferences.edit()
        editor.putBoolean(keyName, valueName)
        editor.apply()
    }

    /**
     * SharedPreferences取出文件获取 String类型数据
     * @param context Context
     * @param fileName String
     * @return String?
     */
    fun getData(context: Context, fileName: String, keyName: String): String? {
        val sharedPreferences = context.getSharedPreferences(
            fileName, Context.MODE_PRIVATE
        )
        // A missing key yields "", not null.
        return sharedPreferences.getString(keyName, "")
    }
    /**
     * SharedPreferences取出文件获取 Boolean类型数据
     * @param context Context
     * @param fileName String
     * @param keyName String
     * @return Boolean
     */
    fun getBooleanData(context: Context, fileName: String, keyName: String): Boolean {
        val sharedPreferences = context.getSharedPreferences(
            fileName, Context.MODE_PRIVATE
        )
        return sharedPreferences.getBoolean(keyName, false)
    }
}
