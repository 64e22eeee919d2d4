/*
 * Shows a paged feed of moments from the hot-topic endpoint in a RecyclerView, with
 * pull-to-refresh, automatic load-more and item actions such as like, follow, share, report and
 * delete. onViewCreated reads the stored user, starts the banner and recommendation requests, sets
 * up the refresh layout, list and adapter, then loads page 1. loadMoment marks each page with the
 * banner fields and recommendation list fetched earlier, then either replaces or appends the
 * adapter data. mPage, mUserName and mPlayPosition are shared by the refresh, search, scroll and
 * load-more paths, while EventBus events trigger reloads and pausing.
 */
package com.garbetix.lkapp.fragment.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.NoFunctionNoticePop
import com.garbetix.lkapp.activity.home.ThreeDActivity
import com.garbetix.lkapp.activity.home.nearby.NearByStartActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.activity.moment.CommentActivity
import com.garbetix.lkapp.activity.moment.LikesListActivity
import com.garbetix.lkapp.activity.tools.DetectUtil
import com.garbetix.lkapp.adapter.home.HomeAdapter
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MFollowPauseBoolean
import com.garbetix.lkapp.model.eventbus.MMomentSearch
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.home.PHotTopicBean
import com.garbetix.lkapp.model.home.RHotTopicBean
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.moment.LikePortrait
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.model.moment.MMomentBannerBean
import com.garbetix.lkapp.model.moment.MMomentRecommendBean
import com.garbetix.lkapp.model.moment.PLike
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PDeleteMoment
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SaveBitmap
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.ShowReportDialog
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The suppression covers the === and !== comparisons on Int values in this class; for non-null Int
 * these compare values, the same as == and !=.
 */
@Suppress("DEPRECATED_IDENTITY_EQUALS")
class HotTopicFragment : BaseFragment() {

    /**
     * Created in initAdapter and null before that, so each use goes through ?. or an explicit null
     * check.
     */
    var momentAdapter: HomeAdapter? = null
    /**
     * skipType, bannerUrl and skipUrl are written by getBanner and copied onto banner rows each
     * time loadMoment handles a page.
     */
    private var skipType: Int = 0
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Holds the page of the latest request. Load-more increments it, refresh and search reset it
     * to 1, and a failed load-more decrements it again.
     */
    var mPage = 1 //页数
    var mCategoryId = ""//板块分类
    /**
     * Empty until a type 1 search stores its key here; it is passed along on every loadMoment
     * call.
     */
    var mUserName = ""

    /**
     * 当前播放的位置
     */
    private var mPlayPosition: Int = -1

    /**
     * Parsed from stored JSON. Many calls read its id with !!, so they require a stored user with
     * an id and throw NullPointerException without one.
     */
    var mMineInfo: MMineInfo? = null

    private var bannerUrl: String? = ""

    private var skipUrl: String? = ""

    /**
     * getRecommendFriend replaces the contents of this list. loadMoment attaches it to selected
     * rows only while it is non-empty.
     */
    private var mMomentRecommendList: ArrayList<MMomentRecommendBean> = arrayListOf()

