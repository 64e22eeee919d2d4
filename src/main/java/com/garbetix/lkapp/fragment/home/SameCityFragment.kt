/*
 * Shows a paged feed of same-city moments in a pull-to-refresh list, tracks which row should play
 * as the list scrolls, and handles the actions on each row. onViewCreated registers for EventBus
 * and starts the banner and recommended-friend requests. It then builds the list and adapter, and
 * either resolves a city from the device location or loads page 1 with no city. Every feed load
 * goes through loadMoment, which marks up each record with the banner and recommendation data held
 * in fields, then replaces or appends the adapter data depending on the page. The fields mPage,
 * mUserName and city are shared by refresh, load-more, search and refresh events, so each caller
 * sets them before calling loadMoment. Row buttons start follow, like, delete, report, comment and
 * share flows, and these update adapter rows in place.
 */
package com.garbetix.lkapp.fragment.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.home.ThreeDActivity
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
import com.garbetix.lkapp.model.home.MSameCityRequ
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
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.ShowReportDialog
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.garbetix.lkapp.utils.locationutill.LocationUtils
import com.orhanobut.logger.Logger
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment that owns the same-city feed list. It also owns the per-row network actions, and these
 * write back into its adapter's data by position.
 */
class SameCityFragment : BaseFragment() {

    /**
     * Looked up in onCreateView and left null until then. Each use goes through a safe call, so
     * work done before the view exists simply skips the spinner.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Created in initAdapter. Every load, like, follow, delete and pause path reads or writes its
     * data list by row position.
     */
    var momentAdapter: HomeAdapter? = null
    /**
     * Read once in onViewCreated. Many calls below use mMineInfo?.id!!, so a missing user id
     * throws at the point of use instead of skipping the request.
     */
    var mMineInfo: MMineInfo? = null

    /**
     * 1-based page number of the last requested page. Refresh, search and MRefresh events set it
     * back to 1. Load-more raises it before the request, and loadMoment's failure path lowers it
     * again.
     */
    var mPage = 1
    /**
     * Filled from the "categoryId" argument, or "0" when there are no arguments or the key is
     * absent.
     */
    private var mCategoryId = ""
    /**
     * Search key sent as userName with every feed request. Only the MMomentSearch handler changes
     * it, so a later refresh or page load keeps the same filter.
     */
    var mUserName = ""
    /**
     * Adapter position of the row chosen for playback, with -1 meaning none. The scroll listener
     * sets it, and the pause handlers read it. Nothing resets it when the data is replaced, which
     * is why the pause paths check it against the list size.
     */
    private var mPlayPosition = -1

