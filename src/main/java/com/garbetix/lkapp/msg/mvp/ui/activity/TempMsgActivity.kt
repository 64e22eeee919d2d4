/*
 * Shows the temporary messages screen, titled in initData, with its presenter injected through
 * Dagger. Presenter requests are passed on here: messages go to a snackbar, launches go through
 * ArmsUtils, and killMyself closes the activity. The loading hooks are empty, so no progress
 * indicator appears.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.msg.di.component.DaggerTempMsgComponent
import com.garbetix.lkapp.msg.di.module.TempMsgModule
import com.garbetix.lkapp.msg.mvp.contract.TempMsgContract
import com.garbetix.lkapp.msg.mvp.presenter.TempMsgPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

/**临时消息 */
class TempMsgActivity : AppActivity<TempMsgPresenter>(), TempMsgContract.View {
    override fun setupActivityComponent(appComponent: AppComponent) {
        // Must run before the presenter is used; it builds the component with this activity as the
        // view.
        DaggerTempMsgComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .tempMsgModule(TempMsgModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_temp_msg
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("临时消息")
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showMessage(message: String) {
        // Shows the text as a snackbar via ArmsUtils, not as a toast.
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

}
