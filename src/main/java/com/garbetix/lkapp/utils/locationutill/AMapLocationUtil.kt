/*
 * Keeps one lazily made instance holding a LocationManager and one callback. initLocation must
 * come before startLocation, which picks the first enabled provider, GPS before network. It passes
 * any last known fix to the callback at once, then requests updates every 10 seconds on the main
 * looper; stopLocation removes them. Failure reaches the callback as success false with zero
 * coordinates.
 */
package com.garbetix.lkapp.utils.locationutill

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * Location fixes for NearBy (the AMap location wrapper's calls), from the platform LocationManager:
 * the last known fix at once, then updates until stopped.
 */
class AMapLocationUtil private constructor() {

    interface CallBackLocation {
        fun location(success: Boolean, lng: Double, lat: Double)
    }

    private var manager: LocationManager? = null
    private var callBack: CallBackLocation? = null

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            callBack?.location(true, location.longitude, location.latitude)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    fun initLocation(context: Context?, callBack: CallBackLocation): AMapLocationUtil {
        manager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        this.callBack = callBack
        return this
    }

    @SuppressLint("MissingPermission")
    fun startLocation() {
        // With no manager, because initLocation was not called or gave no service, the callback
        // gets a failure and the method returns.
        val manager = manager ?: return callBack?.location(false, 0.0, 0.0) ?: Unit
        try {
            val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .firstOrNull { manager.isProviderEnabled(it) }
            if (provider == null) {
                callBack?.location(false, 0.0, 0.0)
                return
            }
            // The last known fix goes through the same listener, so callers handle it like any
            // update; it is skipped when the provider has no fix yet.
            manager.getLastKnownLocation(provider)?.let { listener.onLocationChanged(it) }
            // A zero minimum distance leaves the 10 000 ms interval as the only limit on updates.
            manager.requestLocationUpdates(provider, INTERVAL, 0f, listener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            callBack?.location(false, 0.0, 0.0)
        }
    }

    fun stopLocation() {
        manager?.removeUpdates(listener)
    }

    companion object {
        private const val INTERVAL = 10_000L
        private val sInstance by lazy { AMapLocationUtil() }

        fun getInstance(): AMapLocationUtil = sInstance
    }
}
