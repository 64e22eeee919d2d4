/*
 * Shows a paged list of moments found for the search text and category passed in the fragment's
 * arguments, and lets the user act on each row. Each request runs through RetrofitClient on an IO
 * thread and returns to the main thread, where searchUser replaces the adapter's list for page 1
 * or appends for later pages; pull-to-refresh, load-more and EventBus events all trigger it. A
 * scroll listener keeps mPlayPosition on the row that should play, and pause events, onPause and
 * hiding mark that row paused. Row buttons lead to follow, like, delete, report, profile lookup,
 * and a share popup that can save its rendered card as an image. mMineInfo, read from shared
 * preferences in onViewCreated, must be non-null before the adapter or any request is built.
 */
package com.garbetix.lkapp.fragment.home.search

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
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.activity.moment.CommentActivity
import com.garbetix.lkapp.activity.moment.LikesListActivity
import com.garbetix.lkapp.adapter.home.SearchMomentAdapter
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MFollowPauseBoolean
import com.garbetix.lkapp.model.eventbus.MMomentSearch
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.home.MSearchMomentBean
import com.garbetix.lkapp.model.home.PSearchUserBean
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.moment.LikePortrait
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.model.moment.PLike
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PDeleteMoment
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.ShowReportDialog
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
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

class SearchMomentFragment : BaseFragment() {