    /**
     * Running count of records received: each successful page adds its size, and pull-to-refresh
     * resets it to 0.
     */
    private var totalSize: Int? = 0
    private var preciousTotalSize: Int? = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent. Only the refresh layout is kept as a field; the
        // RecyclerView is looked up from the root view when needed.
        val view = inflater.inflate(R.layout.fragment_hot_topic, null)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // EventBus throws if the same subscriber registers twice, so the check makes a second
        // onViewCreated on this instance harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The stored user JSON provides the id used by loadMoment, the adapter and most actions
        // below.
        val userInfo = SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)

        // Defaults to "0" when no argument is given. Each loadMoment call parses it with toLong,
        // so the value must be numeric text.
        mCategoryId = arguments?.getString("categoryId") ?: "0"

        // getBanner and getRecommendFriend are asynchronous. Their results are read only when a
        // later page response is handled, so the first page may be built before either arrives.
        getBanner()

        getRecommendFriend()

        onViewClick()

        initListener()

        // The refresh spinner is switched on here and turned off by loadMoment's callbacks.
        // initAdapter must run before loadMoment, because results go through momentAdapter?. and
        // would be dropped while it is null.
        initSwipeRefreshLayout(view.context)

        initRecyclerView(view.context)

        initAdapter(view.context)

        // Loads page 1, so the result replaces the adapter data through setNewData.
        loadMoment(view.context, mCategoryId.toLong(), mPage, mMineInfo?.id!!.toLong(), mUserName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mRefresh: MRefresh) {
        // Reloads from page 1, so the result replaces the list.
        val context = view?.context ?: return
        mPage = 1
        loadMoment(context, mCategoryId.toLong(), mPage, mMineInfo?.id!!.toLong(), mUserName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onViewCreated, so events stop reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // mPlayPosition is -1 until scrolling picks an item. The size checks keep the index valid
        // after the list shrinks, for example after a refresh. The item is marked paused and
        // redrawn so the adapter can react.
        if (momentAdapter != null && momentAdapter!!.data.size > 0 && mPlayPosition !== -1 && mPlayPosition < momentAdapter!!.data.size) {
            momentAdapter!!.data[mPlayPosition].isPause = true
            momentAdapter!!.notifyItemChanged(mPlayPosition)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Applies the same pause as onPause when the fragment is hidden, for example by
            // switching tabs.
            if (momentAdapter != null && momentAdapter!!.data.size > 0 && mPlayPosition !== -1 && mPlayPosition < momentAdapter!!.data.size) {
                momentAdapter!!.data[mPlayPosition].isPause = true
                momentAdapter!!.notifyItemChanged(mPlayPosition)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mMomentSearch: MMomentSearch) {
        // Only type 1 searches are handled. The page resets to 1 so the result replaces the list.
        // searchKey is kept in mUserName, so refresh and load-more use the same filter.
        if (mMomentSearch.type == 1) {
            // Without an attached context the search is ignored and mPage and mUserName stay
            // unchanged.
            context?.let {
                mPage = 1
                mUserName = mMomentSearch.searchKey
                loadMoment(it, mCategoryId.toLong(), mPage, mMineInfo?.id!!.toLong(), mUserName)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mFollowPauseBoolean: MFollowPauseBoolean) {
        // Only a pause request acts here. An event with isPause false leaves playback state alone.
        if (mFollowPauseBoolean.isPause) {
            if (momentAdapter != null && momentAdapter!!.data.size > 0 && mPlayPosition !== -1 && mPlayPosition < momentAdapter!!.data.size) {
                momentAdapter!!.data[mPlayPosition].isPause = true
                momentAdapter!!.notifyItemChanged(mPlayPosition)
            }
        }
    }

    /**
     * 以下初始化相关
     */

    private fun initListener() {

    }

    private fun onViewClick() {

    }

    /**
     * 下拉刷新
     */
    private fun initSwipeRefreshLayout(context: Context) {
        /*给下拉刷新控件设置监听器*/
        swipeRefreshLayout?.isRefreshing = true
        // isRefreshing is set first so the spinner stays visible through the initial load until a
        // loadMoment callback clears it.
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(context, R.color.color6EECD8))//设置进度条的颜色
        // A pull resets both the page and the running total before reloading, so the response
        // replaces the list.
        swipeRefreshLayout?.setOnRefreshListener {
            /*下拉刷新（监听器中回调的方法已在主线程，直接做UI操作没问题）*/
            mPage = 1
            totalSize = 0
            loadMoment(context, mCategoryId.toLong(), mPage, mMineInfo?.id!!.toLong(), mUserName)
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView(context: Context) {
        // Each line looks up the same RecyclerView from the fragment's root view.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        //设置播放位置
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.baseline
                // Playback follows the first visible item. Its bottom edge relative to the list
                // top is height + top, because top turns negative as the item scrolls off.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val childFirstPosition = layoutManager.findFirstVisibleItemPosition()//第一个可见view的位置
                val firstVisiblePositionView = layoutManager.findViewByPosition(childFirstPosition)
                //向上滑动
                if (firstVisiblePositionView != null) {
                    if (dy > 0) {
                        // Scrolling up: once the first item shows a third of its height or less,
                        // the next item plays. Example: height 900, top -650 gives 250 <= 300, so
                        // childFirstPosition + 1 plays; with top -500 the value is 400 and the
                        // first item keeps playing.
                        if (firstVisiblePositionView.height + firstVisiblePositionView.top
                                <= firstVisiblePositionView.height / 3) {   //如果第二个可以看见1/3，则播放第二个，以此类推
                            // With fewer than two children attached there is no next item to
                            // switch to.
                            if (layoutManager.childCount < 2) return
                            // The early returns stop setPlay from being called again on every
                            // scroll event while the target stays the same.
                            if (mPlayPosition === childFirstPosition + 1) return
                            mPlayPosition = childFirstPosition + 1
                            (recyclerView.adapter as HomeAdapter).setPlay(mPlayPosition)
                        } else {
                            // The first item is still more than a third visible, so it stays, or
                            // becomes, the playing item.
                            if (mPlayPosition === childFirstPosition) return
                            mPlayPosition = childFirstPosition
                            (recyclerView.adapter as HomeAdapter).setPlay(mPlayPosition)
                        }
                    }
                    //向下滑动
                    if (dy < 0) {
                        //最后一个
                        if (firstVisiblePositionView.height + firstVisiblePositionView.top
                                >= firstVisiblePositionView.height * 2 / 3) {   //如果第一个大于等于2/3则播放自己的
                            // Scrolling down: once the first item shows at least two thirds of its
                            // height (600 of 900), it plays again; otherwise the item below it
                            // keeps playing.
                            if (layoutManager.childCount < 2) return
                            if (mPlayPosition === childFirstPosition) return
                            mPlayPosition = childFirstPosition
                            (recyclerView.adapter as HomeAdapter).setPlay(mPlayPosition)
                        } else {
                            // Less than two thirds of the first item is visible, so the item after
                            // it is chosen.
                            if (mPlayPosition === childFirstPosition + 1) return
                            mPlayPosition = childFirstPosition + 1
                            (recyclerView.adapter as HomeAdapter).setPlay(mPlayPosition)
                        }
                    }
                }
            }
        })
    }

    /**
     * 初始化adapter
     */
    private fun initAdapter(context: Context) {
        // Starts with an empty list that loadMoment fills. The user id passed here requires
        // mMineInfo to be present.
        momentAdapter = HomeAdapter(mMineInfo?.id!!.toLong(), arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = momentAdapter
        momentAdapter?.loadMoreModule?.apply {
            isEnableLoadMore = true//开启上拉加载
            isAutoLoadMore = true//设置自动加载
            isEnableLoadMoreIfNotFullPage = false//设置为加载不满一页时,是否触发上拉加载
            enableLoadMoreEndClick = false//关闭加载结束后的点击
            // Each load-more waits 1000 ms, advances mPage, refreshes the recommendation list and
            // requests the next page. A failed request moves mPage back in loadMoment's onFail.
            setOnLoadMoreListener {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                    mPage++
                    getRecommendFriend()
                    loadMoment(context, mCategoryId.toLong(), mPage, mMineInfo?.id!!.toLong(), mUserName)
                }, 1000)
            }
        }
        momentAdapter?.apply {
            addChildClickViewIds(
                    R.id.ivAvatar,
                    R.id.tv_follow,
                    R.id.iv_more,
                    R.id.ll_like,//点赞
                    R.id.ll_audio, //语音
                    R.id.ll_share,//分享
                    R.id.tv_total_comment,
                    R.id.tv_like,
                    R.id.ll_face_march,
                    R.id.ll_nearby,//附近
                    R.id.ll_slip
            )
            // Every child click first collects the moment's topic ids, which the like request
            // sends with it.
            setOnItemChildClickListener { adapter, view, position ->
                val moment = adapter.getItem(position) as MMoment
                val topicIdList = ArrayList<String>()
                for (i in 0 until moment.topics.size) {
                    topicIdList.add(moment.topics[i].topicId)
                }
                when (view.id) {
                    R.id.ivAvatar -> {
                        // The avatar view is passed to the request observer along with the moment
                        // owner's id.
                        loadPersonalInfo(context, moment.userId, view)
                    }
                    R.id.ll_like -> {
                        mMineInfo?.let {
                            // The like request always sends sourceType 1. The response toggles the
                            // row in like().
                            like(
                                    position,
                                    moment.dynamicId.toLong(),
                                    moment.userId.toLong(),
                                    1,
                                    it.id.toLong(),
                                    view,
                                    topicIdList
                            )
                        }
                    }
                    R.id.iv_more -> {
                        mMineInfo?.let {
                            // The owner of the moment gets the delete sheet, and anyone else gets
                            // the report sheet.
                            if (it.id == moment.userId) {
                                showPersonalDialog(view.context, moment.dynamicId.toLong(), position)
                            } else {
                                // The current user's id and the moment's dynamicId are passed in
                                // that order.
                                showOtherDialog(view.context, it.id.toLong(), moment.dynamicId.toLong())
                            }
                        }
                    }
                    R.id.ll_share -> {
                        /*分享*/
                        showShareDialog(context, moment)
                    }
                    R.id.tv_follow -> {
                        mMineInfo?.let {
                            // follow() sends the moment owner as friendId and the current user as
                            // userId.
                            follow(position, moment.userId.toLong(), it.id.toLong(), view)
                        }
                    }
                    R.id.tv_like -> {
                        /*点赞列表*/
                        val intent = Intent(context, LikesListActivity::class.java)
                        intent.putExtra("dynamicId", moment.dynamicId.toLong())
                        startActivity(intent)
                    }
                    // Opens the comment thread, with friendId and userId extras added.
                    R.id.tv_total_comment -> {
                        /*查看评论列表*/
                        val intent = Intent(context, CommentActivity::class.java)
                        intent.putExtra("dynamicId", moment.dynamicId.toLong())
                        intent.putExtra("friendId", moment.userId.toLong())
                        intent.putExtra("userId", mMineInfo?.id!!.toLong())
                        startActivity(intent)
                    }
                    R.id.ll_face_march -> {//人脸比对
                        // Re-reads the stored user before checking faceImg, so the check uses the
                        // latest saved profile rather than the copy parsed in onViewCreated.
                        mMineInfo = Gson().fromJson(SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo"), MMineInfo::class.java)
                        mMineInfo?.let {
                            if (it.faceImg != null) {
                                startActivity(Intent(view.context, ThreeDActivity::class.java))
                            } else {
                                showNotCertifiedDialog(view.context)
                            }
                        }
                    }
                    R.id.ll_nearby -> {//附近
                        // Same fresh read as the face-match branch; a null faceImg leads to the
                        // certification prompt instead of the nearby screen.
                        mMineInfo = Gson().fromJson(
                                (SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")),
                                MMineInfo::class.java
                        )
                        mMineInfo?.let {
                            if (it.faceImg != null) {
                                startActivity(Intent(view.context, NearByStartActivity::class.java))
                            } else {
                                showNotCertifiedDialog(view.context)
                            }
                        }
                    }
                    R.id.ll_slip -> {
                        // This entry only shows the notice popup; no request is made.
                        showNoFunction()
                    }
                }
            }
        }
    }

    /**
     * 弹出功能未开放界面
     */
    private fun showNoFunction() {
        // activity!! requires the fragment to be attached when the popup opens.
        val noFunctionNoticePop = NoFunctionNoticePop(activity!!)
        // The popup is anchored to the first view with id ll_nearby found under the fragment's
        // root view.
        noFunctionNoticePop.showPopupWindow(requireView().findViewById<LinearLayout>(R.id.ll_nearby))
        // The window is dimmed to 0.3 while the popup shows, and the dismiss listener sets it back
        // to 1.
        backgroundAlpha(0.3F)
        noFunctionNoticePop.setOnDismissListener(PopupWindow.OnDismissListener {
            backgroundAlpha(1F)
        })
    }

    fun backgroundAlpha(bgAlpha: Float) {
        // Window attributes are read, changed and assigned back, because the window applies a new
        // alpha only when the attributes are set again.
        val lp = activity?.window!!.attributes
        lp.alpha = bgAlpha //0.0-1.0
        activity?.window?.attributes = lp
    }

    /**
     * 自己动态的操作弹窗
     */
    @SuppressLint("InflateParams")
    private fun showPersonalDialog(context: Context, dynamicId: Long, position: Int) {
        // Bottom sheet for the user's own moment, built from a simple list adapter.
        val bottomSheetDialog = BottomSheetDialog(context)
        val view: View = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
                .apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(context)
                }
        val list: ArrayList<MString> = arrayListOf()
        // Entry index 0 is delete and index 1 is cancel. The click handler checks only the index.
        list.add(MString(0, getString(R.string.删除), "simple"))
        list.add(MString(1, getString(R.string.取消), "simple"))
        val simpleAdapter = SimpleAdapter(
                R.layout.adapter_simple, list
        )
        mRecyclerView.adapter = simpleAdapter
        simpleAdapter.apply {
            setOnItemClickListener { adapter, _, i ->
                val mString = adapter.getItem(i) as MString
                // Only index 0 acts. Cancel just closes the sheet.
                if (mString.index == 0) {
                    DialogUtils().warningDialog(
                            context,
                            "小咖提示",
                            "确定要删除这条动态吗？",
                            "确定",
                            "取消",
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                                // The delete request is sent only after the user confirms in the
                                // warning dialog.
                                deleteMoment(context, dynamicId, position)
                            },
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            })
                }
                // The sheet closes on any tap. The confirmation dialog is a separate window, so it
                // stays open after this.
                bottomSheetDialog.dismiss()
            }
        }
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * 他人动态的操作弹窗
     */
    @SuppressLint("InflateParams")
    private fun showOtherDialog(context: Context, sourceId: Long, senderId: Long) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val view: View = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
                .apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(context)
                }
        val list: ArrayList<MString> = arrayListOf()
        // Index 0 is report and index 1 is cancel, the same layout as the delete sheet.
        list.add(MString(0, getString(R.string.举报), "simple"))
        list.add(MString(1, getString(R.string.取消), "simple"))
        val simpleAdapter = SimpleAdapter(
                R.layout.adapter_simple, list
        )
        mRecyclerView.adapter = simpleAdapter
        simpleAdapter.apply {
            setOnItemClickListener { adapter, _, i ->
                val mString = adapter.getItem(i) as MString
                if (mString.index == 0) {
                    // The arguments are passed on as received; for moments they are the current
                    // user's id and the moment's dynamicId.
                    ShowReportDialog.showReportDialog(context, sourceId, senderId)
                }
                bottomSheetDialog.dismiss()
            }
        }
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * 朋友圈分享
     */
    @SuppressLint("InflateParams")
    private fun showShareDialog(context: Context, moment: MMoment) {
        // Builds a share card from the moment; the same view is captured as the image when the
        // share button is tapped.
        val popupWindow = PopupWindow(context)
        val contentView = View.inflate(context, R.layout.layout_share_moment, null)
        val ivAvatar: ImageView = contentView.findViewById(R.id.ivAvatar)
        val tvName: TextView = contentView.findViewById(R.id.tv_name)
        val tvTag: TextView = contentView.findViewById(R.id.tv_tag)
        val tvContent: TextView = contentView.findViewById(R.id.tv_content)
        val ivScreenshot: ImageView = contentView.findViewById(R.id.iv_screenshot)
        val tvShare: TextView = contentView.findViewById(R.id.tv_share)
        GlideUtils().loadCircleUrl(context, moment.portrait, ivAvatar)
        tvName.text = moment.nickname
        tvContent.text = moment.content
        // Only the first photo is shown on the card, and the screenshot view stays empty when
        // there are no photos.
        if (moment.dynamicPhotoDto.size > 0) {
            GlideUtils().loadUrl(context, moment.dynamicPhotoDto[0].fileUrls, ivScreenshot)
        }
        // Topic names are joined with a leading # each, e.g. topics "a" and "b" give "#a#b". With
        // no topics the tag view is removed from the layout.
        if (moment.topics.size > 0) {
            tvTag.visibility = View.VISIBLE
            var topic = ""
            for (i in moment.topics) {
                topic += "#" + i.topicName
            }
            tvTag.text = topic
        } else {
            tvTag.visibility = View.GONE
        }
        tvShare.setOnClickListener {
            popupWindow.dismiss()
            // The popup closes first. The save block is handed to permissionStorage, and it
            // renders the card view through getBitmapFromView.
            permissionStorage(it.context) {
                SaveBitmap.saveBitmapFile(it.context, getBitmapFromView(contentView))
            }
        }
        // The card size is given in dp and converted to pixels, 325 by 500 dp.
        popupWindow.width = BaseUtils().dip2px(context, 325F)
        popupWindow.height = BaseUtils().dip2px(context, 500F)
        popupWindow.isFocusable = true // 使其聚集
        popupWindow.isOutsideTouchable = true // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_8_solid_ffffff))
        // The activity window is dimmed to 0.7 while the card shows, and the dismiss listener
        // restores full opacity.
        var lp = activity?.window?.attributes
        lp?.alpha = .7f
        activity?.window?.attributes = lp
        popupWindow.setOnDismissListener {
            lp = activity?.window?.attributes
            lp?.alpha = 1f
            activity?.window?.attributes = lp
        }
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        popupWindow.contentView = contentView
        // Shown centred over the fragment's root view.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * 加载个人主页
     */
    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        // Requests the profile page for the tapped user: page 1, 10 items, plus the current user's
        // id.
        val page = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(page)
        RetrofitClient.gClient
                .personalPage(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                        BaseObserver<BaseModel<MUserInfo>>(
                                object : ResponseCallBack<BaseModel<MUserInfo>> {
                                    override fun onSuccess(t: BaseModel<MUserInfo>?) {
                                        // On success the profile data is sent to UserActivity as
                                        // JSON under "personalInfo"; null data opens nothing.
                                        t?.data?.let {
                                            val intent = Intent(context, UserActivity::class.java)
                                            intent.putExtra("personalInfo", Gson().toJson(it))
                                            startActivity(intent)
                                        }
                                    }

                                    override fun onFail(errorMsg: String) {
                                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                                    }
                                },
                                context,
                                true,
                                view
                        ) {})
    }

    /**
     * 加载首页动态
     */
    fun loadMoment(context: Context, categoryId: Long, page: Int, userId: Long, userName: String) {
        // Each request asks for the given page with a page size of 10.
        val mPHotTopicBean = PHotTopicBean("", page, 10)
        RetrofitClient.gClient
                .hotTopic(mPHotTopicBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                        BaseObserver<BaseModel<RHotTopicBean>>(
                                object : ResponseCallBack<BaseModel<RHotTopicBean>> {
                                    override fun onSuccess(t: BaseModel<RHotTopicBean>?) {
                                        LogUtils.d("首页热门话题", t?.data.toString())
                                        // The elvis branch sets the empty view when t or its data
                                        // is null. It also runs if the block's last expression
                                        // yields null, which happens when momentAdapter or its
                                        // loadMoreModule is null.
                                        t?.data?.let {
                                            // Adds this page's size to the running total; a null
                                            // total stays null.
                                            totalSize = totalSize?.let {
                                                it + t.data.records.size
                                            }
                                            // Every record starts as a normal row (viewType 1);
                                            // the loops below turn some rows into banner,
                                            // recommendation or header rows.
                                            for (i in 0 until t.data.records.size) {
                                                t.data.records[i].viewType = 1
                                            }

                                            // Every sixth index after the first two becomes a
                                            // banner row. For a 10-record page only index 6
                                            // changes; indices 0..5 and 7..9 keep viewType 1. If
                                            // getBanner stored a null imgUrl, no banner rows are
                                            // made.
                                            if (bannerUrl != null) {
                                                for (i in 0 until t.data.records.size step 6) {
                                                    if (i > 1) {
                                                        t.data.records[i].apply {
                                                            viewType = 2
                                                            bannerUrl = this@HotTopicFragment.bannerUrl
                                                            skipType = this@HotTopicFragment.skipType
                                                            skipUrl = this@HotTopicFragment.skipUrl
                                                        }
                                                    }
                                                }
                                            }
                                            // Indices 1, 9, 17 and so on get the recommendation
                                            // list. For 10 records that is 1 and 9; the size check
                                            // skips an index that equals the size, e.g. 9 when
                                            // only 9 records came back.
                                            if (mMomentRecommendList.isNotEmpty()) {
                                                for (i in 1..t.data.records.size step 8) {
                                                    if (t.data.records.size > i) {
                                                        t.data.records[i].mMomentRecommendBean = mMomentRecommendList
                                                    }
                                                }
                                            }


                                            // On page 1 the first record becomes the header type
                                            // 3, overriding any mark set above. The page then
                                            // replaces the list, while later pages are appended.
                                            if (page == 1) {
                                                for (i in 0 until t.data.records.size) {
                                                    if (i == 0) {
                                                        t.data.records[i].viewType = 3
                                                    }
                                                }
                                                momentAdapter?.setNewData(t.data.records)
                                            } else {
                                                momentAdapter?.addData(t.data.records)
                                            }

                                            // Load-more ends when the requested page reaches the
                                            // response's pages value. Otherwise load-more stays
                                            // active for the next mPage.
                                            if (page >= t.data.pages.toInt()) {//数据全部加载完毕时
                                                // Example: with pages 3, pages 1 and 2 end in
                                                // loadMoreComplete and page 3 ends in loadMoreEnd,
                                                // which stops further load-more calls.
                                                momentAdapter?.loadMoreModule?.loadMoreEnd()
                                            } else {//成功获取更多数据
                                                momentAdapter?.loadMoreModule?.loadMoreComplete()
                                            }
                                        } ?: momentAdapter?.setEmptyView(emptyView(context))
                                        // The spinner is cleared after every response, whether it
                                        // came from pull-to-refresh or from the first load.
                                        swipeRefreshLayout?.let {
                                            if (it.isRefreshing) {
                                                it.isRefreshing = false
                                            }
                                        }
                                    }

                                    @SuppressLint("ResourceType")
                                    override fun onFail(errorMsg: String) {
                                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                                        // A failed load-more undoes the increment so the next
                                        // attempt asks for the same page: mPage 3 fails, goes back
                                        // to 2, and the next load-more requests 3 again.
                                        if (page > 1) {
                                            mPage--
                                            momentAdapter?.loadMoreModule?.loadMoreFail()
                                        }
                                        // The empty view is set on every failure, including failed
                                        // load-more pages.
                                        momentAdapter?.setEmptyView(emptyView(context))
                                        swipeRefreshLayout?.let {
                                            if (it.isRefreshing) {
                                                it.isRefreshing = false
                                            }
                                        }
                                    }
                                },
                                context,
                                false,
                                null
                        ) {})
    }

    /**
     * 关注好友
     */
    private fun follow(position: Int, friendId: Long, userId: Long, view: View) {
        // Without an attached context nothing is sent.
        context?.let { context ->
            val follow = PFollow(friendId, userId)
            Logger.d(follow)
            RetrofitClient.gClient
                    .follow(follow)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                            BaseObserver<BaseModel<String>>(
                                    object : ResponseCallBack<BaseModel<String>> {
                                        override fun onSuccess(t: BaseModel<String>?) {
                                            t?.data?.let {
                                                // Responses "1" and "3" mark the row as followed and
                                                // show a toast; "2" changes nothing. The row is
                                                // redrawn with payload 1 in every case.
                                                when (it) {
                                                    "1" -> {//互相关注
                                                        momentAdapter?.data?.get(position)?.myFollow = 1
                                                        Toast.makeText(context, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                                                    }
                                                    "2" -> {//取关
                                                    }
                                                    "3" -> {//只关注
                                                        momentAdapter?.data?.get(position)?.myFollow = 1
                                                        Toast.makeText(context, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                                                    }
                                                }
                                                momentAdapter?.notifyItemChanged(position, 1)
                                            }
                                        }

                                        override fun onFail(errorMsg: String) {
                                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                                        }
                                    },
                                    context,
                                    true,
                                    view
                            ) {})
        }
    }

    /**
     * 点赞
     */
    private fun like(
            position: Int,
            dynamicId: Long,
            friendId: Long,
            sourceType: Int,
            userId: Long,
            view: View,
            topicIdList: ArrayList<String>
    ) {
        // Without an attached context the request is skipped.
        context?.let { context ->
            val like = PLike(
                    dynamicId,
                    friendId,
                    sourceType,
                    userId,
                    topicIdList
            )
            Logger.d(like)
            RetrofitClient.gClient
                    .like(like)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                            BaseObserver<BaseModel<LikePortrait>>(
                                    object : ResponseCallBack<BaseModel<LikePortrait>> {
                                        override fun onSuccess(t: BaseModel<LikePortrait>?) {
                                            t?.data?.let {
                                                momentAdapter?.data?.let {
                                                    // Toggles the row from the response. Liked (1):
                                                    // likes 5 becomes 4, state 2, and the response
                                                    // user's portrait is removed. Not liked (2): likes 5
                                                    // becomes 6, state 1, and the portrait is added. Any
                                                    // other state changes nothing, but the row is still
                                                    // redrawn.
                                                    when (it[position].isMyLiked) {
                                                        1 -> {
                                                            it[position].likes = it[position].likes - 1
                                                            it[position].isMyLiked = 2
                                                            // The iterator allows entries to be removed while
                                                            // looping, and it removes every portrait with the
                                                            // response user's id.
                                                            it[position].likePortraits?.iterator()?.let { iteratorLike ->
                                                                while (iteratorLike.hasNext()) {
                                                                    if (iteratorLike.next().userId == t.data.userId) {
                                                                        iteratorLike.remove()
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        2 -> {
                                                            it[position].likes = it[position].likes + 1
                                                            it[position].likePortraits?.add(t.data)
                                                            it[position].isMyLiked = 1
                                                        }
                                                    }
                                                    momentAdapter?.notifyItemChanged(position, 1)
                                                }
                                            }
                                        }

                                        override fun onFail(errorMsg: String) {
                                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                                            // A failed like shows the error toast and sets the
                                            // adapter's error view.
                                            momentAdapter?.setEmptyView(errorView(context))
                                        }
                                    },
                                    context,
                                    false,
                                    view
                            ) {})
        }
    }

    /**
     * 删除动态
     */
    fun deleteMoment(context: Context, dynamicId: Long, position: Int) {
        // Sends the dynamicId; the list is changed only after the server answers.
        val moment = PDeleteMoment(dynamicId)
        Logger.d(moment)
        RetrofitClient.gClient
                .deleteMoment(moment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                        BaseObserver<BaseModel<String>>(
                                object : ResponseCallBack<BaseModel<String>> {
                                    override fun onSuccess(t: BaseModel<String>?) {
                                        t?.data?.let {
                                            // Removes the moment whose id matches the deleted one.
                                            // This only runs when the response carries
                                            // data, and that text is shown.
                                            val index = momentAdapter?.data?.indexOfFirst { m -> m.dynamicId.toLong() == dynamicId } ?: -1
                                            if (index >= 0) momentAdapter?.remove(index)
                                            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                                        }
                                    }

                                    override fun onFail(errorMsg: String) {
                                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                                    }
                                },
                                context,
                                true,
                                null
                        ) {})
    }

    /**
     * 截图
     */
    fun getBitmapFromView(view: View): Bitmap {
        //打开图像缓存
        view.setDrawingCacheEnabled(true)
        //必须调用measure和layout方法才能成功保存可视组件的截图
        // 测量View大小
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // 发送位置和尺寸到View及其所有的子View
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // 得到缓存的图像
        view.buildDrawingCache()
        // The measure call with UNSPECIFIED lets the view take its natural size before layout, so
        // the drawing cache matches the full card rather than a zero-sized view.
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        return bitmap
    }

    /**
     * 获取banner
     */
    private fun getBanner() {
        // The banner is fetched once per onViewCreated; pages handled later read the stored
        // values.
        context?.let { context ->
            RetrofitClient.gClient
                    .momentBanner()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                            BaseObserver<BaseModel<MMomentBannerBean>>(
                                    object : ResponseCallBack<BaseModel<MMomentBannerBean>> {
                                        override fun onSuccess(t: BaseModel<MMomentBannerBean>?) {
                                            LogUtils.d("获取banner", t?.data.toString())
                                            // A response with null data sets bannerUrl and skipUrl
                                            // to null and skipType to 0, and later pages then get
                                            // no banner rows.
                                            if (t != null) {
                                                bannerUrl = t.data?.imgUrl
                                                skipType = t.data?.skipType ?: 0
                                                skipUrl = t.data?.skipUrl
                                            }
                                        }

                                        // Failures are ignored, so the previous banner values, or
                                        // the initial ones, stay in use.
                                        override fun onFail(errorMsg: String) {
                                        }
                                    },
                                    context,
                                    false,
                                    null
                            ) {})
        }
    }

    /**
     * Called from onViewCreated and before each load-more page. Only pages handled after a
     * response arrives see the new list.
     */
    fun getRecommendFriend() {
        context?.let { context ->
            RetrofitClient.gClient.momentRecommend().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MMomentRecommendBean>>> {
                        override fun onSuccess(t: BaseModel<ArrayList<MMomentRecommendBean>>?) {
                            // The list is cleared and refilled in place rather than reassigned; a
                            // response with null data keeps the old contents.
                            t?.data?.let { list ->
                                mMomentRecommendList.clear()
                                mMomentRecommendList.addAll(list)
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            // Unlike getBanner, a failure here is shown to the user as a toast.
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        }

                    }, context, false, null))
        }
    }

    /**
     * 显示未认证弹框
     */
    private fun showNotCertifiedDialog(context: Context) {
        // One-button dialog; confirming closes it and starts the detection flow through
        // DetectUtil.
        DialogUtils().successDialog(
                context,
                "小咖提示",
                "您还未进行人脸认证，不可参加活动！",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    DetectUtil().toOcr(context, null, 0, 1)
                }
        )
    }
}
