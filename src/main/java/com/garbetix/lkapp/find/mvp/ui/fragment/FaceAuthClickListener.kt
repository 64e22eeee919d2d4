package com.garbetix.lkapp.find.mvp.ui.fragment

import android.Manifest
import android.app.Dialog
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Starts face detection after the camera and storage permissions succeed. The auth dialog is
 * closed only on that path, so a denial leaves it showing.
 */
internal class FaceAuthClickListener(
    private val fragment: HomeFragment
) : ShowAuthDialog.onClickListener {
    override fun start(dialog: Dialog) {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                val activity = fragment.activity
                // activity!! throws if the fragment is detached when the permission result
                // arrives.
                fragment.startActivity(FaceDetectSetUp3Activity.creatIntent(activity!!, "3"))
                ShowAuthDialog.disDaialog()
            }

            override fun onRequestPermissionFailure(permissions: List<String>) {

            }

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {

            }
        }, RxPermissions(fragment),
            ArmsUtils.obtainAppComponentFromContext(fragment.activity).rxErrorHandler(),
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
