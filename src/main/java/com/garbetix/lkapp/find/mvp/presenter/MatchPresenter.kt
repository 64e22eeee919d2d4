/*
 * Drives the match screen by fetching match data through MatchContract.Model and handing the
 * results to MatchContract.View. Each public method starts one request, composes it with
 * RxUtils.io_main() and binds it to the view's lifecycle. Each then compares the response status
 * with Api.httpSuccessCode: on success the payload goes to a view callback of the same purpose,
 * and on any other status the response message is shown. Transport failures are only printed. The
 * methods keep no state of their own beyond the injected model and view, so they can be called in
 * any order.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.annotation.SuppressLint
import android.app.Application

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.MatchContract
import com.garbetix.lkapp.find.mvp.entity.MatchNewBean
import com.garbetix.lkapp.user.mvp.entity.UserMatch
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
class MatchPresenter @Inject constructor(model: MatchContract.Model, rootView: MatchContract.View)
    : BasePresenter<MatchContract.Model, MatchContract.View>(model, rootView) {
    /**
     * Dagger fills these four lateinit fields after the constructor runs, so reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader

    /**
     * Adds nothing to BasePresenter's teardown; the requests below are released through their
     * lifecycle binding to the view.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Passes userId and gender to the model unchanged and delivers one MatchNewBean to
     * refreshMatch when the status matches.
     */
    @SuppressLint("CheckResult")
    fun getMatch(userId: String, gender: String) {
        // bindToLifecycle ties the stream to mRootView, so a response that arrives after the view
        // is destroyed is not delivered to it.
        mModel.getMatch(userId, gender)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<MatchNewBean>> {
                override fun onNext(t: BaseReseponse<MatchNewBean>) {
                    // Only a status equal to Api.httpSuccessCode counts as success; for any other
                    // value, such as a server error code, t.msg is shown and no data callback
                    // runs.
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.refreshMatch(t.data)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                // The Disposable is not stored; cancellation comes only from the lifecycle binding
                // above.
                override fun onSubscribe(d: Disposable) {

                }

                // Network or parsing failures end here, so the view receives neither data nor a
                // message for them.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Same flow as getMatch, but the whole List<MatchNewBean> from the response goes to the view's
     * getMatchList.
     */
    fun getMatchList(userId: String) {
        mModel.getMatchList(userId)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<MatchNewBean>>> {
                override fun onNext(t: BaseReseponse<List<MatchNewBean>>) {
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.getMatchList(t.data)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Takes no user id; on success the UserMatch list is forwarded to getVirtualUserList.
     */
    fun getVirtualUserList() {
        mModel.getVirtualUserList()
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<UserMatch>>> {
                override fun onNext(t: BaseReseponse<List<UserMatch>>) {
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.getVirtualUserList(t.data)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * On success, the count in t.data is passed to the view's getUserMatchNum exactly as the
     * server returned it.
     */
    fun getUserMatchNum(userId: String) {
        mModel.getUserMatchNum(userId)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<Int>> {
                override fun onNext(t: BaseReseponse<Int>) {
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.getUserMatchNum(t.data)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }

    fun isMatchSuccess(userId: String, matchUserId: String) {
        mModel.isMatchSuccess(userId, matchUserId)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        // Unlike the other methods, this call uses data!!, so a success response
                        // whose data is null throws NullPointerException inside onNext.
                        mRootView.isMatchSuccess(t.data!!)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }


}
