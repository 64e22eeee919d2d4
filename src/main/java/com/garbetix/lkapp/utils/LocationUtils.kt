/*
 * Returns the device's last known location from the platform LocationManager. The provider is
 * picked from those currently enabled, with network checked before GPS.
 */
package com.garbetix.lkapp.utils

import android.content.Context
import android.location.Location
import android.location.LocationManager

@Suppress("MemberVisibilityCanBePrivate")
class LocationUtils constructor(context: Context) {

    private var locationManager: LocationManager? = null
    private var locationProvider: String = ""
    /**
     * The context is kept only to look up the location system service on each call.
     */
    private var mContext: Context = context

    /**
     * 获取Location
     */
    fun getLocation(): Location? {
        //获取定位管理
        locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //获取定位方式
        val providers: List<String> = locationManager!!.getProviders(true)
        // When both providers are enabled, the network provider wins because it is checked first.
        locationProvider = when {
            providers.contains(LocationManager.NETWORK_PROVIDER) -> {
                //网络定位
                LocationManager.NETWORK_PROVIDER
            }
            providers.contains(LocationManager.GPS_PROVIDER) -> {
                //gps定位
                LocationManager.GPS_PROVIDER
            }
            else -> {
                ""
            }
        }
        // This returns the provider's cached last fix without requesting a new one, so the result
        // can be null.
        return locationManager!!.getLastKnownLocation(locationProvider)
    }
}
