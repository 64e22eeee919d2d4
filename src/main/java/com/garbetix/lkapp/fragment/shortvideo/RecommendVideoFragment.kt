/*
 * Shows a vertically paged feed of recommended short videos, loaded page by page, with a single
 * shared VideoView moved into whichever page is selected. followVideoList fetches a page on an io
 * thread and handles the result on the main thread. On success the rows go into mTempList,
 * addNewData turns them into TiktokBean items in mVideoList, and startPlay attaches the player to
 * the matching page view. The page-change listener starts playback, requests the next page near
 * the end of the list, and pauses or resumes preloading. Visibility hints, an EventBus
 * MHiddenMessage, onResume and a screen-on broadcast pause or resume the player.
 */
package com.garbetix.lkapp.fragment.shortvideo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.VerticalViewPager
import com.garbetix.lkapp.adapter.video.Tiktok2Adapter
import com.garbetix.lkapp.listener.TikTokController
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MHiddenMessage
import com.garbetix.lkapp.model.video.FollowVideoListBean
import com.garbetix.lkapp.model.video.TiktokBean
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.Utils
import com.garbetix.lkapp.utils.cache.PreloadManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendVideoFragment : BaseVideoFragment<VideoView<AbstractPlayer>>(){
    internal var view: View? = null
    /**
     * Last page number that loaded successfully; only onSuccess assigns it, so after a failed
     * request the next attempt asks for the same page again.
     */
    private var mPage = 1
    private var mTiktok2Adapter: Tiktok2Adapter? = null
    private var mController: TikTokController? = null
    /**
     * The same list instance is handed to Tiktok2Adapter in initViewPager, so appending here and
     * calling notifyDataSetChanged is enough to show new items.
     */
    private var mVideoList = ArrayList<TiktokBean>()
    /**
     * Holds only the most recently received page; addNewData reads from it.
     */
    private var mTempList = FollowVideoListBean()
    private var mViewPager: VerticalViewPager? = null// 用于滚动切换视频
    /**
     * Pager item that was current when the last drag began; onPageScrolled compares against it to
     * tell the scroll direction.
     */
    private var mCurItem = 1
    /**
     * Position that is playing now, set only by startPlay after the player is attached; canRef and
     * setRefView report whether it is 0.
     */
    private var mCurPos = 0
    private var screenOnReceiver: ScreenOnReceiver? = null
    /**
     * Set to true in onViewCreated before the first request, and read with !! in onSuccess.
     */
    private var isFirstStart: Boolean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_same_city_video, container, false)
        mViewPager = view?.findViewById<VerticalViewPager>(R.id.vvp)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Pauses the shared player whenever the fragment resumes; playback restarts through
        // setUserVisibleHint, revent or startPlay.
        if(mVideoView == null){
            return
        }
        mVideoView!!.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        isFirstStart = true
        screenOnReceiver = ScreenOnReceiver()
        // The receiver is registered on the activity and unregistered in onDestroyView.
        requireActivity().registerReceiver(screenOnReceiver, IntentFilter(Intent.ACTION_SCREEN_ON))
        // The request is sent before the pager, player and preload manager are created. Its result
        // is delivered later on the main thread, after this method returns, so those fields are
        // set by the time onSuccess runs.
        followVideoList(requireContext(),mPage,20)
        initSwipeRefreshLayout(requireContext())
        initViewPager()
        initVideoView()
        mPreloadManager = PreloadManager.getInstance(activity as Context)
    }


    fun canRef(): Boolean{
        // Pull-to-refresh is allowed only while item 0 is playing, the same rule that
        // onPageSelected applies to swipeRefreshLayout.
        return mCurPos == 0
    }

    fun refFragment(function: () -> Unit){
        // Reloads from page 1. The callback runs on both success and failure, and a page-1 success
        // clears the list and restarts playback at item 0.
        mPage = 1
        followVideoList(requireContext(),mPage,20, function)
    }

    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Keeps the parent's refresh layout so that page changes can enable or disable it, and returns
     * whether refresh is allowed now.
     */
    fun setRefView(swipeRefreshLayout: SwipeRefreshLayout): Boolean{
        this.swipeRefreshLayout = swipeRefreshLayout
        return mCurPos == 0
    }

    private var mPreloadManager: PreloadManager? = null
    /**
     * Prevents overlapping next-page requests; it is cleared on both success and failure.
     */
    private var mLoadingMore = false

    private fun followVideoList(context: Context, mPage:Int, pageSize:Int){
        followVideoList(context, mPage, pageSize){}
    }

    /**
     * The mPage parameter shadows the field, so the field is updated through the
     * this@RecommendVideoFragment qualifier.
     */
    private fun followVideoList(context: Context, mPage:Int, pageSize:Int, function:()->Unit){
        RetrofitClient.gClient.recommendVideoList(mPage, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<FollowVideoListBean>>(object: ResponseCallBack<BaseModel<FollowVideoListBean>>{
                override fun onSuccess(t: BaseModel<FollowVideoListBean>?) {
                    function()
                    this@RecommendVideoFragment.mPage = mPage
                    mLoadingMore = false
                    LogUtils.d("APP-短视频列表-推荐",t?.data.toString())
                    mViewPager?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.GONE
                    val data = t?.data
                    // The old page is cleared first. If data is null, the cleared list stays and
                    // addNewData appends nothing.
                    mTempList.clear()
                    data?.let {
                        mTempList = it
                    }
                    // Page 1 replaces the whole list. An empty first page hides the pager and
                    // shows the linearLayout placeholder instead.
                    if(mPage == 1){
                        mVideoList.clear()
                        if(mTempList.size == 0){
                            mViewPager?.visibility = View.GONE
                            view?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.VISIBLE
                        }else{
                            mViewPager?.visibility = View.VISIBLE
                            view?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.GONE
                        }
                    }
                    addNewData(null)
                    // The first successful load and each refresh of page 1 start playback at
                    // item 0. Later pages only append data.
                    if (isFirstStart!! || mPage == 1) {
                        isFirstStart = false
                        startPlay(0)
                    }
                }

                override fun onFail(errorMsg: String) {
                    function()
                    mLoadingMore = false
                    Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show()
                    // 加载失败时，设置提示图片
                    if(mVideoList.size == 0){
                        mViewPager?.visibility = View.GONE
                        view?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.VISIBLE
                    }
                }
            },context,true,null))
    }

    private fun initVideoView() {
        // One VideoView is created here and reused for every page. It loops and is center-cropped
        // to fill the page.
        mVideoView = VideoView(context!!)
        mVideoView!!.setLooping(true)
        mVideoView!!.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)

        mController = TikTokController(activity as Context)
        mVideoView!!.setVideoController(mController)
    }

    private fun initViewPager() {
        // Keeps up to 4 pages on each side alive, so their views stay available to startPlay's
        // child search.
        mViewPager!!.offscreenPageLimit = 4
        mTiktok2Adapter = Tiktok2Adapter(mVideoList)
        mTiktok2Adapter!!.setContext(context)
        mViewPager!!.adapter = mTiktok2Adapter
        mViewPager!!.overScrollMode = View.OVER_SCROLL_NEVER
        // viewpager切换事件监听
        mViewPager!!.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // True when the scroll moves toward a lower index; it is passed to the preload manager
            // so that it can follow the direction.
            private var mIsReverseScroll = false
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == mCurItem) {
                    return
                }
                // Example: a drag starting at item 5 that reports position 4 marks a backward
                // scroll.
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting the item that is already playing does not restart it.
                if (position == mCurPos) {
                    return
                }
                // Enables pull-to-refresh only at the first item; resetRef applies the same rule
                // from the pager's current item.
                swipeRefreshLayout?.isEnabled = position == 0
                startPlay(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if(state == ViewPager.SCROLL_STATE_DRAGGING){
                    mCurItem = mViewPager!!.currentItem
                    // Paging starts when a drag begins on the second-to-last item; with 20 items
                    // that is index 18, which requests page 2. Only exact equality triggers it, and
                    // only one page request is in flight at a time.
                    if(mCurItem + 2 == mVideoList.size && !mLoadingMore){
                        mLoadingMore = true
                        followVideoList(requireContext(),mPage + 1,20)
                    }
                    LogUtils.d("onPageScrollStateChanged",mCurItem.toString())
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 滑动结束时恢复预加载，滑动中暂停预加载
                    mPreloadManager!!.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager!!.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
    }

    fun resetRef(){
        swipeRefreshLayout?.let {
            it.isEnabled = mViewPager != null && mViewPager!!.currentItem == 0
        }
    }

    /**
     * 开始播放
     */
    private fun startPlay(position: Int) {
        // Returns while hidden or while there is nothing to play, which also covers an empty first
        // page.
        if(isHidden || mVideoList.size == 0){
            return
        }
        // Only child views that currently exist are searched. If none has the requested mPosition,
        // nothing plays and mCurPos keeps its old value.
        val count = mViewPager!!.childCount
        for (i in 0 until count) {
            val view = mViewPager!!.getChildAt(i)
            // Every page view's tag must be a Tiktok2Adapter.ViewHolder, or this cast throws.
            val viewHolder = view.tag as Tiktok2Adapter.ViewHolder
            if (viewHolder.mPosition == position) {
                // The shared player is released and detached from its previous page before it is
                // given a new URL and parent.
                mVideoView?.release()
                Utils.removeViewFormParent(mVideoView)
                val tiktokBean = mVideoList[position]
                var videoUrl = tiktokBean.videoDownloadUrl
                // 使用缓存
                val proxyVideoUrl = mPreloadManager!!.getPlayUrl(videoUrl)
                L.i("startPlay: " + "position: " + position + "  url: " + proxyVideoUrl)
                mVideoView?.setUrl(proxyVideoUrl)
                mController!!.addControlComponent(viewHolder.mTikTokView, true)
                // Index 0 places the video beneath the container's other children.
                viewHolder.mPlayerContainer.addView(mVideoView, 0)
                mVideoView!!.start()
                mCurPos = position
                break
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(mVideoView == null){
            return
        }
        // Starts the player when the fragment becomes visible to the user and pauses it when it is
        // hidden.
        if(isVisibleToUser){
            mVideoView!!.start()
        }else{
            mVideoView!!.pause()
        }
    }

    fun addNewData(view: View?) {
        // Appends one TiktokBean per row of mTempList. Both the play URL and the download URL come
        // from videoUrl, and startPlay reads the download URL.
        for (i in 0 until mTempList.size) {
            val tiktokBean = TiktokBean()
            tiktokBean.authorImgUrl = mTempList[i]?.avatar
            tiktokBean.commentQuantity = mTempList[i]?.commentQuantity
            tiktokBean.follow = mTempList[i]?.follow
            tiktokBean.coverImgUrl = mTempList[i]?.coverPic
            tiktokBean.videoHeight = mTempList[i]?.height
            tiktokBean.id = mTempList[i]?.id
            tiktokBean.authorName = "@" + mTempList[i]?.nickname
            tiktokBean.star = mTempList[i]?.star
            tiktokBean.likeCount = mTempList[i]?.starQuantity
            tiktokBean.title = mTempList[i]?.title
            tiktokBean.userId = mTempList[i]?.userId
            tiktokBean.videoPlayUrl = mTempList[i]?.videoUrl
            tiktokBean.videoDownloadUrl = mTempList[i]?.videoUrl
            tiktokBean.city = mTempList[i]?.city
            tiktokBean.videoWidth = mTempList[i].width
            tiktokBean.videoHeight = mTempList[i].height
            mVideoList.add(tiktokBean)
        }
        // Rebinds the whole adapter even when only a page was appended.
        mTiktok2Adapter!!.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes both registrations made in onViewCreated, matching the view's lifecycle.
        EventBus.getDefault().unregister(this)
        requireActivity().unregisterReceiver(screenOnReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending preload tasks once the fragment itself is destroyed.
        mPreloadManager!!.removeAllPreloadTask()
    }

    /**
     * On screen-on it pauses the player, so video stays paused after the device wakes until
     * something calls start.
     */
    inner class ScreenOnReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (!TextUtils.isEmpty(action)) {
                val intAction = action
                if (intAction == Intent.ACTION_SCREEN_ON) {
                    LogUtils.d("ACTION_SCREEN_ON", "ACTION_SCREEN_ON")
                    // mVideoView is assigned in onViewCreated right after the receiver is
                    // registered, on the same thread, so it is set before any broadcast is
                    // handled.
                    mVideoView!!.pause()
                }
            }
        }
    }

    companion object {
        private const val KEY_INDEX = "index"
    }

    /**
     * Runs on the main thread. A null message or a missing player is ignored; isHidden false
     * starts playback and true pauses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun revent(message: MHiddenMessage?) {
        if(message != null){
            if (mVideoView == null) return
            if (! message.isHidden) {
                mVideoView!!.start()
            }else{
                mVideoView!!.pause()
            }
        }
    }

    private fun initSwipeRefreshLayout(context: Context){
    }

}
