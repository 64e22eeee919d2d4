/*
 * Shows a vertical, page-by-page feed of videos from a fixed URL list, plus a bottom-sheet comment
 * list built from generated entries. onViewCreated registers the EventBus subscriber and two
 * screen broadcast receivers, fills the URL and comment lists, then wires MyLayoutManager's page
 * callbacks so that releasing a page stops a child's VideoView and selecting a page starts child
 * 0. Playback is driven by the shared isPlaying flag: visibility hints, EventBus hidden messages,
 * lifecycle callbacks and screen broadcasts set it and then call controlVideo on child 0, and taps
 * on a page also set it. The comment sheet and its adapter are built on first use and reused
 * afterwards, while the input dialog is rebuilt on each open.
 */
package com.garbetix.lkapp.fragment.shortvideo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garbetix.lkapp.MyApplication
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.FullWindowVideoView
import com.garbetix.lkapp.View.InputTextMsgDialog
import com.garbetix.lkapp.View.Love
import com.garbetix.lkapp.View.VerticalCommentLayout
import com.garbetix.lkapp.adapter.video.CommentDialogSingleAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.listener.DoubleClickListener
import com.garbetix.lkapp.listener.OnViewPagerListener
import com.garbetix.lkapp.model.eventbus.MHiddenMessage
import com.garbetix.lkapp.model.video.FirstLevelBean
import com.garbetix.lkapp.model.video.SecondLevelBean
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.MyLayoutManager
import com.garbetix.lkapp.utils.RecyclerViewUtil
import com.like.LikeButton
import com.like.OnLikeListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 抖音视频
 */
class FollowVideoFragment : BaseFragment(), VerticalCommentLayout.CommentItemClickListener {

    /**
     * Created in onViewCreated after initView and initListener. initListeners passes it the
     * comment list, and onDestroy destroys it and clears it.
     */
    private var mRecyclerViewUtil: RecyclerViewUtil? = null

    private val TAG = "douyin"
    /**
     * Adapter for the video pages. Its item count is urlList's size, so urlList must be filled
     * before the adapter is attached.
     */
    private var mAdapter: MyAdapter? = null
    private lateinit var myLayoutManager: MyLayoutManager
    private var urlList: MutableList<String>? = null
    private var images: List<Bitmap>? = null
    private var bottomSheetAdapter: CommentDialogSingleAdapter? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Assigned only when showSheetDialog first builds the sheet. Until then scrollLocation's
     * non-null assertion throws, and that call catches the exception.
     */
    private var rv_dialog_lists: RecyclerView? = null
    private var inputTextMsgDialog: InputTextMsgDialog? = null
    /**
     * Top of the view the input dialog was opened for. The list scrolls down by this amount when
     * the dialog opens and back by its negative when the dialog is dismissed.
     */
    private var offsetY = 0

    /**
     * Comment entries handed to bottomSheetAdapter through setNewData. Each entry's position field
     * is expected to equal its index, and sort restores that after inserts.
     */
    private val data = ArrayList<FirstLevelBean>()

    /**
     * 评论的模拟数据
     */
    private val content = "我听见你的声音，有种特别的感觉。让我不断想，不敢再忘记你。如果真的有一天，爱情理想会实现，我会加倍努力好好对你，永远不改变"

    private var mOnReceiver: ScreenOnReceiver? = null
    private var mOffReceiver: ScreenOffReceiver? = null