    /**
     * These three fields are filled by getBanner. loadMoment reads them when each response
     * arrives, so a page loaded before the banner reply keeps the initial values.
     */
    private var bannerUrl: String? = ""
    private var skipType: Int = 0
    private var skipUrl: String? = ""
    /**
     * The same list instance is handed to records in loadMoment and refilled in place by
     * getRecommendFriend. Records that already hold it therefore show the latest recommendations.
     */
    private var mMomentRecommendList: ArrayList<MMomentRecommendBean>? = ArrayList()
    /**
     * Running count of records received since the last pull-to-refresh. Each successful load adds
     * its record count, and only the refresh listener sets it back to 0.
     */
    var totalSize: Int? = 0
    /**
     * City name sent with every feed request. getCity sets it from the location lookup. Callers
     * pass city!!, which works because the field starts as an empty string and is only set to
     * non-null text.
     */
    var city: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with no parent, so the root view's layout params from the XML are not applied.
        // The view is returned before any list setup, which happens in onViewCreated once
        // getView() is available.
        val view = inflater.inflate(R.layout.fragment_same_city, null)

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)

        return view
    }

    @SuppressLint("InflateParams", "DefaultLocale")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check stops a second registration when the view is created again while the fragment
        // instance is still registered. EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mMineInfo = UserInfoGet().getMMineInfo(this.context!!)
        mCategoryId = arguments?.getString("categoryId") ?: "0"

        // Both requests are sent without waiting for a reply, and they run alongside the first
        // feed load. Whichever banner or recommendation data has arrived when a feed response
        // comes back is the data mixed into those records.
        getBanner()
        getRecommendFriend()

        // The list setup must run in this order. initRecyclerView and initAdapter both look up the
        // RecyclerView through getView(), and initSwipeRefreshLayout turns the spinner on; it is
        // switched off only after the first load succeeds or fails.
        onViewClick()
        initListener()
        initSwipeRefreshLayout(view.context)
        initRecyclerView(view.context)
        initAdapter(view.context)

        //获取是否保存位置信息
        val isSaveLocation = SharedPreferencesUtils().getData(
            view.context,
            "saveLocation",
            "isSaveLocation"
        )
        // Only the stored value "1" takes the location route. Any other value, including no stored
        // value, loads page 1 at once with an empty city.
        when (isSaveLocation) {
            "1" -> {
                permissionLocation(view.context) {
                    // Builds the location string as "longitude,latitude" from two separate
                    // LocationUtils reads. getCity then turns it into a city name and loads the
                    // feed with it.
                    getCity(
                        view.context,
                        "${LocationUtils(view.context).getLocation()?.longitude},${LocationUtils(
                            view.context
                        ).getLocation()?.latitude}"
                    )
                }
            }
            else -> {
                loadMoment(
                    view.context, city = "", page = mPage, userId = mMineInfo?.id!!
                        .toLong(), userName = mUserName
                )
            }
        }
    }

    private fun initListener() {
    }

    /**
     * Refresh event. It runs on the main thread and is skipped when the fragment has no view. It
     * keeps the current city and search key but leaves totalSize as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mRefresh: MRefresh) {
        // Reloads page 1 with the current city, so the result replaces the list.
        view?.context?.let {
            mPage = 1
            loadMoment(it, city!!, mPage, mMineInfo?.id!!.toLong(), mUserName)
        }
    }

    //退出时注销EventBus
    override fun onDestroy() {
        // Unregisters on destroy, not in onDestroyView. That pairs with the isRegistered check in
        // onViewCreated when the view is rebuilt.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Leaving the screen pauses the row currently chosen for playback. It sets isPause on that
     * record and redraws the row. The bounds check covers the case where the list has shrunk after
     * a refresh, so the stored position is past the end.
     */
    override fun onPause() {
        super.onPause()
        if (momentAdapter != null) {
            if (momentAdapter!!.data.size > 0) {
                //判断Position不为-1意味着有正在播放的项
                if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data.size) {
                    val localMedia = momentAdapter!!.data[mPlayPosition]
                    localMedia.isPause = true

                    momentAdapter!!.notifyItemChanged(mPlayPosition)
                }
            }
        }
    }

    /**
     * Does the same pause as onPause when the fragment is hidden. Nothing is resumed when it is
     * shown again; playback only restarts when a scroll chooses a row.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (momentAdapter != null) {
                if (momentAdapter!!.data.size > 0) {
                    //判断Position不为-1意味着有正在播放的项
                    if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data.size) {
                        val localMedia = momentAdapter!!.data[mPlayPosition]
                        localMedia.isPause = true

                        momentAdapter!!.notifyItemChanged(mPlayPosition)
                    }
                }
            }
        }
    }

    /**
     * 搜索回调
     */
    @SuppressLint("DefaultLocale")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mMomentSearch: MMomentSearch) {
        // The when has no else branch, so any other search type is ignored and leaves the page,
        // the key and the list untouched.
        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        when {
            // Only type 1 is handled. The search key is kept in mUserName, so later refreshes and
            // paging use the same filter.
            mMomentSearch.type == 1 -> {
                context?.apply {
                    mPage = 1
                    mUserName = mMomentSearch.searchKey
                    loadMoment(
                        this, city = city!!, mPage, mMineInfo?.id!!.toLong(),
                        mUserName
                    )
                }
            }
        }
    }

    /**
     * 关注页面暂停
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mFollowPauseBoolean: MFollowPauseBoolean) {
        // Pause request from another screen. A false flag does nothing; a true flag pauses the
        // current row the same way onPause does.
        if (mFollowPauseBoolean.isPause) {
            if (momentAdapter != null) {
                if (momentAdapter!!.data.size > 0) {
                    //判断Position不为-1意味着有正在播放的项
                    if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data.size) {
                        val localMedia = momentAdapter!!.data[mPlayPosition]
                        localMedia.isPause = true

                        momentAdapter!!.notifyItemChanged(mPlayPosition)
                    }
                }
            }
        }
    }

    //初始化SwipeRefreshLayout
    private fun initSwipeRefreshLayout(context: Context) {
        // The spinner is turned on here before the first load. loadMoment clears it in both its
        // success and failure callbacks, and so does getCity's failure path.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(context, R.color.color6EECD8))
        swipeRefreshLayout?.setOnRefreshListener {
            // The refresh runs 1000 ms after the pull, posted to the main thread. It resets the
            // page and totalSize so the reply replaces the list through the page == 1 branch.
            Handler().postDelayed({
                mPage = 1
                totalSize = 0
                loadMoment(context, city!!, mPage, mMineInfo?.id!!.toLong(), mUserName)
            }, 1000)
        }

    }

    //初始化RecyclerView
    private fun initRecyclerView(context: Context) {
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // so item updates skip a full relayout of the list.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)


                // Picks the row to play from the first visible row. itemView.height + itemView.top
                // is how much of that row is still on screen. Scrolling up with a 900 px row at
                // top -650 leaves 250 px, which is at most 300 (a third), so row first+1 plays.
                // Scrolling down, that row plays again once at least 600 px (two thirds) is
                // visible. The gap between the two limits stops the choice flipping back and forth
                // near one edge.
                var mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                var firstPosition = mLayoutManager.findFirstVisibleItemPosition()
                var itemView = mLayoutManager.findViewByPosition(firstPosition)

                if (itemView != null) {
                    //向上滑动
                    if (dy > 0) {
                        if ((itemView.height + itemView.top) <= (itemView.height / 3)) {//根据Y的变化来判断View是不是滚出屏幕
                            // With fewer than two child views there is no next row to move
                            // playback to. Both early returns here skip setPlay when the position
                            // would not change.
                            if (mLayoutManager.childCount < 2) return
                            if (mPlayPosition == (firstPosition + 1)) return
                            mPlayPosition = firstPosition + 1
                            var mHomeAdapter = recyclerView.adapter as HomeAdapter
                            mHomeAdapter.setPlay(mPlayPosition)
                        } else {
                            if (mPlayPosition == firstPosition) return
                            mPlayPosition = firstPosition
                            var mHomeAdapter = recyclerView.adapter as HomeAdapter
                            mHomeAdapter.setPlay(mPlayPosition)
                        }
                    }

                    //向下滑动
                    if (dy < 0) {
                        if ((itemView.height + itemView.top) >= (itemView.height * 2 / 3)) {//根据Y的变化来判断View是不是滚出屏幕
                            if (mLayoutManager.childCount < 2) return
                            if (mPlayPosition == firstPosition) return
                            mPlayPosition = firstPosition
                            var mHomeAdapter = recyclerView.adapter as HomeAdapter
                            mHomeAdapter.setPlay(mPlayPosition)
                        } else {
                            if (mPlayPosition == firstPosition + 1) return
                            mPlayPosition = firstPosition + 1
                            var mHomeAdapter = recyclerView.adapter as HomeAdapter
                            mHomeAdapter.setPlay(mPlayPosition)
                        }

                    }
                }
            }
        })

    }

    //初始化Adapter
    private fun initAdapter(context: Context) {
        // The adapter is built with the current user's id and an empty list. The first loadMoment
        // reply fills it through setNewData.
        momentAdapter = HomeAdapter(mMineInfo?.id!!.toLong(), arrayListOf())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = momentAdapter

        // Automatic load-more starts only once the list is taller than the screen, and clicking
        // the end footer does nothing. loadMoment calls loadMoreEnd, loadMoreComplete or
        // loadMoreFail to move this module between states.
        momentAdapter?.loadMoreModule?.apply {
            isEnableLoadMore = true
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
            enableLoadMoreEndClick = false

            //加载更多设置监听器
            setOnLoadMoreListener {
                // mPage is incremented before the request and rolled back if it fails.
                view!!.findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                    mPage++
                    getRecommendFriend()
                    loadMoment(context, city!!, mPage, mMineInfo?.id!!.toLong(), mUserName)
                }, 1000)
            }
        }

        // Child clicks reach the listener below only for the view ids registered here.
        // R.id.tv_name is registered but has no branch, so it falls through to the empty else.
        momentAdapter!!.addChildClickViewIds(
            R.id.iv_portrait, R.id.tv_name, R.id.ll_like, R.id.iv_more,
            R.id.ll_share, R.id.tv_total_comment, R.id.ll_head, R.id.ll_support_list, R.id.ll_face_march
        )
        //点击事件
        momentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            var moment = adapter.getItem(position) as MMoment
            // Topic ids are gathered for every click, though only the like request uses them.
            val topicList = arrayListOf<String>()
            for (i in 0 until moment.topics.size) {
                topicList.add(moment.topics[i].topicId)
            }
            when (view.id) {
                //相应点击个人信息
                R.id.iv_portrait -> {
                    // Opens the author's profile only after the profile request succeeds; the
                    // clicked view is passed on to BaseObserver.
                    loadPersonalInfo(context, moment.userId, view)
                }

                //相应点击点赞
                R.id.ll_like -> {
                    mMineInfo?.let {
                        // The sourceType passed to the like request is always 1. The row position
                        // is captured at click time and used later, when the reply arrives, to
                        // update that row.
                        like(
                            position,
                            moment.dynamicId.toLong(),
                            moment.userId.toLong(),
                            1,
                            it.id.toLong(),
                            view, topicIds = topicList
                        )
                    }
                }

                //关注
                R.id.ll_head -> {
                    mMineInfo?.let {
                        follow(position, moment.userId.toLong(), it.id.toLong(), view)
                    }
                }

                //更多
                R.id.iv_more -> {
                    mMineInfo?.let {
                        // Ids are compared as strings. The author gets the delete sheet, and
                        // anyone else gets the report sheet.
                        if (it.id == moment.userId) {
                            showPersonalDialog(view.context, moment.dynamicId.toLong(), position)
                        } else {
                            showOtherDialog(view.context, it.id.toLong(), moment.dynamicId.toLong())
                        }
                    }
                }

                //分享
                R.id.ll_share -> {
                    showShareDialog(context, moment)
                }

                //查看评论
                R.id.tv_total_comment -> {
                    // Passes the moment, author and current user ids as Long extras for
                    // CommentActivity to read.
                    var intent = Intent(context, CommentActivity::class.java)
                    intent.putExtra("dynamicId", moment.dynamicId.toLong())
                    intent.putExtra("friendId", moment.userId.toLong())
                    intent.putExtra("userId", mMineInfo?.id!!.toLong())
                    startActivity(intent)
                }

                //人脸匹配，未认证时提示
                R.id.ll_face_march -> {
                    mMineInfo?.let {
                        // A non-null faceImg counts as face-verified and opens ThreeDActivity.
                        // Otherwise a dialog prompts the user to start verification.
                        if (it.faceImg != null) {
                            startActivity(Intent(view.context, ThreeDActivity::class.java))
                        } else {
                            showNotCertifiedDialog(view.context)
                        }
                    }
                }

                //查看点赞列表
                R.id.ll_support_list -> {
                    var intent = Intent(context, LikesListActivity::class.java)
                    intent.putExtra("dynamicId", moment.dynamicId.toLong())
                    startActivity(intent)
                }

                else -> {

                }
            }
        }
    }

    //对话框
    private fun showPersonalDialog(context: Context, dynamicId: Long, position: Int) {
        // Bottom sheet listing Delete (index 0) and Cancel (index 1). Choosing Delete opens a
        // confirm dialog, and only its confirm button sends deleteMoment. The sheet closes after
        // any choice.
        var mBottomSheetDialog = BottomSheetDialog(context)
        var mView = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        var mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        var list = arrayListOf<MString>()
        list.add(MString(0, getString(R.string.删除), "simple"))
        list.add(MString(1, getString(R.string.取消), "simple"))
        var simpleAdapter = SimpleAdapter(R.layout.adapter_simple, list)
        mRecyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, view, index ->
            var mString = adapter.getItem(index) as MString
            when (mString.index) {
                0 -> {
                    DialogUtils().warningDialog(context,
                        "小咔提示", "确定要删除这条动态吗？",
                        "确定", "取消",
                        { dialog, _ ->
                            dialog.dismiss()
                            deleteMoment(context, dynamicId, position)
                        },
                        { dialog,
                          _ ->
                            dialog.dismiss()
                        }
                    )
                }

                else -> {

                }
            }
            mBottomSheetDialog.dismiss()
        }
        mBottomSheetDialog.setContentView(mView)
        mBottomSheetDialog.show()
    }

    //数据加载
    fun loadMoment(context: Context, city: String, page: Int, userId: Long, userName: String) {
        // Requests one page of 10 records for the city, page and user. The search key parameter is
        // not part of the request object built here.
        var mSameCityRequ = MSameCityRequ(city, page, 10, userId)
        RetrofitClient.gClient.selectsamecity(mSameCityRequ)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<RHotTopicBean>> {
                        override fun onSuccess(t: BaseModel<RHotTopicBean>?) {
                            LogUtils.d("同城话题", "${t?.data}")
                            t?.apply {
                                this.data?.apply {
                                    // Adds this page's record count to the running total. Each
                                    // record is first marked type 1; the loops below then mark
                                    // some of them as ad rows or attach recommendations.
                                    totalSize = totalSize?.plus(this.records.size)
                                    //重置图片Type
                                    for (i in 0 until this.records.size) {
                                        this.records[i].viewType = 1
                                    }

                                    //插入广告
                                    if (bannerUrl != null) {
                                        // Indexes 0, 6, 12 and so on are tested, but index 0 is
                                        // skipped, so a 10-record page gets one ad row at index 6.
                                        // Ad rows are type 2 and copy the banner image and skip
                                        // target.
                                        for (i in 0 until this.records.size step 6) {
                                            if (i > 1) {
                                                this.records[i].viewType = 2
                                                this.records[i].bannerUrl = bannerUrl
                                                this.records[i].skipType = skipType
                                                this.records[i].skipUrl = skipUrl
                                            }
                                        }
                                    }

                                    //插入推荐好友列表
                                    if (mMomentRecommendList != null) {
                                        // Attaches the shared recommendation list to indexes 1, 9,
                                        // 17 and so on. For a 10-record page that is indexes 1 and
                                        // 9.
                                        for (i in 1 until this.records.size step 8) {
                                            this.records[i].mMomentRecommendBean = mMomentRecommendList!!
                                        }
                                    }

                                    when {
                                        // On page 1 every record is set back to type 1 before the
                                        // list is replaced, so ad rows appear only in appended
                                        // pages. Later pages are appended to the current data.
                                        page == 1 -> {
                                            for (i in 0 until this.records.size) {
                                                this.records[i].viewType = 1
                                            }

                                            momentAdapter?.apply {
                                                setNewData(records)
                                            }

                                        }
                                        else -> {
                                            momentAdapter?.apply {
                                                addData(records)
                                            }
                                        }
                                    }

                                    // When the requested page reaches pages the footer switches to
                                    // its no-more state and stops asking for further pages;
                                    // otherwise it re-arms for the next load.
                                    if (page >= this.pages) {
                                        momentAdapter?.loadMoreModule?.loadMoreEnd()
                                    } else {
                                        momentAdapter?.loadMoreModule?.loadMoreComplete()
                                    }
                                }
                            }

                            // Stops the pull-to-refresh spinner if it is showing. A reply with no
                            // data still reaches this step, but it neither changes the list nor
                            // moves the load-more state.
                            swipeRefreshLayout?.apply {
                                if (swipeRefreshLayout!!.isRefreshing) {
                                    swipeRefreshLayout!!.isRefreshing = false
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                            // Only page loads above 1 roll back mPage and mark load-more as
                            // failed. A failed first page shows the error toast and stops the
                            // spinner.
                            if (page > 1) {
                                mPage--
                                momentAdapter?.loadMoreModule?.loadMoreFail()
                            }
                            swipeRefreshLayout?.apply {
                                if (swipeRefreshLayout!!.isRefreshing) {
                                    swipeRefreshLayout!!.isRefreshing = false
                                }
                            }
                        }
                    },
                    context,
                    false, null
                )
            )
    }

    //关注
    private fun follow(position: Int, friendId: Long, userId: Long, view: View) {
        // Skipped when the fragment is detached. The clicked view goes to BaseObserver along with
        // the request.
        context?.let { context ->
            var mFollow = PFollow(friendId, userId)
            Logger.d(mFollow)
            RetrofitClient.gClient.follow(mFollow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BaseObserver(
                        object : ResponseCallBack<BaseModel<String>> {
                            // The server returns a status string. For "1" and "3" the row is
                            // marked followed and a toast is shown, while "2" changes nothing. Any
                            // non-null reply redraws the row with payload 1, using the position
                            // captured at click time.
                            override fun onSuccess(t: BaseModel<String>?) {
                                t?.data?.apply {
                                    when (this) {
                                        "1" -> {
                                            momentAdapter?.data?.let { it[position] }?.myFollow = 1
                                            Toast.makeText(
                                                context, getString(R.string.关注成功), Toast
                                                    .LENGTH_SHORT
                                            ).show()
                                        }
                                        "2" -> {

                                        }
                                        "3" -> {
                                            momentAdapter?.data?.let { it[position] }?.myFollow = 1
                                            Toast.makeText(
                                                context, getString(R.string.关注成功), Toast
                                                    .LENGTH_SHORT
                                            ).show()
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
                        true, view
                    )
                )
        }
    }

    /**
     * Toggles the like on the row at position once the server replies, using the row's isMyLiked
     * value at reply time rather than at click time.
     */
    private fun like(
        position: Int,
        dynamicId: Long,
        friendId: Long,
        sourceType: Int,
        userId: Long,
        view: View,
        topicIds: ArrayList<String>
    ) {
        context?.let { context ->
            var mLike = PLike(dynamicId, friendId, sourceType, userId, topicIds)
            Logger.d(mLike)

            RetrofitClient.gClient.like(mLike)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BaseObserver(
                        object : ResponseCallBack<BaseModel<LikePortrait>> {
                            override fun onSuccess(t: BaseModel<LikePortrait>?) {
                                t?.let {
                                    it.data?.let { likePortrait ->
                                        momentAdapter?.apply {
                                            // When isMyLiked is 1 (liked), the count drops by one,
                                            // the state becomes 2, and every portrait whose userId
                                            // matches the reply is removed. When it is 2, the
                                            // count rises, the state becomes 1 and the returned
                                            // portrait is appended. Any other value changes
                                            // nothing, though the row is still redrawn.
                                            when (data[position].isMyLiked) {
                                                1 -> {
                                                    data[position].likes =
                                                        data[position].likes - 1;
                                                    data[position].isMyLiked = 2

                                                    // An iterator is used so that matches can be removed
                                                    // while the list is being walked.
                                                    data[position].likePortraits?.let {
                                                        var iterator = it.iterator()
                                                        while (iterator.hasNext()) {
                                                            var eLikePortrait = iterator.next()
                                                            if (eLikePortrait.userId == likePortrait.userId) {
                                                                iterator.remove()
                                                            }
                                                        }
                                                    }
                                                }
                                                2 -> {
                                                    data[position].likes =
                                                        data[position].likes + 1;
                                                    data[position].likes
                                                    data[position].isMyLiked = 1
                                                    data[position].likePortraits?.add(likePortrait)
                                                }
                                            }
                                            notifyItemChanged(position, 1)
                                        }
                                    }
                                }
                            }

                            override fun onFail(errorMsg: String) {
                                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                            }
                        },
                        context,
                        false, view
                    )
                )
        }
    }

    //加载个人信息
    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        // Asks for the first profile page of 10 items, seen by the current user. The profile id
        // must parse as a Long or toLong throws before any request is sent.
        var mPUserPage = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(mPUserPage)
        RetrofitClient.gClient.personalPage(mPUserPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<MUserInfo>> {
                        override fun onSuccess(t: BaseModel<MUserInfo>?) {
                            t?.data?.apply {
                                var intent = Intent(context, UserActivity::class.java)
                                // The whole MUserInfo reply is passed to UserActivity as one JSON
                                // string under "personalInfo".
                                intent.putExtra("personalInfo", Gson().toJson(this))
                                startActivity(intent)
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    },
                    context,
                    true, view
                )
            )
    }

    /**
     * Bottom sheet listing Report (index 0) and Cancel (index 1). Report passes sourceId and
     * senderId to ShowReportDialog in the order received; the caller passes the current user id
     * first and the moment id second.
     */
    private fun showOtherDialog(context: Context, sourceId: Long, senderId: Long) {
        var mBottomSheetDialog = BottomSheetDialog(context)
        var mView = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        var mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(context)

        var list = arrayListOf<MString>()
        list.add(MString(0, getString(R.string.举报), "simple"))
        list.add(MString(1, getString(R.string.取消), "simple"))

        var simpleAdapter = SimpleAdapter(R.layout.adapter_simple, list)
        mRecyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, _, position ->
            var mString = adapter.getItem(position) as MString
            when (mString.index) {
                0 -> {
                    ShowReportDialog.showReportDialog(context, sourceId, senderId)
                }

                else -> {

                }
            }
            mBottomSheetDialog.dismiss()
        }
        mBottomSheetDialog.setContentView(mView)
        mBottomSheetDialog.show()
    }

    //删除动态
    fun deleteMoment(context: Context, dynamicId: Long, position: Int) {
        // Only the moment id is sent to the server.
        var mPDeleteMoment = PDeleteMoment(dynamicId)
        Logger.d(mPDeleteMoment)

        RetrofitClient.gClient.deleteMoment(mPDeleteMoment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.data?.apply {
                        // The row is found by id when the reply arrives, not by the clicked
                        // position, so rows that moved since the click do not matter. If no row
                        // matches, nothing is removed, but the server's text is still shown as a
                        // toast.
                        val index = momentAdapter?.data?.indexOfFirst { m -> m.dynamicId.toLongOrNull() == dynamicId } ?: -1
                        if (index != -1) momentAdapter?.remove(index)
                        Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, null))
    }

    //分享动态
    private fun showShareDialog(context: Context, mMoment: MMoment) {
        // Builds a 325 × 500 dp share card from the moment: portrait, name, content, first photo
        // when there is one, and topics. The card is shown centred over the fragment's view.
        var mPopupWindow = PopupWindow(context)
        var mView: View = View.inflate(context, R.layout.layout_share_moment, null)

        var mIvPortrait = mView.findViewById<ImageView>(R.id.iv_portrait)
        var mTvName = mView.findViewById<TextView>(R.id.tv_name)
        var mTvTopic = mView.findViewById<TextView>(R.id.tv_topic)
        var mTvContent = mView.findViewById<TextView>(R.id.tv_content)
        var mIvImage = mView.findViewById<ImageView>(R.id.iv_image)
        var mTvHint = mView.findViewById<TextView>(R.id.tv_hint)
        GlideUtils().loadCircleUrl(context, mMoment.portrait, mIvPortrait)
        mTvName.text = mMoment.nickname
        mTvContent.text = mMoment.content
        if (mMoment.dynamicPhotoDto.size > 0) {
            GlideUtils().loadUrl(context, mMoment.dynamicPhotoDto[0].fileUrls, mIvImage)
        }
        if (mMoment.topics.size > 0) {
            mTvTopic.visibility = View.VISIBLE
            var topic = ""
            for (eTopic in mMoment.topics) {
                // Topics are joined with no separator, so topics A and B show as "#A#B".
                topic += "#" + eTopic.topicName
            }
            mTvTopic.text = topic
        } else {
            mTvTopic.visibility = View.GONE
        }
        // Tapping the hint closes the popup, asks for storage permission, then renders the card
        // view to a bitmap and saves it.
        mTvHint.setOnClickListener {
            mPopupWindow.dismiss()
            permissionStorage(it.context) {
                saveBitmapFile(it.context, getBitmapFromView(mView))
            }
        }
        mPopupWindow.width = BaseUtils().dip2px(context, 325f)
        mPopupWindow.height = BaseUtils().dip2px(context, 500f)
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context, R.drawable
                    .shape_8_solid_ffffff
            )
        )
        //弹出popupwindow时背景颜色变暗
        var lp: WindowManager.LayoutParams? = null
        // Dims the activity window to 70% alpha while the popup is open. The dismiss listener
        // reads the attributes again and sets alpha back to 1.
        lp = activity?.window?.attributes
        lp?.alpha = 0.7f
        activity?.window?.attributes = lp
        mPopupWindow.setOnDismissListener {
            lp = activity?.window?.attributes
            lp?.alpha = 1f
            activity?.window?.attributes = lp
        }
        mPopupWindow.softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        mPopupWindow.contentView = mView
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    //获取图片
    fun getBitmapFromView(view: View): Bitmap {
        // Measures the view with no size limits and lays it out at its measured size, so a view
        // that is not attached to a window still has real dimensions to draw.
        view.isDrawingCacheEnabled = true
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        // Copies the drawing cache into a new bitmap, because the view owns the cache and can
        // rebuild or free it later.
        return Bitmap.createBitmap(view.drawingCache)
    }

    //保存图片
    fun saveBitmapFile(context: Context, bitmap: Bitmap) {
        // Writes to the public DCIM directory under a name made from the current time in
        // milliseconds, so saves never reuse a name unless two happen in the same millisecond.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Lianka_" + Date().time + ".jpg") //将要保存图片的路径
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // JPEG quality 100 is the highest the compressor accepts. Only after the stream is
            // flushed and closed does the saved path go to saveImgToGallery.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            saveImgToGallery(context, file.path)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("CheckResult")
    private fun saveImgToGallery(context: Context, imgUrl: String) {
        // On an io thread, fetches the file at imgUrl through Glide into its cache, then copies it
        // into the app's external "LianKa" folder. That copy is scanned so it is indexed, and the
        // saved File is emitted.
        io.reactivex.Observable.create<File> { emitter ->
            // 利用Glide下载图片然后保存
            val file: File = Glide.with(context).download(imgUrl).submit().get()
            // getExternalFilesDir is app-specific storage. mkdirs runs only when the folder is
            // missing.
            val sdcardPath = context.getExternalFilesDir("LianKa").toString()
            val saveFileDir = File(sdcardPath)
            // 不存在主动创建目录
            if (!saveFileDir.exists()) {
                saveFileDir.mkdirs()
            }
            // 将下载后的图片重写写入指定目录
            val input = FileInputStream(file)
            val fileName = "LianKa_${System.currentTimeMillis()}.jpg"
            val saveFile = File(saveFileDir, fileName)
            val output = FileOutputStream(saveFile)
            // Copies in 8 KB chunks until read returns -1 at end of file.
            val buffer = ByteArray(8192)
            var byteCount: Int
            while (input.read(buffer).also { byteCount = it } != -1) {
                output.write(buffer, 0, byteCount)
            }
            output.flush()
            input.close()
            output.close()
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(saveFile.absolutePath)
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileExtension)
            MediaScannerConnection.scanFile(context,
                arrayOf(saveFile.absolutePath),
                arrayOf(mimeType),
                null)
            // The main-thread success handler runs on each emitted file, and any exception thrown
            // inside create goes to the error handler as a failure toast.
            emitter.onNext(saveFile)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { file ->
                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                // 保存图片后发送广播通知更新数据库
                val uri = Uri.fromFile(file)
                // Decodes the saved copy and inserts it into MediaStore as a new image. It then
                // broadcasts a scan request for the same file URI.
                val bmp = BitmapFactory.decodeFile(file.absolutePath)
                MediaStore.Images.Media.insertImage(context.contentResolver, bmp, file.name, null)
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = uri
                context.sendBroadcast(intent)
            },
            { e ->
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            }
        )
    }

    /**
     * Fetches banner data once per view creation. Failures are ignored, so the banner fields keep
     * whatever they last held.
     */
    private fun getBanner() {
        context?.apply {
            RetrofitClient.gClient.momentBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BaseObserver(object : ResponseCallBack<BaseModel<MMomentBannerBean>> {
                        override fun onSuccess(t: BaseModel<MMomentBannerBean>?) {
                            LogUtils.d("获取banner", "" + t?.data)
                            t?.apply {
                                bannerUrl = t?.data?.imgUrl
                                // A missing skipType falls back to 0. A missing image URL or skip
                                // URL leaves the field null, and loadMoment then skips ad rows
                                // entirely.
                                skipType = t?.data?.skipType ?: 0
                                skipUrl = t?.data?.skipUrl
                            }
                        }

                        override fun onFail(errorMsg: String) {
                        }
                    }, this, false, null)
                )
        }
    }

    /**
     * Runs on view creation and again before each load-more page. A failure only shows a toast and
     * leaves the current list in place.
     */
    fun getRecommendFriend() {
        context?.apply {
            RetrofitClient.gClient.momentRecommend()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MMomentRecommendBean>>> {
                        override fun onSuccess(t: BaseModel<ArrayList<MMomentRecommendBean>>?) {
                            LogUtils.d("获取推荐好友", "" + t?.data)
                            t?.apply {
                                t.data?.apply {
                                    // The list is cleared and refilled in place, not replaced, so
                                    // records holding it see the change, and the rows are drawn
                                    // again. A response without data keeps the old contents.
                                    mMomentRecommendList?.clear()
                                    mMomentRecommendList?.addAll(this)
                                    momentAdapter?.notifyDataSetChanged()
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            ToastUtil.toastShortMessage(errorMsg)
                        }
                    }, this, false, null)
                )
        }
    }

    private fun onViewClick() {

    }

    //未进行身份认证时弹出
    private fun showNotCertifiedDialog(context: Context) {
        // One-button dialog. Confirming closes it and starts DetectUtil's toOcr flow with the
        // values given here.
        DialogUtils().successDialog(context,
            "小咔提示", "您还未进行人脸认证，不可参加活动！",
            { dialog, _ ->
                dialog.dismiss()
                DetectUtil().toOcr(context, null, 0, 4)
            }
        )
    }

    private var preciousTotalSize: Int? = 0

    private fun getCity(context: Context, location: String) {
        // The lookup runs only when the user id is present. With no id, the whole chain is null,
        // no request is sent, and no feed load follows.
        mMineInfo?.id?.let { RetrofitClient.gClient.getLocation(location, it) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.data?.apply {
                        // Stores the resolved city both in MainActivity's shared mCity and in this
                        // fragment. It then loads the current page, which is page 1 on first
                        // entry.
                        MainActivity.mCity = this
                        city = this

                        loadMoment(context, city!!, mPage, mMineInfo?.id!!.toLong(), mUserName)
                    }
                }

                // On failure the error is shown and moments load with the current city, which
                // also clears the refresh spinner.
                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    loadMoment(context, city!!, mPage, mMineInfo?.id!!.toLong(), mUserName)
                }

            }, context, false, null))
    }

}
