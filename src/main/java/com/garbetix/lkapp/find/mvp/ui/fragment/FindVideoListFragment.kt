/*
 * Shows a vertical list of videos, loaded page by page through the injected presenter, with
 * pull-to-refresh and load-more from SmartRefreshLayout. Each refresh result is saved to ACache as
 * JSON, and that copy is shown when there is no network. Only one VideoView exists. startPlay
 * moves it into the item container being played, and releaseVideoView, the idle-state listener,
 * the scroll listener and the detach listener keep mCurPos and mLastPos in step with where it is.
 * The inner adapter binds items fully or in part through the string payloads "0", "1" and "2". The
 * remaining methods make one-off network calls for comments, likes and page views and pass each
 * result to an observer.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.dueeeke.videoplayer.util.L
import com.dueeeke.videoplayer.util.PlayerUtils
import com.dueeeke.videoplayer.util.ScreenUtil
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
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.app.utils.NetUtil
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.ExpandableTextView
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.video.VideoApi
import com.garbetix.lkapp.video.cache.PreloadManager
import com.garbetix.lkapp.video.cache.ProxyVideoCacheManager
import com.garbetix.lkapp.video.di.component.DaggerVideoListComponent
import com.garbetix.lkapp.video.di.module.VideoListModule
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SendChildComment
import com.garbetix.lkapp.video.entity.SendComment
import com.garbetix.lkapp.video.entity.SquareCircleTopicBean
import com.garbetix.lkapp.video.entity.VideoCommentData
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import com.garbetix.lkapp.video.entity.VideoSendCommentData
import com.garbetix.lkapp.video.listener.TikTokController
import com.garbetix.lkapp.video.mvp.contract.VideoListContract
import com.garbetix.lkapp.video.mvp.presenter.VideoListPresenter
import com.garbetix.lkapp.video.widget.ListPlayView
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * Implements the VideoListContract view. The presenter calls back into updateVideoList and
 * updateFollowUser, and the other contract callbacks are left empty here.
 */
class FindVideoListFragment :AppFragment<VideoListPresenter>(),VideoListContract.View{

    /**
     * The one player shared by every row. It is reparented into whichever row is playing and
     * removed from its parent when it goes idle.
     */
    lateinit var mVideoView: VideoView<*>
    lateinit var mController: TikTokController
    lateinit var mCompleteView: CompleteView
    lateinit var mErrorView: ErrorView
    lateinit var mTitleView: TitleView

    var pageIndex =1
    private var commentPage = 1
    /**
     * The adapter position that owns the player, or -1 when nothing is playing. startPlay sets it
     * after a successful start, and releaseVideoView and the idle listener reset it.
     */
    var mCurPos: Int = -1
    /**
     * Starts at -1 because it copies mCurPos at construction. The idle listener later stores the
     * last playing position here so that startVideoPlay can resume there.
     */
    var mLastPos = mCurPos
    var callBack : FmCallBack?=null

    /**
     * The adapter receives this same list in initRecyclerView. Adding to or clearing it and then
     * calling a notify method on mAdapter is how the screen is updated.
     */
    var mVideos = mutableListOf<HomeRecommentBean>()
    var manager: LinearLayoutManager = LinearLayoutManager(context)
    var mAdapter : FindVideoListAdapter?=null


