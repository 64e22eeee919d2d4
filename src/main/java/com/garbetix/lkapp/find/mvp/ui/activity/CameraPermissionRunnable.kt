/*
 * Asks for camera and external storage read and write permissions through PermissionUtil, using
 * the MainActivity held by the InitClickListener passed in. On success it opens FaceSearchActivity
 * from that activity. InitClickListener runs it on the UI thread when tapped.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.Manifest
import android.content.Intent
import android.util.Log
import com.garbetix.lkapp.user.mvp.ui.activity.FaceSearchActivity
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

internal class CameraPermissionRunnable(private val listener: InitClickListener) : Runnable {
    override fun run() {
        Log.i("iv_add.", "点击了-----------")
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                listener.activity.startActivity(Intent(listener.activity, FaceSearchActivity::class.java))
            }

            // A denial, with or without never ask again, is ignored, so the tap then has no
            // visible effect.
            override fun onRequestPermissionFailure(permissions: List<String>) {

            }

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {

            }
        }, RxPermissions(listener.activity), ArmsUtils.obtainAppComponentFromContext(listener.activity).rxErrorHandler(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }
}
