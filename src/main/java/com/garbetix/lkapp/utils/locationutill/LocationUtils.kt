/*
 * Reads the last cached position from the platform LocationManager, choosing among enabled
 * providers. It starts no new location request, so the result can be null when that provider holds
 * no stored fix.
 */
package com.garbetix.lkapp.utils.locationutill

import android.content.Context
import android.location.Location
import android.location.LocationManager

class LocationUtils(var mContext: Context) {

    private var locationProvider: String = ""
    private var locationManager: LocationManager? = null

    fun getLocation(): Location? {
        locationManager =
            mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Passing true lists only the providers that are currently enabled.
        val providers: List<String> = locationManager!!.getProviders(true)
        // Network is checked first, so it wins over GPS when both are enabled.
        locationProvider = if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            LocationManager.NETWORK_PROVIDER
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            LocationManager.GPS_PROVIDER
        } else {
            ""
        }
        return locationManager?.getLastKnownLocation(locationProvider)
    }
}
