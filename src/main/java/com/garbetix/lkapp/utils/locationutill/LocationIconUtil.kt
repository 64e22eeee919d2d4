package com.garbetix.lkapp.utils.locationutill

import android.content.Context
import android.location.LocationManager
import android.widget.Toast

/** Whether the device's location service (GPS or network) is switched on; says so when it is off. */
class LocationIconUtil {
    fun checkLocationPermission(context: Context?): Boolean {
        context ?: return false
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val on = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        if (!on) Toast.makeText(context, "请打开手机定位服务", Toast.LENGTH_SHORT).show()
        return on
    }
}