    /**
     * Builds the Dagger component with a VideoListModule that holds this view and injects this
     * fragment, which is how mPresenter is supplied.
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerVideoListComponent
            .builder()
            .appComponent(appComponent)
            .videoListModule(VideoListModule(this))
            .build()
            .inject(this)
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_find_video_list,container,false)
    }

    /**
     * The order matters. The RecyclerView and its adapter must exist before autoPlay and
     * initRefresh attach listeners to it, and before any data is added to mVideos.
     */
    override fun initData(savedInstanceState: Bundle?) {


        initRecyclerView()
        initVideoView()
        autoPlay()
        initRefresh()

        if (isNetWork()){
            // Requests page 1 as a refresh (loadMore false), so the answer arrives in the refresh
            // branch of updateVideoList.
            mPresenter?.getVideoList(pageIndex,false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            //2秒后结束刷新动画
            val handler = Handler()
            handler.postDelayed(Runnable {
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }, 2000)
        }else{
            // With no network the loading background is hidden straight away, because no refresh
            // response will arrive to hide it.
            mRootView.findViewById<RecyclerView>(R.id.rv_list).visibility=View.VISIBLE
            mRootView.findViewById<ImageView>(R.id.video_loading_bg).visibility=View.GONE
            //没网情况下显示缓存视频数据
            try {
                // Reads the list that the refresh branch of updateVideoList last wrote under
                // KEY_HOT_VIDEO. If nothing was stored or parsing fails, the exception is
                // swallowed by the catch below.
                var videos: List<HomeRecommentBean>? = ArrayList<HomeRecommentBean>()
                var acache = ACache.get(activity)
                val json = acache.getAsString(Constants.KEY_HOT_VIDEO)
                videos = UtilInfo.jsonToArrayList(json, HomeRecommentBean::class.java)
                if (videos != null && videos!!.size > 0){
                    mRootView.findViewById<RecyclerView>(R.id.rv_list).visibility=View.VISIBLE
                    mRootView.findViewById<ImageView>(R.id.video_iv_empty).visibility = View.GONE
                    mVideos.addAll(videos!!)
                    mAdapter!!.notifyDataSetChanged()
                    // Auto-starts row 0 only if the parent FindHomeFragment has isHomeHidden,
                    // isHomeResume and isFrist all true and getCurrentItem() returns 1. If the
                    // parent is some other type, the cast throws and the surrounding catch
                    // swallows it.
                    if ((parentFragment as FindHomeFragment).isHomeHidden&&(parentFragment as FindHomeFragment).isHomeResume){
                        if ((parentFragment as FindHomeFragment).isFrist){
                            if ((parentFragment as FindHomeFragment).getCurrentItem() == 1){
                                // The 100 ms delay gives the RecyclerView time to lay out row 0.
                                // startPlay looks the row up with findViewByPosition, and a
                                // missing view ends in its silent catch.
                                Handler().postDelayed(Runnable{
                                    startPlay(0)
                                },100)
                            }
                        }
                    }
                }else{
                    mRootView.findViewById<RecyclerView>(R.id.rv_list).visibility=View.GONE
                    mRootView.findViewById<ImageView>(R.id.video_iv_empty).visibility = View.VISIBLE
                }
            }catch (e : Exception){

            }

        }

        initClick()
        // The observer is bound to this fragment's lifecycle and listens on the key_refresh_list
        // channel of LiveDataBus.
        LiveDataBus.get().with(key_refresh_list)
            .observe(this, RefreshListObserver(this))

    }
    //  将RecyclerView滚动到第n项
    fun MoveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView, n: Int) {
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n)
        } else if (n <= lastItem) {
            val top = mRecyclerView.getChildAt(n - firstItem).top
            mRecyclerView.scrollBy(0, top)
        } else {
            mRecyclerView.scrollToPosition(n)
        }
    }
    /**
     * The listener objects receive this fragment so they can call back into it. Both act on the
     * same refresh_layout.
     */
    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(RefreshListener(this))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(LoadMoreListener(this))
    }

    /**
     * loadMore true appends a page. loadMore false replaces the whole list, updates the empty and
     * loading views and writes the cache.
     */
    override fun updateVideoList(data: List<HomeRecommentBean>?, loadMore: Boolean) {

        if (loadMore) {//如果是加载更多
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            // A null or empty page marks the footer as having no more data. Any non-empty page
            // clears that mark again.
            if (data == null || data.isEmpty()) {
                //没有更多数据了
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(true);

            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false);
            }
            // The old size is where the inserted range starts. Example: with 10 rows and 5 new
            // ones, rows 10 to 14 are notified. A null page notifies a range of 0.
            val store = mVideos!!.size
            if (data != null && data!!.size > 0) {
                mVideos!!.addAll(data!!)
            }
            mAdapter!!.notifyItemRangeInserted(store, data?.size ?: 0)

        } else {//如果是下拉刷新
            mRootView.findViewById<RecyclerView>(R.id.rv_list).visibility=View.VISIBLE
            mRootView.findViewById<ImageView>(R.id.video_loading_bg).visibility=View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            // Cleared before the null check, so an empty or null refresh leaves the list empty and
            // shows video_iv_empty.
            mVideos!!.clear()
            if (data != null && data!!.size > 0) {
                mRootView.findViewById<RecyclerView>(R.id.rv_list).visibility=View.VISIBLE
                mRootView.findViewById<ImageView>(R.id.video_iv_empty).visibility = View.GONE
                mVideos!!.addAll(data!!)
                mAdapter!!.notifyDataSetChanged()
                // Uses the same parent-state gate and 100 ms delayed start of row 0 as the offline
                // path in initData.
                if ((parentFragment as FindHomeFragment).isHomeHidden&&(parentFragment as FindHomeFragment).isHomeResume){
                    if ((parentFragment as FindHomeFragment).isFrist){
                        if ((parentFragment as FindHomeFragment).getCurrentItem() == 1){
                            Handler().postDelayed(Runnable{
                                startPlay(0)
                            },100)
                        }
                    }
                }
            }else{
                mRootView.findViewById<RecyclerView>(R.id.rv_list).visibility=View.GONE
                mRootView.findViewById<ImageView>(R.id.video_iv_empty).visibility = View.VISIBLE
            }
            // The cache is written even when the list is empty. In that case a later offline start
            // finds nothing to show and displays the empty image.
            ACache.get(activity)
                .put(Constants.KEY_HOT_VIDEO, Gson().toJson(mVideos))

        }
    }
    /**
     * Payload "1" makes the adapter redraw only the follow button. The loop also marks every other
     * row by the same userId as followed, so one author appearing several times stays consistent.
     */
    override fun updateFollowUser(position: Int) {
        toastShort("关注成功")
        mVideos!![position].isFollow = true
        mAdapter!!.notifyItemChanged(position,"1")
        for (i in 0..(mVideos!!.size - 1)) {
            if (mVideos!![i].user.userId == mVideos!![position].user.userId) {
                mVideos!![i].isFollow = true
                mAdapter!!.notifyItemChanged(i,"1")
            }
        }
    }

    override fun topicFollowList(data: List<SquareCircleTopicBean>) {
    }

    /**
     * 删除动态
     */
    override fun deleteDynamic(data: String) {
    }

    /**
     * 删除视频
     */
    override fun deleteByVideoId(data: String) {

    }
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Shows the presenter's message as a long toast.
     */
    override fun showMessage(message: String) {

        ToastUtils.showLong(message)
    }

    override fun setData(data: Any?) {
    }

    /**
     * Starts the activity through the ArmsUtils helper.
     */
    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
    }

    override fun getUserList(data: List<HomeRecommentBean>?, loadMore: Boolean) {
    }

    override fun getSocial(data: List<HomeRecommentBean>, loadMore: Boolean) {
    }
    override fun selectUserNotifyCount(data: String) {
    }

    override fun addReport(data: String) {
    }


    /**
     * Passing mVideos itself, not a copy, is what lets the fragment change the list and then
     * simply notify the adapter.
     */
    fun initRecyclerView(){
        mRootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
        mAdapter = FindVideoListAdapter(requireContext(), mVideos)
        mRootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter

    }

    //设置单例的VideoView
    protected fun initVideoView() {
        val context = requireContext()
        mVideoView = VideoView<AbstractPlayer>(context)
        mVideoView.setScreen_4_3(true)
        mVideoView.setOnStateChangeListener(object : VideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                // On STATE_IDLE the player is taken out of its row, and the position it was on
                // moves to mLastPos before mCurPos becomes -1.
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
        // Orientation following is turned off on the controller. releaseVideoView also forces
        // portrait.
        mController.setEnableOrientation(false)
        mVideoView.setVideoController(mController)


    }

    /**
     * Returns at once if the position is already playing. Otherwise it releases the previous row,
     * builds a cached proxy URL for the new video, moves the shared player into the row's
     * flContainer, starts it and reports a page view. Any failure, such as a row with no laid-out
     * view or a null video, is swallowed, and mCurPos stays at whatever it held before the
     * failure.
     */
    fun startPlay(position: Int) {
        try {
            if (mCurPos == position) return
            if (mCurPos != -1) {
                releaseVideoView()
            }
            val videoBean: HomeRecommentBean = mVideos!![position]
            val proxy = ProxyVideoCacheManager.getProxy(activity)
            // The URL goes through ProxyVideoCacheManager, so playback reads through its local
            // cache proxy rather than straight from the remote address.
            val videoUrl = proxy.getProxyUrl(videoBean.video!!.videoUrl)
            mVideoView!!.setUrl(videoUrl)
            val width = videoBean.video!!.width
            val height = videoBean.video!!.height
            // Passes the server-reported width and height to the player before start, so the
            // surface is sized for the video.
            mVideoView!!.onVideoSizeChanged(width,height)

            val itemView = mRootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager?.findViewByPosition(position)
            // Recovers the holder from the tag that ViewHolder's init block sets on itemView. If
            // the row is not laid out, itemView is null and the !! throws into the catch.
            val viewHolder: FindVideoListAdapter.ViewHolder = itemView!!.tag as FindVideoListAdapter.ViewHolder
            mController.addControlComponent(viewHolder.preView, true)
            // The player has to leave any previous parent before addView, or the add fails because
            // a view can have only one parent.
            Utils.removeViewFormParent(mVideoView)
            // Inserted at index 0, so it is drawn behind any siblings already in flContainer.
            viewHolder.flContainer.addView(mVideoView, 0)
            getVideoViewManager().add(mVideoView!!, "list")
            //开始播放
            mVideoView.start()
            // Set only after start succeeds, so the early-return check above compares against a
            // row that really started.
            mCurPos = position
            //请求修改视频页面播放
            updateVideoPageView(videoBean.id.toString())
        } catch (e : Exception){}

    }

    /**
     * Fire-and-forget report of a view for this video id. The call runs on the io scheduler and
     * the result is delivered on the main thread through RxUtils.io_main.
     */
    private fun updateVideoPageView(vid: String) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .updateVideoPageView(vid)
            .compose(RxUtils.io_main())
            .subscribe(UpdateVideoPageObserver())

    }




    /**
     * Called from startPlay, the detach listener and onPause. It stops the player, leaves
     * fullscreen, restores portrait if the activity is in another orientation, and marks nothing
     * as playing.
     */
    fun releaseVideoView() {
        mVideoView.release()
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen()
        }
        if (activity?.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        mCurPos = -1
    }
    private fun getVideoViewManager(): VideoViewManager {
        return VideoViewManager.instance()
    }


    private fun initClick() {


    }

    /**
     * Adds two listeners. When scrolling settles, the first row that is well enough in view starts
     * playing. When the playing row's view is detached, playback stops.
     */
    private fun autoPlay() {
        mRootView.findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.i("autoPlay", "$newState")
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView)
                }
            }

            // Scans the attached children from the top and plays the first whose container's top
            // edge is not clipped and whose visible bottom is within 400 px of its full height.
            // Example: a container 900 px tall with a visible rect of 0 to 600 passes, since 600 ≥
            // 500. A rect with a top of 100 is skipped.
            private fun autoPlayVideo(view: RecyclerView?) {
                if (view == null) return
                val count = view.childCount
                L.d("ChildCount:$count")
                for (i in 0 until count) {
                    val itemView = view.getChildAt(i) ?: continue
                    val viewHolder: FindVideoListAdapter.ViewHolder = itemView.tag as FindVideoListAdapter.ViewHolder
                    val rect = Rect()
                    viewHolder.flContainer.getLocalVisibleRect(rect)
                    val top = rect.top
                    val bottom = rect.bottom
                    val videoHeight = viewHolder.flContainer.height
                    if ( top == 0 && bottom >= videoHeight - 400) {
                        // mPosition is the adapter position stored at bind time. Child index i is
                        // only the slot among attached views.
                        startPlay(viewHolder.mPosition)
                        break
                    }
                }
            }
        })
        mRootView.findViewById<RecyclerView>(R.id.rv_list).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            // Releases only when the detached row's container holds the shared player as its first
            // child and the player is not fullscreen, so a fullscreen video survives its row
            // scrolling away.
            override fun onChildViewDetachedFromWindow(view: View) {
                Log.e("tag", "-------------  onChildViewDetachedFromWindow  ")
                val frameLayout: FrameLayout = view.findViewById<FrameLayout>(R.id.fl_container)
                val childAt = frameLayout.getChildAt(0)
                if (childAt != null && childAt === mVideoView) {
                    if (!mVideoView!!.isFullScreen()) {
                        releaseVideoView()
                    }
                }
            }
        })

    }
    /**
     * Resumes the last row recorded by the idle listener, or row 0 if none was recorded, after 100
     * ms so the list can lay out first.
     */
    fun startVideoPlay() {
        Handler().postDelayed(Runnable {
            if (mLastPos != -1) {
                startPlay(mLastPos)
            } else {
                startPlay(0)
            }
        }, 100)
    }

    /**
     * Pausing always releases the player. mCurPos becomes -1, so a later startVideoPlay reloads
     * the video instead of hitting the same-position early return.
     */
    override fun onPause() {
        super.onPause()
        releaseVideoView()
    }


    companion object {
        /**
         * The LiveDataBus channel name observed in initData.
         */
        var key_refresh_list = "key_refresh_list"
        /**
         * Stores hasTopBar and type in the arguments Bundle. type defaults to 0.
         */
        fun newInstance(hasTopBar : Boolean,type : Int = 0): FindVideoListFragment {
            val fragment = FindVideoListFragment()
            val bundle = Bundle()
            bundle.putBoolean("hasTopBar",hasTopBar)
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * commentPage is one counter shared by all videos. Loading more adds 1 to it and anything else
     * resets it to 1, so a new video's first page must be requested with isLoadMore false.
     */
    fun getComment(videoId: Int, dialog: CommentVideoBottomDialog, isLoadMore: Boolean) {
        commentPage = if (isLoadMore) commentPage + 1 else 1
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .getVideoComment(videoId, commentPage, Constants.pageSize)
            .compose(RxUtils.io_main())
            .subscribe(CommentObserver(dialog, isLoadMore))
    }

    /**
     * Shows a loading dialog and sends the like state for a top-level comment with the current
     * user's id. It requires an attached activity and a logged-in user, otherwise a !! throws.
     * CommentStarObserver receives the item, adapter and position to update.
     */
    fun commentStar(
        content_id: String,
        id: Int,
        status: String,
        adapter: CommentVideoBottomDialog.DialogCommentAdapter,
        item: VideoCommentItemBean,
        position: Int
    ) {
        ProgressDialog.showLoading(activity!!)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext())
            .repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .videoCommentStart(content_id, id.toString(), status,
                UserManager.getUserInfo()!!.userId.toString()
            )
            .compose(RxUtils.io_main())
            .subscribe(
                CommentStarObserver(
                    item,
                    adapter,
                    position
                )
            )
    }

    /**
     * Makes the same request as commentStar, but the result goes to ChildCommentStarObserver with
     * the reply-list adapter.
     */
    fun commenChildtStar(
        content_id: String,
        id: Int,
        status: String,
        adapter: CommentVideoBottomDialog.DialogChildCommentAdapter,
        item: VideoCommentItemBean,
        position: Int
    ) {
        ProgressDialog.showLoading(activity!!)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext())
            .repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .videoCommentStart(content_id, id.toString(), status,
                UserManager.getUserInfo()!!.userId.toString()
            )
            .compose(RxUtils.io_main())
            .subscribe(
                ChildCommentStarObserver(
                    item,
                    adapter,
                    position
                )
            )
    }

    /**
     * Wraps the content id and text in VideoCommentData, turns it into a request body, and leaves
     * updating notifyData and the adapter to SendCommentObserver.
     */
    fun sendComment(
        contentId: Int,
        content: String,
        notifyData: MutableList<VideoCommentItemBean>,
        adapter: CommentVideoBottomDialog.DialogCommentAdapter
    ) {
        val videoCommentRequestData = VideoCommentData(contentId, content)
        val requestBody = RepositoryManager.createBody(videoCommentRequestData)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .postVideoComment(requestBody)
            .compose(RxUtils.io_main())
            .subscribe(
                SendCommentObserver(
                    notifyData,
                    adapter
                )
            )
    }

    /**
     * Replies to a top-level comment. commentId must be a numeric string, or toInt throws before
     * any request is sent.
     */
    fun sendChildComment(
        contentId: Int,
        comment: SendComment,
        adapter: CommentVideoBottomDialog.DialogCommentAdapter
    ) {
        val videoCommentRequestData = VideoSendCommentData(
            contentId,
            comment.commentId!!.toInt(),
            comment.content
        )
        val requestBody = RepositoryManager.createBody(videoCommentRequestData)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .postCommentComment(requestBody)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<VideoCommentItemBean?>> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    toastShort("评论失败，请重试")
                }

                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
                // Success is judged by the response's own status code, not by the HTTP result. The
                // new reply is put at index 0 of comment.item.childComment so it appears first.
                override fun onNext(_baseReseponse: BaseReseponse<VideoCommentItemBean?>) {
                    if (_baseReseponse.status == Api.httpSuccessCode) {
                        toastShort("评论成功")
                        val childComment = comment.item!!.childComment
                        childComment.add(0, _baseReseponse.data!!
                        )
                        adapter.notifyDataSetChanged()
                    } else {
                        toastShort("评论失败，请重试")
                    }
                }
            })
    }

    /**
     * Replies to a reply. It differs from sendChildComment only in where the result goes:
     * comment.item is itself the reply list, and the new entry is put at its index 0.
     */
    fun sendChildTwoComment(
        contentId: Int,
        comment: SendChildComment,
        adapter: CommentVideoBottomDialog.DialogCommentAdapter
    ) {
        val videoCommentRequestData = VideoSendCommentData(
            contentId,
            comment.commentId!!.toInt(),
            comment.content
        )
        val requestBody = RepositoryManager.createBody(videoCommentRequestData)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .postCommentComment(requestBody)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<VideoCommentItemBean?>> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    toastShort("评论失败，请重试")
                }

                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(_baseReseponse: BaseReseponse<VideoCommentItemBean?>) {
                    if (_baseReseponse.status == Api.httpSuccessCode) {
                        toastShort("评论成功")
                        comment.item!!.add(0, _baseReseponse.data!!
                        )
                        adapter.notifyDataSetChanged()
                    } else {
                        toastShort("评论失败，请重试")
                    }
                }
            })
    }

    /**
     * Asks for one page of replies to commentid under video vid. The dialog, list and adapter go
     * to ChildCommentObserver, which applies the page.
     */
    fun getChildComment(
        vid: Int,
        commentid: Int,
        page: Int,
        dialog: CommentVideoBottomDialog?,
        mList: MutableList<VideoCommentItemBean>,
        adapter: CommentVideoBottomDialog.DialogChildCommentAdapter
    ) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .getCommentReplay(vid, commentid, page, 1)
            .compose(RxUtils.io_main())
            .subscribe(
                ChildCommentObserver(
                    dialog, mList, adapter
                )
            )
    }
    /**
     * NetUtil reporting -1 counts as offline. In that case a toast is shown and false is returned.
     */
    fun isNetWork(): Boolean {
        if (NetUtil.getNetWorkState(requireActivity()) == -1) {
            toastShort("网络连接失败")
            return false
        }
        return true
    }
    /**
     * An inner class, so it reads fragment state directly. mList and the fragment's mVideos are
     * the same list object.
     */
    inner class FindVideoListAdapter(var context: Context, var mList: List<HomeRecommentBean>) : RecyclerView.Adapter<FindVideoListAdapter.ViewHolder>() {
        val fragment = this@FindVideoListFragment

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_find_list_video, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            if (mList == null) return 0
            return mList.size
        }

        /**
         * Partial updates read only the first payload. "0" redraws the like count and icon, "1"
         * shows or hides the follow button, and "2" plays the like animation once. Any other value
         * does nothing.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(viewHolder, position)
            } else {
                val flag = payloads[0] as String
                val bean = mVideos!![position]
                when (flag) {
                    "0" -> {
                        viewHolder.zan_text.setText(bean.likeQuantity.toString()+"")
                        if (bean.isLike) {
                            viewHolder.zan_img.setImageResource(R.drawable.ic_home_dy_icon_3)
                        } else {
                            viewHolder.zan_img.setImageResource(R.drawable.ic_home_dy_icon_2)
                        }
                    }
                    "1" -> if (bean.isFollow) {
                        viewHolder.tv_follow.setVisibility(View.GONE)
                    } else {
                        viewHolder.tv_follow.setVisibility(View.VISIBLE)
                    }
                    "2" -> AppManager.getInstance()!!.currentActivity()
                        .runOnUiThread(object : Runnable {
                            override fun run() {
                                viewHolder.start_like_img!!.setVisibility(View.VISIBLE)
                                viewHolder.start_like_img.playAnimation()
                                viewHolder.start_like_img.loop(false)
                                viewHolder.start_like_img.removeAllAnimatorListeners()
                                viewHolder.start_like_img.addAnimatorListener(object :
                                    Animator.AnimatorListener {
                                    override fun onAnimationStart(animation: Animator) {}
                                    override fun onAnimationEnd(animation: Animator) {
                                        viewHolder.start_like_img!!.setVisibility(View.GONE)
                                    }

                                    override fun onAnimationCancel(animation: Animator) {}
                                    override fun onAnimationRepeat(animation: Animator) {}
                                })
                            }
                        })
                    else -> {
                    }
                }
            }
        }

        /**
         * A full bind. Any exception, such as a null video, is swallowed and the holder keeps
         * whatever it was last bound to.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            try {
                val bean = mList[position]
                var previewWidth = 0
                var previewHeight = 0
                // The preview size comes from screen width W. A tall video is W by 4/3 W, a wide
                // one is W by 3/4 W, and a square one is W by W. Example: W=1080 gives 1080×1440,
                // 1080×810 or 1080×1080.
                if (bean.video!!.height>bean.video!!.width) { //竖屏
                    previewHeight=(ScreenUtil.getScreenSize(context)[0]*1.3333333333333333).toInt()
                    previewWidth = ScreenUtil.getScreenSize(context)[0]
                } else if (bean.video!!.width>bean.video!!.height){//横屏
                    previewWidth = ScreenUtil.getScreenSize(context)[0]
                    previewHeight=(ScreenUtil.getScreenSize(context)[0]*0.75).toInt()
                } else{
                    previewHeight=ScreenUtil.getScreenSize(context)[0]
                    previewWidth=previewHeight
                }

                // Note that the height is passed before the width here.
                viewHolder.preView.setThumbSize(context,bean.video!!.videoPic,previewHeight,previewWidth)
                val layoutParams = viewHolder.preView.layoutParams
                layoutParams.height = previewHeight
                layoutParams.width = previewWidth
                viewHolder.preView.layoutParams = layoutParams
                //如果你需要在RecyclerView中添加头部等，要设置对position的处理
                PreloadManager.getInstance(context)
                    .addPreloadTask(bean.video!!.videoUrl, position)
                // The title text width is the display width minus 30 dp. initWidth receives it
                // before the text is set.
                val windowManager = PlayerUtils.getWindowManager(context)
                val defaultDisplay = windowManager.defaultDisplay
                val width = defaultDisplay.getWidth()-com.garbetix.lkapp.app.utils.ScreenUtil.getPxByDp(30f)
                viewHolder.title_text.initWidth(width) //初始化宽度

                viewHolder.title_text.setMaxLines(14) //设置最大行数
                viewHolder.title_text.setHasAnimation(true) //设置是否需要动画
                viewHolder.title_text.setCloseInNewLine(true)
                viewHolder.title_text.setOpenSuffixColor(Color.parseColor("#1DD4B5")) //设置Open(展开)的颜色
                viewHolder.title_text.setCloseSuffixColor(Color.parseColor("#1DD4B5")) //设置Close(折叠)的颜色
                if (bean.video!!.title != null && bean.video!!.title != "") {
                    viewHolder.title_text.setOriginalText(bean.video!!.title) //原数据
                    viewHolder.title_text.setVisibility(View.VISIBLE)
                } else {
                    viewHolder.title_text.setVisibility(View.GONE)
                }
                viewHolder.title_text.setClickListener(ContentTextClickListener())
                viewHolder.title_text.setonClickListener(ContentClickListener(this, position))

                if (bean.isFollow) {
                    viewHolder.tv_follow.visibility = View.GONE
                } else {
                    viewHolder.tv_follow.visibility = View.VISIBLE
                }

                viewHolder.tv_name.setText(bean.user.nickname)
                viewHolder.zan_text.setText(bean.likeQuantity.toString() + "")
                val userSex = if (bean.user.gender==0){
                    R.drawable.ic_home_dy_icon_6
                }else{
                    R.drawable.ic_home_dy_icon_7
                }
                if (bean.user.isPortraitAuth){
                    viewHolder.user_auth.visibility = View.VISIBLE
                }else{
                    viewHolder.user_auth.visibility = View.GONE
                }
                viewHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(0,0,userSex,0);
                viewHolder.location_text.setText(bean.pageViewQuantity.toString() + "人观看")

                // Either a private or a public like forces isLike to true. This bind never sets it
                // back to false.
                if (bean.isPrivateLike || bean.isPublicLike) {
                    bean.isLike = true;
                }
                if (bean.isLike) {
                    viewHolder.zan_img.setImageResource(R.drawable.ic_home_dy_icon_3)
                } else {
                    viewHolder.zan_img.setImageResource(R.drawable.ic_home_dy_icon_2)
                }
                viewHolder.tv_comment.setText(bean.commentQuantity.toString() + "")
                if (bean.distanceTime != null && bean.distanceTime != "") {
                    viewHolder.time_text.setText(bean.distanceTime)
                } else {
                    // An empty or null distanceTime falls back to the fixed label.
                    viewHolder.time_text.setText("刚刚")
                }
                Glide.with(viewHolder.flContainer.context).load(bean.user.avatar).placeholder(R.drawable.logo).into(viewHolder.iv_avatar)

                // Stored for autoPlayVideo, which needs the adapter position of a row it finds
                // only by view.
                viewHolder.mPosition = position
                // Wraps the bean in a mutable holder so that all the listeners below refer to the
                // same slot.
                val beanRef = Ref.ObjectRef<HomeRecommentBean>().apply { element = bean }
                viewHolder.zan_view.setOnClickListener(ZanClickListener(this, viewHolder, beanRef, position))
                viewHolder.zan_view.setOnLongClickListener(ZanLongClickListener(this, position, viewHolder, beanRef))
                viewHolder.flContainer.setOnClickListener(VideoContainerClickListener(this, position))
                viewHolder.tv_follow.setOnClickListener(FollowClickListener(this, bean, position))
                viewHolder.iv_avatar.setOnClickListener(AvatarClickListener(this, bean))
                viewHolder.itemView.setOnClickListener(VideoItemClickListener(this, position))
                viewHolder.tv_comment.setOnClickListener(CommentClickListener(this, beanRef, viewHolder))
                viewHolder.preView.setOnLoveViewDoubleClick(LoveViewDoubleClickListener(this, position, beanRef, viewHolder))
                viewHolder.iv_share.setOnClickListener(ShareClickListener(this, beanRef))
            } catch (e: Exception) {
            }
        }


        /**
         * The init block tags itemView with this holder. startPlay and autoPlayVideo rely on that
         * tag to get the holder back from a plain view. The container corners are clipped by 5 dp.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var mPosition = 0
            var preView: ListPlayView = itemView.findViewById(R.id.preView)
            var flContainer = itemView.findViewById<FrameLayout>(R.id.fl_container)
            var title_text: ExpandableTextView = itemView.findViewById(R.id.title_text)
            var tv_name: TextView = itemView.findViewById(R.id.tv_name)
            var location_text: TextView = itemView.findViewById(R.id.location_text)
            var zan_img: ImageView = itemView.findViewById(R.id.zan_img)
            var zan_text: TextView = itemView.findViewById(R.id.clickzan_text)
            var zan_view: View = itemView.findViewById(R.id.zan_view)
            var tv_comment: TextView = itemView.findViewById(R.id.tv_comment)
            var tv_follow: TextView = itemView.findViewById(R.id.tv_follow)
            var iv_avatar: CircleImageView = itemView.findViewById(R.id.iv_avatar)
            var time_text: TextView = itemView.findViewById(R.id.time_text)
            var user_auth: ImageView = itemView.findViewById(R.id.user_auth)
            var iv_share: ImageView = itemView.findViewById(R.id.iv_share)
            var start_like_img: LottieAnimationView = itemView.findViewById(R.id.start_like_img)

            init {
                com.garbetix.lkapp.login.mvp.utils.Utils.clipViewCornerByDp(flContainer, 5)
                itemView.setTag(this)
            }
        }
        /**
         * Works out the operation code: 1 to like and 2 to unlike. A type of 0 decides from
         * isLike, and any other type decides from isPrivateLike. Example: a public tap on an item
         * with isLike false sends 1. ToggleLikeObserver gets the holder, type, item and position
         * to apply the result.
         */
        fun toggleLike(
            viewHolder: ViewHolder,
            item: HomeRecommentBean,
            position: Int,
            type: Int
        ) {
            var operate = 0
            if (type == 0) { //0公开
                operate = if (!item.isLike) {
                    1 //赞过
                } else {
                    2 //取消赞
                }
            } else { //私信点赞
                operate = if (item.isPrivateLike) 2 else 1
            }
            ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
                .obtainRetrofitService(FindApi::class.java)
                .postDynamicStart(item.id.toInt(), operate, type)
                .compose(RxUtils.io_main())
                .subscribe(
                    ToggleLikeObserver(
                        this@FindVideoListAdapter,
                        viewHolder,
                        type,
                        item,
                        position
                    )
                )
        }


        }
    /**
     * A callback with the scroll delta dy and the top bar height.
     */
    interface FmCallBack{
        fun onScroll(dy: Int,topBarHeight : Int)
    }
}
