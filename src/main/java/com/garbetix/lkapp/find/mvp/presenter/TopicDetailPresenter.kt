/*
 * Presenter for a topic detail screen whose request methods each call one method on the injected
 * model, compose RxUtils.io_main() and RxLifecycleUtils.bindToLifecycle(mRootView), and subscribe
 * an Observer that checks BaseReseponse.status against httpSuccessCode. On success most methods
 * pass the result to a matching view callback (header, list page, like, follow, report, delete).
 * On any other status the server's msg goes to showMessage. Stream errors are handled per method:
 * some are routed to mErrorHandler, others are only printed. postVote changes the caller's list,
 * options, adapter and TextView in place, and followTopic reloads the header through
 * getTopicTopData after a successful follow.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.Api.httpSuccessCode
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.CustomToast
import com.garbetix.lkapp.find.mvp.contract.TopicDetailContract
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.entity.TopicTopDetailBean
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.find.mvp.ui.adapter.FindListVoteAdapter
import com.garbetix.lkapp.find.mvp.ui.adapter.TopicFindListAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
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
 * 话题详情
 */

@ActivityScope
class TopicDetailPresenter @Inject
/**
 * Model and view come through the constructor, while the lateinit fields below are filled by field
 * injection afterwards, so none of them may be read before injection finishes or Kotlin throws
 * UninitializedPropertyAccessException.
 */
