/*
 * A screen shell for NotificationPresenter, wired up through Dagger, that inflates
 * activity_notification. Its only setup is the toolbar title. Messages appear as a snackbar rather
 * than a toast, and killMyself finishes the activity.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Intent
import android.os.Bundle

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.user.di.component.DaggerNotificationComponent
import com.garbetix.lkapp.user.di.module.NotificationModule
import com.garbetix.lkapp.user.mvp.contract.NotificationContract
import com.garbetix.lkapp.user.mvp.presenter.NotificationPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

class NotificationActivity :AppActivity<NotificationPresenter>(),NotificationContract.View{
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_notification
    }

    /**
     * Passes this activity into NotificationModule and injects the built component, so the
     * presenter exists only after this runs.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerNotificationComponent.builder()
                .appComponent(appComponent)
                .notificationModule(NotificationModule(this))
                .build()
                .inject(this)
    }

    /**
     * Only the title is set; nothing is requested from the presenter here.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("消息通知管理")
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
