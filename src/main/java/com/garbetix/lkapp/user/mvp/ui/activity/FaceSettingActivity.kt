/*
 * Shows a face-search setting with one switch and keeps its icon in step with the value held on
 * the server. initData loads the user's setting through getUserSetting and binds taps on the
 * switch to UserSetting, which sends the toggled value. Both requests obtain CommonApi from the
 * repository manager, run through RxUtils.io_main, and add their subscription to disposables,
 * which onDestroy clears. isOpen is set from successful responses, and one of two drawables shows
 * it: icon_24 for on, icon_23 for off.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Intent
import android.os.Bundle

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.Update
import com.garbetix.lkapp.find.mvp.entity.UserSettingFace
import com.garbetix.lkapp.find.mvp.entity.UserSettingFca
import com.garbetix.lkapp.user.di.component.DaggerSettingComponent
import com.garbetix.lkapp.user.di.module.SettingModule
import com.garbetix.lkapp.user.mvp.contract.SettingContract
import com.garbetix.lkapp.user.mvp.presenter.SettingPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_setting_face.*

/**
 * 设置
 */
class FaceSettingActivity : AppActivity<SettingPresenter>(), SettingContract.View {
    // False until getUserSetting succeeds, so a tap before the settings arrive requests true.
    private var isOpen: Boolean = false
    // Collects the subscription of every request; clearing it disposes them so that pending
    // responses are not delivered after the activity is destroyed.
    private val disposables = CompositeDisposable()
    // Builds the Dagger setting component with this activity as the view and injects it.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerSettingComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .settingModule(SettingModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_setting_face
    }

    fun isOpen(): Boolean {
        return isOpen
    }

    fun setOpen(open: Boolean) {
        isOpen = open
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("扫脸设置")
        getUserSetting()
        setting_switch.setOnClickListener {
            UserSetting()
        }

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

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }


    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun isUpdate(data: Update) {

    }

    // UserManager.getUserInfo() must be non-null here, or the !! throws before any request is
    // sent.
    fun getUserSetting() {

        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(CommonApi::class.java)
            .userSetting(UserManager.getUserInfo()!!.userId.toString())
            .compose(RxUtils.io_main<BaseReseponse<UserSettingFace>>())
            .subscribe(object : Observer<BaseReseponse<UserSettingFace>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
                override fun onNext(reseponse: BaseReseponse<UserSettingFace>) {
                    // On a success status the data must be non-null; switchShowCard is stored and
                    // selects icon_24 when true, icon_23 when false. Any other status shows a
                    // toast and leaves isOpen and the icon unchanged.
                    if (reseponse.status == Api.httpSuccessCode) {
                        setOpen(reseponse.data!!.switchShowCard)
                        if (reseponse.data!!.switchShowCard)
                            setting_switch.setImageResource(R.drawable.face_search_result_info_icon_24)
                        else
                            setting_switch.setImageResource(R.drawable.face_search_result_info_icon_23)
                    } else {
                        toastShort("暂未获取到用户配置")
                    }
                }

                // A network or parsing error is only logged, so isOpen keeps its value and the
                // icon stays as it was.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })


    }

    // Sends the opposite of isOpen and stores it locally only after the server confirms. On
    // failure, state and icon stay unchanged. Until a response arrives isOpen does not change, so
    // each tap in that window requests the same value.
    fun UserSetting() {
        val target = !isOpen
        // The request body carries the current user's id and the target value, serialized by
        // RepositoryManager.createBody.
        var body = RepositoryManager.createBody(
            UserSettingFca(
                UserManager.getUserInfo()!!.userId.toString(),
                target
            )
        )

        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(CommonApi::class.java)
            .userupdate(body)
            .compose(RxUtils.io_main<BaseReseponse<String>>())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
                override fun onNext(reseponse: BaseReseponse<String>) {
                    if (reseponse.status == Api.httpSuccessCode) {
                        toastShort("修改成功")
                        // The update must come before the icon check below, so the icon shows the
                        // new state.
                        setOpen(target)
                        if (isOpen)
                            setting_switch.setImageResource(R.drawable.face_search_result_info_icon_24)
                        else
                            setting_switch.setImageResource(R.drawable.face_search_result_info_icon_23)
                    } else {
                        // A non-success status leaves isOpen and the icon untouched, so the next
                        // tap requests the same target again.
                        toastShort("修改失败")
                    }
                }

                // Like a non-success status, an error keeps the old state, but it shows no toast
                // and is only logged.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }

}
