/*
 * Reports whether both storage read and write permissions are granted. When either is missing and
 * request is true, it starts the system request; the answer arrives later in the activity's
 * onRequestPermissionsResult with code 101.
 */
package com.garbetix.lkapp.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Storage permission check, asking for it when it is missing and request is true. */
object PermissionUtils {
    private const val REQUEST_STORAGE = 101

    fun checkPermissionREAD_WRITE_EXTERNAL_STORAGE(activity: Activity, request: Boolean): Boolean {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val granted = permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        if (!granted && request) ActivityCompat.requestPermissions(activity, permissions, REQUEST_STORAGE)
        return granted
    }
}
