/*
 * Album screen that injects its presenter through Dagger, supplies the album layout, and sets the
 * title. The view callbacks show messages as snackbars, start activities through ArmsUtils, and
 * finish on request; the loading hooks do nothing.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Intent
import android.os.Bundle

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.user.di.component.DaggerUserAlbumComponent
import com.garbetix.lkapp.user.di.module.UserAlbumModule
import com.garbetix.lkapp.user.mvp.contract.UserAlbumContract
import com.garbetix.lkapp.user.mvp.presenter.UserAlbumPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

/**
 * Dagger builds the component from the app-wide AppComponent plus a UserAlbumModule bound to this
 * view, then injects the presenter.
 */
class UserAlbumActivity : AppActivity<UserAlbumPresenter>(), UserAlbumContract.View {
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerUserAlbumComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .userAlbumModule(UserAlbumModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_user_album
    }

    /**
     * Only the title is set here; no data is loaded and no listeners are attached.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("相册")
    }


    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }
}
