/*
 * Plays a vertically paged feed of recommended videos with one shared VideoView that is moved into
 * whichever page is selected. initData asks the presenter for page one, builds the player and its
 * controller, then wires up the pager. The presenter answers through updateVideoList, which fills
 * mVideoList, the same list the adapter reads. Selecting a page calls startPlay, which detaches
 * the player, points it at the preload manager's URL and attaches it to that item. Scrolling
 * pauses and resumes preloading, and nearing the end of the list asks for the next page, guarded
 * by isLoadingMore, which hideLoading clears.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.dueeeke.videoplayer.util.Utils
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.video.adapter.Tiktok2Adapter
import com.garbetix.lkapp.video.cache.PreloadManager
import com.garbetix.lkapp.video.di.component.DaggerVideoRecommendComponent
import com.garbetix.lkapp.video.di.module.VideoRecommendModule
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.listener.TikTokController
import com.garbetix.lkapp.video.mvp.contract.VideoRecommendContract
import com.garbetix.lkapp.video.mvp.presenter.VideoRecommendPresenter
import com.garbetix.lkapp.video.widget.VerticalViewPager
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

class VideoRecommendFragment : AppFragment<VideoRecommendPresenter>(), VideoRecommendContract.View {

    override fun getUserList(data: List<HomeRecommentBean>?, isLoadMore: Boolean) {

    }


    /**
     * Holds the last flag passed to onHiddenChanged, so true means hidden; onResume only starts
     * playback while it is false.
     */
    var isVisitiy = false

    lateinit var mVideoView: VideoView<*>
    /**
     * Position now playing; onPageSelected ignores a repeat selection of it, and preloading is
     * paused and resumed around it.
     */
    private var mCurPos: Int = 0
    //种子数据
    private val mVideoList = ArrayList<HomeRecommentBean>()
    private var mController: TikTokController? = null
    private var mPreloadManager: PreloadManager? = null

    lateinit var videoAdapter: Tiktok2Adapter
    /**
     * Last page appended: load-more requests ask for pageIndex + 1, and updateVideoList increments
     * it only when a load-more result arrives.
     */
    var pageIndex = 1
    /**
     * Set in onPageSelected and cleared only in hideLoading, so at most one load-more request is
     * out at a time.
     */
    private var isLoadingMore = false


    companion object {
        fun newInstance() = VideoRecommendFragment()
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerVideoRecommendComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .videoRecommendModule(VideoRecommendModule(this))
                .build()
                .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_recommend, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter?.getVideoList(pageIndex, false)
        mPreloadManager = PreloadManager.getInstance(context)
        initVideoView()
        initViewPager()
    }


    /**
     * Only scans the item views the pager currently has attached, matching each holder's
     * mPosition. If none matches, for example before layout, nothing plays and mCurPos keeps its
     * old value. Every child's tag must be a Tiktok2Adapter.ViewHolder, or the cast throws.
     */
    private fun startPlay(position: Int) {
        val itemCount = mRootView.findViewById<VerticalViewPager>(R.id.vvp).childCount
        for (i in 0 until itemCount) {
            // 找到ViewPager当前展示的itemView
            val itemView = mRootView.findViewById<VerticalViewPager>(R.id.vvp).getChildAt(i)
            val holder = itemView.tag as Tiktok2Adapter.ViewHolder
            if (holder.mPosition == position) {
                // Release stops the previous playback; the player can have only one parent, so it
                // must be detached before addView below.
                mVideoView.release()
                //这里需要先让mVideoView脱离之前的parent
                Utils.removeViewFormParent(mVideoView)
                val tiktokBean = mVideoList[position]
                val playUrl = mPreloadManager?.getPlayUrl(tiktokBean.video.videoUrl)
                L.i("startPlay: position: $position  url: $playUrl")
                mVideoView.setUrl(playUrl)
                //把VideoView添加到要播放视频的item中
                mController?.addControlComponent(holder.mTikTokView, true)
                val playerContainer = holder.mPlayerContainer
                // Index 0 makes the video the first child, drawn beneath any other children of the
                // container.
                playerContainer.addView(mVideoView, 0)
                mVideoView.start()
                mCurPos = position
                break
            }
        }
    }

    private fun initVideoView() {
        // Requires the fragment to be attached, since context!! throws otherwise; initData runs
        // this before initViewPager.
        mVideoView = VideoView<AbstractPlayer>(context!!)
        mVideoView.setPlayerBackgroundColor(Color.BLACK)
        mVideoView.setLooping(true)
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        //创建TikTokController
        mController = TikTokController(context!!)
        mVideoView.setVideoController(mController)
    }


    override fun onHiddenChanged(hidden: Boolean) {

        isVisitiy = hidden
        if (hidden) {
            Log.i("onHiddenChanged", "Video页面不可见")
        } else {
            Log.i("onHiddenChanged", "Video页面可见")
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i("onHiddenChanged", "onResume===Video页面可见")
        // On first resume the list is usually still empty, so startVideoPlay requests page one
        // again while initData's request is out.
        if (!isVisitiy) {
            startVideoPlay()
        }
    }


    //刷新视频播放
    fun startVideoPlay() {
        if (mVideoList.isEmpty()) {
            mPresenter?.getVideoList(pageIndex, false)
        } else {
            startPlay(mCurPos)
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops pending preloads and detaches the player; onResume reattaches it through
        // startPlay(mCurPos).
        mPreloadManager?.removeAllPreloadTask()
        mVideoView.release()
        Utils.removeViewFormParent(mVideoView)
    }


    private fun initViewPager() {
        videoAdapter = Tiktok2Adapter(mVideoList, activity!!)
        mRootView.findViewById<VerticalViewPager>(R.id.vvp).adapter = videoAdapter
        mRootView.findViewById<VerticalViewPager>(R.id.vvp).overScrollMode = View.OVER_SCROLL_NEVER
        mRootView.findViewById<VerticalViewPager>(R.id.vvp).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var mIsReverseScroll: Boolean = false
            private var mCurItem: Int = 0
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Position here is the upper page of the pair shown. Dragging down from item 5
                // reports 5 and returns, keeping the earlier direction. Dragging up from 5 reports
                // 4, so reverse becomes true.
                if (position == mCurItem) {
                    return
                }
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == mCurPos) return
                startPlay(position)
                // With 10 items, selecting position 6 or later sends one request for the next page
                // until hideLoading clears the flag.
                if (position >= mVideoList.size - 4 && !isLoadingMore) {
                    isLoadingMore = true
                    mPresenter?.getVideoList(pageIndex + 1, true)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Captures the starting item when a drag begins, which onPageScrolled compares
                    // against.
                    mCurItem = mRootView.findViewById<VerticalViewPager>(R.id.vvp).currentItem
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Preloading runs only while the pager is idle, using the playing position and
                    // the last scroll direction.
                    mPreloadManager?.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager?.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
        // Posted so it runs after the pager has created its item views; if the list is still
        // empty, startPlay finds no holder.
        mRootView.findViewById<VerticalViewPager>(R.id.vvp).post { startPlay(0) }
    }

    override fun updateVideoList(data: List<HomeRecommentBean>?, loadMore: Boolean) {
        if (loadMore) {
            pageIndex++
        } else {
            // A first-page result replaces the list: onResume asks for the first page again while
            // initData's request is still out, and both answers would otherwise be listed.
            mVideoList.clear()
            // Posted so it runs after the adapter below has been notified and the pager has item views.
            mRootView.findViewById<VerticalViewPager>(R.id.vvp).post { startPlay(0) }

        }
        // Null data adds nothing, but the adapter is still notified.
        data?.let {
            mVideoList.addAll(it)
        }
        Log.e("tag", "----------------------  videoAdapter  ${mVideoList.size}   ")
        // Notifies after every update, load-more or not, so the pager picks up both the cleared
        // and the appended items.
        videoAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
        // Clearing this lets onPageSelected send the next load-more request.
        isLoadingMore = false
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
    }

    override fun setData(data: Any?) {

    }

    override fun videoDetail(data: HomeRecommentBean) {

    }
}
