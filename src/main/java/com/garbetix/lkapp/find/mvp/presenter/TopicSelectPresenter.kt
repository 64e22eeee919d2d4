/*
 * Loads hot topics and a user's search history, clears that history, and records a new search
 * entry for a topic-search screen, each through the contract Model, with the result sent to a
 * matching View callback. Every method composes the Model's Observable with RxUtils.io_main() and
 * a lifecycle binding to the view. It then subscribes an Observer that checks status against
 * Api.httpSuccessCode. A success passes a boolean flag plus t.data to the View, any other status
 * shows msg, and an error is only printed. No fields hold request state, so the four methods are
 * independent of one another.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.TopicSelectContract
import com.garbetix.lkapp.find.mvp.entity.HistoryList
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

@ActivityScope
class TopicSelectPresenter @Inject constructor(model: TopicSelectContract.Model, rootView: TopicSelectContract.View) :
    BasePresenter<TopicSelectContract.Model, TopicSelectContract.View>(model, rootView) {
    /**
     * Filled by member injection after construction; reading it earlier throws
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


    fun searHotTopicLlist(userId: String) {
        mModel.searHotTopicLlist(userId).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : Observer<BaseReseponse<List<TopicBean>>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseReseponse<List<TopicBean>>) {
                if (t.status == Api.httpSuccessCode) {
                    // The view's callback receives true here, while the other three success
                    // branches in this class pass false.
                    mRootView.searHotTopicLlist(true, t.data)
                } else {
                    // msg!! throws NullPointerException inside onNext when a failed response
                    // carries no msg, so no message reaches the view in that case.
                    mRootView.showMessage(t.msg!!)
                }
            }

            // Failures are printed only, so the view is never told that the hot-topic request
            // failed.
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        })

    }

    fun selectHistorySearchByUserId(userId: String) {
        mModel.selectHistorySearchByUserId(userId).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<HistoryList>>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<List<HistoryList>>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.selectHistorySearchByUserId(false, t.data)
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }

                })

    }

    fun deleteAllHistorySearch(userId: String) {
        mModel.deleteAllHistorySearch(userId).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : Observer<BaseReseponse<String>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseReseponse<String>) {
                if (t.status == Api.httpSuccessCode) {
                    // Here t.data is the String payload of the delete response, forwarded
                    // unchanged with the false flag.
                    mRootView.deleteAllHistorySearch(false, t.data)
                } else {
                    mRootView.showMessage(t.msg!!)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {
            }
        })

    }

    /**
     * Takes only the search text and no userId, unlike the other three methods; the response is
     * typed as a TopicBean list, whose data goes to the view's addHistory.
     */
    fun addHistory(content: String) {
        mModel.addHistory(content).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : Observer<BaseReseponse<List<TopicBean>>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseReseponse<List<TopicBean>>) {
                if (t.status == Api.httpSuccessCode) {
                    mRootView.addHistory(false, t.data)
                } else {
                    mRootView.showMessage(t.msg!!)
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
