/*
 * Sends edits of the user's profile text to the server and, once the server accepts them, writes
 * the same value into the cached user info. Both public methods follow one path: the model's edit
 * call with a field key, the RxUtils transformer, binding to the view's lifecycle, then a status
 * check. That check either updates UserManager and passes the new text to the view, or shows the
 * server's message. The methods differ only in the field key and the cached property they set.
 */
package com.garbetix.lkapp.user.mvp.presenter

import android.app.Application

import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.user.mvp.contract.EditSignContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class EditSignPresenter @Inject constructor(model: EditSignContract.Model, rootView: EditSignContract.View) :
    BasePresenter<EditSignContract.Model, EditSignContract.View>(model, rootView) {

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

    /**
     * Sends the text under the "signInfo" key. The cached copy changes only after a success
     * status, so a rejected or failed request leaves the local signature as it was.
     */
    fun editSign(edit: String) {
        mModel.edit("signInfo", edit)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle<BaseReseponse<String>>(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {

                        val userInfo = UserManager.getUserInfo()
                        // The cache is saved before result is called, so anything that reads
                        // UserManager in response to result already sees the new text. If no user
                        // is cached, the assignment is skipped.
                        userInfo?.signInfo = edit
                        UserManager.setUserInfo(userInfo)
                        mRootView.result(edit)
                    } else mRootView.showMessage(t.msg!!)
                }

                // Network and parsing failures land here and show the exception message, or its
                // toString when the message is null.
                override fun onError(e: Throwable) {
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {
                }
            })

    }
    /**
     * Follows the same flow as editSign but writes the "nickname" key and property.
     */
    fun edtName(edit: String) {
        mModel.edit("nickname", edit)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle<BaseReseponse<String>>(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {

                        val userInfo = UserManager.getUserInfo()
                        userInfo?.nickname = edit
                        UserManager.setUserInfo(userInfo)
                        mRootView.result(edit)
                    }
                    else mRootView.showMessage(t.msg!!)
                }

                override fun onError(e: Throwable) {
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {
                }
            })

    }

}
