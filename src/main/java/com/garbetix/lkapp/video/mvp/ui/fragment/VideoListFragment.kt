/*
 * Shows a pull-to-refresh feed of HomeRecommentBean posts, in which one shared VideoView is moved
 * into whichever row should play. Pages arrive from the presenter through getSocial and are
 * appended by putDataToAdapter, optionally with a feed-ad row. Refreshed pages are cached in
 * ACache so an offline start can rebuild the list. After each change, mVideos is copied into
 * Constants.mCircleList for use outside this fragment. The fragment also performs the comment
 * dialog's network calls, and ties playback pause and resume to its hidden and resumed state.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.dueeeke.videoplayer.util.L
import com.dueeeke.videoplayer.util.Utils
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.Cache.ACache
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.app.utils.NetUtil
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.video.VideoApi
import com.garbetix.lkapp.video.adapter.VideoListAdapter
import com.garbetix.lkapp.video.cache.ProxyVideoCacheManager
import com.garbetix.lkapp.video.di.component.DaggerVideoListComponent
import com.garbetix.lkapp.video.di.module.VideoListModule
import com.garbetix.lkapp.video.entity.Address
import com.garbetix.lkapp.video.entity.DynamicBean
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SendChildComment
import com.garbetix.lkapp.video.entity.SendComment
import com.garbetix.lkapp.video.entity.SquareCircleTopicBean
import com.garbetix.lkapp.video.entity.User
import com.garbetix.lkapp.video.entity.VideoCommentData
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import com.garbetix.lkapp.video.entity.VideoQListBean
import com.garbetix.lkapp.video.entity.VideoSendCommentData
import com.garbetix.lkapp.video.listener.TikTokController
import com.garbetix.lkapp.video.mvp.contract.VideoListContract
import com.garbetix.lkapp.video.mvp.presenter.VideoListPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.mirinor.mob.AdManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_video_list.*
import kotlinx.android.synthetic.main.fragment_video_list.view.*

class VideoListFragment : AppFragment<VideoListPresenter>(), VideoListContract.View {
    // Adapter position of the row that holds the player, or -1 when none does; startPlay uses it
    // to ignore repeat taps on the same row.
    var mCurPos = -1
    // Receives the old mCurPos when the player drops to STATE_IDLE; nothing in this class reads it
    // afterwards.
    var mLastPos = mCurPos
    lateinit var mVideoView: VideoView<*>
    lateinit var mController: TikTokController
    lateinit var mErrorView: ErrorView
    lateinit var mCompleteView: CompleteView
    lateinit var mTitleView: TitleView
    var pageIndex = 1
    lateinit var videoListAdapter: VideoListAdapter
    // The adapter is given this same list instance, so every change here must be followed by the
    // matching notify call on videoListAdapter.
    var mVideos: MutableList<HomeRecommentBean> = ArrayList()
    var mTopicList: MutableList<SquareCircleTopicBean> = ArrayList()
    // Index used by deleteDynamic and deleteByVideoId; it must be a valid index into mVideos when
    // those callbacks run.
    var delPosition = -1
    // Set to true by initData; the resume logic in onHiddenChanged and onResume does nothing until
    // it is true.
    private var isFrist = false
    // onHiddenChanged stores the inverse of its hidden flag here, so true means the fragment is
    // currently shown; onResume resumes playback only while it is true.
    private var isHomeHidden=true
    private var isHomeResume=true

    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerVideoListComponent
                .builder()
                .appComponent(appComponent)
                .videoListModule(VideoListModule(this))
                .build()
                .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_video_list, container, false)
    }

    // The call order matters: the player must exist before autoPlay's listeners can release it,
    // and initRvList must create videoListAdapter before any path calls putDataToAdapter.
    override fun initData(savedInstanceState: Bundle?) {
        isFrist=true
        initVideoView()
        autoPlay()
        initRvList()
        if (isNetWork()) {
            // First page request with pageIndex 1 and loadMore false, so the reply goes through
            // getSocial's refresh branch.
            mPresenter?.getSocial(arguments?.getInt(KEY_TYPE), pageIndex, false)

            refresh_layout.autoRefresh()
            // Ends the refresh animation after two seconds even if the request has not answered;
            // getSocial also ends it when data arrives.
            Handler().postDelayed({ refresh_layout?.finishRefresh() }, 2000) //请求数据后接着设置
        } else {
            mRootView.rv_list.visibility = View.VISIBLE
            mRootView.video_loading_bg.visibility = View.GONE

            try {
                // Offline start: rebuilds the list from the JSON that getSocial last cached under
                // KEY_HOT_TOPIC_CIRCLE.
                val mGsonToList = UtilInfo.jsonToArrayList(ACache.get(activity).getAsString(Constants.KEY_HOT_TOPIC_CIRCLE), HomeRecommentBean::class.java)

                if (mGsonToList!!.size > 0) {
                    mRootView.rv_list.visibility = View.VISIBLE
                    mRootView.iv_video_empty.visibility=View.GONE
                    putDataToAdapter(mGsonToList, true)
                    videoListAdapter.notifyDataSetChanged()
                }else{
                    mRootView.rv_list.visibility = View.GONE
                    mRootView.iv_video_empty.visibility=View.VISIBLE
                }
                // Whether or not it was cleared, the shared list ends up holding exactly the
                // current mVideos.
                if (Constants.mCircleList == null || Constants.mCircleList.size > 0) {
                    Constants.mCircleList.clear()
                }
                // On the ad path, rows are appended later in a callback, and syncCircleList
                // refreshes this copy at that point.
                Constants.mCircleList.addAll(mVideos)
            } catch (e: Exception) {

            }
        }
        initRefresh()
        (mRootView.rv_list.adapter as VideoListAdapter).mOnItemChildClickListener = (object : VideoListAdapter.OnItemChildClickListener {
            override fun onItemChildClick(position: Int) {
                startPlay(position)
            }

        })
        (mRootView.rv_list.adapter as VideoListAdapter).mOnItemCommentClickListener = CommentClickListener(this)
        (mRootView.rv_list.adapter as VideoListAdapter).onVoteCallBackListener = (object : VideoListAdapter.OnVoteCallBackListener {
            override fun OnVoteCallBack(item: HomeRecommentBean, pos: Int, optionId: Int, datas: java.util.ArrayList<Option>, adapter: VideoListAdapter, text: TextView) {
                // The presenter receives the list, the row, the adapter and the TextView so it can
                // update the vote in place.
                mPresenter?.postVote(mVideos, item, pos, optionId, datas, adapter, text)
            }
        })
        (mRootView.rv_list.adapter as VideoListAdapter).mOnItemClickListener = ItemActionListener(this)

        //圈子刷新
        LiveDataBus.get().with(key_circle_refresh_list).observe(this, Observer {
            if (it == key_circle_refresh_list) {

                try {
                    // Constants.mCposition names the changed row; payload "2" redraws only likes
                    // and comments. An out-of-range index throws and is silently caught below.
                    videoListAdapter.notifyItemChanged(Constants.mCposition, "2")//刷新点赞和评论
                    if (Constants.mCircleList[Constants.mCposition].isFollow) {
                        // If that post's author is now followed, every row by the same userId is
                        // marked followed and redrawn with payload "1".
                        for (i in 0..mVideos.size - 1) {
                            if (mVideos[i].user.userId == Constants.mCircleList[Constants.mCposition].user.userId) {
                                mVideos[i].isFollow = true
                                videoListAdapter.notifyItemChanged(i, "1")//刷新关注状态
                            }
                        }
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    // The refresh and load-more handlers receive this fragment.
    private fun initRefresh() {
        (refresh_layout as SmartRefreshLayout).setOnRefreshListener(RefreshListener(this))
        (refresh_layout as SmartRefreshLayout).setOnLoadMoreListener(LoadMoreListener(this))
    }


    private fun initRvList() {
        mRootView.rv_list.layoutManager = LinearLayoutManager(context)
        // Passes mVideos and mTopicList by reference, so later clear and addAll calls on them
        // change what the adapter shows.
        videoListAdapter = VideoListAdapter(requireContext(), mVideos,mTopicList)
        mRootView.rv_list.adapter = videoListAdapter
    }


    // Builds the single player that startPlay moves between rows, together with the controller's
    // error, complete, title and gesture components.
    protected fun initVideoView() {
        val context = requireContext()
        mVideoView = VideoView<AbstractPlayer>(context)
        mVideoView.setScreen_4_3(true)
        mVideoView.setOnStateChangeListener(object : VideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                //监听VideoViewManager释放，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFormParent(mVideoView)
                    mLastPos = mCurPos
                    mCurPos = -1
                }
            }
        })
        mController = TikTokController(context)
        mErrorView = ErrorView(activity)
        mController.addControlComponent(mErrorView)
        mCompleteView = CompleteView(context)
        mController.addControlComponent(mCompleteView)
        mTitleView = TitleView(context)
        mController.addControlComponent(mTitleView)
        mController.addControlComponent(GestureView(context))
        // Stops the controller from reacting to device orientation.
        mController.setEnableOrientation(false)
        mVideoView.setVideoController(mController)
    }

    // Example: with row 3 playing, tapping row 5 releases the player, points it at row 5's proxied
    // URL and moves it into row 5's container. Tapping row 5 again returns at once.
    protected fun startPlay(position: Int) {
        try {
            if (mCurPos == position) return
            if (mCurPos != -1) {
                releaseVideoView()
            }

            val bean = mVideos[position]
            // Plays through the local caching proxy instead of the raw videoUrl.
            val proxyUrl = ProxyVideoCacheManager.getProxy(activity).getProxyUrl(bean.video.videoUrl)
            mVideoView.setUrl(proxyUrl) //设置视频地址
            mVideoView.onVideoSizeChanged(bean.video.width, bean.video.height)
            // The player is attached and started only if the row is laid out; otherwise the URL is
            // set but mCurPos is not updated.
            mRootView.rv_list.layoutManager?.findViewByPosition(position)?.let {
                // Relies on the adapter storing each item's VideoListHolder in its view tag.
                val holder = it.tag as VideoListAdapter.VideoListHolder
                mController.addControlComponent(holder.preView, true)
                Utils.removeViewFormParent(mVideoView)
                // Index 0 places the player first in flContainer, so the container's other
                // children draw above it.
                holder.flContainer.addView(mVideoView, 0)
                //播放之前将VideoView添加到VideoViewManager以便在别的页面也能操作它
                val videoViewManager = videoViewManager

                // Registering under "list" lets other screens reach this player; onDestroy removes
                // the entry only if it still points here.
                mVideoView?.let { videoViewManager.add(it, "list") }
                mVideoView?.start()
                mCurPos = position
            }

        } catch (e: Exception) {

        }

    }

    // Stops playback, leaves full screen, restores portrait orientation and clears mCurPos, so no
    // row counts as playing.
    fun releaseVideoView() {
        mVideoView?.release()
        if (mVideoView.isFullScreen) {
            mVideoView.stopFullScreen()
        }
        // The activity null check comes first because requireActivity throws once the fragment is
        // detached.
        if (activity != null &&
                requireActivity().requestedOrientation !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mCurPos = -1
    }

    /**
     * 获取VideoViewManager
     */
    private val videoViewManager: VideoViewManager
        get() = VideoViewManager.instance()

    /**
     * 滑动切换Item切换播放暂停
     */
    private fun autoPlay() {
        // Playback is chosen only after scrolling stops, not on every scroll frame.
        mRootView.rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView)
                }
            }

            // Walks the attached children in layout order and plays the first whose container top
            // is fully visible and whose visible bottom is within 400 px of its full height.
            // Example: a 600 px container with a visible rect of 0..250 plays, since 250 >= 200; a
            // rect of 0..150 is skipped.
            private fun autoPlayVideo(view: RecyclerView?) {
                if (view == null) return
                val childCount = view.childCount
                L.d("ChildCount:$childCount")
                for (i in 0 until childCount) {
                    val itemView = view.getChildAt(i)
                    if (itemView != null) {
                        // Every attached child is assumed to carry a VideoListHolder tag.
                        val holder = itemView.tag as VideoListAdapter.VideoListHolder
                        val frameRect = Rect()
                        if (holder.flContainer?.visibility == View.VISIBLE) {
                            holder.flContainer.getLocalVisibleRect(frameRect)
                            val flContainerHeight = holder.flContainer.height
                            val top = frameRect.top
                            //顶部完整可见且底部可见部分足够时开始播放
                            if (top == 0 && frameRect.bottom >= flContainerHeight - 400) {
                                startPlay(holder.mPosition)
                                // Stops at the first match, so at most one row starts per scroll.
                                return
                            }
                        }
                    }
                }
            }
        })
        // Releases the player when its row scrolls off screen, unless the player is full screen.
        mRootView.rv_list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            override fun onChildViewDetachedFromWindow(view: View) {
                val fl_view = view.findViewById<FrameLayout>(R.id.flContainer)
                Log.e("tag", "-------------  onChildViewDetachedFromWindow  ")
                // The player is always added at index 0, so only child 0 needs checking.
                val item = fl_view.getChildAt(0)
                if (item != null && item == mVideoView && !mVideoView.isFullScreen) {
                    releaseVideoView()
                }
            }
        })
    }

    // The tapped row's flag is toggled. Then every row with the same userId is set to true.
    // Example: rows 2 and 5 by one author both end up followed after a follow on row 2.
    override fun updateFollowUser(position: Int) {
        toastShort("关注成功")
        mVideos[position].isFollow = !mVideos[position].isFollow
        videoListAdapter.notifyItemChanged(position, "1")
        for (i in 0..mVideos.size - 1) {
            if (mVideos[i].user.userId == mVideos[position].user.userId) {
                mVideos[i].isFollow = true
                videoListAdapter.notifyItemChanged(i, "1")
            }
        }
    }

    // The type passed to newInstance is stored under KEY_TYPE, and initData sends it to getSocial.
    companion object {
        const val TYPE_RECOMMEND = 1//推荐
        const val TYPE_LOCAL = 2//本地
        const val TYPE_GROUP = 3//团队
        const val KEY_TYPE = "key_type"
        var key_circle_refresh_list = "key_circle_refresh_list"
        fun newInstance(type: Int): VideoListFragment {
            val fragment = VideoListFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Feed ads are destroyed, and the shared player is unregistered only while the manager still
    // holds this instance. The isInitialized check covers a destroy before initData has run.
    override fun onDestroy() {
        super.onDestroy()
        AdManager.destroyFeedAdAll()
        if (::mVideoView.isInitialized) {
            if (videoViewManager.get("list") == mVideoView) {
                videoViewManager.remove("list")
            }
            mVideoView.release()
        }
    }

    // Appends a page to mVideos. With ads off, rows are inserted at once starting at the old size:
    // with 10 rows and 5 new ones, positions 10..14 are inserted. With ads on, nothing is added
    // until the ad request answers.
    fun putDataToAdapter(data: List<HomeRecommentBean>, notify: Boolean) {
        if (data.isEmpty()) {
            return
        }
        // The mShowAd flag on the application object decides whether a feed ad is requested for
        // this page.
        if (!(requireActivity().application as BaseApplication).mShowAd) {
            val start = mVideos.size
            mVideos.addAll(data)
            videoListAdapter.notifyItemRangeInserted(start, data.size)
        } else {
            // The 350 and 0 arguments are passed straight through to the ad loader.
            AdManager.loadFeedAd("FEED_AD_ID_PLACEHOLDER", null, null, 350, 0, activity, null, object : AdManager.FeedAdLoadListener {
                // If the ad fails, the page is added as it would be with ads off, and the shared
                // list is resynced because this runs after the caller's own copy.
                override fun onAdFail(s: String) {
                    val start = mVideos.size
                    mVideos.addAll(data)
                    videoListAdapter.notifyItemRangeInserted(start, data.size)
                    syncCircleList()
                }

                // The page is followed by one placeholder row holding the ad view, so the range is
                // data.size + 1. For example, 10 rows plus 5 new ones gives inserts at 10..15,
                // with the ad at 15.
                override fun onAdLoad(view: View) {
                    val start = mVideos.size
                    mVideos.addAll(data)
                    val obj = createAdPlaceholderBean()
                    obj.adView = view
                    mVideos.add(obj)
                    videoListAdapter.notifyItemRangeInserted(start, data.size + 1)
                    syncCircleList()
                }

                override fun onVideoComplete() {
                }

                override fun onAdDismiss() {
                }

                override fun onVideoReady() {
                }
            })
        }
    }

    // Replaces the shared copy with the current mVideos, including any ad rows.
    private fun syncCircleList() {
        Constants.mCircleList.clear()
        Constants.mCircleList.addAll(mVideos)
    }

    // create a placeholder HomeRecommendBean for a feed ad
    fun createAdPlaceholderBean(): HomeRecommentBean {
        // Every nested object is filled with empty strings, zeros and empty lists; onAdLoad sets
        // adView after construction.
        return HomeRecommentBean(1, null, Address("", "", "", "", "", ""), User("", 0, "", false, false, 0),
                VoteData(0, ArrayList(), ""), "", "", 0, false,
                "", false, false, false, "", "", "", "", "",
                DynamicBean("", ArrayList()), bannerBean("", "", "", "", "", 0, ""), false, ArrayList(), VideoQListBean("", "", 0, "", false, 0))
    }

    override fun updateVideoList(data: List<HomeRecommentBean>?, loadMore: Boolean) {

    }

    override fun getUserList(data: List<HomeRecommentBean>?, isloadMore: Boolean) {

    }

    override fun setData(data: Any?) {

    }

    // Presenter callback for a page. An empty page turns on no-more-data for load-more. A refresh
    // replaces the list, while load-more appends to it.
    override fun getSocial(data: List<HomeRecommentBean>, loadMore: Boolean) {

        if (data.isEmpty()) {
            refresh_layout.setNoMoreData(true)
        } else {
            refresh_layout.setNoMoreData(false)
        }
        if (loadMore) {

            // When loading more, an empty page only ends the load animation and changes no rows.
            refresh_layout.finishLoadMore()
            if (data.isNotEmpty()) {
                putDataToAdapter(data, false)
            }
        } else {
            mRootView.rv_list.visibility = View.VISIBLE
            mRootView.video_loading_bg.visibility = View.GONE
            refresh_layout.finishRefresh()
            // A refresh discards all earlier rows, ad rows included, before the new page goes in.
            if (mVideos == null || mVideos.size > 0) {
                mVideos.clear()
            }
            if(data.isEmpty()){//视频隐藏列表，显示空布局
                mRootView.rv_list.visibility = View.GONE
                mRootView.iv_video_empty.visibility=View.VISIBLE
            }else{
                mRootView.rv_list.visibility = View.VISIBLE
                mRootView.iv_video_empty.visibility=View.GONE
                putDataToAdapter(data, false)
                videoListAdapter.notifyDataSetChanged()
            }
            //缓存数据
            ACache.get(activity).put(Constants.KEY_HOT_TOPIC_CIRCLE, Gson().toJson(data))

        }
        // Runs on both paths, so the shared copy matches mVideos after every page.
        if (Constants.mCircleList == null || Constants.mCircleList.size > 0) {
            Constants.mCircleList.clear()
        }
        Constants.mCircleList.addAll(mVideos)

        if (!loadMore) {
            // Topics are fetched only on refresh, and only while a user is logged in.
            UserManager.userInfo?.let { mPresenter?.topicFollowList(it.userId.toString(), it.userId.toString()) }
        }
    }


    override fun addReport(data: String) {
        toastShort("举报成功")
    }

    // Removes the row at delPosition once the server confirms the delete; deleteByVideoId below
    // does the same.
    override fun deleteDynamic(data: String) {
        mVideos.removeAt(delPosition)
        videoListAdapter.notifyItemRemoved(delPosition)
    }

    override fun deleteByVideoId(data: String) {
        mVideos.removeAt(delPosition)
        videoListAdapter.notifyItemRemoved(delPosition)
    }

    // A non-empty reply replaces the topic list. An empty reply keeps the old topics but still
    // redraws.
    override fun topicFollowList(data: List<SquareCircleTopicBean>) {
        if (data.isNotEmpty()) {
            if (mTopicList == null || mTopicList.size > 0) {
                mTopicList.clear()
            }
            mTopicList.addAll(data)
            videoListAdapter.notifyDataSetChanged()
        } else {
            videoListAdapter.notifyDataSetChanged()
        }
    }

    // The comment helpers below each obtain a Retrofit service from the app component and run the
    // request with io_main. getComment asks for page 1, Constants.pageSize comments long.
    internal fun getComment(i: Int, dialog: CommentVideoBottomDialog, isLoadMore: Boolean) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
                .obtainRetrofitService(VideoApi::class.java).getVideoComment(i, 1, Constants.pageSize).compose(RxUtils.io_main())
                .subscribe(CommentObserver(dialog, isLoadMore))
    }

    internal fun commentStar(contentId: String, i: Int, status: String, adapter: CommentVideoBottomDialog.DialogCommentAdapter, item: VideoCommentItemBean, position: Int) {
        // A loading dialog is shown before the request. UserManager.userInfo must be non-null
        // here, or the !! throws.
        ProgressDialog.showLoading(requireActivity())
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
                .obtainRetrofitService(FindApi::class.java).videoCommentStart(contentId, i.toString(), status, UserManager.userInfo!!.userId.toString()).compose(RxUtils.io_main())
                .subscribe(CommentStarObserver(item, adapter, position))
    }

    // Calls the same like endpoint as commentStar, but sends the result to a
    // ChildCommentStarObserver for the reply adapter.
    internal fun commenChildtStar(contentId: String, i: Int, status: String, adapter: CommentVideoBottomDialog.DialogChildCommentAdapter, item: VideoCommentItemBean, position: Int) {
        ProgressDialog.showLoading(requireActivity())
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
                .obtainRetrofitService(FindApi::class.java).videoCommentStart(contentId, i.toString(), status, UserManager.userInfo!!.userId.toString()).compose(RxUtils.io_main())
                .subscribe(ChildCommentStarObserver(item, adapter, position))
    }

    // The new top-level comment body is built from the video id and the text, and
    // SendCommentObserver gets the list and adapter to update.
    internal fun sendComment(i: Int, str: String, mList: MutableList<VideoCommentItemBean>, adapter: CommentVideoBottomDialog.DialogCommentAdapter) {
        val body = RepositoryManager.createBody(VideoCommentData(i, str))
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
                .obtainRetrofitService(VideoApi::class.java).postVideoComment(body).compose(RxUtils.io_main())
                .subscribe(SendCommentObserver(mList, adapter))
    }

    internal fun sendChildComment(i: Int, data: SendComment, adapter: CommentVideoBottomDialog.DialogCommentAdapter) {
        // commentId is a string parsed to Int here, so a non-numeric id throws before any request
        // is made.
        val body = RepositoryManager.createBody(VideoSendCommentData(i, Integer.parseInt(data.commentId), data.content))
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
                .obtainRetrofitService(VideoApi::class.java).postCommentComment(body).compose(RxUtils.io_main())
                .subscribe(object : io.reactivex.Observer<BaseReseponse<VideoCommentItemBean>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        toastShort("评论失败，请重试")
                    }

                    override fun onNext(reseponse: BaseReseponse<VideoCommentItemBean>) {
                        if (reseponse.status == Api.httpSuccessCode) {
                            toastShort("评论成功")
                            // The returned reply is inserted at index 0 of the parent's
                            // childComment, so the newest appears first.
                            data.item!!.childComment.add(0, reseponse.data!!)
                            adapter.notifyDataSetChanged()
                        } else {
                            toastShort("评论失败，请重试")
                        }
                    }

                })
    }

    // Same request as sendChildComment, but the new reply is inserted at the head of data.item,
    // not a parent's childComment.
    internal fun sendChildTwoComment(i: Int, data: SendChildComment, adapter: CommentVideoBottomDialog.DialogCommentAdapter) {
        val body = RepositoryManager.createBody(VideoSendCommentData(i, Integer.parseInt(data.commentId), data.content))
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
                .obtainRetrofitService(VideoApi::class.java).postCommentComment(body).compose(RxUtils.io_main())
                .subscribe(object : io.reactivex.Observer<BaseReseponse<VideoCommentItemBean>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        toastShort("评论失败，请重试")
                    }

                    override fun onNext(reseponse: BaseReseponse<VideoCommentItemBean>) {
                        if (reseponse.status == Api.httpSuccessCode) {
                            toastShort("评论成功")
                            data.item.add(0, reseponse.data!!)
                            adapter.notifyDataSetChanged()
                        } else {
                            toastShort("评论失败，请重试")
                        }
                    }

                })
    }

    // The four ids and counters are forwarded unchanged to getCommentReplay. The observer fills
    // mList and notifies the reply adapter.
    fun getChildComment(vid: Int, commentid: Int, i: Int, dialog: CommentVideoBottomDialog?, mList: MutableList<VideoCommentItemBean>, adapter: CommentVideoBottomDialog.DialogChildCommentAdapter) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
                .obtainRetrofitService(VideoApi::class.java).getCommentReplay(vid, commentid, i, 1).compose(RxUtils.io_main())
                .subscribe(ChildCommentObserver(dialog, mList, adapter))
    }

    override fun selectUserNotifyCount(data: String) {

    }

    override fun showLoading() {

    }

    fun isFrist(): Boolean {
        return isFrist
    }

    fun setFrist(frist: Boolean) {
        isFrist = frist
    }

    override fun showMessage(message: String) {

    }

    override fun hideLoading() {

    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
    }

    // Pauses when hidden. When shown after initData, a logged-in user's notification count is
    // requested with "0", and playback resumes after 100 ms if isHomeResume is set.
    override fun onHiddenChanged(hidden: Boolean) {
        isHomeHidden=!hidden//动态页面首页可见
        if(hidden){
            Log.i("onHiddenChanged","video--list---msg页面不可见")
            mVideoView.pause()
        }else{
            Log.i("onHiddenChanged","video--list---msg页面可见")
            if(isFrist&&UserManager.userInfo != null){
                mPresenter!!.selectUserNotifyCount(UserManager.userInfo!!.userId.toString(), "0")
            }
            if(isHomeResume&&isFrist){
                // The 100 ms delay defers resume until after the current show event has been
                // handled.
                Handler().postDelayed({
                    mVideoView.resume()
                }, 100)
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Pauses on every pause; onResume and onHiddenChanged decide when playback continues.
        mVideoView.pause()
    }

    fun isHomeHidden(): Boolean {
        return isHomeHidden
    }

    fun setHomeHidden(homeHidden: Boolean) {
        isHomeHidden = homeHidden
    }
    fun isHomeResume(): Boolean {
        return isHomeResume
    }

    fun setHomeResume(homeResume: Boolean) {
        isHomeResume = homeResume
    }
    // Marks the fragment as resumed, then resumes playback after 100 ms, but only when shown and
    // after initData.
    override fun onResume() {
        super.onResume()//fragment可见不可见状态同时修改
        isHomeResume = true
        if(isHomeHidden&& isFrist){
            Handler().postDelayed({
                mVideoView.resume()
            }, 100)
        }
    }

    // Returns false and shows a toast when NetUtil reports NETWORK_NONE; initData then takes the
    // offline cache path.
    fun isNetWork(): Boolean {
        if(NetUtil.getNetWorkState(requireActivity())==NetUtil.NETWORK_NONE){
            toastShort("网络连接失败")
            return false
        }
        return true
    }

}
