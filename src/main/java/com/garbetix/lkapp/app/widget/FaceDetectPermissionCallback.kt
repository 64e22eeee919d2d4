/*
 * When the permission request succeeds, opens FaceDetectSetUp3Activity from the current activity
 * with the argument "3" and dismisses ShowAuthDialog. Both failure callbacks do nothing.
 */
package com.garbetix.lkapp.app.widget

import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.jess.arms.utils.PermissionUtil

class FaceDetectPermissionCallback :PermissionUtil.RequestPermission{
    override fun onRequestPermissionSuccess() {
        // If AppManager.instance is null, the !! throws before the activity starts or the dialog
        // closes.
        AppManager.instance!!.currentActivity().startActivity(
            FaceDetectSetUp3Activity.creatIntent(
                AppManager.instance!!.currentActivity(),
                "3"
            )
        )
        ShowAuthDialog.disDaialog()
    }

    override fun onRequestPermissionFailure(permissions: MutableList<String>?) {

    }

    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>?) {

    }

}
