/*
 * Answers a location request synchronously on the caller's thread from the providers' cached last
 * fixes, without requesting a new fix. It then reverse-geocodes the chosen point into at most one
 * address. Callbacks come in the order onGetLocation, then onGetAddress; a geocoding failure or an
 * empty result leaves only the first.
 */
package com.garbetix.lkapp.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import java.util.Locale

/**
 * The phone's last known position (network, then GPS) and its address, told to the callback once it is
 * set; nothing is told when there is no position.
 */
class NewLocationUtils private constructor(private val context: Context) {

    interface AddressCallback {
        fun onGetAddress(address: Address)

        fun onGetLocation(lat: Double, lng: Double)
    }

    /**
     * No permission check is made here: the caller must already hold location permission, because
     * getLastKnownLocation throws a SecurityException without it and that call is outside the try.
     */
    @SuppressLint("MissingPermission")
    fun setAddressCallback(callback: AddressCallback) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Order matters: with both providers enabled the network fix wins, and if network is
        // enabled but has no cached fix, GPS's is used.
        val location = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
            .filter { manager.isProviderEnabled(it) }
            .mapNotNull { manager.getLastKnownLocation(it) }
            .firstOrNull() ?: return
        callback.onGetLocation(location.latitude, location.longitude)
        try {
            // Geocoder blocks on a lookup and can throw IOException when the service is
            // unavailable; the catch below swallows that.
            Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.let { callback.onGetAddress(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Each call builds a new instance around the application context, so no Activity is held.
         */
        fun getInstance(context: Context) = NewLocationUtils(context.applicationContext)
    }
}
