/*
 * Backs a user's topic feed: it loads topic pages, deletes a dynamic, casts a vote and changes a
 * like. Each call goes to the model, is composed with RxUtils.io_main() and bound to the root
 * view's lifecycle, then handled by an Observer. When status equals Api.httpSuccessCode, the data
 * goes to a view method; otherwise msg is shown. Errors are only printed, so the view gets no
 * callback on failure. postVote keeps no state of its own and works on the list and adapter the
 * caller passes in.
 */
package com.garbetix.lkapp.user.mvp.presenter

import android.app.Application

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.find.mvp.ui.adapter.FindListVoteAdapter
import com.garbetix.lkapp.user.mvp.contract.UserTopicContract
import com.garbetix.lkapp.video.entity.HomeRecommentBean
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
class UserTopicPresenter
@Inject
constructor(model: UserTopicContract.Model, rootView: UserTopicContract.View) :
    BasePresenter<UserTopicContract.Model, UserTopicContract.View>(model, rootView) {

    // Filled by field injection after the constructor runs, like the three fields below. Reading
    // any of these lateinit fields before injection throws.
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mApplication: Application

    @Inject
    lateinit var mImageLoader: ImageLoader

    override fun onDestroy() {
        super.onDestroy()
    }

    // Requests one page of topics for userId filtered by type. On success the list goes to
    // refreshTopicList unchanged, with no load-more flag.
    fun getUserTopic(userId: String, type: String, pageIndex: Int) {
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
                        mRootView.refreshTopicList(t.data)
                    } else {
                        // The !! throws inside onNext if a failing response carries no msg.
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            })
    }

    // position is never sent to the server; it is only handed back to autoRefresh once the delete
    // succeeds.
    fun deleteDynamic(id: String, position: Int) {
        mModel.deleteDynamic(id)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object: Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.autoRefresh(position)
                    } else {
                        // toString() turns a null msg into the text "null" instead of throwing,
                        // unlike the !! in the other handlers.
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            })
    }

    fun postVote(optionId: Int, datas: ArrayList<Option>, adapter: FindListVoteAdapter) {
        // oid ends as the id of the last option whose join is set, or stays 0 if none is. For
        // example, options {id 3, join false} and {id 7, join true} give 7, so no request is sent.
        var oid = 0
        datas.forEach {
            if (it.join)
                oid = it.id
        }
        // Only vote when no option has been joined yet
        if (oid <= 0) {
            // optionId is not checked against datas; only the joined state of the list decides
            // whether the request goes out.
            mModel.postVote(optionId).compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<VoteData>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<VoteData>) {
                        if (t.status == Api.httpSuccessCode) {
                            // The caller's list object is kept and its contents are replaced by
                            // the server's options before the adapter is told to redraw.
                            // t.data?.options!! throws if the response has no data or options.
                            datas.clear()
                            datas.addAll(t.data?.options!!)
                            adapter.notifyDataSetChanged()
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

    // On success the view gets the row position and the response msg, not data, as the result of
    // the like change.
    fun updateLike(position: Int, dynamicId: Int, status: Int, type: Int) {
        mModel.updateLike(dynamicId, status, type)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.updataLikeStatus(position, t.msg)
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
