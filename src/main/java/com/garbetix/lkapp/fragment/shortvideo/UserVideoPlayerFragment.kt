/*
 * Shows one user's short videos as a vertical, full-screen pager that plays one clip at a time.
 * The list comes either from fragment arguments or from the paged myVideo request, and setData and
 * addNewData turn it into TiktokBean items in the list the pager adapter reads. A single VideoView
 * and controller are moved into whichever page's holder is selected, and PreloadManager supplies
 * play URLs and is paused or resumed around the current position as the pager scrolls. The host
 * can trigger a page-1 reload through refFragment, while EventBus messages, a screen-on broadcast
 * and visibility changes start or pause playback.
 */
package com.garbetix.lkapp.fragment.shortvideo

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
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.VerticalViewPager
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.adapter.video.Tiktok2Adapter
import com.garbetix.lkapp.listener.TikTokController
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MHiddenMessage
import com.garbetix.lkapp.model.home.VideoSearchBeanItem
import com.garbetix.lkapp.model.video.TiktokBean
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.Utils
import com.garbetix.lkapp.utils.cache.PreloadManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserVideoPlayerFragment : BaseVideoFragment<VideoView<*>>() {
    private var mViewPager: VerticalViewPager? = null
    private var mTiktok2Adapter: Tiktok2Adapter?=null
    /**
     * Index of the page that is playing; only startPlay changes it, and canRef, setRefView,
     * onPageSelected and the preload calls read it.
     */
    private var mCurPos = 0
    private var mController: TikTokController? = null
    private var mPreloadManager: PreloadManager? = null
    /**
     * Nullable but read with !! in setData, so setData must not run before onViewCreated sets it
     * to true.
     */
    private var isFirstStart: Boolean? = null
    var swipeRefreshLayout:SwipeRefreshLayout? =null

    private var  screenOnReceiver:ScreenOnReceiver? =null
    internal var view: View? = null
    /**
     * Last page number that loaded; it changes only when a request succeeds, so a failed next-page
     * load is retried with the same number.
     */
    private var mPage: Int = 1
    /**
     * Cleared and appended in place and never reassigned, because this instance is the one passed
     * to the adapter in initViewPager.
     */
    private var mVideoList = ArrayList<TiktokBean>()
    private var mTempList = ArrayList<VideoSearchBeanItem?>()
    var userId:String =""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The inflated root is kept in a field because the network callbacks and setData look up
        // the empty-state linearLayout through it.
        view = inflater.inflate(R.layout.fragment_same_city_video, container, false)
        mViewPager  = view?.findViewById(R.id.vvp)

        return view
    }

    /**
     * Pauses on every resume; playback starts again only through page selection,
     * setUserVisibleHint or a hidden-state event.
     */
    override fun onResume() {
        super.onResume()
        if (mVideoView == null) return
        mVideoView?.pause()
    }

    /**
     * Order matters: the pager and adapter must exist before the preload manager is fetched and
     * before setData, which fills the adapter and posts startPlay.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        isFirstStart = true
        // onViewCreated can run again on the same fragment instance, so the receiver and the
        // EventBus subscription are each guarded against being registered twice.
        if (screenOnReceiver == null) {
            screenOnReceiver = ScreenOnReceiver()
            activity!!.registerReceiver(screenOnReceiver, IntentFilter(Intent.ACTION_SCREEN_ON))
        }
        //视频详情-1接口赋值
        val posVideoList: ArrayList<VideoSearchBeanItem?> =
            arguments?.getParcelableArrayList<VideoSearchBeanItem>("json")?:ArrayList()

        val position: Int = arguments?.getInt("position", 0)?:0

        userId= arguments?.getString("userId")?:""

        initSwipeRefreshLayout(context!!)
        initViewPager()
        initVideoView()
        mPreloadManager = PreloadManager.getInstance(activity)

        // A passed list is shown directly at the given index, e.g. 5 items with position 3 opens
        // on the fourth clip; an empty list falls back to requesting page 1 of this user's videos.
        if(posVideoList.size>0){
            setData(posVideoList,position)
        }else{
            followVideoList(context!!,userId,mPage,20)
        }
    }
    /**
     * Pull-to-refresh is only allowed while the first clip is playing.
     */
    fun canRef():Boolean{
        return mCurPos==0
    }
    /**
     * Reloads from page 1; the callback runs when the request either succeeds or fails, so the
     * caller learns that it has finished.
     */
    fun refFragment(function: () -> Unit){
        mPage = 1
        followVideoList(context!!,userId,mPage,20,function)
    }
    /**
     * Keeps the host's refresh layout so onPageSelected can enable it only on page 0, and reports
     * whether refreshing is allowed now.
     */
    fun setRefView(swipeRefreshLayout: SwipeRefreshLayout):Boolean {
        this.swipeRefreshLayout=swipeRefreshLayout
        return mCurPos==0
    }
    /**
     * Pager index captured when a drag starts; onPageScrolled compares against it and the
     * load-more check uses it.
     */
    private var mCurItem: Int = 1
    private fun initSwipeRefreshLayout(context: Context) {

    }
    /**
     * Fetches on the IO scheduler and handles the result on the main thread; the callback defaults
     * to doing nothing for load-more calls.
     */
    private fun followVideoList(context: Context, userId:String,page:Int,pageSize:Int,function: () -> Unit={}) {
        RetrofitClient.getGClient().myVideo(userId,page,pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<ArrayList<VideoSearchBeanItem>>> {
                        override fun onFail(errorMsg: String) {

                            function()
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                            // A failure keeps any clips already shown and switches to the empty
                            // state only when nothing has loaded yet.
                            if(mVideoList.isEmpty()){
                                if (mViewPager != null) mViewPager!!.visibility = View.GONE
                                view?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.VISIBLE
                            }
                        }

                        override fun onSuccess(t: BaseModel<ArrayList<VideoSearchBeanItem>>?) {
                            function()
                            // mPage is updated before setData, which uses it to tell a fresh first
                            // page (clear and replay) from a later page (append only).
                            mPage = page
                            LogUtils.d("APP-短视频列表-推荐", t?.data.toString())
                            if (mViewPager != null) mViewPager!!.visibility = View.VISIBLE
                            view?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.GONE
                            setData(t?.data?.let { ArrayList<VideoSearchBeanItem?>(it) },0)

                        }

                    }, context, true, null
                )
            )
    }
    /**
     * Page 1 replaces the list and plays the given position; later pages only append. For example,
     * 20 items loaded, page 2 returns 20 more, mVideoList grows to 40 and the current clip keeps
     * playing. A null data argument leaves mTempList empty, so nothing is appended.
     */
    private fun setData(data: ArrayList<VideoSearchBeanItem?>?,position: Int) {
        mTempList.clear()
        if(data!=null)
            mTempList = data
        if(mPage == 1){
            mVideoList.clear()
            if(mTempList.size==0){
                if (mViewPager != null) mViewPager!!.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.VISIBLE
            }else{
                if (mViewPager != null) mViewPager!!.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.GONE
            }

        }
        addNewData(null)
        if (isFirstStart!! || mPage == 1) {
            isFirstStart = false
            if (position != 0) mViewPager?.currentItem = position
            // The first load jumps to the requested position; it and each reload of page 1 play. It is
            // posted so the pager has laid out its children, which startPlay needs to find the matching holder.
            mViewPager?.post(Runnable { startPlay(position) })
        }
    }
    private fun initVideoView() {
        mVideoView = VideoView<AbstractPlayer>(context!!)
        mVideoView?.setLooping(true)
        mVideoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        mController = TikTokController(activity!!)
        mVideoView?.setVideoController(mController)
    }

    private fun initViewPager() {
        // startPlay only searches attached children, so the target page must be among those the
        // pager keeps laid out around the current one.
        mViewPager!!.offscreenPageLimit = 4
        mTiktok2Adapter = Tiktok2Adapter(mVideoList)
        mTiktok2Adapter!!.setContext(context)
        mViewPager!!.adapter = mTiktok2Adapter
        mViewPager!!.overScrollMode = View.OVER_SCROLL_NEVER
        mViewPager!!.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var mIsReverseScroll = false
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                /**
                 * 判断是否反向滑动
                 */
                if (position == mCurItem) {
                    return
                }
                // Scrolling back from item 5 reports position 4, so the flag becomes true and
                // preloading favours earlier clips.
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Reselecting the clip that is already playing would restart it, so that case
                // returns early.
                if (position == mCurPos) return
                swipeRefreshLayout?.setEnabled(position==0)
                startPlay(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager!!.currentItem

                    //加载更多
                    if (mCurItem + 2 == mVideoList.size){
                        followVideoList(context!!,userId,mPage + 1,20)
                    }

                    LogUtils.d("onPageScrollStateChanged", mCurItem.toString()+"")
                }
                // Preloading runs only while the pager is at rest, in the direction of the last
                // scroll.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager!!.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    /**
                     * 如果不是静止状态，就暂停预加载
                     */
                    mPreloadManager!!.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
    }

    /**
     * Does nothing if no attached child has this position, leaving mCurPos unchanged. Every pager
     * child must carry a Tiktok2Adapter.ViewHolder tag, or the cast throws.
     */
    private fun startPlay(position: Int) {
        if (isHidden||mVideoList.size==0) {
            return
        }
        val childCount: Int = mViewPager!!.childCount
        for (i in 0 until childCount) {
            val itemView: View = mViewPager!!.getChildAt(i)
            val holder: Tiktok2Adapter.ViewHolder =
                itemView.tag as Tiktok2Adapter.ViewHolder
            if (holder.mPosition == position) {
                // The one shared VideoView is released and detached from its previous page before
                // it is given the new URL and parent.
                mVideoView?.release()
                Utils.removeViewFormParent(mVideoView)
                val tiktokBean: TiktokBean =
                    mVideoList[position]
                val playUrl = mPreloadManager!!.getPlayUrl(tiktokBean.videoDownloadUrl)
                L.i("startPlay: position: $position  url: $playUrl")
                mVideoView?.setUrl(playUrl)
                // The page's TikTokView becomes a control component, so that page's overlay
                // receives player events.
                mController!!.addControlComponent(
                    holder.mTikTokView as IControlComponent, true
                )
                // Index 0 places the video beneath the holder's other children in the container.
                holder.mPlayerContainer.addView(mVideoView, 0)
                mVideoView?.start()
                mCurPos = position
                break
            }
        }
    }

    /**
     * This can be called before onViewCreated builds the video view, hence the null check. Playing
     * also requires the host to be MainActivity with selectPage 1; any other host makes the cast
     * throw.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (mVideoView == null) return
        if (isVisibleToUser) {
            if((activity as MainActivity).selectPage==1)
                mVideoView?.start()
        } else {
            mVideoView?.pause()
        }
    }

    private fun addNewData(view: View?) {
        for (i in 0..mTempList.size-1) {
            val item = TiktokBean()
            item.authorImgUrl =mTempList[i]?.avatar
            item.commentQuantity = mTempList[i]?.commentQuantity
            item.follow = mTempList[i]?.follow

            item.coverImgUrl = mTempList[i]?.coverPic
            item.videoHeight = mTempList[i]?.height
            item.id = mTempList[i]?.id
            item.authorName = "@" + mTempList[i]?.nickname

            item.star = mTempList[i]?.star
            item.likeCount = mTempList[i]?.starQuantity
            item.title = mTempList[i]?.title
            item.userId = mTempList[i]?.userId
            item.videoPlayUrl = mTempList[i]?.videoUrl
            item.videoDownloadUrl = mTempList[i]?.videoUrl
            item.city = mTempList[i]?.city
            item.videoWidth = mTempList[i]?.width
            item.videoHeight = mTempList[i]?.height
            mVideoList.add(item)
        }
        mTiktok2Adapter!!.notifyDataSetChanged()
    }

    /**
     * Undoes what onViewCreated set up: queued preloads, the EventBus subscription and the
     * screen-on receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPreloadManager!!.removeAllPreloadTask()
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        activity!!.unregisterReceiver(screenOnReceiver)
    }

    companion object {
        private const val KEY_INDEX = "index"
    }


    /**
     * Delivered on the main thread; false resumes playback and true pauses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(message: MHiddenMessage?) {
        if(message!=null){
            val isHidden = message.isHidden
            if (!isHidden) mVideoView!!.start() else mVideoView!!.pause()
        }
    }

    /**
     * Inner so it can reach the fragment's video view; waking the screen pauses playback instead
     * of letting it continue.
     */
    inner  class ScreenOnReceiver :  BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.getAction()
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    LogUtils.d("ACTION_SCREEN_ON", "ACTION_SCREEN_ON")
                    mVideoView!!.pause()
                }
            }
        }
    }
}
