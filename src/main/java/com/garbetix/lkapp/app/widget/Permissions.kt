/*
 * Wraps PermissionUtil.requestPermission so a caller's block runs only when PermissionUtil reports
 * success for camera and external-storage read/write permissions. Both denial paths, including
 * never-ask-again, are silently ignored.
 */
package com.garbetix.lkapp.app.widget

import android.Manifest

import androidx.fragment.app.FragmentActivity

import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * The FragmentActivity is used both for RxPermissions and for the app-component lookup that
 * supplies rxErrorHandler. The function runs only on success.
 */
fun permissionAlbum(context: FragmentActivity, function: () -> Unit) {
    PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
        override fun onRequestPermissionSuccess() {
            function.invoke()
        }

        override fun onRequestPermissionFailure(permissions: MutableList<String>?) {

        }

        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>?) {

        }
    },
        RxPermissions(context),
        ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler(),
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
}