constructor(model: TopicDetailContract.Model, rootView: TopicDetailContract.View) :
        BasePresenter<TopicDetailContract.Model, TopicDetailContract.View>(model, rootView) {
    // Used only by getTopicBottomData and addReport to handle stream errors.
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 获取话题头部数据
     */
    fun getTopicTopData(userId: String, topicId: String) {
        // Header request: the view receives t.data unchanged on success, and bindToLifecycle ties
        // the subscription to mRootView's lifecycle so a late response is not delivered to a
        // finished screen.
        mModel.getTopicTopData(userId, topicId)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<TopicTopDetailBean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<TopicTopDetailBean>) {
                        if (t.status == httpSuccessCode) {
                            mRootView.refreshTopicTop(t.data)
                        } else
                            mRootView.showMessage(t.msg!!)
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * 话题底部列表
     */
    fun getTopicBottomData(pageIndex: Int = 1, userId: String, topicId: String, type: Int, isRefresh: Boolean = true) {
        // pageIndex defaults to 1 and isRefresh to true, so a plain call fetches the first page,
        // while for example pageIndex = 3 with isRefresh = false fetches page three; isRefresh is
        // not sent, only handed back to refreshTopicBottom.
        mModel.getTopicBottomData(userId, topicId, type, pageIndex)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<HomeRecommentBean>>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<List<HomeRecommentBean>>) {
                        if (t.status == httpSuccessCode) {
                            mRootView.refreshTopicBottom(t.data!!, isRefresh)
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Besides the shared error handling, hideLoading is called so the view's
                        // loading state is cleared when a page request fails.
                        mErrorHandler.handleError(e)
                        mRootView.hideLoading()
                    }
                })
    }

    /**
     * 更新点赞状态
     */
    fun updateLike(position: Int, dynamicId: Int, status: Int, type: Int) {
        // Only dynamicId, status and type reach the server; position is kept in the closure so the
        // result can be matched back to its row.
        mModel.updateLike(dynamicId, status, type)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(it: BaseReseponse<String>) {
                        if (it.status == httpSuccessCode) {
                            it.data
                            // The view gets the response msg, not data, together with the caller's
                            // position and type.
                            mRootView.updataLikeStatus(position, it.msg, type)
                        } else {
                            mRootView.showMessage(it.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    /**
     * 关注用户
     */
    fun followUser(userId: String, status: String, position: Int) {
        // status is passed through as given; on success only the row position goes back to the
        // view.
        mModel.followUser(userId, status)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(it: BaseReseponse<String>) {
                        if (it.status == httpSuccessCode) {
                            mRootView.updateFollowUser(position)
                        } else {
                            mRootView.showMessage(it.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    /**
     * 取消投票
     */
    fun voteCancel(oldId: Int, optionId: Int, datas: ArrayList<Option>, adapter: FindListVoteAdapter) {
        // Only oldId is sent, and on success nothing changes here; only a failing status produces
        // a message.
        mModel.voteCancel(oldId)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<Any>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(it: BaseReseponse<Any>) {
                        if (it.status != httpSuccessCode) {
                            mRootView.showMessage(it.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    //投票
    fun postVote(
            listData: List<HomeRecommentBean>, item: HomeRecommentBean,
            pos: Int, optionId: Int,
            datas: ArrayList<Option>,
            adapter: TopicFindListAdapter,
            text: TextView
    ) {
        // Scans the options for one the user has joined; if several have join set, the last one's
        // id is kept.
        var id = 0
        datas.forEach {
            if (it.join) id = it.id
        }

        // An id above 0 means a vote exists, so options [{id 5, join false}, {id 7, join true}]
        // give id 7, flag true, and the method returns without any request.
        val flag = id > 0//true 则为已投过票

        var optionIds = optionId

        if (flag) {
            return
        } else {
            // Only the chosen option id is sent.
            mModel.postVote(optionIds)
                    .compose(RxUtils.io_main())
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .subscribe(object : Observer<BaseReseponse<VoteData>> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(it: BaseReseponse<VoteData>) {
                            if (it.status == httpSuccessCode) {
                                // The server's option list replaces the contents of datas in
                                // place, so any holder of that same list sees the new counts.
                                datas.clear()
                                datas.addAll(it.data?.options!!)
                                // joinNum is raised locally by one, for example from 12 to 13, not
                                // read from the response, and voteVo's options are refilled from
                                // datas.
                                item.voteVo!!.joinNum = item.voteVo!!.joinNum + 1
                                item.voteVo!!.options.clear()
                                item.voteVo!!.options.addAll(datas)

                                // Writes voteVo back at pos and refreshes that row with the
                                // payload "4", which RecyclerView forwards to the adapter's bind
                                // call so it can update part of the row.
                                listData[pos].voteVo = item.voteVo
                                adapter.notifyItemChanged(pos, "4")
                                // The caller's TextView is only shown after a successful vote.
                                text.visibility = View.VISIBLE
                            } else {
                                mRootView.showMessage(it.msg!!)
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                    })
        }
    }

    /**
     * 关注话题
     */
    fun followTopic(userId: String?, topicId: String?, isfollow: Boolean) {
        // isfollow true sends "2" and false sends "1"; both ids are asserted non-null with !!
        // before the request is built.
        mModel.followTopic(userId!!, topicId!!, if (isfollow) "2" else "1")
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == httpSuccessCode) {
                            // Shows a fixed toast, then requests the header again with the same
                            // ids so the view's topic data is refreshed from the server.
                            CustomToast.makeCustomText(BaseApplication.context, "关注成功", Toast.LENGTH_SHORT).show()
                            getTopicTopData(userId, topicId)
                        } else {
                            // String interpolation turns a null msg into the text "null" instead
                            // of throwing.
                            mRootView.showMessage("${t.msg}")
                        }
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    /**
     * 举报功能
     *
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
                        if (t.status == httpSuccessCode) {
                            // The toast appears before the view callback.
                            ToastUtils.showLong("举报成功")
                            // A null data falls back to "1", so addReport on the view always
                            // receives a string.
                            if (t.data == null) {
                                mRootView.addReport("1")
                            } else {
                                mRootView.addReport(t.data!!)
                            }
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Report errors go to the shared handler, not just the log.
                        mErrorHandler.handleError(e)
                    }
                })
    }

    /**
     * 删除动态
     */
    fun deleteDynamic(id: String) {
        mModel.deleteDynamic(id)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object :Observer<BaseReseponse<String>>{
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status ==Api.httpSuccessCode){
                            // Same fallback as addReport: a null data is replaced by "1" before
                            // deleteDynamic is called on the view.
                            if (t.data==null){
                                mRootView.deleteDynamic("1")
                            }else{
                                mRootView.deleteDynamic(t.data!!)
                            }
                        }else{
                            // Interpolation keeps a null msg from throwing here, unlike the !!
                            // used in most other methods.
                            mRootView.showMessage("${t.msg}")
                        }
                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }
}
