package com.garbetix.lkapp.user.mvp.ui.activity

import android.os.Bundle
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.user.mvp.ui.fragment.UserEditInfoFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView

/**
 * 个人资料设置: the profile fields (nickname, birthday, height, city, signature, verification) on
 * their own screen, as the assistant's "nickname rejected" notice links to them.
 */
class UserInfoSettingActivity : AppActivity<IPresenter>(), IView {

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_user_info_setting

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("个人资料")
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, UserEditInfoFragment.newInstance())
                .commit()
        }
    }

    override fun showMessage(message: String) {
        toastShort(message)
    }
}
