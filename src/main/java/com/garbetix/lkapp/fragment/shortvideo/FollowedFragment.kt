/*
 * Shows a vertically paged feed of short videos from followed users, where a single shared
 * VideoView is moved into whichever page is selected. followVideoList fetches a page and copies a
 * non-empty result into mTempList, and addNewData appends those items to mVideoList, which the
 * adapter displays. A page 1 response replaces the list and switches between the pager and an
 * empty-state layout. Page selection drives startPlay, and the scroll state pauses or resumes the
 * PreloadManager around mCurPos. Visibility hints, EventBus hidden messages, screen-on broadcasts
 * and onResume start or pause that same player.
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

/**
 * 关注
 */
class FollowedFragment : BaseVideoFragment<VideoView<*>>() {
    /**
     * Obtained at the end of onViewCreated, then used with !! in the scroll listener, startPlay
     * and onDestroy.
     */
    private var mPreloadManager: PreloadManager? = null
    private var mController: TikTokController? = null
    private var mViewPager: VerticalViewPager? = null
    private var mTiktok2Adapter: Tiktok2Adapter? = null
    /**
     * Index of the page whose container holds the player. Only a matching startPlay sets it, so it
     * keeps its old value when no attached child has the requested position.
     */
    private var mCurPos = 0
    /**
     * Pager item captured when a drag starts. onPageScrolled compares positions against it to work
     * out the scroll direction.
     */
    private var mCurItem = 0
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    internal var view : View? = null
    /**
     * Last page that returned items, and next-page loads ask for mPage + 1. For example, if pages
     * 1 and 2 return data, mPage is 2 and the next load asks for 3. If page 3 comes back empty,
     * mPage stays 2, so the next trigger asks for 3 again.
     */
    private var mPage : Int = 1
    /**
     * Set when a next-page request starts and cleared in either callback when the requested page
     * is above 1, so the scroll listener keeps at most one such request running.
     */
    private var isLoadingMore = false
    private var mVideoList = arrayListOf<TiktokBean>()
    /**
     * Holds the items of the latest non-empty response, and addNewData appends whatever it
     * contains.
     */
    private var mTempList = FollowVideoListBean()
    /**
     * Null until onViewCreated sets it to true. It becomes false after the first successful
     * response.
     */
    private var isFirstStart: Boolean? = null
    /**
     * Stays true until the first start at item 0 happens. After that, a visible hint resumes the
     * player instead of restarting it at item 0.
     */
    private var isVisibleToUserFirst: Boolean? = true

    companion object {
        private val KEY_INDEX = "index"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_followed, container, false)
        mViewPager = view?.findViewById(R.id.vvp)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Pauses rather than resumes. Playback is started again by setUserVisibleHint or by a
        // non-hidden MHiddenMessage.
        mVideoView ?: return
        mVideoView!!.pause()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        isFirstStart = true

        // Registered once here and unregistered in onDestroy.
        if (screenOnReceiver == null) {
            screenOnReceiver = ScreenOnReceiver()
            activity!!.registerReceiver(screenOnReceiver, IntentFilter(Intent.ACTION_SCREEN_ON))
        }

