/*
 * Presenter for a feed of posts and videos that passes each user action to the model and reports
 * the outcome back to the view. Each public method calls the matching model request, composes it
 * with RxUtils.io_main() and a lifecycle binding on mRootView, then subscribes an observer whose
 * onNext compares the response status with Api.httpSuccessCode. On a match the payload goes to the
 * view, or for postVote into the adapter's data. Otherwise the server message is shown. No
 * observer keeps its Disposable. Only getUserList and addReport surface transport errors to the
 * user, while the rest print them.
 */
package com.garbetix.lkapp.video.mvp.presenter

import android.app.Application
import android.util.Log
import android.view.View
import android.widget.TextView
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.video.adapter.VideoListAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SquareCircleTopicBean
import com.garbetix.lkapp.video.mvp.contract.VideoListContract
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
class VideoListPresenter @Inject constructor(
    model: VideoListContract.Model, rootView: VideoListContract.View
) : BasePresenter<VideoListContract.Model, VideoListContract.View>(model, rootView) {

    /**
     * Filled by member injection after construction, like the other three injected fields below.
     */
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

    /**
     * position is not sent to the server. It is only echoed to updateFollowUser so the view knows
     * which row to refresh, and the response data is ignored.
     */
    fun followUser(userId: String, status: String, position: Int) {
        mModel.followUser(userId, status).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onNext(it: BaseReseponse<String>) {
                    if (it.status == Api.httpSuccessCode) {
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

                override fun onComplete() {

                }
            })
    }

    /**
     * Both ids go to the model unchanged, and on success the topic list in data is handed to the
     * view's topicFollowList.
     */
    fun topicFollowList(userId: String, otherId: String) {
        mModel.topicFollowList(userId, otherId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<SquareCircleTopicBean>>> {
                override fun onNext(t: BaseReseponse<List<SquareCircleTopicBean>>) {
                    Log.e("tag", "------------- getVideoList  " + t.status)
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.topicFollowList(t.data!!)
                    } else {
                        mRootView.showMessage(t.msg.toString())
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

    /**
     * isLoadMore plays no part in the request. It is passed back with the page so the view can
     * choose between appending and replacing. data is forwarded without a null check.
     */
    fun getVideoList(pageIndex: Int, isLoadMore: Boolean) {
        mModel.getVideoList(pageIndex).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<HomeRecommentBean>>> {
                override fun onNext(t: BaseReseponse<List<HomeRecommentBean>>) {
                    Log.e("tag", "------------- getVideoList  " + t.status)
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.updateVideoList(t.data, isLoadMore)
                    } else {
                        mRootView.showMessage(t.msg.toString())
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

    /**
     * Same paging pattern as getVideoList, but keyed by userId and pageNumber, with results
     * delivered to the view's getUserList.
     */
    fun getUserList(userId: String, pageNumber: Int, isLoadMore: Boolean) {
        mModel.getUserList(userId, pageNumber).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<HomeRecommentBean>>> {
                override fun onNext(t: BaseReseponse<List<HomeRecommentBean>>) {
                    Log.i("updateVideoList", "" + t.status)
                    Log.i("updateVideoList", "" + t.msg)
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.getUserList(t.data, isLoadMore)
                        Log.i("updateVideoList", "" + t.data?.size)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // e.message may be null, and toString() then shows the literal text null.
                    mRootView.showMessage(e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

    fun selectUserNotifyCount(userId: String, sourceType: String) {
        mModel.selectUserNotifyCount(userId, sourceType).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        // A success without data is reported as the count "0", so the view always
                        // receives a non-null string.
                        if (t.data == null) {
                            mRootView.selectUserNotifyCount("0")
                        } else {
                            mRootView.selectUserNotifyCount(t.data!!)
                        }
                    } else {
                        mRootView.showMessage(t.msg.toString())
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

    /**
     * type is nullable and forwarded as is, so what a null type selects is left to the model.
     */
    fun getSocial(type: Int?, pageIndex: Int, isLoadMore: Boolean) {
        mModel.getSocial(type, pageIndex).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<HomeRecommentBean>>> {
                override fun onNext(t: BaseReseponse<List<HomeRecommentBean>>) {
                    Log.e("tag", "------------- getVideoList  " + t.status)
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.getSocial(t.data!!, isLoadMore)
                    } else {
                        mRootView.showMessage(t.msg.toString())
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

    fun addReport(
        reportId: String,
        abuseType: String,
        sourceType: String,
        sourceUserId: String
    ) {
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
                        // A success without data is reported as "1", whereas selectUserNotifyCount
                        // uses "0". The server's own value is passed only when present.
                        if (t.data == null) {
                            mRootView.addReport("1")
                        } else {
                            mRootView.addReport(t.data!!)
                        }
                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                // Unlike most handlers here, a failed request is shown to the user as well as
                // printed.
                override fun onError(e: Throwable) {
                    mRootView.showMessage(e.message.toString())
                    e.printStackTrace()
                }
            })
    }

    fun deleteDynamic(id: String) {
        mModel.deleteDynamic(id).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        // Same "1" default as addReport when a successful delete carries no data.
                        if (t.data == null) {
                            mRootView.deleteDynamic("1")
                        } else {
                            mRootView.deleteDynamic(t.data!!)
                        }
                    } else {
                        mRootView.showMessage(t.msg.toString())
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

    fun deleteByVideoId(userId: String, videoId: String) {
        mModel.deleteByVideoId(userId, videoId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        // Same "1" default when the response has no data.
                        if (t.data == null) {
                            mRootView.deleteByVideoId("1")
                        } else {
                            mRootView.deleteByVideoId(t.data!!)
                        }
                    } else {
                        mRootView.showMessage(t.msg.toString())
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

    /**
     * Votes for optionId only if no option in datas is already joined by the user. On success it
     * updates the vote in place and refreshes one adapter row, without calling the view.
     */
    fun postVote(
        listData: List<HomeRecommentBean>,
        item: HomeRecommentBean,
        pos: Int,
        optionId: Int,
        datas: ArrayList<Option>,
        adapter: VideoListAdapter,
        text: TextView
    ) {
        // optionsId holds the id of an option already joined. The loop variable shadows the item
        // parameter, so inside the loop item is an Option, and if several options are joined the
        // last one's id wins.
        var optionsId = 0
        for (item in datas) {
            if (item.join) {
                optionsId = item.id
            }
        }
        // Only an id above zero counts as already voted. Example: options with ids 3 (join false)
        // and 7 (join true) give optionsId 7, so no request is sent and nothing is shown.
        if (optionsId <= 0) {
            mModel.postVote(optionId).compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<VoteData>> {
                    // On success the server's options replace datas in place, and the participant
                    // count is raised locally rather than read from the response.
                    override fun onNext(it: BaseReseponse<VoteData>) {
                        if (it.status == Api.httpSuccessCode) {
                            datas.clear()
                            datas.addAll(it.data?.options!!)
                            // Example: a joinNum of 12 becomes 13.
                            item.voteVo.joinNum = item.voteVo.joinNum + 1
                            item.voteVo.options.clear()
                            // voteVo.options and datas now hold the same Option objects.
                            item.voteVo.options.addAll(datas)
                            // Writes the vote back into the list entry at pos, which matters when
                            // item is a different object from listData[pos].
                            listData[pos].voteVo = item.voteVo
                            // The payload "4" reaches the adapter's payload-aware
                            // onBindViewHolder, and what it redraws for that value is decided in
                            // VideoListAdapter.
                            adapter.notifyItemChanged(pos, "4")
                            // text is made visible only after a successful vote, and it is never
                            // hidden here.
                            text.setVisibility(View.VISIBLE)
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
}