    private val totalCount = 30L

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_follow_video, container, false)
    }

    /**
     * makeData must run before initView, because MyAdapter reads urlList through a non-null
     * assertion. initData runs only while data is empty, so building the view again on the same
     * fragment instance does not add a second set of comments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mOnReceiver = ScreenOnReceiver()
        mOffReceiver = ScreenOffReceiver()
        context?.registerReceiver(mOnReceiver, IntentFilter(Intent.ACTION_SCREEN_ON))
        context?.registerReceiver(mOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
        makeData()
        initView()
        initListener()
        mRecyclerViewUtil = RecyclerViewUtil()
        if (data.isEmpty()) {
            initData()
        }
    }

    /**
     * Builds ten entries for i = 0..9. Entries where i % 3 == 0 (i = 0, 3, 6, 9) get the long text
     * appended with i + 1. For example, i = 3 gets "4" in both places, likeCount 3, isLike 0 and
     * position 3.
     */
    private fun initData() {
        for (i in 0..9) {
            val bean = FirstLevelBean()
            bean.content = "第" + (i + 1) + "人评论内容" + if (i % 3 == 0) content + (i + 1) + "次" else ""
            bean.headImg =
                    "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3370302115,85956606&fm=26&gp=0.jpg"
            bean.id = i.toString() + ""
            bean.userId = "UserId$i"
            bean.isLike = 0
            bean.position = i
            bean.likeCount = i
            bean.userName = "星梦缘" + (i + 1)
            data.add(bean)
        }
    }

    /**
     * Set by the like button's listeners and by a double tap on a page.
     */
    internal var isLike = false

    /**
     * Last offset reported by the sheet's onSlide. The comment button resets it to 0 before
     * opening the sheet, so an old drag cannot trigger an immediate dismiss.
     */
    private var slideOffset: Float = 0f
    /**
     * Renumbers every entry's position to its current index, then redraws the whole list, so
     * position-based updates hit the right row after an insert.
     */
    private fun sort() {
        for (i in 0 until data.size) {
            data[i].position = i
        }
        bottomSheetAdapter!!.notifyDataSetChanged()
    }

    /**
     * A second call only shows the existing dialog again. The first call inflates the layout,
     * builds the adapter over data, then creates the dialog and attaches the drag callback.
     */
    internal fun showSheetDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.show()
            return
        }
        val view = View.inflate(context!!, R.layout.dialog_bottomsheet, null)
        val iv_close = view.findViewById<ImageView>(R.id.dialog_bottomsheet_iv_close)
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists)
        val rl_comment = view.findViewById<RelativeLayout>(R.id.rl_comment)
        iv_close.setOnClickListener {
            bottomSheetDialog!!.dismiss()
        }
        rl_comment.setOnClickListener {
            initInputTextMsgDialog(null, false, null, -1)
        }
        bottomSheetAdapter = CommentDialogSingleAdapter(this@FollowVideoFragment)
        bottomSheetAdapter!!.setNewData(data)
        rv_dialog_lists!!.setHasFixedSize(true)
        rv_dialog_lists!!.layoutManager = LinearLayoutManager(context)
        rv_dialog_lists!!.itemAnimator = DefaultItemAnimator()
        rv_dialog_lists!!.adapter = bottomSheetAdapter
        initListeners()
        bottomSheetDialog = BottomSheetDialog(context!!, R.style.dialog)
        bottomSheetDialog!!.setContentView(view)
        bottomSheetDialog!!.setCanceledOnTouchOutside(true)
        // setContentView has already placed the view inside the dialog's sheet container, so its
        // parent is the view that carries the BottomSheetBehavior.
        val dialogBehavior = BottomSheetBehavior.from(view.parent as View)
        // 设置最初的高度
        dialogBehavior.peekHeight = this.getWindowHeight()
        // A hidden state snaps back to collapsed, so swiping never hides the sheet without
        // dismissing it. A settle that starts at an offset of 0.28 or less dismisses the dialog.
        // For example, releasing at 0.2 dismisses the sheet, while releasing at 0.5 leaves it
        // open.
        dialogBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, i: Int) {
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    dialogBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else if (i == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideOffset <= 0.28) {
                        LogUtils.d("addBottomSheetCallback", "dismiss")
                        bottomSheetDialog!!.dismiss()
                    }
                }
            }

            override fun onSlide(view: View, slideOffset: Float) {
                // Logs the offset stored by the previous call before replacing it with the new
                // one.
                LogUtils.d("addBottomSheetCallback", this@FollowVideoFragment.slideOffset.toString())
                this@FollowVideoFragment.slideOffset = slideOffset
            }
        })
    }

    /**
     * Tapping ll_like toggles the like. For example, likeCount 3 with isLike 0 becomes 4 and 1,
     * and a second tap returns it to 3 and 0. The row is redrawn at bean.position, which matches
     * the adapter index only while sort has kept positions in step.
     */
    private fun initListeners() {
        bottomSheetAdapter!!.addChildClickViewIds(R.id.ll_like)
        bottomSheetAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as FirstLevelBean
            when (view.id) {
                R.id.ll_like -> {
                    bean.likeCount = bean.likeCount + if (bean.isLike == 0) 1 else -1
                    bean.isLike = if (bean.isLike == 0) 1 else 0
                    data[position] = bean
                    bottomSheetAdapter!!.notifyItemChanged(bean.position)
                }
            }
        }
        mRecyclerViewUtil?.initScrollListener(rv_dialog_lists)

    }

    /**
     * dismissInputDialog clears inputTextMsgDialog, so the null check always passes. A new dialog
     * is therefore built on each call, and its listener captures this call's isReply, headImg and
     * position.
     */
    private fun initInputTextMsgDialog(
            view: View?,
            isReply: Boolean,
            headImg: String?,
            position: Int
    ) {
        dismissInputDialog()
        if (view != null) {
            offsetY = view.top
            scrollLocation(offsetY)
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = InputTextMsgDialog(context!!, R.style.dialog_center)
            inputTextMsgDialog!!.setmOnTextSendListener(object : InputTextMsgDialog.OnTextSendListener {
                override fun onTextSend(msg: String) {
                    addComment(isReply, headImg, position, msg)
                }

                override fun dismiss() {
                    scrollLocation(-offsetY)
                }
            })
        }
        showInputTextMsgDialog()
    }

    /**
     * Only position < 0, which is what the sheet's comment bar passes, adds anything. The id is
     * the item count plus one, so with 10 items the new entry gets "11". It is inserted at index 0
     * and sort renumbers the list to 0..10.
     */
    private fun addComment(isReplay: Boolean, headImg: String?, position: Int, content: String) {
        // 发布评论
        if (position < 0) {
            val bean = FirstLevelBean()
            bean.userName = "赵丽颖"
            bean.id = (bottomSheetAdapter!!.itemCount + 1).toString() + ""// 为了演示效果，这里做一个自增
            bean.headImg =
                    "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1918451189,3095768332&fm=26&gp=0.jpg"
            bean.content = content
            data.add(0, bean)
            sort()
            rv_dialog_lists!!.scrollToPosition(0)
        }
    }

    /**
     * Dismisses the dialog if it is showing, then cancels it and drops the reference, so the next
     * open builds a fresh dialog.
     */
    private fun dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog!!.isShowing) {
                inputTextMsgDialog!!.dismiss()
            }
            inputTextMsgDialog!!.cancel()
            inputTextMsgDialog = null
        }
    }

    private fun showInputTextMsgDialog() {
        inputTextMsgDialog!!.show()
    }

    /**
     * Full display height in pixels. Used as the peek height so the sheet opens at full screen
     * height.
     */
    private fun getWindowHeight(): Int {
        val dm = resources.displayMetrics
        return dm.heightPixels
    }

    override fun onItemClick(layout: View, bean: SecondLevelBean, position: Int) {
    }

    /**
     * 点赞
     */
    override fun onLikeClick(layout: View, bean: SecondLevelBean, position: Int) {
    }

    /**
     * Re-runs sort, which renumbers positions and redraws the comment list.
     */
    override fun onMoreClick(layout: View, position: Int) {
        sort()
    }

    /**
     * Scrolls the comment list vertically by offsetY pixels. Any exception is printed and
     * swallowed, including the one thrown before the list exists.
     */
    fun scrollLocation(offsetY: Int) {
        try {
            rv_dialog_lists!!.smoothScrollBy(0, offsetY)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Releases the scroll helper and drops the comment adapter. The screen receivers and EventBus
     * are removed earlier, in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil!!.destroy()
            mRecyclerViewUtil = null
        }
        if (bottomSheetAdapter != null) {
            bottomSheetAdapter = null
        }
    }

    /**
     * Fifteen video URLs. Their order is the page order, and the last one marks the end of loading
     * in onBindViewHolder.
     */
    private fun makeData() {
        urlList = java.util.ArrayList()
        images = java.util.ArrayList()
        urlList!!.add("https://media.example/1592966256974.mp4")
        urlList!!.add("https://media.example/1592966056936.mp4")
        urlList!!.add("https://media.example/1592968130388.mp4")
        urlList!!.add("https://media.example/1592968902371.mp4")
        urlList!!.add("https://storage.example/testvideo/6fcf68073aec2e86b00bd72673a03d8e.mp4")
        urlList!!.add("https://storage.example/testvideo/471d8e12ce971068c26ace5beebbeb3a.mp4")
        urlList!!.add("https://storage.example/testvideo/851594d776bae07d66da8af1207ad751.mp4")
        urlList!!.add("https://storage.example/testvideo/ac8ae8dcc9d5e1c3f263a4be0588d2ed.mp4")
        urlList!!.add("https://storage.example/testvideo/c2d5113114fa5e027575834bb0730043.mp4")
        urlList!!.add("https://storage.example/testvideo/e3aa46c50341f5fa844929178178bf19.mp4")
        urlList!!.add("https://storage.example/testvideo/fd273ed5d7673aea0c2b707e0c439b95.mp4")
        urlList!!.add("https://storage.example/testvideo/4341a2df6c7c719a7dd2a39ba5f3f7ae.mp4")
        urlList!!.add("https://storage.example/testvideo/c963046efc85a4eb090615ad5bb5a11d.mp4")
        urlList!!.add("https://media.example/1592906492332.mp4")
        urlList!!.add("https://media.example/1592965950431.mp4")
    }

    /**
     * Attaches MyLayoutManager, which reports page changes through initListener, and the video
     * adapter to the recycler in the inflated layout.
     */
    private fun initView() {
        myLayoutManager = MyLayoutManager(context!!, OrientationHelper.VERTICAL, false)
        mAdapter = MyAdapter(context!!)
        val recyclerView =
                requireView().findViewById<RecyclerView>(R.id.recycler)
        //设置布局管理器
        recyclerView.layoutManager = myLayoutManager
        //设置适配器
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
    }

    private fun initListener() {
        myLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {// 初始化完成
            }

            // Stops the attached child at index 0 when moving to the next page, otherwise the
            // child at index 1. The page position is only logged.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext)
                var index = 0
                if (isNext) {
                    index = 0
                } else {
                    index = 1
                }
                releaseVideo(index)
            }

            override fun onPageSelected(position: Int, bottom: Boolean) {
                Log.e(TAG, "选择位置:" + position + " 下一页:" + bottom)
                // Always plays attached child 0, whatever position was selected.
                playVideo(0)
            }
        })
    }

    /**
     * Stops the child's VideoView, fades its thumbnail back in and hides the play icon, so a page
     * that was left shows its cover again.
     */
    private fun releaseVideo(index: Int) {
        val recyclerView =
                requireView()
                        .findViewById<RecyclerView>(R.id.recycler)
        val itemView = recyclerView.getChildAt(index)
        val view_pager_video = itemView.findViewById<VideoView>(R.id.video_view)
        val img_thumb = itemView.findViewById<ImageView>(R.id.img_thumb)
        val img_play = itemView.findViewById<ImageView>(R.id.img_play)
        view_pager_video.stopPlayback()
        img_thumb.animate().alpha(1f).start()
        img_play.animate().alpha(0f).start()
    }

    /**
     * Starts playback of the child at this index and replaces the scaling set at bind time with
     * crop-to-fill. The one-element array lets the info lambda store the player. On the first info
     * event the video is set to loop and the thumbnail fades out over 100 ms. Returning false
     * leaves the event unhandled. Tapping the play icon toggles pause and play and keeps isPlaying
     * in step.
     */
    private fun playVideo(position: Int) {
        val recyclerView =
                requireView()
                        .findViewById<RecyclerView>(R.id.recycler)
        val itemView = recyclerView.getChildAt(position)
        val view_pager_video = itemView.findViewById<VideoView>(R.id.video_view)
        val img_play = itemView.findViewById<ImageView>(R.id.img_play)
        val img_thumb = itemView.findViewById<ImageView>(R.id.img_thumb)
        val media = arrayOfNulls<MediaPlayer>(1)
        view_pager_video.setOnPreparedListener { mp ->
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        }
        //在播放视频的时候调用
        view_pager_video.setOnInfoListener({ mp, what, extra ->
            media[0] = mp
            mp.isLooping = true
            img_thumb.animate().alpha(0f).setDuration(100).start()
            false
        })
        view_pager_video.start()
        img_play.animate().alpha(0f).start()
        img_play.setOnClickListener {
            if (view_pager_video.isPlaying) {
                img_play.animate().alpha(0.7f).start()
                view_pager_video.pause()
                isPlaying = false
            } else {
                img_play.animate().alpha(0f).start()
                view_pager_video.start()
                isPlaying = true
            }
        }
    }

    /**
     * Returns early until the recycler exists, because controlVideo uses requireView and an
     * attached child.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (view?.findViewById<RecyclerView>(R.id.recycler) == null) {
            return
        }
        if (isVisibleToUser) {
            isPlaying = true
        } else if (!isVisibleToUser) {
            isPlaying = false
        }
        controlVideo(0)
    }

    /**
     * A hidden message pauses child 0 and a shown message resumes it, both through isPlaying.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mRefresh: MHiddenMessage) {
        if (mRefresh.isHidden) {
            this.isPlaying = false
        } else if (!mRefresh.isHidden) {
            this.isPlaying = true
        }
        controlVideo(0)
    }

    /**
     * With isPlaying true, hides the play icon and starts the child's video. Otherwise it shows
     * the icon at 0.7 alpha and pauses. Callers set isPlaying first, and this method only applies
     * the flag.
     */
    private fun controlVideo(position: Int) {
        val recyclerView =
                requireView()
                        .findViewById<RecyclerView>(R.id.recycler)
        val itemView = recyclerView.getChildAt(position)
        val view_pager_video = itemView.findViewById<VideoView>(R.id.video_view)
        val img_play = itemView.findViewById<ImageView>(R.id.img_play)
        if (isPlaying) {
            img_play.animate().alpha(0f).start()
            view_pager_video.start()
        } else {
            img_play.animate().alpha(0.7f).start()
            view_pager_video.pause()
        }
    }

    /**
     * Acts only when a screen-on broadcast arrived while the fragment was not resumed. Playback
     * restarts only if the fragment is still visible to the user.
     */
    override fun onResume() {
        super.onResume()
        if (resumeOnScreenOn) {
            resumeOnScreenOn = false
            if (isVisible && userVisibleHint) {
                isPlaying = true
                controlVideo(0)
            }
        }
    }

    /**
     * Pausing the fragment always pauses child 0, whatever was playing.
     */
    override fun onPause() {
        super.onPause()
        this.isPlaying = false
        controlVideo(0)
    }

    override fun onStop() {
        super.onStop()
        isPlaying = false
        controlVideo(0)
    }

    /**
     * Removes the receivers and the EventBus registration added in onViewCreated, so each view
     * creation pairs with one removal.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        context?.unregisterReceiver(mOnReceiver)
        context?.unregisterReceiver(mOffReceiver)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    inner class ScreenOnReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, receiverIntent: Intent?) {
            val action = receiverIntent?.action
            if (!TextUtils.isEmpty(action)) {

                if (action == Intent.ACTION_SCREEN_ON) {
                    LogUtils.d("ACTION_SCREEN_ON", "ACTION_SCREEN_ON")
                    // Screen on resumes the first child of a shown page, waiting for onResume if
                    // paused, and screen off pauses it, both through the shared isPlaying flag.
                    if (!this@FollowVideoFragment.isVisible || !this@FollowVideoFragment.userVisibleHint) {
                        return
                    }
                    if (!this@FollowVideoFragment.isResumed) {
                        this@FollowVideoFragment.resumeOnScreenOn = true
                        return
                    }
                    this@FollowVideoFragment.isPlaying = true
                    this@FollowVideoFragment.controlVideo(0)
                }
            }

        }
    }

    /**
     * Desired playback state applied by controlVideo. Taps on a page also write it.
     */
    var isPlaying = true

    /**
     * Set by ScreenOnReceiver when the screen turns on while the fragment is not resumed. onResume
     * consumes it.
     */
    private var resumeOnScreenOn = false


    /**
     * Pauses child 0 when the screen turns off, whether or not the fragment is visible.
     */
    inner class ScreenOffReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, receiverIntent: Intent?) {
            val action = receiverIntent?.action
            if (!TextUtils.isEmpty(action)) {
                if (action == Intent.ACTION_SCREEN_OFF) {
                    LogUtils.d("ACTION_SCREEN_OFF", "ACTION_SCREEN_OFF")
                    this@FollowVideoFragment.isPlaying = false
                    this@FollowVideoFragment.controlVideo(0)
                }
            }
        }
    }

    inner class MyAdapter(private val mContext: Context) :
            RecyclerView.Adapter<MyAdapter.ViewHolder>() {
        /**
         * Counts binds from 0 up to 6 and wraps back to 0. It is only written to the log.
         */
        private var index = 0
        override fun getItemCount(): Int {
            return urlList!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                    LayoutInflater.from(parent.context)
                            .inflate(
                                    R.layout.item_view_pager,
                                    parent,
                                    false
                            )
            //创建ViewHolder
            return ViewHolder(view)
        }

        override fun onBindViewHolder(
                holder: ViewHolder,
                position: Int
        ) {
            // Binding the last URL tells the SmartRefreshLayout with id smart that there is
            // nothing more to load.
            if ((urlList != null && position + 1 == urlList!!.size)) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMoreWithNoMoreData()
            }
            // The VideoView is given the URL returned by the application's proxy, not the raw URL.
            // isCached only chooses which log line is written.
            val vindicator = MyApplication.getProxy(context!!)
            val proxyUrl = vindicator.getProxyUrl(urlList?.get(position))
            val cached = vindicator.isCached(urlList?.get(position))
            if (cached) {
                Log.i("proxyUrl", "已缓存")
            } else {
                Log.i("proxyUrl", "未缓存")
            }
            Log.i("proxyUrl", proxyUrl)
            holder.videoView.setVideoPath(proxyUrl)
            Log.e(TAG, "index:$position 下一页:$index")
            index++
            if (index >= 7) {
                index = 0
            }
            holder.tv_love_click.setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton) {
                    isLike = true
                }

                override fun unLiked(likeButton: LikeButton) {
                    isLike = false
                }
            })
            holder.tvComment.setOnClickListener {
                slideOffset = 0f
                showSheetDialog()
            }
            // Fit scaling applies until playVideo replaces this listener with crop-to-fill for the
            // page being played.
            holder.videoView.setOnPreparedListener { mp ->
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            }
            // A single tap on the overlay toggles pause and play the same way the play icon does.
            // A double tap only sets the like button and isLike and never unlikes.
            holder.view_love.setOnClickListener(DoubleClickListener(object :
                    DoubleClickListener.DoubleClickCallBack {
                override fun oneClick(v: View) {
                    if (holder.videoView.isPlaying) {
                        holder.img_play.animate().alpha(0.7f).start()
                        holder.videoView.pause()
                        isPlaying = false
                    } else {
                        holder.img_play.animate().alpha(0f).start()
                        holder.videoView.start()
                        isPlaying = true
                    }
                }

                override fun doubleClick(v: View) {
                    holder.tv_love_click.isLiked = true
                    isLike = true
                }
            }))
        }

        /**
         * Looks up each page's views once, when the holder is created.
         */
        inner class ViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView) {
            internal var img_thumb: ImageView = itemView.findViewById(R.id.img_thumb)
            internal var videoView: FullWindowVideoView = itemView.findViewById(R.id.video_view)
            internal var img_play: ImageView = itemView.findViewById(R.id.img_play)
            internal var tv_love_click: LikeButton = itemView.findViewById(R.id.tv_love_click)
            internal var rootView: RelativeLayout = itemView.findViewById(R.id.root_view)
            internal var view_love: Love = itemView.findViewById(R.id.view_love)
            internal var tvComment: TextView = itemView.findViewById(R.id.tvComment)
        }

    }
}