    /**
     * Created in initAdapter. Every list update, play flag and row mutation goes through its data
     * list, so the positions used elsewhere in this class are indexes into that list.
     */
    var momentAdapter: SearchMomentAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * The page most recently requested. It starts at 1, is reset to 1 by refresh and search
     * events, is incremented by load-more, and is stepped back by onFail when that load-more page
     * fails.
     */
    var mPage = 1
    /**
     * Category sent with every search. The initial 2 is replaced in onViewCreated by the
     * "categoryId" argument, or by 0 when there is no arguments bundle or no such key.
     */
    private var mCategoryId = 2
    /**
     * The signed-in user parsed from shared preferences. Its id is the user id in every request,
     * and several paths read it with !!, so it must parse to a non-null value before initAdapter
     * runs.
     */
    private var mMineInfo: MMineInfo? = null
    /**
     * Search text taken from the "content" argument. It is reused unchanged for every page,
     * refresh and search event.
     */
    var content = ""
    private var mUserName = ""
    /**
     * Adapter index of the row the scroll listener chose to play; it is -1 until the first scroll
     * picks one. Readers check it against the current list size because the list can shrink after
     * a refresh or delete.
     */
    private var mPlayPosition = -1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_moment, null)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        return view
    }

    /**
     * The order matters here. mMineInfo must be parsed before initAdapter and searchUser, which
     * both read its id with !!. The RecyclerView setup calls requireView, which only works once
     * onCreateView has returned a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is guarded because onViewCreated can run again for a new view while the
        // fragment instance, and its registration, lives on. Unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val sharedPreferencesUtils = SharedPreferencesUtils()
        val userJson =
            sharedPreferencesUtils.getData(view.context, "mInfo", "userInfo") //拿到用户信息，关注，点赞等需要用到用户id
        mMineInfo = Gson().fromJson(userJson, MMineInfo::class.java)

        mCategoryId = arguments?.getInt("categoryId") ?: 0
        content = arguments?.getString("content") ?: ""
        onViewClick()
        initListener()
        initSwipeRefreshLayout(view.context)
        initRecyclerView(view.context)
        initAdapter(view.context)
        // Requests the first page of 20. The refresh spinner turned on in initSwipeRefreshLayout
        // stays visible until this request reports success or failure.
        searchUser(view.context, content, mPage, 20)
    }

    /**
     * Any MRefresh post restarts the search from page 1. view is null after the view is destroyed,
     * and in that case the reload is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mRefresh: MRefresh) {
        view?.let {
            mPage = 1
            searchUser(it.context, content, mPage, 20)
        }
    }

    /**
     * Unregisters in onDestroy rather than onDestroyView, so events can still arrive while no view
     * exists. The handlers check view or context before they reload.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Marks the playing row paused and rebinds it, so the adapter can react when the fragment
     * leaves the foreground. Nothing happens when no row has been chosen yet (-1) or when the
     * index lies past the end of a list that has since shrunk.
     */
    override fun onPause() {
        super.onPause()
        if (momentAdapter != null && momentAdapter!!.data.size > 0) {
            if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data.size) {
                val mMoment = momentAdapter!!.data[mPlayPosition]
                mMoment.isPause = true
                momentAdapter!!.notifyItemChanged(mPlayPosition)
            }
        }
    }

    /**
     * Runs the same pause step as onPause, but only when the fragment becomes hidden. Becoming
     * visible again does not clear isPause here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (momentAdapter != null && momentAdapter!!.data.size > 0) {
                if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data.size) {
                    val mMoment = momentAdapter!!.data[mPlayPosition]
                    mMoment.isPause = true
                    momentAdapter!!.notifyItemChanged(mPlayPosition)
                }
            }
        }
    }

    private fun onViewClick() {

    }

    private fun initListener() {

    }

    /**
     * The spinner starts on, so the first load in onViewCreated shows progress.
     */
    private fun initSwipeRefreshLayout(context: Context) {
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(context, R.color.color6EECD8))
        // Pull-to-refresh waits one second and then reloads page 1. The view check skips the
        // reload if the view was destroyed during the delay.
        swipeRefreshLayout?.setOnRefreshListener {
            Handler().postDelayed(
                {
                    mPage = 1
                    view?.let { searchUser(it.context, content, mPage, 20) }
                }, 1000
            )
        }
    }

    /**
     * 监听列表滑动，设置当前播放的动态
     */
    private fun initRecyclerView(context: Context) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                // Picks the row to play from how much of the first visible row is still on screen,
                // which is view.top + view.height. Scrolling down, once a third or less remains,
                // play moves to the next row. Scrolling up, once two thirds or more remains, play
                // goes back to the first visible row. Example: a 600px row with top -450 leaves
                // 150, which is <= 200 on a downward scroll, so visibleItemPosition + 1 becomes
                // the play position.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val visibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val view = layoutManager.findViewByPosition(visibleItemPosition)
                    // findViewByPosition returns null when nothing is laid out at that position,
                    // for example with an empty list, and then no row is chosen.
                    if (null != view) {
                        //向下滑动
                        if (dy > 0) {
                            if (view.top + view.height <= view.height / 3) {
                                // At least two attached children are needed, so that a next row
                                // exists to hand play to.
                                if (layoutManager.childCount < 2) {
                                    return
                                }
                                // Scroll events keep arriving for the same target. The early
                                // return makes setPlay run only once per change of target.
                                if (mPlayPosition == visibleItemPosition + 1) {
                                    return
                                } else {
                                    mPlayPosition = visibleItemPosition + 1
                                    (recyclerView.adapter as SearchMomentAdapter).setPlay(
                                        mPlayPosition
                                    )
                                }
                            } else {
                                // More than a third of the first row still shows, so that row
                                // takes or keeps play.
                                if (mPlayPosition == visibleItemPosition) {
                                    return
                                } else {
                                    mPlayPosition = visibleItemPosition
                                    (recyclerView.adapter as SearchMomentAdapter).setPlay(
                                        mPlayPosition
                                    )
                                }
                            }
                        }
                        //向上滑动
                        if (dy < 0) {
                            // Example: the same 600px row with top -150 leaves 450, which is >=
                            // 400 while moving up, so the first visible row is chosen again.
                            if (view.top + view.height >= view.height * 2 / 3) {
                                if (layoutManager.childCount < 2) {
                                    return
                                }
                                if (mPlayPosition == visibleItemPosition) {
                                    return
                                } else {
                                    mPlayPosition = visibleItemPosition
                                    (recyclerView.adapter as SearchMomentAdapter).setPlay(
                                        mPlayPosition
                                    )
                                }
                            } else {
                                // Less than two thirds of the first row shows while moving up, so
                                // the row below it stays the target.
                                if (mPlayPosition == visibleItemPosition + 1) {
                                    return
                                } else {
                                    mPlayPosition = visibleItemPosition + 1
                                    (recyclerView.adapter as SearchMomentAdapter).setPlay(
                                        mPlayPosition
                                    )
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * 初始化搜索动态adapter
     */
    private fun initAdapter(context: Context) {
        val arrayList = ArrayList<MMoment>()
        // The adapter receives the signed-in user's id as a Long. mMineInfo!! throws a
        // NullPointerException if the stored user info was missing or did not parse.
        momentAdapter = SearchMomentAdapter(mMineInfo!!.id.toLong(), R.layout.adapter_moment, arrayList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = momentAdapter
        if (null != momentAdapter) {
            momentAdapter!!.setEmptyView(emptyView(context))

            // Load-more fires automatically near the end of the list. It does not fire when the
            // first page doesn't fill the screen, and tapping the end footer does nothing.
            if (momentAdapter!!.loadMoreModule != null) {
                momentAdapter!!.loadMoreModule!!.isEnableLoadMore = true
                momentAdapter!!.loadMoreModule!!.isAutoLoadMore = true
                momentAdapter!!.loadMoreModule!!.isEnableLoadMoreIfNotFullPage = false
                momentAdapter!!.loadMoreModule!!.enableLoadMoreEndClick = false
                // Each load-more waits one second, increments mPage and requests that page.
                // searchUser's callbacks then close the load-more state with complete, end or
                // fail, and a failure steps mPage back.
                momentAdapter!!.loadMoreModule!!.setOnLoadMoreListener {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                        mPage++
                        searchUser(view!!.context, content, mPage, 20)
                    }, 1000)
                }
            }
            // Only these row views trigger the child click listener below. Each id must exist in
            // the row layout for its click to arrive.
            momentAdapter!!.addChildClickViewIds(
                R.id.riv_avatar,
                R.id.tv_follow,
                R.id.tv_more,
                R.id.tv_like,
                R.id.tv_comment,
                R.id.tv_share,
                R.id.tv_total_comment,
                R.id.tv_like_sum_click
            )
            // The tapped moment's topic ids are collected on every child click, but only the like
            // request sends them.
            momentAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                val mMoment = adapter.getItem(position) as MMoment
                val array = ArrayList<String>()
                for (i in 0 until mMoment.topics.size) {
                    array.add(mMoment.topics[i].topicId)
                }
                when (view.id) {
                    R.id.tv_share -> { //分享
                        showShareDialog(context, mMoment)
                    }
                    R.id.riv_avatar -> { //查看用户信息
                        loadPersonalInfo(context, mMoment.userId, view)
                    }
                    R.id.tv_follow -> { //点击关注
                        // Nothing happens when no user info is loaded.
                        mMineInfo?.let { follow(position, mMoment.userId.toLong(), it.id.toLong(), view) }
                    }
                    R.id.tv_like_sum_click -> {
                        val intent = Intent(context, LikesListActivity::class.java)
                        intent.putExtra("dynamicId", mMoment.dynamicId.toLong())
                        startActivity(intent)
                    }
                    R.id.tv_like -> { //点赞，动态id，好友id，用户id，点赞
                        // The same request is sent whether the user is liking or unliking. like()
                        // flips the row from its current isMyLiked value once the server answers,
                        // and thumbType is 1 here.
                        mMineInfo?.let { like(position, mMoment.dynamicId.toLong(), mMoment.userId.toLong(), 1, it.id.toLong(), view, array) }
                    }
                    R.id.tv_total_comment -> {
                        // Opens the comment thread with the author's id and the current user's id.
                        val intent = Intent(context, CommentActivity::class.java)
                        intent.putExtra("dynamicId", mMoment.dynamicId.toLong())
                        intent.putExtra("friendId", mMoment.userId.toLong())
                        intent.putExtra("userId", mMineInfo!!.id.toLong())
                        startActivity(intent)
                    }
                    R.id.tv_more -> { //自己的动态显示删除弹窗，别人的动态显示举报弹窗
                        if (mMineInfo != null) {
                            if (mMineInfo!!.id == mMoment.userId) {
                                showPersonalDialog(view.context, mMoment.dynamicId.toLong(), position)
                            } else {
                                // showOtherDialog names its parameters sourceId and senderId. Here
                                // the first receives the current user's id and the second the
                                // moment id, and both go on to ShowReportDialog in that order.
                                showOtherDialog(view.context, mMineInfo!!.id.toLong(), mMoment.dynamicId.toLong())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a bottom sheet with two entries, told apart by MString.index: 0 asks for confirmation
     * and then deletes, and 1 only closes. The sheet is dismissed on either tap, while the
     * confirmation dialog stays up on its own until answered.
     */
    private fun showPersonalDialog(context: Context, dynamicId: Long, position: Int) {
        val simpleBottomSheetDialog = BottomSheetDialog(context)
        val simpleView = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val simpleRecyclerView = simpleView.findViewById<RecyclerView>(R.id.simple_recyclerview)
        simpleRecyclerView.setHasFixedSize(true)
        simpleRecyclerView.layoutManager = LinearLayoutManager(context)
        val array = ArrayList<MString>()
        array.add(MString(0, getString(R.string.删除), "simple"))
        array.add(MString(1, getString(R.string.取消), "simple"))
        val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, array)
        simpleRecyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, _, index ->
            val mString = adapter.getItem(index) as MString
            if (mString.index == 0) {
                DialogUtils().warningDialog(context,
                    "小咖提示",
                    "确定要删除这条动态吗？",
                    "确定",
                    "取消",
                    { dialog, _ ->
                        dialog.dismiss()
                        // Only the moment id is needed to find the row again. By the time the
                        // server replies, the list may have been refreshed or paged and the index
                        // may no longer match.
                        deleteMoment(context, dynamicId, position)
                    }, { dialog, _ ->
                        dialog.dismiss()
                    })
            }
            simpleBottomSheetDialog.dismiss()
        }
        simpleBottomSheetDialog.setContentView(simpleView)
        simpleBottomSheetDialog.show()
    }

    /**
     * Uses the same two-entry sheet as showPersonalDialog; index 0 opens the report dialog instead
     * of deleting.
     */
    private fun showOtherDialog(context: Context, sourceId: Long, senderId: Long) {
        val simpleBottomSheetDialog = BottomSheetDialog(context)
        val simpleView = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val simpleRecyclerView = simpleView.findViewById<RecyclerView>(R.id.simple_recyclerview)
        simpleRecyclerView.setHasFixedSize(true)
        simpleRecyclerView.layoutManager = LinearLayoutManager(context)
        val array = ArrayList<MString>()
        array.add(MString(0, getString(R.string.举报), "simple"))
        array.add(MString(1, getString(R.string.取消), "simple"))
        val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, array)
        simpleRecyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, _, index ->
            val mString = adapter.getItem(index) as MString
            if (mString.index == 0) {
                ShowReportDialog.showReportDialog(context, sourceId, senderId)
            }
            simpleBottomSheetDialog.dismiss()
        }
        simpleBottomSheetDialog.setContentView(simpleView)
        simpleBottomSheetDialog.show()
    }

    //分享动态弹窗
    private fun showShareDialog(context: Context, momentList: MMoment) {
        // Builds a share card from the moment's avatar, nickname, content, first photo and topics.
        // Topics are joined with no separator, so topics A and B show as "#A#B". The card is shown
        // in a focusable popup over a dimmed activity window.
        val popupWindow = PopupWindow(context)
        //载入popupWindow布局
        val inflate = View.inflate(context, R.layout.layout_share_moment, null)
        val ivAvatar = inflate.findViewById<ImageView>(R.id.riv_avatar)
        val tvName = inflate.findViewById<TextView>(R.id.tv_name)
        val tvTopic = inflate.findViewById<TextView>(R.id.tv_topic)
        val tvContent = inflate.findViewById<TextView>(R.id.tv_content)
        val ivImage = inflate.findViewById<ImageView>(R.id.riv_image)
        val ivContinue = inflate.findViewById<TextView>(R.id.tv_save)
        GlideUtils().loadCircleUrl(context, momentList.portrait, ivAvatar)
        tvName.text = momentList.nickname
        tvContent.text = momentList.content
        // Only the first photo is shown on the card. With no photos, the image view keeps whatever
        // the layout gives it.
        if (momentList.dynamicPhotoDto.size > 0) {
            GlideUtils().loadUrl(context, momentList.dynamicPhotoDto[0].fileUrls, ivImage)
        }
        if (momentList.topics.size > 0) {
            tvTopic.visibility = View.VISIBLE
            var topicTitle = ""
            for (topic in momentList.topics) {
                topicTitle += "#" + topic.topicName
            }
            tvTopic.text = topicTitle
        } else {
            tvTopic.visibility = View.GONE
        }
        // Saving closes the popup and asks for storage permission. It then renders the inflated
        // card view, not the popup window, into a bitmap and writes that bitmap to a file.
        ivContinue.setOnClickListener {
            popupWindow.dismiss()
            permissionStorage(it.context) {
                saveBitmapFile(it.context, getBitmapFromView(inflate))
            }
        }
        //设置弹窗宽度
        popupWindow.width = BaseUtils().dip2px(context, 325f)
        // Fixed 500dp height. The saved image is measured separately in getBitmapFromView, so it
        // is not limited to this size.
        popupWindow.height = BaseUtils().dip2px(context, 500f)
        // 设置PopupWindow可获得焦点
        popupWindow.isFocusable = true
        // 设置PopupWindow可触摸补充界面，用于dismiss点击屏幕时PopUpWindow的消失，一般都需要设置
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_8_solid_ffffff))

        // 弹出PopupWindow时，背景半透明
        var lp: WindowManager.LayoutParams? = activity?.window?.attributes
        // Dimming lowers the alpha of the whole activity window to 0.7. The dismiss listener sets
        // it back to 1.0, and it runs for every way the popup closes, including outside taps and
        // the save button.
        lp?.alpha = 0.7f
        activity?.window?.attributes = lp
        //关闭时恢复背景透明度
        popupWindow.setOnDismissListener {
            lp = activity?.window?.attributes
            lp?.alpha = 1.0f
            activity?.window?.attributes = lp
        }
        // 防止虚拟软键盘被弹出菜单遮住
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        popupWindow.contentView = inflate
        // Centered over the fragment's root view. requireView throws if the fragment has no view
        // at that moment.
        popupWindow.showAtLocation(requireView(), Gravity.CENTER, 0, 0)
    }

    /**
     * 搜索动态
     */
    fun searchUser(context: Context, content: String, currentPage: Int, pageSize: Int) {
        // Every page request carries the category, the search text, the page, the page size and
        // the current user's id. Because of observeOn, both callbacks run on the main thread and
        // may touch the adapter directly.
        val searchUser = PSearchUserBean(mCategoryId.toLong(), content, currentPage, pageSize, mMineInfo!!.id.toLong())
        RetrofitClient.gClient.searchUserDynamicLike(searchUser)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<MSearchMomentBean>>{
                        override fun onSuccess(model: BaseModel<MSearchMomentBean>?) {
                            LogUtils.d("动态搜索分页查询", model?.data.toString())
                            if (model != null) {
                                val datas = model.data
                                if (datas != null) {
                                    // Every result row is set to viewType 1 before it reaches the
                                    // adapter.
                                    for (i in 0 until datas.data.size) {
                                        datas.data[i].viewType = 1
                                    }
                                    // The page this request was sent for decides whether the list
                                    // is replaced or appended to.
                                    if (currentPage == 1) {
                                        momentAdapter?.setNewData(datas.data)
                                    } else {
                                        momentAdapter?.addData(datas.data)
                                    }
                                    // When the server's currentPage has reached totalPage, the
                                    // footer switches to its end state and load-more stops;
                                    // otherwise load-more is armed again. Example: currentPage 3
                                    // of totalPage 3 ends loading, and 2 of 3 allows another page.
                                    if (datas.currentPage >= datas.totalPage) {
                                        momentAdapter?.loadMoreModule?.loadMoreEnd()
                                    } else {
                                        momentAdapter?.loadMoreModule?.loadMoreComplete()
                                    }
                                }
                            }
                            // Stops the spinner after both first loads and refreshes. During a
                            // plain load-more it is already off, and the check leaves it
                            // unchanged.
                            swipeRefreshLayout?.apply {
                                if (isRefreshing) {
                                    isRefreshing = false
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                            // A failed load-more rolls mPage back, so the next attempt asks for
                            // the same page. The equality check stops a late failure from changing
                            // mPage after a refresh has reset it. Example: a page 4 failure while
                            // mPage is 4 sets it to 3, but the same failure arriving after a
                            // refresh set mPage to 1 changes nothing.
                            if (currentPage > 1 && this@SearchMomentFragment.mPage == currentPage) {
                                this@SearchMomentFragment.mPage--
                                momentAdapter?.loadMoreModule?.loadMoreFail()
                            }
                            swipeRefreshLayout?.apply {
                                if (isRefreshing) {
                                    isRefreshing = false
                                }
                            }
                        }

                    }, context, false, null
                )
            )
    }

    /**
     * 关注接口
     * @param position 关注第几个
     * @param friendId 关注的好友id
     * @param userId 用户id
     * @param animView 点击的关注按钮
     */
    private fun follow(position: Int, friendId: Long, userId: Long, animView: View) {
        // Does nothing when the fragment is detached. The server answers with a status string: "1"
        // and "3" mark the row as followed and show a toast, and "2" changes nothing locally. The
        // row is rebound for any non-null answer.
        context?.let {
            val pFollow = PFollow(friendId, userId)
            Logger.d(pFollow)
            RetrofitClient.gClient.follow(pFollow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BaseObserver(
                        object : ResponseCallBack<BaseModel<String>> {
                            override fun onSuccess(model: BaseModel<String>?) {
                                if (model != null) {
                                    val mData = model.data
                                    if (mData != null) {
                                        when (mData) {
                                            "1" -> {
                                                // The row is looked up by the index captured when it
                                                // was tapped.
                                                momentAdapter?.data?.get(position)?.myFollow =
                                                    1
                                                Toast.makeText(
                                                    it,
                                                    getString(R.string.关注成功),
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                            "2" -> {

                                            }
                                            "3" -> {
                                                momentAdapter?.data?.get(position)?.myFollow =
                                                    1
                                                Toast.makeText(
                                                    it,
                                                    getString(R.string.关注成功),
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                        // Payload 1 reaches the adapter's payload-aware bind
                                        // instead of asking for a plain full rebind.
                                        momentAdapter?.notifyItemChanged(position, 1)
                                    }
                                }
                            }

                            override fun onFail(errorMsg: String) {
                                Toast.makeText(it, errorMsg, Toast.LENGTH_SHORT).show()
                            }
                        }, it, true, animView
                    )
                )


        }
    }

    /**
     * 点赞接口
     * @param dynamicId 作品id
     * @param friendId 好友id
     * @param thumbType 点赞类型
     * @param userId 用户id
     */
    private fun like(position: Int, dynamicId: Long, friendId: Long, thumbType: Int, userId: Long, animView: View, array: ArrayList<String>) {
        // Local state is toggled from the row's current isMyLiked value, where 1 means liked and 2
        // means not liked, not from anything in the response. An unlike subtracts one like and
        // removes every portrait whose userId matches the returned LikePortrait. A like adds one
        // and appends the returned portrait. Example: likes 5 with isMyLiked 1 becomes likes 4
        // with isMyLiked 2.
        context?.let {
            val pLike = PLike(dynamicId, friendId, thumbType, userId, array)
            Logger.d(pLike)
            RetrofitClient.gClient.like(pLike)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<LikePortrait>> {
                    override fun onSuccess(model: BaseModel<LikePortrait>?) {
                        if (model != null) {
                            val data = model.data
                            if (data != null) {
                                // 已点赞
                                if (momentAdapter?.data?.get(position)?.isMyLiked == 1) {
                                    momentAdapter?.data!![position].likes =
                                        momentAdapter?.data!![position].likes - 1
                                    momentAdapter?.data!![position].isMyLiked = 2 // 未点赞
                                    // Removing through the iterator allows several matching
                                    // portraits to be dropped in one pass without a
                                    // ConcurrentModificationException.
                                    val iterator =
                                        momentAdapter?.data!![position].likePortraits?.iterator()
                                    iterator?.apply {
                                        while (hasNext()) {
                                            if (next().userId == data.userId) {
                                                remove()
                                            }
                                        }
                                    }
                                } else if (momentAdapter?.data?.get(position)?.isMyLiked == 2) { // 未点赞
                                    momentAdapter?.data!![position].likes =
                                        momentAdapter?.data!![position].likes + 1
                                    momentAdapter?.data!![position].isMyLiked = 1 // 点赞
                                    momentAdapter?.data!![position].likePortraits?.add(data)
                                }
                                // Any other isMyLiked value leaves the counts as they are, but the
                                // row is still rebound.
                                momentAdapter?.notifyItemChanged(position, 1)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(it, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, it, false, animView))
        }
    }

    /**
     * 查看用户资料
     * @param view 用户头像
     * @param mPersonalId 用户id
     */
    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        // Requests the first page of 10 for that user, together with the viewer's id. On success
        // it opens UserActivity with the whole MUserInfo serialized by Gson into the
        // "personalInfo" extra. A non-numeric id makes toLong throw before any request is sent.
        val page = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo!!.id.toLong())
        Logger.d(page)
        RetrofitClient.gClient.personalPage(page)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                override fun onSuccess(model: BaseModel<MUserInfo>?) {
                    if (model != null) {
                        val data = model.data
                        if (data != null) {
                            val intent = Intent(context, UserActivity::class.java)
                            intent.putExtra("personalInfo", Gson().toJson(data))
                            startActivity(intent)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, context, true, view))
    }

    /**
     * Sends only the moment id. On failure nothing changes locally and only the error toast is
     * shown.
     */
    fun deleteMoment(context: Context, dynamicId: Long, position: Int) {
        val pDeleteMoment = PDeleteMoment(dynamicId)
        Logger.d(pDeleteMoment)
        RetrofitClient.gClient.deleteMoment(pDeleteMoment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(model: BaseModel<String>?) {
                        if (model != null) {
                            val data = model.data
                            if (data != null) {
                                // The deleted moment's row, found again by id, is removed. The
                                // server's message string is shown as the toast.
                                val index = momentAdapter?.data?.indexOfFirst { m -> m.dynamicId.toLongOrNull() == dynamicId } ?: -1
                                if (index != -1) momentAdapter?.remove(index)
                                Toast.makeText(context, data, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, true, null)
            )
    }

    /**
     * 将View完整绘制为Bitmap(长截屏)
     */
    private fun getBitmapFromView(scrollView: View): Bitmap {
        //全部绘制
        scrollView.isDrawingCacheEnabled = true
        // Measuring with UNSPECIFIED specs lets the card take its full content size rather than
        // the popup's bounds. layout then places it at that size, so the drawing cache covers all
        // of it.
        scrollView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        scrollView.layout(
            0, 0, scrollView.measuredWidth,
            scrollView.measuredHeight
        )
        scrollView.buildDrawingCache()
        return Bitmap.createBitmap(scrollView.drawingCache)
    }

    /**
     * 保存图片
     * @param bitmap 需要存储的图片
     */
    fun saveBitmapFile(context: Context, bitmap: Bitmap) {
        // The name includes the current time in milliseconds, so each save creates a new file in
        // the public DCIM directory.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Lianka_" + Date().time + ".jpg")
        try {
            val bos =
                BufferedOutputStream(FileOutputStream(file))
            // use closes the buffered stream, and the file stream under it, even if compress
            // throws. The image is written as JPEG at quality 100.
            bos.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
            }
            // The written path is handed to saveImgToGallery, which makes a second copy and
            // registers it with the media store.
            saveImgToGallery(context, file.path)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("CheckResult")
    private fun saveImgToGallery(context: Context, imgUrl: String) {
        // The blocking work runs inside Observable.create on the IO scheduler: the Glide download,
        // the copy and the scan request. future.get() blocks until Glide has produced the file.
        Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<File> ->
            val future = Glide.with(context).download(imgUrl).submit()
            val file: File = future.get()
            // The copy goes into a named subfolder of the app-specific external files directory,
            // which is created on first use.
            var path = context.getExternalFilesDir("LianKa").toString()
            val bitDir = File(path)
            if (!bitDir.exists()) {
                bitDir.mkdirs()
            }
            val input = FileInputStream(file)
            // Built from the current milliseconds, so repeated saves do not overwrite each other.
            val imgPath = "LianKa_${System.currentTimeMillis()}.jpg"
            path = File(bitDir, imgPath).toString()
            input.use { _ ->
                FileOutputStream(path).use { output ->
                    val buffer = ByteArray(8 * 1024)
                    var read: Int
                    // Copies in 8 KB chunks until read returns -1 at end of file. Only the bytes
                    // actually read are written from each chunk.
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                }
            }
            // The MIME type comes from the .jpg extension of the new path and is passed to the
            // media scanner along with it. No completion callback is given.
            val suffix = MimeTypeMap.getFileExtensionFromUrl(path)
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix)
            MediaScannerConnection.scanFile(context,
                arrayOf(path),
                arrayOf(type),
                null)
            // Hands the copied file to the main-thread consumer. Any exception thrown above
            // reaches the error consumer instead, which shows the failure toast.
            emitter.onNext(File(path))
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<File> { x ->
                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                // On the main thread the copy is decoded and inserted into MediaStore images, and
                // a scan broadcast for the same file is sent.
                MediaStore.Images.Media.insertImage(context.contentResolver, BitmapFactory.decodeFile(x?.absolutePath), x?.name, null)
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(x)
                context.sendBroadcast(intent)
            }, Consumer<Throwable> { throwable: Throwable? ->
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * A type 1 search event reloads page 1 with the same content and category. Other types are
     * ignored, and so is any event that arrives while the fragment is not attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mMomentSearch: MMomentSearch) {
        if (mMomentSearch.type == 1 && context != null) {
            mPage = 1
            searchUser(view!!.context, content, mPage, 20)
        }
    }

    /**
     * Pause requests posted from elsewhere are applied the same way as in onPause. An event with
     * isPause false does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mFollowPauseBoolean: MFollowPauseBoolean) {
        if (mFollowPauseBoolean.isPause) {
            if (momentAdapter != null && momentAdapter!!.data.size > 0) {
                if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data.size) {
                    val mMoment = momentAdapter!!.data[mPlayPosition]
                    mMoment.isPause = true
                    momentAdapter!!.notifyItemChanged(mPlayPosition)
                }
            }
        }
    }
}
