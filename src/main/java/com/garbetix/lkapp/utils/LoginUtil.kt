/*
 * Session helpers for leaving or finishing the login flow. loginOutClearData stops location
 * updates, writes null over the cached user info, removes the push alias and logs out of the IM
 * service. loginOut runs that cleanup first, then opens the login screen, finishes the caller when
 * it is an Activity, and clears the image picker's activities.
 */
package com.garbetix.lkapp.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.garbetix.lkapp.activity.login.SignUpInfoActivity
import com.garbetix.lkapp.activity.login.ToLoginActivity
import com.garbetix.lkapp.utils.locationutill.LocationUtil
import com.garbetix.lkapp.utils.tencentIM.Constants
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.ypx.imagepicker.activity.PickerActivityManager

object LoginUtil {


    fun loginToSetUser(activity: Context) {
        val intent = Intent(activity, SignUpInfoActivity::class.java)
        var hobby = arrayListOf<String>()
        // Sign-up info starts with an empty hobbyId list.
        intent.putStringArrayListExtra("hobbyId", hobby)
        activity!!.startActivity(intent)
    }

    fun loginOutClearData(activity: Context) {
        //关闭定位
        LocationUtil.close()

        //移除用户信息缓存
        SharedPreferencesUtils().saveData(activity, "mInfo", "userInfo", null)
        //解绑极光推送
        JPushInterface.setAlias(activity, Constants.SEQUENCE, "");
        JPushInterface.deleteAlias(activity, Constants.SEQUENCE)
        //IM退出登录
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {
                Logger.d("腾讯IM退出登录成功")

            }

            override fun onError(p0: Int, p1: String?) {
                Logger.d("腾讯IM退出登录失败p0: $p0, p1: $p1")
            }

        })
    }

    fun loginOut(activity: Context) {

        loginOutClearData(activity);

        val intent = Intent(activity, ToLoginActivity::class.java)
        activity!!.startActivity(intent)
        // A plain non-Activity Context only starts the login screen and has nothing to finish.
        if (activity is Activity) activity.finish()
        PickerActivityManager.clear()
    }
}
