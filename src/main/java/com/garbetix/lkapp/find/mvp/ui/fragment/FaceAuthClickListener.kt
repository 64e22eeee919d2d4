/*
 * Handles the Home tab's match button by checking the cached user's face-auth flag. It is also the
 * prompt's start callback, so both steps share one HomeFragment. A click either launches matching
 * and raises the shared match-started flag, or shows the prompt with this object as its listener.
 * The prompt's start then requests camera and storage permissions before face detection opens.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.Manifest
import android.app.Dialog
import android.view.View

import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.ui.activity.MatchNewActivity
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * The Home tab's face-match button: sends face-authenticated users straight to matching; everyone
 * else gets the authentication prompt first, whose "start" (this class too) opens face detection.
 */
class FaceAuthClickListener(private val fragment: HomeFragment) : View.OnClickListener, ShowAuthDialog.onClickListener {
    override fun onClick(view: View) {
        // Requires logged-in user info; a null value throws here.
        if (!UserManager.getUserInfo()!!.isFaceAuth) {
            ShowAuthDialog.showDialog(fragment.activity!!, "完成真人认证后才可以\n进行人脸匹配~", "", 1, this)
        } else {
            fragment.actionStart(MatchNewActivity::class.java)
            // Set only after the launch call; the flag lives globally in Constants, not per
            // fragment.
            Constants.mMatchIsStart = true
        }
    }

    override fun start(dialog: Dialog) {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                val activity = fragment.activity
                fragment.startActivity(FaceDetectSetUp3Activity.creatIntent(activity!!, "3"))
                // The prompt is closed only on this success path, after detection has been
                // launched.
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
