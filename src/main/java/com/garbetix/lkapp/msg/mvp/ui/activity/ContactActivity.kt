/*
 * Screen that shows a contact list layout under a fixed title, using the MVP base activity. Dagger
 * injects its ContactPresenter when the base class calls setupActivityComponent, and the view
 * callbacks route messages to a snackbar and navigation to ArmsUtils.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.msg.di.component.DaggerContactComponent
import com.garbetix.lkapp.msg.di.module.ContactModule
import com.garbetix.lkapp.msg.mvp.contract.ContactContract
import com.garbetix.lkapp.msg.mvp.presenter.ContactPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

class ContactActivity : AppActivity<ContactPresenter>(), ContactContract.View {

    /**
     * Builds the component from the app component and a module that holds this activity as the
     * view, then injects the presenter field, so the presenter is only usable after this runs.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerContactComponent
            .builder()
            .appComponent(appComponent)
            .contactModule(
                ContactModule(
                    this
                )
            )
            .build()
            .inject(this)
    }

    /**
     * Returns a layout resource id that the base activity inflates, rather than inflating the
     * layout here.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_contact
    }

    /**
     * Runs after initView and only sets the title, so no data is loaded on start.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("好友列表")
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

    /**
     * Loading callbacks are left empty, so presenter calls to them show nothing.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {
    }

}
