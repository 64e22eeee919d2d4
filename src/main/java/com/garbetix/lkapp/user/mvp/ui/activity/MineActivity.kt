/*
 * A screen shell for MinePresenter, wired up through Dagger, that inflates activity_mine. initData
 * loads nothing. Messages appear as a snackbar, and killMyself finishes the activity.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Intent
import android.os.Bundle

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.user.di.component.DaggerMineComponent
import com.garbetix.lkapp.user.di.module.MineModule
import com.garbetix.lkapp.user.mvp.contract.MineContract
import com.garbetix.lkapp.user.mvp.presenter.MinePresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

class MineActivity : AppActivity<MinePresenter>(), MineContract.View {
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_mine
    }

    /**
     * Builds the component with MineModule(this), which gives the module this view, and injects
     * this activity; the presenter is only available after this runs.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerMineComponent.builder()
                .appComponent(appComponent)
                .mineModule(MineModule(this))
                .build()
                .inject(this)
    }

    /**
     * Empty, so the screen shows only the inflated layout with no data loaded.
     */
    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun killMyself() {
        finish()
    }

}
