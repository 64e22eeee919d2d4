/*
 * Requires face authentication before a user can post into a hot topic. Users without it get the
 * auth prompt, whose start callback requests camera and storage permissions, opens face detection
 * and closes the prompt. Face-authenticated users go through the same permission request and, once
 * it is granted, reach the post editor filled in with the topic's id and title. The topic is taken
 * from the shared ObjectRef box when the click happens, not when the listener is built.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.find.mvp.ui.activity.PostEditActivity
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.video.entity.HomeHotTopic
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlin.jvm.internal.Ref

/**
 * The data box must hold a HomeHotTopic at click time; any other type fails the casts with
 * ClassCastException.
 */
internal class HotTopicAuthClickListener(
    private val adapter: HomeFragment.HotTopicAdapter,
    private val data: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Requires a logged-in user; null user info throws here.
        val userInfo = UserManager.userInfo!!
        if (!userInfo.isFaceAuth) {
            // The dialog argument passed to start is not used; the prompt is closed through the
            // static ShowAuthDialog call instead.
            ShowAuthDialog.showDialog(adapter.fragment.activity!!, "完成真人认证后才可以发布内容", "", 1,
                object : ShowAuthDialog.onClickListener {
                    override fun start(dialog: Dialog) {
                        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                            override fun onRequestPermissionSuccess() {
                                val activity = adapter.fragment.activity
                                val intent = FaceDetectSetUp3Activity.creatIntent(activity!!, "3")
                                adapter.fragment.startActivity(intent)
                                ShowAuthDialog.disDaialog()
                            }

                            override fun onRequestPermissionFailure(permissions: List<String>) {

                            }

                            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {

                            }
                        }, RxPermissions(adapter.fragment),
                            ArmsUtils.obtainAppComponentFromContext(adapter.fragment.activity).rxErrorHandler(),
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                })
        } else {
            // Authenticated users still need camera and storage granted before the editor opens,
            // the same set requested before face detection.
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    val bundle = Bundle()
                    // The id goes through toString and the title goes in as it is, both under the
                    // editor's own key constants, so the editor reads them back by those keys.
                    bundle.putString(PostEditActivity.key_topic_id, (data.element as HomeHotTopic).topicId.toString())
                    bundle.putString(PostEditActivity.key_topic, (data.element as HomeHotTopic).title)
                    adapter.fragment.actionStart(PostEditActivity::class.java, bundle)
                }

                override fun onRequestPermissionFailure(permissions: List<String>) {
                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                }

            }, RxPermissions(adapter.fragment),
                ArmsUtils.obtainAppComponentFromContext(adapter.fragment.activity).rxErrorHandler(),
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
