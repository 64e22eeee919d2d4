/*
 * Rewrites every outgoing request to carry the user's token and the device details as headers
 * before passing it down the OkHttp chain. User and device info are stored as JSON in shared
 * preferences and parsed with Gson on each request. Changes to them therefore apply to the next
 * call without rebuilding the client.
 */
package com.garbetix.lkapp.net

import android.content.Context
import com.google.gson.Gson
import com.garbetix.lkapp.model.user.DeviceInfo
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.SpUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 *
 * Describe 请求添加header
 *
 */
class HeadersInterceptor(private val mContext: Context) : Interceptor{

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //用户信息
        val oldInfo = SharedPreferencesUtils().getData(mContext, "mInfo", "userInfo")
        // When no user is stored, or the stored object has no token, the token header is sent as
        // an empty string rather than left out.
        val userinfo = Gson().fromJson(oldInfo, MMineInfo::class.java)
        //设备信息
        val deviceInfo = Gson().fromJson(SharedPreferencesUtils().getData(mContext, "mDeviceInfo", "DeviceInfo"), DeviceInfo::class.java)

        // header() replaces any existing value with the same name, so these values override
        // headers the caller set earlier.
        val newRequest = chain.request().newBuilder()
                .header("token", userinfo?.token ?: "")
                .header("version", deviceInfo?.version ?: "")   //app版本
                .header("os", deviceInfo?.os ?: "")   //操作系统
                .header("osV", deviceInfo?.osV ?: "")   //操作系统版本
                .header("device", deviceInfo?.device ?: "")   //设备
                .header("deviceId", deviceInfo?.deviceId ?: "")   //设备唯一id
                .header("platform", deviceInfo?.platform ?: "")   //平台
                .header("brand", BaseUtils().deviceBrand ?: "")   //手机品牌
                .header("lgt", SpUtils.getString(mContext, "long","")  ?: "")   //经度
                .header("lat", SpUtils.getString(mContext, "lat","")  ?: "")   //纬度
                .build()
        //拼接参数完毕
        LogUtils.d("newRequest", newRequest.toString())
        //用新的请求继续执行
        return chain.proceed(newRequest)
    }
}
