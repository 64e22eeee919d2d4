/*
 * Shows the publish chooser: the close button finishes it, and the moment and video rows both go
 * through choose, each with its own opener. choose asks for camera and storage permissions, then
 * reads the stored user's face-auth flag. Only an authenticated user runs the opener; after that,
 * the refreshKey extra from creatIntent is posted and the screen finishes. The moment row opens
 * TopicSelect2Activity with "select" set to "start", and the video row opens SelectViedeoActivity.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * The publish chooser behind the main screen's add button: a moment (picking its topic first) or
 * a video. Publishing needs face authentication; without it the choice opens the auth prompt.
 * Once a choice is made, the refresh key the caller passed is posted on LiveDataBus.
 */
class PublishActivity : AppActivity<IPresenter>() {

    companion object {
        /**
         * Callers should build the intent here, because choose reads "refreshKey" back from it. An
         * intent without that extra still opens the chosen screen but posts nothing.
         */
        fun creatIntent(context: Context, type: String, refreshKey: String): Intent {
            val intent = Intent(context, PublishActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("refreshKey", refreshKey)
            return intent
        }
    }

    override fun setupActivityComponent(appComponent: AppComponent) {}

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.find_activity_publish
    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        findViewById<View>(R.id.iv_close).setOnClickListener { finish() }
        findViewById<View>(R.id.ll_publish_moment).setOnClickListener {
            choose {
                val bundle = Bundle()
                bundle.putString("select", "start")
                actionStart(TopicSelect2Activity::class.java, bundle)
            }
        }
        findViewById<View>(R.id.ll_publish_video).setOnClickListener {
            choose { startActivity(SelectViedeoActivity.creatIntent(this)) }
        }
    }

    /** Runs [open] once camera and storage may be used, or asks for face authentication first. */
    private fun choose(open: () -> Unit) {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                // The auth check runs only after the permissions are granted, so a user without
                // face auth still sees the permission request first.
                if (!UserManager.getUserInfo()!!.isFaceAuth) {
                    ShowAuthDialog.showDialog(this@PublishActivity, "完成真人认证后才可以发布内容", "", 1, object : ShowAuthDialog.onClickListener {
                        override fun start(dialog: Dialog) {
                            // Starts face detection and closes the prompt; the chooser itself
                            // stays open underneath.
                            startActivity(FaceDetectSetUp3Activity.creatIntent(this@PublishActivity, "3"))
                            ShowAuthDialog.disDaialog()
                        }
                    })
                    // Returning here skips both the refresh post and finish, so the user comes
                    // back to the chooser after the auth flow.
                    return
                }
                open()
                // The key is posted as its own value on the channel of the same name; for example,
                // key "find" sends "find" to observers of "find". This happens after open() has
                // started the next screen and before the chooser closes.
                intent.getStringExtra("refreshKey")?.let { LiveDataBus.get().with(it).postValue(it) }
                finish()
            }

            override fun onRequestPermissionFailure(permissions: List<String>) {}
            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {}
        }, RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(),
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
