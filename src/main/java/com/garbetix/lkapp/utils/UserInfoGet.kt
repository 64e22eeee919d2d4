/*
 * Reads the signed-in user's profile, kept as JSON under "userInfo" in the "mInfo" preferences
 * file, and keeps per-user settings in "mApp" under keys that end with the mobile number. Each
 * accessor creates a new SharedPreferencesUtils and re-reads preferences, so nothing is cached
 * between calls.
 */
package com.garbetix.lkapp.utils

import android.content.Context

import com.google.gson.Gson
import com.garbetix.lkapp.model.user.MMineInfo

class UserInfoGet {
    fun getUserId(c: Context): String? {
        val mineInfo = getMMineInfo(c)
        return mineInfo?.id
    }

    fun getGender(c: Context): Int {
        val mineInfo = getMMineInfo(c)
        // A missing profile or gender falls back to "0"; a non-numeric gender makes toInt throw
        // NumberFormatException.
        return (mineInfo?.gender ?: "0").toInt()
    }

    /**
     * Parses the JSON stored under "userInfo" in "mInfo" on every call; if that value has not
     * been saved, null is returned.
     */
    fun getMMineInfo(c: Context): MMineInfo? {
        val spu = SharedPreferencesUtils()
        val data = spu.getData(c, "mInfo", "userInfo")
        val gson = Gson()
        return gson.fromJson(data, MMineInfo::class.java)
    }

    fun getMobile(c: Context): String? {
        val mineInfo = getMMineInfo(c)
        return mineInfo?.mobile
    }

    fun getNearbyIsOpen(c: Context): Boolean {
        val spu = SharedPreferencesUtils()
        // With no saved profile getMobile is null and the key becomes "nearbyIsOpen_null"; an
        // unset key reads as false.
        return spu.getBooleanData(c, "mApp", "nearbyIsOpen_" + getMobile(c))
    }

    fun setNearbyIsOpen(c: Context, nearbyIsOpen: Boolean) {
        val spu = SharedPreferencesUtils()
        spu.saveData(c, "mApp", "nearbyIsOpen_" + getMobile(c), nearbyIsOpen)
    }

    fun getNearbyGender(c: Context): String? {
        val spu = SharedPreferencesUtils()
        // An unset key reads as an empty string.
        return spu.getData(c, "mApp", "nearbyGender_" + getMobile(c))
    }

    fun setNearbyGender(c: Context, gender: String) {
        val spu = SharedPreferencesUtils()
        spu.saveData(c, "mApp", "nearbyGender_" + getMobile(c), gender)
    }

    fun getThreeDGender(c: Context): String {
        val spu = SharedPreferencesUtils()
        val res = spu.getData(c, "mApp", "ThreeGender_" + getMobile(c))
        return res ?: ""
    }

    fun setThreeDGender(c: Context, gender: String) {
        val spu = SharedPreferencesUtils()
        spu.saveData(c, "mApp", "ThreeGender_" + getMobile(c), gender)
    }

}
