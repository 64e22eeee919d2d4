/*
 * Stores a vendor push token in a singleton, hands it to the Tencent IM offline-push manager, and
 * separately binds a device to the logged-in user over HTTP. setThirdPushToken must run first,
 * because setPushTokenToTIM returns early while the token is null or empty. Both network paths are
 * asynchronous and only log their outcome.
 */
package com.garbetix.lkapp.app.base

import android.text.TextUtils
import android.util.Log

import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.mvp.entity.UserPush
import com.tencent.imsdk.utils.IMFunc
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.IOException

object ThirdPushTokenMgr {
    private val TAG = ThirdPushTokenMgr::class.java.simpleName
    val USER_GOOGLE_FCM = false
    /**
     * Gives the property's setter a different JVM name so it does not clash with
     * setThirdPushToken, which has the same JVM signature. Both assign the same field.
     */
    @set:JvmName("thirdPushToken")
    var thirdPushToken: String? = null
        get() = field

    fun setThirdPushToken(token: String?) {
        thirdPushToken = token
    }

    //设置第三方厂商推送
    fun setPushTokenToTIM() {
        // instance is this same object, so this reads the property above.
        val thirdPushToken = instance.thirdPushToken
        if (TextUtils.isEmpty(thirdPushToken)) {
            Log.i(TAG, "setPushTokenToTIM third token is empty")
            return
        }
        var config: V2TIMOfflinePushConfig? = null
        // Brands are checked in order, and the first match picks the business ID. On any other
        // brand, config stays null and the method returns without logging.
        if (IMFunc.isBrandXiaoMi()) {
            config = V2TIMOfflinePushConfig(Constants.XM_PUSH_BUZID, thirdPushToken)
        } else if (IMFunc.isBrandHuawei()) {
            config = V2TIMOfflinePushConfig(Constants.HW_PUSH_BUZID, thirdPushToken)
        } else if (IMFunc.isBrandMeizu()) {
            config = V2TIMOfflinePushConfig(Constants.MZ_PUSH_BUZID, thirdPushToken)
        } else if (IMFunc.isBrandOppo()) {
            config = V2TIMOfflinePushConfig(Constants.OPPO_PUSH_BUZID, thirdPushToken)
        } else if (IMFunc.isBrandVivo()) {
            config = V2TIMOfflinePushConfig(Constants.VIVO_PUSH_BUZID, thirdPushToken)
        }
        if (config == null) {
            return
        }
        V2TIMManager.getOfflinePushManager()
            .setOfflinePushConfig(config, object : V2TIMCallback {
                override fun onSuccess() {
                    Log.d(TAG, "setOfflinePushToken success")
                }

                override fun onError(code: Int, desc: String) {
                    Log.d(TAG, "setOfflinePushToken err code = $code")
                }
            })
    }

    fun bindUserPush(device:String,registerId:String){
        // The !! throws NullPointerException when no user info is stored, before any request is
        // built.
        var  bodys=  RepositoryManager.createBody(UserPush(UserManager.getUserInfo()!!.userId.toString(),device,registerId))
        var request = Request.Builder().url(Api.getPushUrl() +"/push/user/bind?").post(bodys).build();
        val httpClient = OkHttpClient()
        Log.d("bindUserPush","body====: "+bodys)
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread, not the main
        // thread.
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("bindUserPush","onFailure: "+e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                Log.d("bindUserPush",response.protocol.toString()+" "+response.code+" "+response.message)
                val headers: Headers = response.headers
                var i = 0
                val size: Int = headers.size
                while (i < size) {
                    Log.d("bindUserPush",headers.name(i).toString() + ":" + headers.value(i))
                    i++
                }

                Log.d("bindUserPush","onResponse: "+response.body)
                // The body is never read, so closing it here frees the connection.
                response.close()
            }

        })
    }

    /**
     * The JvmName keeps this getter from clashing with getInstance() on the JVM. The holder
     * returns this object, so both give the same singleton.
     */
    @get:JvmName("instance")
    val instance: ThirdPushTokenMgr
        get() = ThirdPushTokenHolder.instance

    fun getInstance() = instance

    private object ThirdPushTokenHolder {
        val instance = ThirdPushTokenMgr
    }
}
