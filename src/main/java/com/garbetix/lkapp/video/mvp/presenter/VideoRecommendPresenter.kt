/*
 * Loads video data for the video screens: a paged video list, one video's detail, and a paged list
 * of a user's videos. Each request takes the model's Observable, runs it off the main thread with
 * RxUtils.io_main, and ties it to the view's lifecycle. Each reply is then routed by status: a
 * status equal to Api.httpSuccessCode hands the data to the view, and any other status shows the
 * reply's msg. The two list requests also hide the view's loading state once the stream ends; the
 * detail request does not.
 */
package com.garbetix.lkapp.video.mvp.presenter

import android.app.Application
import android.util.Log

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.mvp.contract.VideoRecommendContract
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * @ desc : 视频推荐
 *
 */
@FragmentScope
class VideoRecommendPresenter @Inject constructor(model: VideoRecommendContract.Model, rootView: VideoRecommendContract.View)
    : BasePresenter<VideoRecommendContract.Model, VideoRecommendContract.View>(model, rootView) {

    /**
     * This field and the three below are filled by field injection after construction, so they can
     * only be read once the component has injected this presenter; reading one earlier throws
     * UninitializedPropertyAccessException.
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
     * Adds nothing of its own to the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * pageIndex goes to the model; isLoadMore plays no part in the request and is only passed back
     * to updateVideoList with the data.
     */
    fun getVideoList(pageIndex: Int, isLoadMore: Boolean) {
        // doFinally comes after the thread switch, so hideLoading runs on the main thread when the
        // stream completes or fails, and also when the lifecycle binding disposes it.
        mModel.getVideoList(pageIndex)
                .compose(RxUtils.io_main())
                .doFinally { mRootView.hideLoading() }
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<HomeRecommentBean>>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // With a success status, t.data and isLoadMore go to the view as they are.
                    // With any other status, msg is shown; a null msg shows as the text "null"
                    // because of Kotlin's nullable toString.
                    override fun onNext(t: BaseReseponse<List<HomeRecommentBean>>) {
                        Log.e("tag", "------------- getVideoList  " + t.status)
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.updateVideoList(t.data, isLoadMore)
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    // A failed request prints a stack trace and shows the error message.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // A Throwable with no message makes toString produce the text "null".
                        mRootView.showMessage(e.message.toString())
                    }

                })
    }

    /**
     * With no doFinally, a loading state shown for this request is not cleared here.
     */
    fun videoDetail(id: Int) {
        mModel.videoDetail(id)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<HomeRecommentBean>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<HomeRecommentBean>) {
                        Log.e("tag", "------------- getVideoList  " + t.status)
                        if (t.status == Api.httpSuccessCode) {
                            // The !! throws NullPointerException inside onNext when a success
                            // reply has null data.
                            mRootView.videoDetail(t.data!!)
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    // On failure the trace is printed and the view is not told.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }


                })
    }

    /**
     * Works like getVideoList: userId and pageNumber go to the model, and the result goes to the
     * view's getUserList together with isLoadMore.
     */
    fun getUserList(userId: String, pageNumber: Int, isLoadMore: Boolean) {

        mModel.getUserList(userId, pageNumber)
            .compose(RxUtils.io_main())
            .doFinally { mRootView.hideLoading() }
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<HomeRecommentBean>>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<List<HomeRecommentBean>>) {
                    // Status and msg are logged before the branch, so both are recorded whatever
                    // the outcome.
                    Log.i("updateVideoList", "" +t.status)
                    Log.i("updateVideoList", "" +t.msg)
                    // The view is updated before the size is logged; a success reply with null
                    // data reaches the view as null.
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.getUserList(t.data, isLoadMore)
                        Log.i("updateVideoList", "" +t.data?.size)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message.toString())
                }

            })
    }


}
