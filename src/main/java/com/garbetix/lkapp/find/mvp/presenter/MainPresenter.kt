/*
 * Presenter for the main screen that runs one server request per public method and hands the
 * result to the matching callback on the view. Each call takes an observable from the model,
 * applies the transformer from RxUtils.io_main and binds it to the view's lifecycle. In onNext it
 * compares status with Api.httpSuccessCode: on a match the data goes to the view, and otherwise
 * msg is shown as a message. The only state shared between calls lives in UserManager. getUserInfo
 * stores the user there, and getIMUserSign reads the user id from it, so the first should finish
 * before the second is called.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application
import android.util.Log
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.MainContract
import com.garbetix.lkapp.find.mvp.entity.APPLocation
import com.garbetix.lkapp.find.mvp.entity.Update
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

/**
 * Dagger gives one instance per activity and supplies the model and view through the constructor;
 * BasePresenter exposes them as mModel and mRootView.
 */
@ActivityScope
class MainPresenter @Inject constructor(model: MainContract.Model, rootView: MainContract.View) :
        BasePresenter<MainContract.Model, MainContract.View>(model, rootView) {
    /**
     * Set by field injection after the constructor runs, so it must not be read during
     * construction.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    /**
     * Only calls BasePresenter's teardown and does no further cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    //查询用户基本信息
    fun getUserInfo() {
        // bindToLifecycle links the request to mRootView so results stop arriving once the view's
        // lifecycle ends. The explicit type argument lets compose keep the
        // BaseReseponse<UserInfoBean> type.
        mModel.getUserInfo()
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<UserInfoBean>>(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<UserInfoBean>> {
                    override fun onComplete() {

                    }
                    // The Disposable is not stored, so ending the request is left to the lifecycle
                    // binding.
                    override fun onSubscribe(d: Disposable) {

                    }
                    override fun onNext(t: BaseReseponse<UserInfoBean>) {
                        // A response is treated as successful only when status equals
                        // Api.httpSuccessCode. Any other status sends msg to the view instead.
                        if (t.status == Api.httpSuccessCode) {
                            if (t.data != null) {
                                // The user is cached in UserManager before the view is told, so
                                // later calls such as getIMUserSign can read this user's id.
                                UserManager.setUserInfo(t.data)
                                mRootView.getUserInfo(t.data!!)
                            } else {
                                // A success with no data is reported to the view with the server
                                // message, and the request is not sent again.
                                mRootView.showMessage(t.msg.toString())
                            }

                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    // Network or parsing failures only print a stack trace. The view gets no
                    // callback and no message.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })

    }

    /**
     * Gets a signature string from the server and uses it to log in to TUIKit. The view hears
     * about it only after that login succeeds.
     */
    fun getIMUserSign() {
        mModel!!.getIMUserSign()
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<String>>(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            // The IM user id comes from the user info cached by getUserInfo, and
                            // t.data is passed as the signature.
                            TUIKit.login(UserManager.getUserInfo()?.userId.toString(), t.data, object : IUIKitCallBack {
                                override fun onSuccess(data: Any) {
                                    // The view is called only from the login success callback. A
                                    // failed login is only logged with its errCode and errMsg.
                                    mRootView.getIMUserSign()
                                    Log.e("imlogin", "腾讯IM登录成功")
                                }

                                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                    Log.e("imlogin", "登录失败, errCode = " + errCode + ", errInfo = " + errMsg)
                                }
                            })
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }


                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })

    }

    // 获取通知数目
    fun selectUserNotifyCount(userId: String,sourceType:String) {

        // Asks for the notification count of the given user, filtered by sourceType; both values
        // are passed through unchanged.
        mModel.selectUserNotifyCount(userId,sourceType)
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<String>>(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            // A successful response with null data is shown as the count "0", so
                            // the view always receives a string.
                            if (t.data == null) {
                                mRootView.selectUserNotifyCount("0")
                            } else {
                                mRootView.selectUserNotifyCount(t.data!!)
                            }
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })


    }

    //获取用户位置
    fun getLocation(lat: String, lgt: String) {
        // The latitude and longitude strings are forwarded as given, and the server's APPLocation
        // is passed to the view.
        mModel.getLocation(lat, lgt)
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<APPLocation>>(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<APPLocation>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<APPLocation>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.getLocation(t.data!!)
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })

    }

    //查询是否更新
    fun isUpdate() {
        // Asks the server whether a newer version is available.
        mModel!!.isUpdate()
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<Update>>(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<Update>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<Update>) {
                        if (t.status == Api.httpSuccessCode) {
                            // A successful response with null data means there is no update. The
                            // view then gets an Update whose first field is "noUpdate" and whose
                            // other three fields are empty strings.
                            if (t.data == null) {
                                mRootView.isUpdate(Update("noUpdate",  "", "", ""))
                            } else {
                                mRootView.isUpdate(t.data!!)
                            }
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })

    }

    /**
     * Asks for the apply count and reports it to the view as a string.
     */
    fun applyCount() {
        mModel.applyCount()
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<String>>(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            // Null data on success is reported as "1", unlike
                            // selectUserNotifyCount, which uses "0" in the same case.
                            if (t.data == null) {
                                mRootView.applyCount(("1"))
                            } else {
                                mRootView.applyCount(t.data!!)
                            }
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })

    }
    //消息数目
    fun getMsgCount(){
        // The model method is msgCount, and the count string from the response goes to the view's
        // getMsgCount.
        mModel.msgCount()
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<String>>(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.getMsgCount(t.data!!)
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

}
