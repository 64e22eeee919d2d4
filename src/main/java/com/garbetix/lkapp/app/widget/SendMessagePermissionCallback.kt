/*
 * Handles the outcome of a PermissionUtil request; only the granted path acts, and both failure
 * paths are empty.
 */
package com.garbetix.lkapp.app.widget

import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.jess.arms.utils.PermissionUtil

/**
 * Once permission is granted, opens face detection setup step 3 and closes the auth dialog.
 */
class SendMessagePermissionCallback : PermissionUtil.RequestPermission {
    override fun onRequestPermissionSuccess() {
        // The !! throws if AppManager.getInstance() returns null; the current activity is both the
        // Context for the intent and the launcher.
        AppManager.getInstance()!!.currentActivity().startActivity(FaceDetectSetUp3Activity.creatIntent(AppManager.getInstance()!!.currentActivity(), "3"))
        ShowAuthDialog.disDaialog()
    }

    /**
     * On denial, the auth dialog stays open and nothing starts.
     */
    override fun onRequestPermissionFailure(permissions: List<String>) {

    }

    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {

    }

}
