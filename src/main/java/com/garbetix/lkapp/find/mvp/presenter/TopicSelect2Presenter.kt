/*
 * Fetches topic lists, search results and word-check outcomes for a topic-picking screen by
 * calling the contract Model and passing results to the contract View. Each public method builds
 * an Rx chain from a Model call, composes it with RxUtils.io_main() and a lifecycle binding to the
 * view, then subscribes an anonymous Observer. In every handler, a status equal to
 * Api.httpSuccessCode sends the payload to a View callback, any other status shows the server msg,
 * and a thrown error is only printed. No state is kept between calls, so each call stands alone
 * and they may come in any order.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.TopicSelect2Contract
import com.garbetix.lkapp.find.mvp.entity.SearchResultBean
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
 * Dagger builds the presenter through the injected constructor and fills the lateinit fields
 * afterwards by member injection.
 */
@ActivityScope
class TopicSelect2Presenter @Inject constructor(model: TopicSelect2Contract.Model, rootView: TopicSelect2Contract.View) :
    BasePresenter<TopicSelect2Contract.Model, TopicSelect2Contract.View>(model, rootView) {
    /**
     * Set only after construction; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mImageLoader: ImageLoader

    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()
    }

    fun getHotTopic(userId: String) {
        // bindToLifecycle ties the subscription to the view's lifecycle, so the View callbacks are
        // not reached once the view is torn down.
        mModel.getHotTopic(userId).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : Observer<BaseReseponse<List<TopicBean>>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseReseponse<List<TopicBean>>) {

                // Only the status code decides success, and data is handed on with no null or
                // empty check, so refreshList must cope with whatever the server returns.
                if (t.status == Api.httpSuccessCode) {
                    mRootView.refreshList(t.data)
                } else {
                    mRootView.showMessage(t.msg.toString())
                }
            }

            // Network or parsing failures reach only the log, and the view gets neither a message
            // nor a list refresh.
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        })

    }

    fun search(userId: String, content: String) {
        mModel.search(userId, content).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : Observer<BaseReseponse<List<SearchResultBean>>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseReseponse<List<SearchResultBean>>) {
                if (t.status == Api.httpSuccessCode) {
                    mRootView.searchResult(t.data)
                } else {
                    mRootView.showMessage(t.msg.toString())
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        })

    }

    fun checkWords(words: String){
        mModel.checkWords(words).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : Observer<BaseReseponse<String>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseReseponse<String>) {
                if (t.status == Api.httpSuccessCode) {
                    // The view gets back the words argument it sent, not t.data, so the response
                    // body carries nothing the view uses.
                    mRootView.insertWordResult(words)
                } else {
                    mRootView.showMessage(t.msg.toString())
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        })
    }

    private fun insertWords(words: String) {
        mModel.insertWords(words).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : Observer<BaseReseponse<String>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseReseponse<String>) {
                if (t.status == Api.httpSuccessCode) {
                    mRootView.insertWordResult(words)
                } else {
                    mRootView.showMessage(t.msg.toString())
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        })
    }
}
