/*
 * Presenter for the detail screen of a dynamic, which loads the dynamic and its comments and
 * replies and sends likes, follows, reports, deletions and votes. Each public method calls one
 * model request, composes it with RxUtils.io_main() and binds it to the view's lifecycle, then
 * subscribes an anonymous Observer. When the response status equals Api.httpSuccessCode, that
 * Observer passes the payload to a matching view callback; otherwise it passes the server's msg to
 * showMessage. Apart from injected dependencies the presenter keeps no state, and postVote changes
 * the caller's list and adapter directly.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.mvp.contract.FindDetailContract
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.find.mvp.ui.adapter.FindCommentAdapter
import com.garbetix.lkapp.find.mvp.ui.adapter.FindListVoteAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

@ActivityScope
class FindDetailPresenter @Inject constructor(model: FindDetailContract.Model, rootView: FindDetailContract.View)
    : BasePresenter<FindDetailContract.Model, FindDetailContract.View>(model, rootView) {

    /**
     * This field and the three below are lateinit and are filled by field injection after the
     * constructor runs, so reading any of them before injection throws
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

    /**
     * Adds nothing of its own; all teardown is left to BasePresenter.onDestroy().
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Fetches one page of comments for the dynamic and passes the list to refreshCommentList;
     * t.data is not checked here, so the view may receive null on success.
     */
    fun getComment(dynamicId: Int, pageIndex: Int) {
        // The lifecycle binding is composed after the thread switch, so the view lifecycle ends
        // the stream before onNext can reach a view that has been torn down.
        mModel.getComment(dynamicId, pageIndex)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<VideoCommentItemBean>>> {
                    override fun onComplete() {
                    }

                    // The Disposable is discarded, so lifecycle binding is the only thing that
                    // cancels this request; the same holds for every request below.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<List<VideoCommentItemBean>>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.refreshCommentList(t.data)
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    // Only the comment, reply and report requests show network errors to the user;
                    // the other requests print the stack trace.
                    override fun onError(e: Throwable) {
                        mRootView.showMessage(e.message!!)
                    }
                })
    }


    /**
     * id, status and type go to the model unchanged, and type is passed back to updataLikeStatus
     * so the view knows which kind of like the reply belongs to.
     */
    fun updateLike(id: Int, status: Int, type: Int) {
        mModel.updateLike(id, status, type)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            // On success the view receives msg, not data.
                            mRootView.updataLikeStatus(t.msg, type)
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    /**
     * Only id and pageIndex are sent to the server; pageIndex, pos and adapter are passed back to
     * refreshReply, so the view can place the replies under the comment at pos in that adapter.
     */
    fun getReplyList(id: Int, pageIndex: Int, pos: Int, adapter: FindCommentAdapter) {
        mModel.replayList(id, pageIndex)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<VideoCommentItemBean>>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<List<VideoCommentItemBean>>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.refreshReply(pageIndex, pos, t.data, adapter)
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }

                    }

                    // Unlike updateLike, a failed reply load is shown to the user and also
                    // printed.
                    override fun onError(e: Throwable) {
                        mRootView.showMessage(e.message!!)
                        e.printStackTrace()
                    }

                })
    }

    /**
     * updateFollowUser takes no arguments, so the view must already know which follow state it
     * asked for in status.
     */
    fun followUser(userId: String, status: String) {
        mModel.followUser(userId, status)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.updateFollowUser()
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    /**
     * On success the HomeRecommentBean in data is passed to the view with a non-null assertion; a
     * failed request is only printed and the view is not told.
     */
    fun dynamicDetail(s: String) {
        mModel.dynamicDetail(s)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<HomeRecommentBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<HomeRecommentBean>) {
                        if (t.status == Api.httpSuccessCode) {
                            mRootView.dynamicDetail(t.data!!)
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    /**
     * s, status and userId are passed to the model unchanged.
     */
    fun updateCommentLike(s: String, status: String, userId: String) {
        mModel.updateCommentLike(s, status, userId)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            // A success with null data is reported as "1", so the view always gets
                            // a non-null string: data null gives "1", and data "0" gives "0".
                            if (t.data == null) {
                                mRootView.updateCommentLike("1")

                            } else {
                                mRootView.updateCommentLike(t.data!!)

                            }
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    /**
     * The four strings are sent unchanged; on success a long toast with a fixed success text is
     * shown before the view callback runs.
     */
    fun addReport(reportId: String, abuseType: String, sourceType: String, sourceUserId: String) {
        mModel.addReport(reportId, abuseType, sourceType, sourceUserId)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            ToastUtils.showLong("举报成功")
                            // As in updateCommentLike, null data becomes "1".
                            if (t.data == null) {
                                mRootView.addReport("1")
                            } else {
                                mRootView.addReport(t.data!!)
                            }

                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    // A failed report shows the error message to the user.
                    override fun onError(e: Throwable) {
                        // toString() turns a null message into the text "null", so this handler
                        // does not throw on a null message.
                        mRootView.showMessage(e.message.toString())
                        e.printStackTrace()
                    }

                })
    }

    /**
     * Follows the same null-to-"1" rule as updateCommentLike and addReport.
     */
    fun deleteDynamic(id: String) {
        mModel.deleteDynamic(id)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            if (t.data == null) {
                                mRootView.deleteDynamic("1")

                            } else {
                                mRootView.deleteDynamic(t.data!!)
                            }
                        } else {
                            // toString() is used here instead of !!, so a null msg is shown as
                            // "null".
                            mRootView.showMessage(t.msg.toString())
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    /**
     * optionId is the option being voted for; datas holds the current options and is replaced with
     * the server's list after a successful vote.
     */
    fun postVote(optionId: Int, datas: java.util.ArrayList<Option>, adapter: FindListVoteAdapter) {
        // Only vote when no option has been joined yet
        var optionIds = 0
        // If several options are marked join, the loop keeps the id of the last one.
        for (optional in datas) {
            if (optional.join) {
                optionIds = optional.id
            }
        }
        // The vote is sent only when no joined option has a positive id. For options 3, 5 and 7
        // with 5 joined, optionIds becomes 5 and nothing is sent. If none is joined it stays 0 and
        // the vote is sent.
        if (optionIds <= 0) {
            // The request carries optionId, the new choice, not optionIds, the earlier one.
            mModel.postVote(optionId)
                    .compose(RxUtils.io_main())
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : Observer<BaseReseponse<VoteData>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(it: BaseReseponse<VoteData>) {
                            if (it.status == Api.httpSuccessCode) {
                                // The list is cleared and refilled in place rather than swapped
                                // for a new list, so any holder of the same reference sees the new
                                // options. notifyDataSetChanged then redraws the adapter before
                                // the view is notified.
                                datas.clear()
                                datas.addAll(it.data?.options!!)
                                adapter.notifyDataSetChanged()
                                mRootView.postVote()
                            } else {
                                mRootView.showMessage(it.msg!!)
                            }
                        }

                        // A failed vote is only printed; datas and the adapter stay as they were.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                    })
        }
    }
}
