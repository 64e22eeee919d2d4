/*
 * Receives the results of the OPPO push SDK's calls. A successful registration hands the
 * registerID to ThirdPushTokenMgr, which stores it, forwards it to TIM and binds it under "oppo".
 * The other callbacks only log their codes. A separate helper creates the notification channel
 * that the pushed notifications use.
 */
package com.garbetix.lkapp.app.base

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

import com.heytap.msp.push.callback.ICallBackResultService

/**
 * Oppo push register and unregister callback
 */
class OPPOPushImpl : ICallBackResultService {
    private val TAG: String = OPPOPushImpl::class.java.simpleName
    /**
     * The token is assigned before setPushTokenToTIM and bindUserPush run. The responseCode is
     * only logged, so the registerID is forwarded whatever code arrives.
     */
    override fun onRegister(responseCode:Int, registerID:String) {
        Log.i(TAG, "onRegister responseCode: $responseCode registerID: $registerID")
        ThirdPushTokenMgr.getInstance().thirdPushToken = registerID
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM()
        ThirdPushTokenMgr.getInstance().bindUserPush( "oppo", registerID)
    }

    override fun onUnRegister(responseCode:Int) {
        Log.i(TAG, "onUnRegister responseCode: $responseCode")
    }

    override fun onSetPushTime(responseCode:Int,s:String ) {
        Log.i(TAG, "onSetPushTime responseCode: $responseCode s: $s")
    }

    override fun onGetPushStatus(responseCode:Int, status:Int) {
        Log.i(TAG, "onGetPushStatus responseCode: $responseCode status: $status")
    }

    override fun onGetNotificationStatus(responseCode:Int,status:Int ) {
        Log.i(TAG, "onGetNotificationStatus responseCode: $responseCode status: $status")
    }

    /**
     * Creating a channel that already exists with the same id does not make a duplicate, so
     * calling this more than once is harmless. On Android versions below 8.0 the method does
     * nothing.
     */
    fun createNotificationChannel(context:Context){
        // 通知渠道的id
        val id = "lianka"
        // 用户可以看到的通知渠道的名字.
        val name:CharSequence = "oppopush"
        // 用户可以看到的通知渠道的描述
        val description:String = "this is oppopush"

        // NotificationChannel exists only from API 26, so this guard keeps older devices from
        // failing with a missing-class error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val importance:Int = NotificationManager.IMPORTANCE_DEFAULT
            //  构建一个通知渠道
            val mChannel = NotificationChannel(id, name, importance)
            //为频道添加描述
            mChannel.description = description

            // 注册通知渠道
            val  notificationManager:NotificationManager  = context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(mChannel)
        }
    }
}
