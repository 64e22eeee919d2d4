/*
 * Opens face search from the home fragment only after camera and storage access is granted. A
 * click asks for camera, write-storage and read-storage permissions through PermissionUtil, with
 * RxPermissions bound to the fragment. On success it opens FaceSearchActivity and sets the shared
 * Constants.startFace flag. Both failure callbacks are empty, so a denial leaves the screen
 * unchanged.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.Manifest
import android.content.Intent
import android.view.View

import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.user.mvp.ui.activity.FaceSearchActivity
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

class FaceSearchClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                fragment.startActivity(Intent(fragment.activity, FaceSearchActivity::class.java))
                Constants.startFace = true
            }

            override fun onRequestPermissionFailure(permissions: List<String>) {
            }

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
            }
        }, RxPermissions(fragment), ArmsUtils.obtainAppComponentFromContext(fragment.activity).rxErrorHandler(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
