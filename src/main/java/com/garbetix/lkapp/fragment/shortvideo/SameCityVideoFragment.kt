/*
 * Shows a vertically paged feed of same-city short videos loaded page by page from the server, and
 * plays one video at a time in a single shared VideoView that is moved into the selected page's
 * container. followVideoList fetches a page, addNewData turns the raw items in mTempList into
 * TiktokBean entries appended to mVideoList, and startPlay attaches the player to the page holder
 * whose mPosition matches. Page-change callbacks start playback and enable the external
 * swipe-to-refresh only on the first item. They also request the next page when a drag starts two
 * items from the end, and pause or resume preloading. Visibility hints, an EventBus hidden message
 * and a screen-on broadcast pause playback.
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

class SameCityVideoFragment : BaseVideoFragment<VideoView<*>>() {

    internal var view: View? = null
    /**
     * Stays true until position 0 has been started because the fragment became visible;
     * setUserVisibleHint uses it to choose between startPlay(0) and resuming the existing player.
     */
    private var isVisibleToUserFirst: Boolean? = true
    private var screenOnReceiver: ScreenOnReceiver? = null
    private var mViewPager: VerticalViewPager? = null
    private var mPreloadManager: PreloadManager? = null
    private var mController: TikTokController? = null
    /**
     * Position the shared player is attached to; only startPlay changes it, after it finds a
     * matching holder.
     */
    private var mCurPos = 0
    /**
     * ViewPager item captured when a drag starts; onPageScrolled compares against it to work out
     * the scroll direction.
     */
    private var mCurItem = 0
    /**
     * Null until onViewCreated sets it to true; the first successful response resets it to false.
     */
    private var isFirstStart: Boolean? = null
    /**
     * Last page that loaded successfully, so a failed request does not advance paging.
     */
    private var mPage = 1
    /**
     * Blocks duplicate next-page requests; it is cleared by the block passed to followVideoList,
     * which runs on success and on failure.
     */
    private var isLoadingMore = false
    private var mTiktok2Adapter: Tiktok2Adapter? = null
    /**
     * The adapter is given this same instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private var mVideoList = ArrayList<TiktokBean>()
    private var mTempList = FollowVideoListBean()
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Reloads from page 1 with 20 items; block runs once the response arrives, whether it
     * succeeded or failed.
     */
    fun refFragment(block: () -> Unit) {
        mPage = 1
        followVideoList(context!!, mPage, 20, block)
    }

    fun canRef():Boolean{
        return mCurPos == 0
    }

    /**
     * Stores the layout that onPageSelected and resetRef enable or disable, and reports whether
     * refresh is allowed now.
     */
    fun setRefView(swipe: SwipeRefreshLayout):Boolean {
        swipeRefreshLayout = swipe
        return mCurPos == 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_same_city_video, container, false)
        mViewPager = view?.findViewById(R.id.vvp)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Resuming the page does not restart video; playback resumes through setUserVisibleHint
        // instead.
        mVideoView?.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroy alone unregisters, so a recreated view must not register the same instance
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isFirstStart = true
        if (screenOnReceiver == null) {
            screenOnReceiver = ScreenOnReceiver()
            activity!!.registerReceiver(
                screenOnReceiver,
                IntentFilter(Intent.ACTION_SCREEN_ON)
            )
        }
        // The callback is delivered on the main thread, so it cannot run before onViewCreated
        // returns; the adapter, player and preload manager created below already exist when it
        // does.
        followVideoList(context!!, mPage, 20)

        initViewPager()
        initVideoView()
        //init PreloadManager
        mPreloadManager = PreloadManager.getInstance(activity)
    }

    private fun initSwipeRefreshLayout(context: Context) {
    }

    /**
     * Runs the request on an io thread and handles the result on the main thread, calling block
     * first in both outcomes.
     */
    private fun followVideoList(context: Context, pageNum: Int, pageSize: Int, block: () -> Unit = {}) {
        RetrofitClient.gClient.sameCityVideoList(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(
                object : ResponseCallBack<BaseModel<FollowVideoListBean>> {
                    override fun onSuccess(t: BaseModel<FollowVideoListBean>?) {
                        LogUtils.d("APP-短视频列表-同城", t?.data.toString())
                        block()
                        // For example, if page 3 succeeds, mPage becomes 3 and the next near-end
                        // drag requests page 4.
                        mPage = pageNum
                        mTempList.clear()
                        // With null data, mTempList stays the cleared object, so addNewData
                        // appends nothing.
                        t?.data?.let { mTempList = it }

                        // Page 1 replaces the list and switches between the pager and the empty
                        // layout; later pages only append.
                        if(pageNum == 1){
                            mVideoList.clear()
                            if(mTempList.size == 0 ){
                                mViewPager?.visibility = View.GONE
                                getView()?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.VISIBLE
                            }else{
                                mViewPager?.visibility = View.VISIBLE
                                getView()?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.GONE
                            }
                        }
                        addNewData(null)
                        // The first response after onViewCreated starts playback only if the
                        // fragment is already shown; otherwise setUserVisibleHint starts
                        // position 0 then. Every later page-1 response calls startPlay(0).
                        if(pageNum == 1 && (isFirstStart != true || userVisibleHint)){
                            // Marks the visibility start as used, so a later visible hint resumes
                            // instead of restarting at 0.
                            if (userVisibleHint) isVisibleToUserFirst = false
                            startPlay(0)
                        }
                        isFirstStart = false
                    }
                    override fun onFail(fail: String) {
                        block()
                        Toast.makeText(context, fail, Toast.LENGTH_SHORT).show()
                        // The empty layout appears only if nothing has loaded yet; a failed next
                        // page keeps the current videos on screen.
                        if(mVideoList.size == 0){
                            mViewPager?.visibility = View.GONE
                            getView()?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.VISIBLE
                        }
                    }
                }, context, false, null
            ))
    }

    /**
     * Allows swipe-to-refresh only while the pager shows its first item.
     */
    fun resetRef(){
        swipeRefreshLayout?.let {
            it.setEnabled(mViewPager?.currentItem == 0)
        }
    }

    private fun initVideoView() {
        // One player is reused for every page; looping repeats the current video until another
        // page is selected.
        mVideoView = VideoView<AbstractPlayer>(context!!)
        mVideoView!!.setLooping(true)

        // center crop
        mVideoView!!.setScreenScaleType(5)

        // The controller is attached once; startPlay adds each page's TikTokView to it as a
        // control component.
        mController = TikTokController(activity!!)
        mVideoView!!.setVideoController(mController)
    }

    private fun initViewPager() {
        mViewPager!!.apply {
            // Keeps up to 4 pages on each side attached, which startPlay depends on when it scans
            // children for a holder.
            offscreenPageLimit = 4
            mTiktok2Adapter = Tiktok2Adapter(mVideoList)
            mTiktok2Adapter!!.setContext(this@SameCityVideoFragment.context)
            adapter = mTiktok2Adapter
            overScrollMode = View.OVER_SCROLL_NEVER
            setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                private var mIsReverseScroll = false
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                    // The position reported here is the page before the scroll offset, so a value
                    // below mCurItem means the user is scrolling back.
                    if (position == mCurItem) return
                    mIsReverseScroll = position < mCurItem
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Selecting the page already playing does not restart the video.
                    if (position == mCurPos) return
                    swipeRefreshLayout?.let {
                        it.setEnabled(position == 0)
                    }
                    startPlay(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // State 1 is dragging. With 20 items, a drag that starts on item 18 (18 + 2 ==
                    // 20) requests the next page; starting on item 19 does not, because the check
                    // is an exact match.
                    if (state == 1) {
                        mCurItem = mViewPager!!.currentItem
                        if (mCurItem + 2 == mVideoList.size && !isLoadingMore) {
                            isLoadingMore = true
                            followVideoList(this@SameCityVideoFragment.context!!, mPage + 1, 20) {
                                isLoadingMore = false
                            }
                        }
                        LogUtils.d("onPageScrollStateChanged", mCurItem.toString())
                    }
                    // Preloading resumes around mCurPos only when scrolling is idle (state 0) and
                    // pauses while dragging or settling.
                    if (state == 0) {
                        mPreloadManager!!.resumePreload(mCurPos, mIsReverseScroll)
                    } else {
                        mPreloadManager!!.pausePreload(mCurPos, mIsReverseScroll)
                    }
                }
            })
        }
    }

    /**
     * 开始播放
     *
     * @param position 位置
     */
    private fun startPlay(position: Int) {
        if(isHidden || mVideoList.size == 0){
            return
        }
        // Only attached pages are searched; if no holder has this position, nothing plays and
        // mCurPos keeps its old value.
        val childCount = mViewPager!!.childCount
        for (i in 0 until childCount) {
            val itemView: View = mViewPager!!.getChildAt(i)
            val holder: Tiktok2Adapter.ViewHolder = itemView.tag as Tiktok2Adapter.ViewHolder
            if (holder.mPosition == position) {
                // The shared player is released and detached from its previous page first, because
                // a View can have only one parent.
                mVideoView?.release()
                Utils.removeViewFormParent(mVideoView)
                val tiktokBean: TiktokBean = mVideoList.get(position)
                // Asks the preload manager which URL to play for the item's download URL.
                val playUrl=mPreloadManager!!.getPlayUrl(tiktokBean.videoDownloadUrl)
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl)
                mVideoView?.setUrl(playUrl)
                mController!!.addControlComponent(holder.mTikTokView, true)
                // Inserted at index 0, so it draws beneath the container's other children.
                holder.mPlayerContainer.addView(mVideoView, 0)
                mVideoView?.start()



                mCurPos = position
                break
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onViewCreated has created the player, and then it is ignored.
        if (mVideoView == null) return

        if (isVisibleToUser){
            if(isVisibleToUserFirst == true ){
                isVisibleToUserFirst = false

                startPlay(0)
            }else{
                mVideoView!!.start()
            }
        }else{
            mVideoView!!.pause()
        }
    }

    fun addNewData(view: View?) {
        // Appends one TiktokBean per raw item from the latest page; the server's videoUrl fills
        // both the play and the download URL, and startPlay reads the download one.
        for (i in 0 until mTempList.size){
            val tiktokBean = TiktokBean()
            tiktokBean.authorImgUrl = mTempList[i]?.let { it.avatar }
            tiktokBean.commentQuantity = mTempList[i]?.let { it.commentQuantity}
            tiktokBean.follow = mTempList[i]?.let { it.follow }
            tiktokBean.coverImgUrl = mTempList[i]?.let { it.coverPic }
            tiktokBean.videoHeight = mTempList[i]?.let { it.height }
            tiktokBean.id = mTempList[i]?.let { it.id }
            tiktokBean.authorName = "@"+mTempList[i]?.let { it.nickname }
            tiktokBean.star = mTempList[i]?.let { it.star }
            tiktokBean.likeCount = mTempList[i]?.let { it.starQuantity }
            tiktokBean.title = mTempList[i]?.let { it.title }
            tiktokBean.userId = mTempList[i]?.let { it.userId }
            tiktokBean.videoPlayUrl = mTempList[i]?.let { it.videoUrl }
            tiktokBean.videoDownloadUrl = mTempList[i]?.let { it.videoUrl }
            tiktokBean.city = mTempList[i]?.let { it.city }
            tiktokBean.videoWidth = mTempList[i].width
            tiktokBean.videoHeight = mTempList[i].height
            mVideoList.add(tiktokBean)
        }
        // The whole PagerAdapter is notified, because the list changed in place.
        mTiktok2Adapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBus, preload and receiver work set up in onViewCreated.
        EventBus.getDefault().unregister(this)
        mPreloadManager!!.removeAllPreloadTask()
        activity!!.unregisterReceiver(screenOnReceiver)
    }

    /**
     * Only pauses when the message reports hidden; resuming is left to other paths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun revent(b: MHiddenMessage?) {
        if (b != null) {
            if (mVideoView == null) return
            if(b.isHidden){
                mVideoView?.pause()
            }
        }
    }

    /**
     * Pauses the shared player whenever the screen turns back on, so video does not continue by
     * itself after unlock.
     */
    inner class ScreenOnReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (!TextUtils.isEmpty(action) && action == Intent.ACTION_SCREEN_ON) {
                LogUtils.d("ACTION_SCREEN_ON", "ACTION_SCREEN_ON")
                mVideoView?.pause()
            }
        }
    }

    companion object {
        private const val KEY_INDEX = "index"
    }
}
