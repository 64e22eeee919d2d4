/*
 * Presenter for a discovery home screen: each public method asks the model for one data set and
 * hands the result to the view. Every request is composed with RxUtils.io_main() and bound to the
 * view's lifecycle, so the subscription ends when the view does. Each reply is a BaseReseponse
 * whose status is compared with Api.httpSuccessCode. On success the data goes to the matching view
 * callback, otherwise msg is shown through showMessage. The methods share only mModel and
 * mRootView, keep no state of their own and can be called in any order.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.FindHomeContract
import com.garbetix.lkapp.find.mvp.entity.FindFeedBean
import com.garbetix.lkapp.find.mvp.entity.NearByListBean
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.user.mvp.entity.HomeUserMatchAvater
import com.garbetix.lkapp.video.entity.HomeHotTopic
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * Fragment-scoped, so one presenter lives per fragment component, built by Dagger from the
 * contract's model and view.
 */
@FragmentScope
class FindHomePresenter @Inject
constructor(model: FindHomeContract.Model, rootView: FindHomeContract.View) : BasePresenter<FindHomeContract.Model, FindHomeContract.View>(model, rootView) {

    // Only delegates to BasePresenter's cleanup; the Rx subscriptions below are ended by their
    // lifecycle binding, not by anything added here.
    public override fun onDestroy() {
        super.onDestroy()
    }

    // Reports the unread notification count as a string; a successful reply with null data is
    // turned into "0", so the view always receives a value on success.
    fun selectUserNotifyCount(userId: String, sourceType: String) {
        mModel.selectUserNotifyCount(userId, sourceType).compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String?>?> {
                    // The Disposable is not kept, so the only way these requests are cancelled is
                    // the lifecycle binding above.
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: BaseReseponse<String?>) {
                        if (t.status == Api.httpSuccessCode) {
                            if (t.data == null) mRootView.selectUserNotifyCount("0")
                            else mRootView.selectUserNotifyCount(t.data!!)
                        } else {
                            // msg is nullable, and Kotlin's toString on a null reference yields
                            // the text "null", which is what would be displayed then.
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    // Transport or parsing failures are only logged; the view gets no callback, so
                    // any loading indicator must be cleared elsewhere.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    fun findFeed() {
        mModel.findFeed().compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<FindFeedBean>?>> {
                    override fun onNext(t: BaseReseponse<List<FindFeedBean>?>) {
                        if (t.status == Api.httpSuccessCode) {
                            // A null list is replaced with a new empty ArrayList, so findFeed on
                            // the view never receives null and can render an empty feed.
                            mRootView.findFeed(t.data ?: ArrayList())
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}

                })
    }

    // The location string is passed to the model unchanged; it selects which banner set the server
    // returns.
    fun homeBannerList(location: String) {
        mModel.homeBannerList(location).compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<bannerBean>?>?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: BaseReseponse<List<bannerBean>?>) {
                        if (t.status == Api.httpSuccessCode) {
                            // Same null-to-empty rule as the feed, so the banner view always gets
                            // a list.
                            mRootView.homeBannerList(t.data ?: ArrayList())
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    fun getMatchAvatars(gender: String) {
        mModel.getMatchAvatars(gender).compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<HomeUserMatchAvater?>?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: BaseReseponse<HomeUserMatchAvater?>) {
                        if (t.status == Api.httpSuccessCode) {
                            // Unlike the list methods, a successful reply with null data triggers
                            // no view call at all, so the view keeps whatever avatars it showed
                            // before.
                            if (t.data != null) mRootView.getMatchAvatars(t.data!!)
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }


    // Loads the hot topic list; null data becomes an empty list before reaching the view.
    fun topicHotSearchList() {
        mModel.topicHotSearchList().compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<HomeHotTopic>?>?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: BaseReseponse<List<HomeHotTopic>?>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.topicHotSearchList(t.data ?: ArrayList())
                        } else {
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    fun getDataList(gender: String) {
        mModel.getNearList(gender).compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<ArrayList<NearByListBean>?>?> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: BaseReseponse<ArrayList<NearByListBean>?>) {
                        // Here t.data is forwarded as it is, so updateList must accept null when
                        // the server sends no nearby users.
                        if (t.status == Api.httpSuccessCode) mRootView.updateList(t.data)
                        else mRootView.showMessage(t.msg.toString())
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    // The reply string is discarded in onNext, and failures are only logged, so the view is never
    // told whether the location update worked.
    fun updateLocation(gender: String) {
        mModel.updateLocation().compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<String?> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: String) {
                    }

                })
    }

    // These fields are filled by field injection after the constructor returns, so they cannot be
    // used during construction.
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mApplication: Application

    @Inject
    lateinit var mImageLoader: ImageLoader

}
