/*
 * Starts MainActivity's initial work: it calls getMessageCount and getHomeMindialog, then asks for
 * location, camera and storage permissions, handing the outcome to InitDataPermissionCallback,
 * which begins location reporting on success.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.Manifest
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

internal class InitDataRunnable(val activity: MainActivity) : Runnable {
    override fun run() {
        activity.getMessageCount()
        activity.getHomeMindialog()
        PermissionUtil.requestPermission(InitDataPermissionCallback(this), RxPermissions(activity), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }
}