        // The adapter is created below this request, but the response is delivered through the
        // main-thread scheduler after this method returns.
        followVideoList(context!!, mPage, 20)
        initViewPager()
        initVideoView()
        mPreloadManager = PreloadManager.getInstance(activity)
    }
    //刷新数据
    fun refFragment(function: () -> Unit){
        // Page 1 makes the success path clear mVideoList before appending. The callback runs on
        // both success and failure.
        mPage = 1
        followVideoList(context!!, mPage, 20, function)
    }
    //判断是否能够刷新
    fun canRef() : Boolean {
        // Refresh is allowed only while the player sits on item 0.
        return mCurPos == 0
    }
    //获取刷新view
    fun setRefView(swipeRefreshLayout: SwipeRefreshLayout) : Boolean {
        this.swipeRefreshLayout = swipeRefreshLayout
        return mCurPos == 0
    }
    //关注短视频列表
    private fun followVideoList(context: Context, mPage: Int, pageSize: Int, function: () -> Unit = {}){
        // The mPage parameter shadows the field. The field is updated only when the response has
        // items.
        RetrofitClient.gClient.followVideoList(mPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<FollowVideoListBean>>{
                    override fun onSuccess(t : BaseModel<FollowVideoListBean>?) {
                        LogUtils.d("APP-短视频列表-关注", t?.data.toString())
                        // Called before the null check, so the caller's callback always runs.
                        function()
                        if (mPage > 1) isLoadingMore = false
                        t ?: return
                        // Clearing first means a null or empty response appends nothing in
                        // addNewData.
                        mTempList?.clear()
                        if ((t.data != null) && (t.data!!.size > 0)){
                            mTempList = t.data!!
                            this@FollowedFragment.mPage = mPage
                        }
                        if (mPage == 1) {
                            mVideoList.clear()
                            if (mTempList.size == 0){
                                mViewPager?.visibility = View.GONE
                                getView()?.findViewById<LinearLayout?>(R.id.linearLayout)?.visibility = View.VISIBLE
                            }else{
                                mViewPager?.visibility = View.VISIBLE
                                getView()?.findViewById<LinearLayout?>(R.id.linearLayout)?.visibility = View.GONE
                            }
                        }
                        addNewData(null)
                        // The first response starts playback only if the page is already visible;
                        // otherwise that is left to setUserVisibleHint when the page is first
                        // shown. Later page-1 responses call startPlay(0), which only plays if
                        // item 0's page is currently attached.
                        if (mPage == 1 && (isFirstStart != true || userVisibleHint)) {
                            // Marks the first visible start as done, so a later visible hint
                            // resumes playback instead of restarting at item 0.
                            if (userVisibleHint) isVisibleToUserFirst = false
                            startPlay(0)
                        }
                        isFirstStart = false
                    }
                    override fun onFail(errorMsg: String) {
                        function()
                        if (mPage > 1) isLoadingMore = false
                        Toast.makeText(context, errorMsg,Toast.LENGTH_SHORT).show()
                        if (mVideoList.size == 0) {
                            mViewPager?.visibility = View.GONE
                            getView()?.findViewById<LinearLayout?>(R.id.linearLayout)?.visibility = View.VISIBLE
                        }
                    }
                }, context, false, null))
    }
    fun resetRef(){
        // Uses the same rule as onPageSelected: swipe-to-refresh works only at the first item.
        swipeRefreshLayout?.isEnabled = mViewPager?.currentItem == 0
    }
    private fun initVideoView() {
        // One player is reused for every page. It loops the clip and fills its container by
        // centre-cropping.
        mVideoView = VideoView<AbstractPlayer>(context!!)
        mVideoView?.setLooping(true)

        mVideoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)

        mController = TikTokController(activity!!)
        mVideoView?.setVideoController(mController)
    }

    private fun initViewPager() {
        // Keeping four pages on each side attached lets startPlay find holders for nearby
        // positions.
        mViewPager?.setOffscreenPageLimit(4)
        mTiktok2Adapter = Tiktok2Adapter(mVideoList)
        mTiktok2Adapter!!.setContext(context)
        mViewPager?.setAdapter(mTiktok2Adapter)
        mViewPager?.setOverScrollMode(View.OVER_SCROLL_NEVER)

        mViewPager?.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var mIsReverseScroll: Boolean = false
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                if (position == mCurItem) {
                    return
                }
                // True when moving back toward earlier items. This value is passed to the
                // PreloadManager.
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Reselecting the page that already plays does nothing.
                if (position == mCurPos) return
                swipeRefreshLayout?.isEnabled = position == 0
                startPlay(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager!!.getCurrentItem()
                    // Load the next page when the second to last item is reached
                    if (mCurItem+2 == mVideoList.size && !isLoadingMore){
                        // Example: with 20 items, starting a drag at item 18 gives 18 + 2 == 20
                        // and requests mPage + 1. The check uses exact equality at drag start.
                        isLoadingMore = true
                        followVideoList(context!!, mPage + 1, 20)
                    }
                    LogUtils.d("onPageScrollStateChanged", mCurItem.toString())
                }
                // Preloading resumes only once scrolling has stopped, and it is paused while
                // dragging or settling.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager!!.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager!!.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
    }

    private fun startPlay(position: Int) {
        // A hidden fragment never attaches or starts the player.
        if (isHidden){
            return
        }
        if (mVideoList.size == 0)
            return
        // Only attached children are searched, each tagged with its adapter ViewHolder. If none
        // has the requested position, nothing changes.
        val count = mViewPager!!.childCount
        for (i in 0 until count) {
            val itemView = mViewPager!!.getChildAt(i)
            val holder = itemView.tag as Tiktok2Adapter.ViewHolder
            if (holder.mPosition == position) {
                mVideoView?.release()
                // The player must leave its previous container before being added to the new one,
                // because Android throws when a view that already has a parent is added again.
                Utils.removeViewFormParent(mVideoView)

                val tiktokBean = mVideoList[position]
                // The URL comes through the PreloadManager, keyed by videoDownloadUrl.
                val playUrl = mPreloadManager!!.getPlayUrl(tiktokBean.videoDownloadUrl)
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl)
                mVideoView?.setUrl(playUrl) //设置视频地址
                mController!!.addControlComponent(holder.mTikTokView, true)
                // Index 0 puts the player beneath the container's other children.
                holder.mPlayerContainer.addView(mVideoView, 0)
                mVideoView?.start()
                mCurPos = position
                return
            }
        }
    }
    /**
     * Starts playback the first time the page becomes visible, then resumes or pauses it.
     */
    override fun setUserVisibleHint(isVisibleToUser : Boolean) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before initVideoView are ignored and leave isVisibleToUserFirst
        // unchanged.
        mVideoView ?: return
        if (isVisibleToUser){
            if (isVisibleToUserFirst == true) {
                isVisibleToUserFirst = false
                startPlay(0)
            } else {
                mVideoView?.start()
            }
        }else{
            mVideoView?.pause()
        }
    }

    fun addNewData(view: View?){
        // Each response item becomes a TiktokBean. The author name gets an "@" prefix, and
        // videoUrl fills both the play and download URLs.
        for (i in 0 until mTempList.size) {
            val tiktokBean = TiktokBean()
            tiktokBean.authorImgUrl = mTempList[i]?.avatar
            tiktokBean.commentQuantity = mTempList[i]?.commentQuantity
            tiktokBean.follow = mTempList[i]?.follow
            tiktokBean.coverImgUrl = mTempList[i]?.coverPic
            tiktokBean.videoHeight = mTempList[i]?.height
            tiktokBean.id = mTempList[i]?.id
            tiktokBean.authorName = "@${mTempList[i]?.nickname}"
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
        // A full refresh, since this method handles both appended pages and a replaced page 1.
        mTiktok2Adapter!!.notifyDataSetChanged()
        }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBus and receiver registrations made in onViewCreated and drops pending
        // preload tasks.
        EventBus.getDefault().unregister(this)
        mPreloadManager!!.removeAllPreloadTask()
        activity!!.unregisterReceiver(screenOnReceiver)
    }


    private var screenOnReceiver: ScreenOnReceiver? = null;


    inner class ScreenOnReceiver : BroadcastReceiver() {
        /**
         * Pauses the player whenever the screen turns on, so playback resumes only through a
         * visibility hint or message.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (!TextUtils.isEmpty(action) && action == Intent.ACTION_SCREEN_ON) {
                LogUtils.d("ACTION_SCREEN_ON", "ACTION_SCREEN_ON")
                mVideoView?.pause()
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun revent(message: MHiddenMessage?){
        message ?: return
        mVideoView ?: return
        if (!message.isHidden){
            mVideoView?.start()
        }else{
            mVideoView?.pause()
        }
    }
}
