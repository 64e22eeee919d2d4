/*
 * Sends search requests through the model and hands each successful list to the view, or the
 * server's msg when the status is not Api.httpSuccessCode. Each chain is composed with
 * RxUtils.io_main and bound to the view's lifecycle through RxLifecycleUtils. A missing data field
 * becomes an empty list, so on success the view always receives a list. Failures are only printed,
 * so the view hears nothing when a request errors.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.SearchContract
import com.garbetix.lkapp.find.mvp.entity.SearchUserList
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * Presenter of the two search result tabs: topics by title, users by nickname (paged).
 */
@ActivityScope
class SearchPresenter @Inject constructor(model: SearchContract.Model, rootView: SearchContract.View) :
    BasePresenter<SearchContract.Model, SearchContract.View>(model, rootView) {
    /**
     * Filled by field injection after construction, so an init block must not touch these lateinit
     * fields.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mImageLoader: ImageLoader

    @Inject
    lateinit var mApplication: Application

    /**
     * userId and content reach the model in the same order they arrive here.
     */
    fun searchTopicTitle(userId: String, content: String) {
        mModel.searchTopicTitle(userId, content).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<TopicBean>>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: BaseReseponse<List<TopicBean>>) {
                    if (t.status == Api.httpSuccessCode) {
                        // Null data becomes an empty ArrayList, so a successful search with no
                        // body shows as zero topics instead of passing null on.
                        mRootView.searchTopicTitle(t.data ?: ArrayList())
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                // Only printed, so the view is never told that the topic search failed.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }

    /** [isLoading] is handed back with the page so the view knows a first load from paging. */
    fun searchUserByNickName(content: String, userId: String, pageNumber: String, isLoading: Boolean) {
        // The model receives userId first and content second, the reverse of this method's
        // parameters. pageNumber is forwarded as the given string without being parsed.
        mModel.searchUserByNickName(userId, content, pageNumber).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<SearchUserList>>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: BaseReseponse<List<SearchUserList>>) {
                    if (t.status == Api.httpSuccessCode) {
                        // The observer captures isLoading and returns it unchanged beside the
                        // list, with the same empty-list fallback used for topics.
                        mRootView.searchUserByNickName(t.data ?: ArrayList(), isLoading)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    // Only printed, so neither a list nor a message reaches the view on failure.
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }
}
