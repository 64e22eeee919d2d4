/*
 * Shows a full-screen vertical pager of videos that starts from the list, page number and position
 * stored in Constants, and plays one item at a time. A single VideoView is moved into the
 * container of whichever page is selected. initData copies the shared state into mVideoList,
 * builds the pager and posts the first startPlay. Page changes replay and load more items near the
 * end, and the presenter callbacks append or replace the list. isOpen decides whether loads use
 * the recommended list or a user's list, and which refresh key onBackPressed posts after writing
 * the state back to Constants.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.dueeeke.videoplayer.util.Utils
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.ui.fragment.FindVideoListFragment
import com.garbetix.lkapp.user.mvp.ui.fragment.UserVideoListFragment
import com.garbetix.lkapp.video.VideoApi
import com.garbetix.lkapp.video.adapter.Tiktok2Adapter
import com.garbetix.lkapp.video.cache.PreloadManager
import com.garbetix.lkapp.video.di.component.DaggerVideoRecommendComponent
import com.garbetix.lkapp.video.di.module.VideoRecommendModule
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.listener.TikTokController
import com.garbetix.lkapp.video.mvp.contract.VideoRecommendContract
import com.garbetix.lkapp.video.mvp.presenter.VideoRecommendPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_video_details.*

class VideoDetailsActivity : AppActivity<VideoRecommendPresenter>(), VideoRecommendContract.View {

    companion object{
        /**
         * When isOpen is not "1", the user-list loads read "userid" back from this activity's
         * intent, so this single-argument overload suits only the recommended list.
         */
        fun creatIntent(context: Context,isOpen: String): Intent {
            val intent = Intent(context, VideoDetailsActivity::class.java)
            intent.putExtra("isOpen", isOpen)
            return intent
        }
        fun creatIntent(context: Context,isOpen: String,userid: String): Intent {
            val intent = Intent(context, VideoDetailsActivity::class.java)
            intent.putExtra("isOpen", isOpen)
            intent.putExtra("userid", userid)
            return intent
        }
    }

    // Set in initData and never cleared here, so every onResume (including the first) calls
    // startPlay for mCurPos again after onPause released the player.
    var isFirstLoading = false
    // Index of the item being played. startPlay updates it only when it finds a matching attached
    // page, and onPageSelected compares against it to avoid restarting the same item.
    private var mCurPos = 0
    // Last page number that has loaded. Load-more requests pageIndex+1 and increments only when
    // that data arrives, while a refresh resets it to 1.
    var pageIndex = 1
    // Keeps onPageSelected from sending another load-more while one is pending. hideLoading clears
    // it.
    private var isLoadingMore = false
    lateinit var videoAdapter: Tiktok2Adapter
    private var mPreloadManager: PreloadManager? = null
    private var mController: TikTokController? = null
    // One player shared by all pages: startPlay detaches it from the previous page and re-adds it
    // to the selected one.
    lateinit var mVideoView  : VideoView<*>
    var mVideoList = ArrayList<HomeRecommentBean>()
    // "1": recommended video list, otherwise a user's video list
    var isOpen = "1"

    override fun onBackPressed() {
        if (Constants.mVideoList ==null ) {
            if (Constants.mVideoList!!.size>=0)
                Constants.mVideoList!!.clear()
        }else {
            Constants.mVideoList!!.clear()
        }
        // Hands the current list, page and position back through Constants so the list screen can
        // continue from where the user stopped.
        Constants.mVideoList!!.addAll(mVideoList)
        Constants.pageIndex = pageIndex
        Constants.position = mCurPos
        // The posted key matches the screen that opened this one, so only that list refreshes.
        if (isOpen == "1") {
            //刷新视频列表
            LiveDataBus.get().with(FindVideoListFragment.key_refresh_list)
                .postValue(FindVideoListFragment.key_refresh_list)
        }
        else{
            //刷新视频列表
            LiveDataBus.get().with(UserVideoListFragment.key_me_refresh_list)
                .postValue(UserVideoListFragment.key_me_refresh_list)
        }
        super.onBackPressed()
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video_details
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerVideoRecommendComponent
            .builder()
            .appComponent(appComponent)
            .videoRecommendModule(VideoRecommendModule(this))
            .build()
            .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        isFirstLoading = true
        isOpen = intent.getStringExtra("isOpen")
        mPreloadManager = PreloadManager.getInstance(this)
        initVideoView()
        initViewPager()
        // Must run after initViewPager, because the adapter has to exist before
        // notifyDataSetChanged.
        pageIndex = Constants.pageIndex  //当前页码
        mCurPos = Constants.position     //当前视频
        mVideoList.addAll(Constants.mVideoList!!)
        videoAdapter.notifyDataSetChanged()
        vvp.currentItem =  mCurPos
        // Posting defers startPlay until the pager has laid out its children, since startPlay
        // finds the target page through the tags of attached child views.
        vvp.post {
            startPlay(mCurPos)
        }

        smart_refresh.setEnableLoadMore(false)
        // Pull-to-refresh is allowed only on the first item, and onPageSelected keeps this in
        // step.
        smart_refresh.setEnableRefresh( mCurPos <= 0 )
        smart_refresh.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // A refresh loads page 1 with loadMore false, which makes the callback replace the
                // list and play item 0.
                this@VideoDetailsActivity.pageIndex =1
                if (isOpen == "1"){
                    mPresenter?.getVideoList(pageIndex,false)
                }
                else{
                    mPresenter?.getUserList(intent.getStringExtra("userid"),pageIndex,false)
                }
            }
        })
        video_details_finsh.setOnClickListener {
            this.onBackPressed()
        }
    }

    // Only the pages the pager currently has attached are scanned; if none holds the requested
    // position, or the position is past the list end, nothing changes.
    private fun startPlay(position: Int) {
        val childCount = vvp.childCount
        for (i in 0 until childCount) {
            val itemView: View = vvp.getChildAt(i)
            val holder = itemView.tag as Tiktok2Adapter.ViewHolder
            if (holder!!.mPosition == position && position < mVideoList.size) {
                // Releasing and detaching first lets the same VideoView be added to another
                // container without already having a parent.
                mVideoView.release()
                Utils.removeViewFormParent(mVideoView)
                val videoBean = mVideoList[position]
                // Routes the video through the preload manager, which returns the URL to play
                // from, possibly a cached one.
                val url: String? = mPreloadManager?.getPlayUrl(videoBean!!.video!!.videoUrl)
                L.i("startPlay: position: $position  url: $url")
                mVideoView.setUrl(url)
                val width = videoBean!!.video!!.width
                val height = videoBean.video!!.height
                mVideoView.onVideoSizeChanged(width, height)
                mController?.addControlComponent(holder.mTikTokView!!, true)
                val playerContainer: FrameLayout = holder.mPlayerContainer
                // Index 0 puts the video beneath the container's other child views.
                playerContainer!!.addView(mVideoView, 0)
                mVideoView.start()
                mCurPos = position
                updateVideoPageView(videoBean!!.id.toString())
                break
            }
        }
    }

    // Reports a view of the item to the server; the response is ignored and errors are only
    // printed.
    private fun updateVideoPageView(id : String) {
            ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
                    .repositoryManager()
                    .obtainRetrofitService(VideoApi::class.java)
                    .updateVideoPageView(id)
                    .compose(RxUtils.io_main())
                    .subscribe(object : Observer<BaseReseponse<String>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(reseponse: BaseReseponse<String>) {
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {}
                    })
    }

    private fun initVideoView() {
        mVideoView = VideoView<AbstractPlayer>(this)
        mVideoView!!.setPlayerBackgroundColor(Color.BLACK)
        // Looping keeps an item repeating until another page is selected.
        mVideoView!!.setLooping(true)
        mVideoView!!.setScreenScaleType(5)
        mController = TikTokController(this)
        mController?.setEnableOrientation(false)
        mController?.addControlComponent(VodControlView(this))
        mVideoView!!.setVideoController(mController)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoading) {
            startPlay(mCurPos)
        }
    }

    // Fetches the current page when the list is empty, using the recommended list whatever isOpen
    // holds, and otherwise replays the current item.
    fun startVideoPlay(){
        if (this.mVideoList.isEmpty()){
            mPresenter?.getVideoList(pageIndex,false)
        }
        else{
            startPlay(mCurPos)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops preloading and frees the player while in the background; onResume rebuilds
        // playback through startPlay.
        mPreloadManager?.removeAllPreloadTask()
        mVideoView.release()
        Utils.removeViewFormParent(mVideoView)
    }

    private fun initViewPager() {
        videoAdapter = Tiktok2Adapter(mVideoList,this)
        vvp.adapter = videoAdapter
        vvp.overScrollMode = View.OVER_SCROLL_NEVER
        // Tracks scroll direction so preloading can be steered ahead of the user.
        vvp.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var mCurItem = 0
            private var mIsReverseScroll = false
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == mCurItem) {
                    return
                }
                // ViewPager reports the leftmost visible page. Dragging back from item 3 reports
                // position 2, so 2 < 3 marks a reverse scroll; dragging forward keeps reporting 3
                // and returns early.
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Skips the selection made in initData, where mCurPos already equals the page
                // being shown.
                if (position == mCurPos) {
                    return
                }
                smart_refresh.setEnableRefresh(position == 0)
                startPlay(position)

                // Loads more once the user is within four items of the end. With 10 items,
                // reaching position 6 triggers a request for pageIndex+1.
                if (position >= mVideoList.size - 4 && !isLoadingMore) {
                    isLoadingMore = true
                    if (isOpen == "1"){
                        mPresenter?.getVideoList(pageIndex+1,true)
                    }
                    else{
                        mPresenter?.getUserList(intent.getStringExtra("userid"),pageIndex+1,true)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Remembers the page a drag started from, as the reference for the direction
                    // check above.
                    mCurItem = vvp.currentItem
                }
                // Preloading runs only while the pager is idle and pauses during drags and
                // settling, centered on mCurPos in the tracked direction.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager?.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager?.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
    }

    override fun videoDetail(data: HomeRecommentBean) {

    }

    // A load-more appends and advances pageIndex. Otherwise the list is replaced and item 0 is
    // played, and the adapter is notified in both cases.
    override fun updateVideoList(data: List<HomeRecommentBean>?, loadMore: Boolean) {
        if (loadMore){
            pageIndex += 1
            data?.let { mVideoList.addAll(it) }
        }
        else{
            smart_refresh.finishRefresh()
            mVideoList.clear()
            data  ?.let { mVideoList.addAll(it) }
            startPlay(0)
        }
        Log.e("tag","----------------------  videoAdapter  "+mVideoList.size+"   ")
        videoAdapter.notifyDataSetChanged()
    }

    // Same handling as updateVideoList, for the user's own video list.
    override fun getUserList(data: List<HomeRecommentBean>?, isLoadMore: Boolean) {
        if (isLoadMore){
            pageIndex += 1
            data?.let { mVideoList.addAll(it) }
        }
        else{
            smart_refresh.finishRefresh()
            mVideoList.clear()
            data  ?.let { mVideoList.addAll(it) }
            startPlay(0)
        }
        Log.e("tag","----------------------  videoAdapter  "+mVideoList.size+"   ")
        videoAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
        // Clearing the flag allows the next load-more, and finishing the refresh stops the pull
        // indicator.
        isLoadingMore = false
        smart_refresh.finishRefresh()
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
    }
}
