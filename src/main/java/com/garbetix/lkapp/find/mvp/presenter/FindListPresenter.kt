/*
 * Drives the discovery feed screen by sending each request through the model, composing it with
 * RxUtils.io_main, binding it to the view's lifecycle and handing the reply to the view. Every
 * handler treats a reply as a success only when its status equals Api.httpSuccessCode, and
 * otherwise shows the server's msg. The model and view arrive through the constructor, while the
 * remaining collaborators are set by field injection. Apart from postVote, which edits the
 * caller's option list, feed item, adapter and TextView directly, every method reports its result
 * through the view.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application
import android.view.View
import android.widget.TextView
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.FindListContract
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.find.mvp.ui.adapter.FindListAdapter
import com.garbetix.lkapp.find.mvp.ui.adapter.FindListVoteAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import java.util.ArrayList
import javax.inject.Inject

@FragmentScope
class FindListPresenter @Inject constructor(model: FindListContract.Model, rootView: FindListContract.View)
    : BasePresenter<FindListContract.Model, FindListContract.View>(model, rootView) {
    /**
     * This field and the three below are filled by member injection after the constructor runs, so
     * reading any of them earlier throws UninitializedPropertyAccessException.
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
     * Only defers to BasePresenter's teardown; no extra state is released here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /*
    获取发现列表数据
     */
    fun getRecommendList(isRefresh: Boolean, type: Int, pageSize: Int) {
        // The status check is done in onNext, so a reply with a non-success status still arrives
        // as a normal item and ends in showMessage rather than onError.
        mModel.getRecommendList(type, pageSize)
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<List<HomeRecommentBean>>>(RxLifecycleUtils.bindToLifecycle<BaseReseponse<List<HomeRecommentBean>>>(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<HomeRecommentBean>>> {
                    override fun onNext(it: BaseReseponse<List<HomeRecommentBean>>) {
                        if (it.status == Api.httpSuccessCode) {
                            val data = it.data
                            // isRefresh is passed through unchanged, so the view can tell a
                            // refresh from a further page of the same list.
                            mRootView.showListData(isRefresh, data)
                        } else {
                            mRootView.showMessage(it.msg!!)
                        }
                    }

                    // The Disposable is not kept; ending the stream is left to the lifecycle
                    // binding above.
                    override fun onSubscribe(d: Disposable) {}

                    // Network and parsing errors are printed, then the view hides loading and
                    // shows the message.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mRootView.hideLoading()
                        mRootView.showMessage(e.message.toString())
                    }

                    override fun onComplete() {}
                })
    }


    /*
    阅读点赞
     */
    fun updateLike(position: Int, dynamicId: Int, status: Int, type: Int) {
        // Only dynamicId, status and type go to the server; position stays in the closure so the
        // reply can be applied to the right row.
        mModel.updateLike(dynamicId, status, type)
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<String>>(RxLifecycleUtils.bindToLifecycle<BaseReseponse<String>>(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onNext(it: BaseReseponse<String>) {
                        if (it.status == Api.httpSuccessCode) {
                            // A success with no data is reported as the string "1", so the view
                            // always receives a value: a success with data "0" passes "0", and one
                            // with null data passes "1".
                            if (it.data == null) {
                                mRootView.updataLikeStatus(position, "1", type)
                            } else {
                                mRootView.updataLikeStatus(position, it.data, type)
                            }
                        } else {
                            mRootView.showMessage(it.msg!!)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // Errors are only printed; the view gets no message and no status update, so
                    // the row keeps whatever like state it showed before.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }


    /*
    关注用户
     */
    fun followUser(userId: String, status: String, position: Int) {
        mModel.followUser(userId, status)
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<String>>(RxLifecycleUtils.bindToLifecycle<BaseReseponse<String>>(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onNext(it: BaseReseponse<String>) {
                        if (it.status == Api.httpSuccessCode) {
                            // On success only the row position reaches the view; the requested
                            // status is not passed back.
                            mRootView.updateFollowUser(position)
                        } else {
                            mRootView.showMessage(it.msg!!)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }


    /*
    取消投票
     */
    fun voteCancel(oldId: Int, optionId: Int, datas: ArrayList<Option>, adapter: FindListVoteAdapter) {
        // The reply's data is never read; the view hears back only when the status is not a
        // success.
        mModel.voteCancel(oldId)
                .compose(RxUtils.io_main())
                .compose<BaseReseponse<Any>>(RxLifecycleUtils.bindToLifecycle<BaseReseponse<Any>>(mRootView))
                .subscribe(object : Observer<BaseReseponse<Any>> {
                    override fun onNext(it: BaseReseponse<Any>) {
                        if (it.status != Api.httpSuccessCode) {
                            mRootView.showMessage(it.msg!!)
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


    /*
    对投票进行投票
     */
    fun postVote(listData: List<HomeRecommentBean>, item: HomeRecommentBean, pos: Int, optionId: Int, datas: ArrayList<Option>, adapter: FindListAdapter, text: TextView) {
        // Scans the options for one the user has already joined; if several are marked, the last
        // in list order wins, and oldId stays 0 when none is.
        var oldId = 0
        datas.forEach {
            if (it.join) oldId = it.id
        }
        // A vote is posted only when no option with a positive id is joined; otherwise the method
        // returns without a request. For options [id 3 join=false, id 5 join=true], oldId is 5, so
        // nothing is sent.
        if (oldId <= 0) {
            mModel.postVote(optionId)
                    .compose(RxUtils.io_main())
                    .compose<BaseReseponse<VoteData>>(RxLifecycleUtils.bindToLifecycle<BaseReseponse<VoteData>>(mRootView))
                    .subscribe(object : Observer<BaseReseponse<VoteData>> {
                        override fun onNext(it: BaseReseponse<VoteData>) {
                            if (it.status == Api.httpSuccessCode) {
                                // datas is cleared and refilled from the reply, so the caller's
                                // list takes on the server's option values after the vote.
                                datas.clear()
                                datas.addAll(it.data?.options!!)
                                // joinNum is raised by one locally rather than read from the
                                // reply.
                                item.voteVo!!.joinNum++
                                item.voteVo!!.options.clear()
                                // Copies the refreshed options into the item so it holds the same
                                // values as datas.
                                item.voteVo!!.options.addAll(datas)
                                // Writes the updated voteVo back into listData at pos, keeping the
                                // list's element in step with item.
                                listData[pos].voteVo = item.voteVo
                                // Passing a payload lets the adapter's payload-aware bind refresh
                                // only part of this row instead of rebinding all of it; what the
                                // payload selects is decided in FindListAdapter.
                                adapter.notifyItemChanged(pos, "4")
                                // The caller's TextView is shown only after a successful vote.
                                text.visibility = View.VISIBLE
                            } else {
                                mRootView.showMessage(it.msg!!)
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


    /*
    投诉
     */
    fun addReport(reportId: String, abuseType: String, sourceType: String, sourceUserId: String) {
        // All four identifiers are forwarded unchanged to the model.
        mModel.addReport(reportId, abuseType, sourceType, sourceUserId)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(it: BaseReseponse<String>) {
                        if (it.status == Api.httpSuccessCode) {
                            if (it.data == null) {
                                // As in updateLike, a success with null data is turned into "1"
                                // before it reaches the view.
                                mRootView.addReport("1")
                            } else {
                                mRootView.addReport(it.data!!)
                            }
                        } else {
                            mRootView.showMessage(it.msg!!)
                        }
                    }


                    // A failed report shows the error message to the user.
                    override fun onError(e: Throwable) {
                        mRootView.showMessage(e.message.toString())
                        e.printStackTrace()
                    }
                })
    }

    /*
        删除
         */
    fun deleteDynamic(id: String) {
        mModel.deleteDynamic(id)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(it: BaseReseponse<String>) {
                        if (it.status == Api.httpSuccessCode) {
                            if (it.data == null) {
                                // A success with null data reaches mRootView.deleteDynamic as "1".
                                mRootView.deleteDynamic("1")
                            } else {
                                mRootView.deleteDynamic(it.data!!)
                            }
                        } else {
                            // msg.toString() yields "null" instead of throwing when the server
                            // sends no message.
                            mRootView.showMessage(it.msg.toString())
                        }
                    }


                    override fun onError(e: Throwable) {
                        // Errors are only printed, so the view is not told that the delete failed.
                        e.printStackTrace()
                    }

                })
    }



    /**
     * Requests the banners for one location and hands the list to the view's getBannerList
     * callback.
     */
    fun getBannerList(location: String){
        mModel.getBannerList(location)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<bannerBean>>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(it: BaseReseponse<List<bannerBean>>) {
                        if (it.status == Api.httpSuccessCode) {
                            mRootView.getBannerList(it.data!!)
                        } else {
                            // As in deleteDynamic, a missing msg is shown as "null" rather than
                            // throwing.
                            mRootView.showMessage(it.msg.toString())
                        }
                    }


                    // Failures are only printed, so the view receives no banners and no message.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }



    /**
     * Sends userId, resourceId and resourceType to the model and reports the reply to the view's
     * buriedPoint.
     */
    fun buriedPoint(userId: String,
                    resourceId: String,
                    resourceType: String){
        mModel.buriedPoint(userId,resourceId,resourceType)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(it: BaseReseponse<String>) {
                        if (it.status == Api.httpSuccessCode) {
                            // A success with null data reaches mRootView.buriedPoint as "1",
                            // matching updateLike and deleteDynamic.
                            if (it.data == null) {
                                mRootView.buriedPoint("1")
                            } else {
                               mRootView.buriedPoint(it.data!!)
                            }
                        } else {
                            mRootView.showMessage(it.msg.toString())
                        }
                    }


                    // Failures are only printed, so nothing is shown to the user.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }
}
