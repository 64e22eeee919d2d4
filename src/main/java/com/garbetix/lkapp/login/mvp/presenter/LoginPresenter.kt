/*
 * Drives the login screen by fetching the user's profile, registering it with the Kim messaging
 * manager and logging in to IM before routing the view. It also separately fetches an IM user
 * signature and logs in to TUIKit with it. getUserInfo makes the profile request and the IM login
 * on IO threads, then handles the paired result on the main thread, storing the profile in
 * UserManager. getIMUserSign reads the user id from UserManager.userInfo, so it needs getUserInfo
 * to have stored a profile first. Both chains are bound to the view's lifecycle.
 */
package com.garbetix.lkapp.login.mvp.presenter

import android.app.Application
import android.util.Log
import androidx.core.util.Pair
import com.garralin.kim.KimManager
import com.garralin.kim.bean.KimUserBriefly
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.login.mvp.ImLoginConverter
import com.garbetix.lkapp.login.mvp.contract.LoginContract
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

@ActivityScope
class LoginPresenter @Inject constructor(model: LoginContract.Model, rootView: LoginContract.View) :
    BasePresenter<LoginContract.Model, LoginContract.View>(model, rootView) {
    /**
     * These lateinit fields are filled by injection after construction, so reading one before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mApplication: Application

    @Inject
    lateinit var mImageLoader: ImageLoader

    @Inject
    lateinit var mAppManager: AppManager

    override fun onDestroy() {
        super.onDestroy()
    }

    fun getUserInfo() {
        // The matching hideLoading sits in doFinally, so the spinner is cleared on success, on
        // error and on disposal alike.
        mRootView.showLoading()
        mModel.getUserInfo()
            .subscribeOn(Schedulers.io())
            .flatMap { userInfoBeanBaseResponse ->
                // Register the user's own info with Kim, then log in to IM and pair the result with the response
                if (userInfoBeanBaseResponse.status != Api.httpSuccessCode) {
                    // A failed response skips the IM login and carries false, so onNext still runs
                    // and shows the server message.
                    return@flatMap Observable.just(Pair(userInfoBeanBaseResponse, false))
                }
                val briefly = KimUserBriefly()
                // data is read with ?. and the result is nullable, so a missing data turns userId
                // into the text "null".
                briefly.userId = userInfoBeanBaseResponse.data?.userId.toString()
                briefly.nickname = userInfoBeanBaseResponse.data?.nickname
                briefly.avatar = userInfoBeanBaseResponse.data?.avatar
                // Gender falls back to 1 when data or its gender is null.
                briefly.gender = userInfoBeanBaseResponse.data?.gender ?: 1
                // Self info is stored only after the response reports success.
                KimManager.getInstance().setSelfInfo(briefly)
                // The value emitted by loginToIm becomes the pair's second element; onNext never
                // reads it and routes only on the response status.
                ImLoginConverter.loginToIm(briefly.userId)
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        Observable.just(Pair(userInfoBeanBaseResponse, it))
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(object : Action {
                override fun run() {
                    mRootView.hideLoading()
                }
            })
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<Pair<BaseReseponse<UserInfoBean>, Boolean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Pair<BaseReseponse<UserInfoBean>, Boolean>) {
                    if (t?.first?.status == Api.httpSuccessCode) {
                        UserManager.userInfo = t.first?.data
                        t.first?.data?.city?.let {
                            Constants.locationStr = it
                        }
                        // A gender of 2 sends the user to the edit screen, and any other value
                        // sends them home. For example, the fallback gender of 1 goes to toHome.
                        if (t.first?.data!!.gender != 2) {
                            mRootView.toHome()
                        } else {
                            mRootView.toEdit()
                        }
                    } else {
                        mRootView.showMessage(t.first?.msg!!)
                    }
                }

                // Errors are only printed, and the view gets no message beyond the hidden spinner.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }

    fun getIMUserSign() {
        mModel.getIMUserSign().compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        Log.e("imlogin", "user sign received")
                        // The id comes from the profile that getUserInfo stored. If no profile was
                        // stored, the id is the text "null", and the signature in t.data is passed
                        // as the credential.
                        TUIKit.login(
                            UserManager.userInfo?.userId.toString(),
                            t.data,
                            object : IUIKitCallBack {
                                override fun onSuccess(data: Any?) {
                                    // Both outcomes are only logged, and the view is never told
                                    // whether IM login worked.
                                    Log.e("imlogin", "腾讯IM登录成功")
                                }

                                override fun onError(
                                    module: String?,
                                    errCode: Int,
                                    errMsg: String?
                                ) {
                                    Log.e(
                                        "imlogin",
                                        "登录失败, errCode = $errCode, errInfo = $errMsg"
                                    )
                                }
                            })
                    } else {
                        // toString turns a null msg into the text "null" instead of failing.
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }
}
