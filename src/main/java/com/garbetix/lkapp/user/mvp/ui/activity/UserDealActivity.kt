/*
 * Shows a screen with two tappable text views, each opening WebActivity on a URL constant from
 * Api. It plugs into the AppActivity base: initView supplies the layout and initData wires the
 * clicks. The IView callbacks show a toast, start an activity through ArmsUtils, finish, or do
 * nothing, since no presenter or Dagger component is set up here.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.utils.ToastUtils
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils

class UserDealActivity : AppActivity<IPresenter>(), IView {

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("关于星芒")
        findViewById<TextView>(R.id.tv_pri)
                .setOnClickListener {
                    startActivity(WebActivity.creatIntent(this, Api.USER_AGREEMENT))
                }
        findViewById<TextView>(R.id.tv_deal)
                .setOnClickListener {
                    startActivity(WebActivity.creatIntent(this, Api.PRAVACY_AGREEMENT))
                }
    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent);
    }

    override fun killMyself() {
        finish()
    }

    override fun hideLoading() {
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_user_deal

    /**
     * Empty because this screen has no Dagger component or presenter of its own to inject.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun showLoading() {
    }
}
