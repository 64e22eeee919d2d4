/*
 * Backs a user's videos and topics: it loads video pages, deletes a video and loads topic pages
 * through the model. Each call is composed with RxUtils.io_main() and bound to the root view's
 * lifecycle. Each Observer forwards data to a view method when status equals Api.httpSuccessCode
 * and shows msg otherwise. Errors are only printed. Paging lives with the caller: page numbers and
 * isLoadMore arrive as arguments, and the flag goes back to the view untouched.
 */
package com.garbetix.lkapp.user.mvp.presenter

import android.app.Application

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.user.mvp.contract.UserVideoContract
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.UserVideoListBean
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@FragmentScope
class UserVideoPresenter
@Inject
    constructor(model: UserVideoContract.Model, rootView: UserVideoContract.View) : BasePresenter<UserVideoContract.Model, UserVideoContract.View>(model, rootView) {


    // Filled by field injection after the constructor runs. Reading any of these lateinit fields
    // earlier throws.
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader

    // isLoadMore never reaches the model; the Observer captures it and passes it to the view
    // alongside the page.
    fun getUserVideo(userId: String, pageNumber: Int, isLoadMore: Boolean) {
        mModel.getUserVideo(userId, pageNumber)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<UserVideoListBean>>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<List<UserVideoListBean>>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.getUserVideo(t.data, isLoadMore)
                        }else {
                            // The !! throws inside onNext if a failing response has no msg.
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    // On success the view gets the caller's position and the server's data string. The row to
    // update therefore comes from the caller, not from the response.
    fun deleteByVideoId(userId: String, videoId: String, position: Int) {
        mModel.deleteByVideoId(userId, videoId)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.deleteByVideoId(position, t.data)
                        }else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    // Makes the same model request as UserTopicPresenter.getUserTopic, except that isLoadMore is
    // also passed to refreshTopicList with the list.
    fun getUserTopic(userId: String, type: String, pageIndex: Int, isLoadMore: Boolean) {
        mModel.getUserTopic(userId, type, pageIndex)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<HomeRecommentBean>>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<List<HomeRecommentBean>>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.refreshTopicList(t.data, isLoadMore)
                        }else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
