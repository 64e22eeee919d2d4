/*
 * Shows a privacy screen with one switch that controls whether the user's likes are shown to
 * others in circles, reusing the face-setting layout and relabelling its texts. On start it
 * fetches the user's settings and copies switchShowLike into isOpen, which picks the switch image.
 * Each tap sends the negation of isOpen to the update endpoint; only a success status then stores
 * the new value and redraws the image. isOpen is the only state shared between the two requests,
 * and both requests are composed with RxUtils.io_main() before subscribing.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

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
import com.garbetix.lkapp.find.mvp.entity.UserSettingPrivaty
import com.garbetix.lkapp.user.di.component.DaggerSettingComponent
import com.garbetix.lkapp.user.di.module.SettingModule
import com.garbetix.lkapp.user.mvp.contract.SettingContract
import com.garbetix.lkapp.user.mvp.presenter.SettingPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PrivatySettingActivity : AppActivity<SettingPresenter>(), SettingContract.View {

    /**
     * Local copy of the server's switchShowLike flag. It starts false, so a tap before the fetch
     * succeeds sends true.
     */
    var isOpen=false
    /**
     * Builds the Dagger component with a SettingModule bound to this view and injects the
     * presenter.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerSettingComponent.builder()
                .appComponent(appComponent)
                .settingModule(SettingModule(this))
                .build()
                .inject(this)
    }

    /**
     * Returns the layout id rather than inflating it; initData then hides and relabels views
     * inside that shared layout.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_setting_face
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("隐私设置")
        val paktext=findViewById<TextView>(R.id.tetx_1)
        paktext.visibility=View.GONE
        val titletext=findViewById<TextView>(R.id.text_title)
        titletext.text ="允许在圈子向他人展示我的喜欢"

        // Started before the click listener is set, but it runs asynchronously, so an early tap
        // still reads the initial false.
        getUserSetting()

        // Each click sends one update request built from isOpen as it stands at click time.
        findViewById<ImageView>(R.id.setting_switch).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                UserSetting()
            }

        })
    }


    override fun showLoading() {

    }

    override fun isUpdate(data: Update) {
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
    /**
     * 获取用户配置
     */
    fun getUserSetting(){
        // The user id comes from UserManager with !!, so this needs stored user info; a null value
        // throws before any request is made.
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
                .obtainRetrofitService(CommonApi::class.java).userSetting(UserManager.getUserInfo()!!.userId.toString())
                .compose(RxUtils.io_main())
                .subscribe(object :Observer<BaseReseponse<UserSettingFace>>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<UserSettingFace>) {
                        // Only a success status changes isOpen. Any other status shows a toast and
                        // leaves the flag and the image as they were.
                        if (t.status== Api.httpSuccessCode){
                                 isOpen=t.data!!.switchShowLike
                            if (isOpen){
                                // Icon 24 marks the switch as on and icon 23 as off; UserSetting
                                // uses the same mapping.
                                findViewById<ImageView>(R.id.setting_switch).setImageResource(R.drawable.face_search_result_info_icon_24)
                            }else{
                                findViewById<ImageView>(R.id.setting_switch).setImageResource(R.drawable.face_search_result_info_icon_23)
                            }
                        }else{
                            toastShort("暂未获取到用户配置")
                        }
                    }

                    // A failed request is only logged, so the image keeps its default or last
                    // state.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    /**
     * 设置用户
     *
     */
    fun UserSetting(){
        // Captures the target value first. For example, when isOpen is false, requested is true,
        // the body carries switchShowLike true, and after success isOpen becomes true and icon 24
        // is shown.
        val requested = !isOpen
        // Reads !isOpen again; nothing runs between this line and the line before, so it matches
        // requested.
        val body = RepositoryManager.createBody(UserSettingPrivaty(userId = UserManager.getUserInfo()!!.userId.toString(),switchShowLike =!isOpen))
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext())
                .repositoryManager()
                .obtainRetrofitService(CommonApi::class.java)
                .userupdate(body)
                .compose(RxUtils.io_main())
                .subscribe(object :Observer<BaseReseponse<String>>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status== Api.httpSuccessCode){
                            toastShort("修改成功")
                            // Apply the sent value only after the server accepts the change,
                            // keeping the local flag and the server in step.
                            isOpen=requested
                            if (isOpen){
                                findViewById<ImageView>(R.id.setting_switch).setImageResource(R.drawable.face_search_result_info_icon_24)
                            }else{
                                findViewById<ImageView>(R.id.setting_switch).setImageResource(R.drawable.face_search_result_info_icon_23)
                            }
                        }else{
                            // A rejected change leaves isOpen unchanged, so the next tap sends the
                            // same target value again.
                            toastShort("修改失败")
                        }
                    }

                    // A transport error changes neither isOpen nor the image and shows no message.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }
}
