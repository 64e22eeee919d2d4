/*
 * Keeps one app-wide location session. startLocationFirst turns it on, and the nearby setting
 * gates each attempt. A successful fix is saved in shared preferences as "lat" and "long", then a
 * location-log request updates MainActivity.mCity. isStart and isContinue are shared flags that
 * close resets, so a later startLocationFirst can begin again. application must be set before
 * starting, because context is read with !!.
 */
package com.garbetix.lkapp.utils.locationutill

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler

import com.garbetix.lkapp.MyApplication
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SpUtils
import com.garbetix.lkapp.utils.UserInfoGet

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
object LocationUtil {
    var application: MyApplication? = null

    /**
     * Derived from application on every read, so it is null while application is unset.
     */
    val context: Context?
        get() {
            return application?.applicationContext
        }

    // 停止后再启动，重新定位
    fun startLocationFirst() {
        // Repeat calls do nothing while a session runs; only close clears isStart.
        if (isStart) return
        // Restores the flag that close cleared; otherwise startLocation would return at once.
        isContinue = true
        startLocation()
    }

    private fun startLocation() {
        if (!isContinue) return
        // When the nearby setting is off, nothing starts and isStart stays false, so the next
        // startLocationFirst call tries again.
        if (UserInfoGet().getNearbyIsOpen(context!!)) {
            isStart = true
            AMapLocationUtil.getInstance().initLocation(context, object :
                AMapLocationUtil.CallBackLocation {
                override fun location(success: Boolean, lng: Double, lat: Double) {
                    if (success) {
                        SpUtils.put(context, "lat", lat.toString())
                        SpUtils.put(context, "long", lng.toString())
                        // The pair is written longitude first, e.g. lng 116.4 and lat 39.9 give
                        // "116.4,39.9".
                        getCity(context!!, "$lng,$lat")
                    } else {
                        LogUtils.d("startLocation location>>定位失败")
                    }
                }
            })
                .startLocation()
        }
    }

    var isStart = false
    /**
     * Bound to the looper of the thread that first initializes this object.
     */
    var handler = Handler()
    var isContinue = true // 是否继续定位


    /**
     * Stops updates and clears both flags; a delayed retry already posted then does nothing,
     * because isContinue is false.
     */
    fun close() {
        AMapLocationUtil.getInstance().stopLocation()
        isContinue = false
        isStart = false
    }


    private fun getCity(baseActivity: Context, location: String) {
        LogUtils.d("startLocation location>>${location}")
        RetrofitClient.gClient
            .locationLog()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(t: BaseModel<String>?) {
                            // A failed request, a null response or null data leaves mCity at its
                            // previous value.
                            t?.let { tModel ->
                                tModel.data?.let {
                                    MainActivity.mCity = it
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {}

                    },
                    baseActivity,
                    false,
                    null
                )
            )
    }



    // Retries locating after 10 seconds while locating should continue
    private fun startLocationPost() {
        handler.postDelayed({
            if (isContinue) {
                startLocation()
            }
        }, 10000)
    }
}
