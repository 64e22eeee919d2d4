/*
 * Serves as the MVP view for FaceUpPresenter and shows the activity_face_up layout, with the
 * presenter injected by Dagger through FaceUpModule. initData sets up nothing, so the screen only
 * displays its layout. Messages appear as snackbars, loading callbacks do nothing, launchActivity
 * delegates to ArmsUtils and killMyself finishes the activity.
 */
package com.garbetix.lkapp.login.mvp.ui.activity

import android.content.Intent
import android.os.Bundle

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.login.di.component.DaggerFaceUpComponent
import com.garbetix.lkapp.login.di.module.FaceUpModule
import com.garbetix.lkapp.login.mvp.contract.FaceUpContract
import com.garbetix.lkapp.login.mvp.presenter.FaceUpPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

/**
 * Describe : 上传正脸
 */
class FaceUpActivity : AppActivity<FaceUpPresenter>(), FaceUpContract.View {
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFaceUpComponent
                .builder()
                .appComponent(appComponent)
                .faceUpModule(FaceUpModule(this))
                .build()
                .inject(this)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    /**
     * Unlike the detect screen, which uses long toasts, this screen shows messages as snackbars.
     */
    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_face_up
    }
}
