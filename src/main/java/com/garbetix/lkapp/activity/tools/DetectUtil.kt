/*
 * Starts NewCommonDetectResultActivity with a "jumpTo" extra in every overload, adding "hobbyId"
 * and then the face fields under fixed string keys. The target activity has to read these keys by
 * the same names.
 */
package com.garbetix.lkapp.activity.tools

import android.content.Context
import android.content.Intent

/**
 * Every method here opens NewCommonDetectResultActivity with the extras it is given.
 */
class DetectUtil {

    /**
     * 功能选择
     */
    fun toOcr(
        activity: Context,
        jumpTo: Int) {
        activity.startActivity(Intent(activity, NewCommonDetectResultActivity::class.java).also { it.putExtra("jumpTo",jumpTo) })
    }

    /**
     * 功能选择
     */
    fun toOcr(
        activity: Context,
        hobbyId: ArrayList<String>?,
        jumpTo: Int,
        type: Int) {
        activity.startActivity(Intent(activity, NewCommonDetectResultActivity::class.java).also { it.putExtra("jumpTo",jumpTo).putExtra("hobbyId",hobbyId) })
    }

    /**
     *识别结果
     */
    fun toOcrResult(
        activity: Context,
        hobbyId: ArrayList<String>?,
        jumpTo: Int,
        faceInfo: String?,
        isSetting: Int,
        realImg: String?) {
        // A null faceInfo or realImg is stored as a null extra, so the key is still present in the
        // intent.
        activity.startActivity(Intent(activity, NewCommonDetectResultActivity::class.java).also { it.putExtra("jumpTo",jumpTo).putExtra("hobbyId",hobbyId).putExtra("faceInfo",faceInfo).putExtra("isSetting",isSetting).putExtra("realImg",realImg) })
    }
}
