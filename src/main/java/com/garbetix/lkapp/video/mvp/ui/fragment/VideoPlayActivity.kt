/*
 * Plays one video, opened by id, in a vertical pager where a single VideoView is moved between
 * pages. initData asks the presenter for the video's details and sets up the player and the pager.
 * When videoDetail delivers the bean, it is appended to mVideoList and page 0 starts playing.
 * startPlay moves the shared view into the matching page, gets its URL from PreloadManager and
 * records the page in mCurPos. onPause releases the player. When Constants.mStartFind is "3", it
 * also copies the first video's follow, like and count state into the shared circle list and posts
 * a refresh event.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.dueeeke.videoplayer.util.Utils
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.video.adapter.VideoTiktok2Adapter
import com.garbetix.lkapp.video.cache.PreloadManager
import com.garbetix.lkapp.video.di.component.DaggerVideoRecommendComponent
import com.garbetix.lkapp.video.di.module.VideoRecommendModule
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.listener.TikTokController
import com.garbetix.lkapp.video.mvp.contract.VideoRecommendContract
import com.garbetix.lkapp.video.mvp.presenter.VideoRecommendPresenter
import com.garbetix.lkapp.video.widget.VerticalViewPager
import com.jess.arms.di.component.AppComponent
import kotlinx.android.synthetic.main.activity_video_play.*

class VideoPlayActivity : AppActivity<VideoRecommendPresenter>(), VideoRecommendContract.View {

    // Set in initData and never reset here, so onResume restarts playback on every resume after
    // the first.
    var isFirstLoading = false
    // Page that currently holds mVideoView. onPageSelected ignores this page, and preload pause
    // and resume are keyed on it.
    private var mCurPos: Int = 0
    var pageIndex = 1
    private var mPreloadManager: PreloadManager? = null
    private var mController: TikTokController? = null
    private val mVideoList = ArrayList<HomeRecommentBean>()
    lateinit var videoAdapter: VideoTiktok2Adapter
    // One player shared by all pages. startPlay detaches it and adds it to the page being played.
    lateinit var mVideoView: VideoView<*>

    companion object {
        // The id travels as the string extra "videoid". initData parses it with toInt, so it must
        // be numeric.
        fun creatIntent(context: Context, id: String): Intent {
            return Intent(context, VideoPlayActivity::class.java)
                .apply { putExtra("videoid", id) }
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video_play
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerVideoRecommendComponent
            .builder()
            .appComponent(appComponent)
            .videoRecommendModule(VideoRecommendModule(this))
            .build()
            .inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the global flag only when the activity is destroyed, not when it pauses.
        Constants.startVideo = false
    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        isFirstLoading = true
        // The detail bean comes back through videoDetail, which fills the list that the pager
        // shows.
        mPresenter!!.videoDetail(intent.getStringExtra("videoid").toInt())
        mPreloadManager = PreloadManager.getInstance(this)
        initVideoView()
        initViewPager()

        video_details_play.setOnClickListener {
            finish()
        }
    }

    private fun startPlay(position: Int) {
        // Only the pager's attached children are scanned, matched by the ViewHolder kept in each
        // view's tag. If no child has that position, for example while the list is still empty,
        // nothing plays and mCurPos stays the same.
        for (i in 0 until vvp.childCount) {
            val itemView: View = vvp.getChildAt(i)
            val holder = itemView.tag as VideoTiktok2Adapter.ViewHolder
            if (holder.mPosition != position) continue
            // 释放之前的VideoView
            mVideoView.release()
            Utils.removeViewFormParent(mVideoView)
            val tiktokBean: HomeRecommentBean = mVideoList[position]
            // url is null when no preload manager is set.
            val url: String? = mPreloadManager?.getPlayUrl(tiktokBean.video.videoUrl)
            L.i("startPlay: position: $position  url: $url")
            // 设置最新的VideoView
            mVideoView.setUrl(url)
            mVideoView.onVideoSizeChanged(tiktokBean.video!!.width, tiktokBean.video!!.height)
            mController?.addControlComponent(holder.mTikTokView, true)
            val playerContainer = holder.mPlayerContainer
            // 将最新的VideoView添加到ItemView中并开始播放
            playerContainer.addView(mVideoView, 0)
            mVideoView.start()
            mCurPos = position
            // Stops at the first matching child.
            break
        }
    }

    private fun initVideoView() {
        mVideoView = VideoView<AbstractPlayer>(this)
        mVideoView.setLooping(true)
        mVideoView.setScreenScaleType(5)
        mController = TikTokController(this)
        mVideoView.setVideoController(mController)
    }


    override fun onResume() {
        super.onResume()
        if (isFirstLoading) {
            // Re-attaches the player that onPause released, at the last page played.
            startPlay(mCurPos)
        }
    }

    override fun onPause() {
        super.onPause()
        mPreloadManager?.removeAllPreloadTask()
        mVideoView.release()
        Utils.removeViewFormParent(mVideoView)

        // Write the follow/like/comment state back to the circle list and ask it to refresh
        if(Constants.mStartFind == "3" && mVideoList.isNotEmpty()){
            // mCposition must be a valid index into mCircleList. Only the first video's state is
            // copied back.
            Constants.mCircleList[Constants.mCposition].isFollow = mVideoList[0].isFollow
            Constants.mCircleList[Constants.mCposition].isLike = mVideoList[0].isLike
            Constants.mCircleList[Constants.mCposition].commentQuantity = mVideoList[0].commentQuantity.toString()
            Constants.mCircleList[Constants.mCposition].likeQuantity = mVideoList[0].likeQuantity
            LiveDataBus.get().with(VideoListFragment.key_circle_refresh_list).postValue(VideoListFragment.key_circle_refresh_list)
            // Resetting the flag stops a later pause from writing the state back again.
            Constants.mStartFind = "0"
        }
    }

    private fun initViewPager() {
        videoAdapter = VideoTiktok2Adapter(mVideoList, this)
        vvp.adapter = videoAdapter
        vvp.overScrollMode = View.OVER_SCROLL_NEVER
        vvp.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            // Page that was current when the drag began, used to tell the scroll direction.
            private var mCurItem = 0
            private var mIsReverseScroll = false
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == mCurItem) return
                // A position below the drag's start page means a backward scroll, for example
                // dragging from page 3 gives position 2. The direction is passed to the preload
                // manager.
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting the page that is already playing does not restart it.
                if (position == mCurPos) return
                startPlay(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = vvp.currentItem
                }
                // Preloading is paused while dragging or settling and resumes only when the pager
                // goes idle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager?.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager?.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
        // The post waits until the pager has laid out its children. With an empty list it finds no
        // page and plays nothing.
        vvp.post { startPlay(0) }
    }


    override fun videoDetail(data: HomeRecommentBean) {
        // Each call appends one bean, so a second delivery adds a second page.
        mVideoList.add(data)
        videoAdapter.notifyDataSetChanged()
        // Plays page 0 only if its view is already attached to the pager.
        startPlay(0)
    }

    // Left empty, so messages from the presenter are not shown.
    override fun showMessage(message: String) {

    }

    // Both list callbacks are left empty, because this screen shows only the single detail video.
    override fun updateVideoList(data: List<HomeRecommentBean>?, loadMore: Boolean) {
    }

    override fun getUserList(data: List<HomeRecommentBean>?, isLoadMore: Boolean) {
    }

}
