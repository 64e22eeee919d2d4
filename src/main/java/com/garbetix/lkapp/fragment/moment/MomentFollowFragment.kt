/*
 * Shows a paged feed of moments for one category in a swipe-to-refresh list and picks which item
 * the adapter plays while scrolling. It also handles likes, follows, deletion, reporting, opening
 * profiles, and a share card that can be saved as an image. onViewCreated reads the signed-in user
 * from shared preferences, starts the banner and recommendation requests, wires the list and
 * adapter, and then loads page 1. Every reload goes through loadMoment, which uses the shared
 * mPage, mCategoryId and mUserName, marks banner and recommendation slots in the returned items,
 * and replaces or appends to the adapter. EventBus events refresh, search or pause the feed. The
 * scroll listener sets mPlayPosition, which onPause, onHiddenChanged and the pause event use to
 * stop playback.
 */
package com.garbetix.lkapp.fragment.moment

import android.content.Context
import android.content.DialogInterface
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
import com.garbetix.lkapp.adapter.moment.MomentAdapter
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.ListModel
import com.garbetix.lkapp.model.eventbus.MFollowPauseBoolean
import com.garbetix.lkapp.model.eventbus.MMomentSearch
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.moment.LikePortrait
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.model.moment.MMomentBannerBean
import com.garbetix.lkapp.model.moment.MMomentRecommendBean
import com.garbetix.lkapp.model.moment.PLike
import com.garbetix.lkapp.model.moment.PMoment
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PDeleteMoment
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.ShowReportDialog
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.Observable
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

class MomentFollowFragment : BaseFragment() {
    var momentAdapter: MomentAdapter? = null
    /**
     * Click target type from the banner response. It is 0 until the banner loads or when the
     * response has none, and loadMoment copies it onto banner slots.
     */
    private var skipType = 0
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * 1-based page of the latest load request. Refresh, search and the refresh event reset it to
     * 1, load-more increments it, and loadMoment steps it back when a later page fails.
     */
    var mPage = 1
    /**
     * Taken from the "categoryId" argument, or "0" when the argument is absent. It is parsed with
     * toLong on every load, so a non-numeric value throws NumberFormatException.
     */
    var mCategoryId: String = ""
    /**
     * getRecommendFriend fills this list, and loadMoment attaches it to every eighth item of each
     * loaded page.
     */
    private var mMomentRecommendList: MutableList<MMomentRecommendBean>? = ArrayList()
    /**
     * Search keyword sent with every load. The search event sets it, and later refreshes and pages
     * keep using it.
     */
    var mUserName: String = ""
    /**
     * Signed-in user parsed from shared preferences. Every load needs its id, and a null id throws
     * NullPointerException.
     */
    var mMineInfo: MMineInfo? = null
    /**
     * Adapter position the scroll listener last chose for playback. It stays -1 until the first
     * qualifying scroll.
     */
    private var mPlayPosition = -1
    /**
     * Banner image and link, filled by getBanner. loadMoment marks banner slots only while
     * bannerUrl is non-null.
     */
    private var bannerUrl: String? = ""
    private var skipUrl: String? = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_moment_follow, null)
        // Kept as a field so loadMoment can stop the refresh indicator when a response arrives.
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated can run again for a new view while this instance lives, and unregistering
        // happens only in onDestroy. The check stops a second register call, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Parsed once per view; all later requests take the user id from this copy.
        mMineInfo = Gson().fromJson(
            SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo") as String,
            MMineInfo::class.java
        )
        mCategoryId = arguments?.getString("categoryId") ?: "0"
        // These two requests run alongside the first loadMoment. The first page is therefore
        // marked with whatever banner and recommendation values are present when its response
        // arrives.
        getBanner()
        getRecommendFriend()
        onViewClick()
        initListener()
        initSwipeRefreshLayout(view.context)
        initRecyclerView(view.context)
        initAdapter(view.context)
        // Called last so the adapter it fills already exists; its response is delivered on the
        // main thread after these setup calls return.
        loadMoment(
            view.context,
            mCategoryId.toLong(),
            mPage,
            mMineInfo?.id?.toLong() ?: throw NullPointerException(),
            mUserName
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mRefresh: MRefresh) {
        // Needs an attached view. With no view, the refresh is skipped.
        val viewContext = view?.context ?: return
        // Restarts from the first page with the current category and keyword, so loadMoment
        // replaces the list instead of appending.
        mPage = 1
        loadMoment(
            viewContext,
            mCategoryId.toLong(),
            mPage,
            mMineInfo?.id?.toLong() ?: throw NullPointerException(),
            mUserName
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register in onViewCreated. Because it runs only in onDestroy, events can
        // still arrive after the view is gone, which is why the refresh handler checks for a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the item at mPlayPosition by setting isPause and rebinding that row. getOrNull
        // returns early when the position no longer exists, for example after a refresh returned
        // fewer items.
        if (momentAdapter != null) {
            if (momentAdapter?.data?.size!! > 0) {
                if (mPlayPosition != -1) {
                    var mMoment: MMoment = momentAdapter?.data?.getOrNull(mPlayPosition) ?: return
                    mMoment.isPause = true
                    momentAdapter?.notifyItemChanged(mPlayPosition)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Same pause step as onPause, run only when the fragment becomes hidden. Showing it again
        // does not resume playback here.
        if (hidden){
            if (momentAdapter != null) {
                if (momentAdapter?.data?.size!! > 0) {
                    if (mPlayPosition != -1) {
                        var mMoment: MMoment = momentAdapter?.data?.getOrNull(mPlayPosition) ?: return
                        mMoment.isPause = true
                        momentAdapter?.notifyItemChanged(mPlayPosition)
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mMomentSearch: MMomentSearch) {
        // Only type 1 triggers a reload. The search key is stored in mUserName, so a later
        // refresh or load-more keeps using it.
        if (mMomentSearch.type == 1) {
            // context is null while detached, and in that case the search is ignored.
            context?.let {
                mPage = 1
                mUserName = mMomentSearch.searchKey
                loadMoment(
                    it,
                    mCategoryId.toLong(),
                    mPage,
                    mMineInfo?.id?.toLong() ?: throw NullPointerException(),
                    mUserName
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mFollowPauseBoolean: MFollowPauseBoolean) {
        // Same pause step as onPause, driven by an event; an event with isPause false does
        // nothing.
        if (mFollowPauseBoolean.isPause) {
            if (momentAdapter != null) {
                if (momentAdapter?.data?.size!! > 0) {
                    if (mPlayPosition != -1) {
                        var mMoment: MMoment = momentAdapter?.data?.getOrNull(mPlayPosition) ?: return
                        mMoment.isPause = true
                        momentAdapter?.notifyItemChanged(mPlayPosition)
                    }
                }
            }
        }
    }

    private fun initListener() {
    }

    private fun onViewClick() {
    }

    private fun initSwipeRefreshLayout(context: Context?) {
        // Turned on at setup because onViewCreated starts the first load. loadMoment's success and
        // failure handlers turn it off.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(
            ContextCompat.getColor(context!!, R.color.color6EECD8)
        )
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Waits 1000 ms before reloading page 1 with the current category and keyword. The
                // Handler is created on the main thread inside onRefresh, so the delayed load runs
                // there too.
                Handler().postDelayed({
                    mPage = 1
                    loadMoment(
                        context!!, mCategoryId.toLong(), mPage,
                        mMineInfo?.id?.toLong() ?: throw NullPointerException(),
                        mUserName
                    )
                }, 1000)
            }
        })
    }

    private fun initRecyclerView(context: Context?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.baseline
                val layoutManager: LinearLayoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                val firstItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
                val firstItemView: View? = layoutManager.findViewByPosition(firstItemPosition)
                // Plays the first visible item or the next one, depending on how much of the first is still shown
                firstItemView?.let {
                    // Scrolling toward later items: once a third or less of the first item shows,
                    // the next item plays. Example: height 900 and top -650 give 250, which is at
                    // most 300, so firstItemPosition + 1 plays. With top -500 the result is 400,
                    // so the first item plays.
                    if (dy > 0) {
                        if (firstItemView.height + firstItemView.top <= firstItemView.height / 3) {
                            // With fewer than two children laid out, there is no next item to move
                            // to.
                            if (layoutManager.childCount < 2) return
                            // Guards like this keep setPlay from being called again on every
                            // scroll event for the same position.
                            if (mPlayPosition == firstItemPosition + 1) return

                            mPlayPosition = firstItemPosition + 1
                            (recyclerView.adapter as MomentAdapter).setPlay(mPlayPosition)
                        } else {
                            if (mPlayPosition == firstItemPosition) return

                            mPlayPosition = firstItemPosition
                            (recyclerView.adapter as MomentAdapter).setPlay(mPlayPosition)
                        }
                    }
                    // Scrolling back toward earlier items: the first item plays again only once at
                    // least two thirds of it shows. Example: height 900 and top -200 give 700,
                    // which is at least 600, so the first item plays. With top -500 the result is
                    // 400, so the next item keeps playing. Between a third and two thirds, the
                    // choice therefore depends on scroll direction.
                    if (dy < 0) {
                        if (firstItemView.height + firstItemView.top >= firstItemView.height * 2 / 3) {
                            if (layoutManager.childCount < 2) return
                            if (mPlayPosition == firstItemPosition) return

                            mPlayPosition = firstItemPosition
                            (recyclerView.adapter as MomentAdapter).setPlay(mPlayPosition)
                        } else {
                            if (mPlayPosition == firstItemPosition + 1) return

                            mPlayPosition = firstItemPosition + 1
                            (recyclerView.adapter as MomentAdapter).setPlay(mPlayPosition)
                        }
                    }
                }

            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    private fun initAdapter(context: Context?) {
        // Built with the user id, so a missing id throws before the adapter exists. The list
        // starts empty and loadMoment fills it.
        momentAdapter = MomentAdapter(
            mMineInfo?.id?.toLong() ?: throw NullPointerException(),
            R.layout.adapter_moment,
            arrayListOf()
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = momentAdapter
        val footView = layoutInflater.inflate(R.layout.item_foot, null)
        momentAdapter?.addFooterView(footView)

        momentAdapter?.loadMoreModule?.let {
            it.isEnableLoadMore = true
            // Loads the next page automatically near the end of the list, but not while the loaded
            // items do not fill the screen. Tapping the end footer does nothing.
            it.isAutoLoadMore = true
            it.isEnableLoadMoreIfNotFullPage = false
            it.enableLoadMoreEndClick = false
            it.setOnLoadMoreListener {
                // Waits 1000 ms, advances mPage, refreshes the recommendation list and requests
                // that page. The recommendations may arrive after the page does. A failed request
                // moves mPage back inside loadMoment.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                    mPage++
                    getRecommendFriend()
                    loadMoment(
                        context!!,
                        mCategoryId.toLong(),
                        mPage,
                        mMineInfo?.id?.toLong() ?: throw NullPointerException(),
                        mUserName
                    )
                }, 1000)
            }
        }

        // Only taps on these child views reach the listener below. Each tap is handled by the
        // branch for that view's id.
        momentAdapter?.addChildClickViewIds(
            R.id.iv_avatar,
            R.id.item_moment_follow,
            R.id.item_moment_more,
            R.id.item_moment_like,
            R.id.item_moment_comment,
            R.id.item_moment_share,
            R.id.tv_total_comment,
            R.id.like_count
        )
        momentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val mMoment = adapter.getItem(position) as MMoment
            // Topic ids are collected on every tap, but only the like request uses them.
            var mTopics = ArrayList<String>()
            for (i in 0 until mMoment.topics.size) {
                mTopics.add(mMoment.topics[i].topicId)
            }

            when (view.id) {
                R.id.iv_avatar -> {
                    // Fetches the profile first and opens UserActivity only after it loads.
                    loadPersonalInfo(context!!, mMoment.userId, view)
                }

                R.id.item_moment_follow -> {
                    mMineInfo?.let {
                        // Nothing is sent when mMineInfo is null. position is kept so the success
                        // handler can update that row.
                        follow(
                            position,
                            mMoment.userId.toLong(),
                            it.id.toLong(),
                            view
                        )
                    }
                }

                R.id.item_moment_like -> {
                    mMineInfo?.let {
                        // sourceType is 1 here. The same request serves for liking and unliking,
                        // and the success handler flips the local state.
                        like(
                            position,
                            mMoment.dynamicId.toLong(),
                            mMoment.userId.toLong(),
                            1,
                            it.id.toLong(),
                            view,
                            mTopics
                        )
                    }
                }

                R.id.item_moment_share -> {

                    showShareDialog(context!!, mMoment)

                }

                R.id.item_moment_more -> {
                    mMineInfo?.let {
                        // Own moments offer deletion; moments by other users offer a report
                        // instead.
                        if (it.id == mMoment.userId) {
                            showPersonalDialog(
                                view.context,
                                mMoment.dynamicId.toLong(),
                                position
                            )
                        } else {
                            // Passes the viewer's id and the moment's id to the report dialog.
                            showOtherDialog(view.context, it.id.toLong(), mMoment.dynamicId.toLong())
                        }
                    }
                }

                R.id.like_count -> {
                    // Both detail screens receive the moment id as a Long under "dynamicId". The
                    // comment screen also gets the author id and the viewer id.
                    var intent = Intent(context!!, LikesListActivity::class.java)
                    intent.putExtra("dynamicId", mMoment.dynamicId.toLong())
                    startActivity(intent)
                }

                R.id.tv_total_comment -> {
                    val intent = Intent(context, CommentActivity::class.java)
                    intent.putExtra("dynamicId", mMoment.dynamicId.toLong())
                    intent.putExtra("friendId", mMoment.userId.toLong())
                    intent.putExtra("userId", mMineInfo?.id?.toLong() ?: throw NullPointerException())
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Bottom sheet with two rows. Index 0 asks for confirmation and then calls deleteMoment, while
     * index 1 only closes. The sheet closes on any row tap, and the confirmation dialog stays open
     * on its own.
     */
    private fun showPersonalDialog(context: Context, dynamicId: Long, position: Int) {
        val mBottomSheetDialog = BottomSheetDialog(context)
        val view = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.bottomSheet)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val mData = ArrayList<MString>()
        mData.add(MString(0, getString(R.string.删除), "simple"))
        mData.add(MString(1, getString(R.string.取消), "simple"))
        val mAdapter = SimpleAdapter(R.layout.adapter_simple, mData)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, index ->
            val mItem = adapter.getItem(index) as MString
            if (mItem.index == 0) {
                DialogUtils().warningDialog(
                    context,
                    "小咔提示",
                    "确定要删除这条动态吗？",
                    "确定",
                    "取消",
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // position is passed along, but deleteMoment finds the row by dynamicId.
                        deleteMoment(context, dynamicId, position)
                    },
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    }
                )
            }
            mBottomSheetDialog.dismiss()
        }
        mBottomSheetDialog.setContentView(view)
        mBottomSheetDialog.show()
    }

    /**
     * Same two-row sheet as showPersonalDialog, except that index 0 opens the report dialog.
     */
    private fun showOtherDialog(context: Context, sourceId: Long, senderId: Long) {
        val mBottomSheetDialog = BottomSheetDialog(context)
        val view = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.bottomSheet)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val mData = ArrayList<MString>()
        mData.add(MString(0, getString(R.string.举报), "simple"))
        mData.add(MString(1, getString(R.string.取消), "simple"))
        val mAdapter = SimpleAdapter(R.layout.adapter_simple, mData)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val mItem = adapter.getItem(position) as MString
            if (mItem.index == 0) {
                ShowReportDialog.showReportDialog(context, sourceId, senderId)
            }
            mBottomSheetDialog.dismiss()
        }
        mBottomSheetDialog.setContentView(view)
        mBottomSheetDialog.show()
    }

    /**
     * Builds a share card from the moment in a centered 325 × 500 dp popup and dims the activity
     * window to alpha 0.7. The dismiss listener restores alpha 1.
     */
    private fun showShareDialog(context: Context, mMoment: MMoment) {
        val mPopWindow = PopupWindow(context)
        val shareView = View.inflate(context, R.layout.layout_share_moment, null)
        val shareAvatar = shareView.findViewById<ImageView>(R.id.iv_avatar)
        val shareName = shareView.findViewById<TextView>(R.id.share_name)
        val shareTag = shareView.findViewById<TextView>(R.id.share_tag)
        val shareContent = shareView.findViewById<TextView>(R.id.share_content)
        val shareImage = shareView.findViewById<ImageView>(R.id.share_image)
        val shareSaveButton = shareView.findViewById<TextView>(R.id.share_save_button)
        GlideUtils().loadCircleUrl(context, mMoment.portrait, shareAvatar)
        shareName.text = mMoment.nickname
        shareContent.text = mMoment.content
        // Only the first photo of the moment appears on the card.
        if (mMoment.dynamicPhotoDto.size > 0) {
            GlideUtils().loadUrl(context, mMoment.dynamicPhotoDto[0].fileUrls, shareImage)
        }
        if (mMoment.topics.size > 0) {
            shareTag.visibility = View.VISIBLE
            var mTags = ""
            // Topics are joined with only "#" between them, so topics "a" and "b" show as "#a#b".
            for (mTagBean in mMoment.topics) {
                mTags = "${mTags}#${mTagBean.topicName}"
            }
            shareTag.text = mTags
        } else {
            shareTag.visibility = View.GONE
        }
        shareSaveButton.setOnClickListener { v ->
            mPopWindow.dismiss()
            // The capture and save are handed as a block to permissionStorage from the base class.
            permissionStorage(v.context) {
                saveBitmapFile(v.context, getBitmapFromView(shareView))
            }
        }
        mPopWindow?.let {
            it.width = BaseUtils().dip2px(context, 325F)
            it.height = BaseUtils().dip2px(context, 500F)
            it.isFocusable = true
            it.isOutsideTouchable = true
            it.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_8_solid_ffffff))
        }
        // Dims the host window. The listener below restores it on dismiss, whether the popup
        // closes through the save button, an outside touch or back.
        var lp: WindowManager.LayoutParams? = activity?.window?.attributes
        lp?.alpha = 0.7f
        activity?.window?.attributes = lp
        mPopWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                lp = activity?.window?.attributes
                lp?.alpha = 1f
                activity?.window?.attributes = lp
            }
        })
        mPopWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        mPopWindow?.contentView = shareView
        // requireView throws when the fragment has no view, so the popup is only shown while one
        // exists.
        mPopWindow?.showAtLocation(requireView(), Gravity.CENTER, 0, 0)
    }

    /**
     * Requests one page of 10 moments and processes each successful page before handing it to the
     * adapter. Page 1 replaces the list and later pages append, and both success and failure clear
     * the refresh indicator.
     */
    fun loadMoment(
        context: Context?,
        categoryId: Long,
        page: Int,
        userId: Long,
        keyword: String
    ) {
        val mParams = PMoment(
            categoryId,
            page, 10, userId, keyword
        )
        RetrofitClient.gClient!!.moment(mParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<ListModel<MMoment>>> {
                        override fun onSuccess(t: BaseModel<ListModel<MMoment>>?) {
                            t?.data?.let {
                                // Every item starts as a plain moment with viewType 1; the loops
                                // below turn some items into banner or recommendation slots.
                                for (i in 0 until it.list.size) {
                                    it.list[i].viewType = 1
                                }
                                if (bannerUrl!=null) {
                                    var mAdapterStep1 = 6
                                    // Banner slots are items 6, 12, 18 and so on of each page.
                                    // Index 0 also matches the step but is excluded by i > 1, so
                                    // with a page of 10 only index 6 qualifies. That item gets
                                    // viewType 2 plus the banner fields.
                                    for (i in 0 until it.list.size step mAdapterStep1) {
                                        if (i > 1) {
                                            it.list[i].viewType = 2
                                            it.list[i].bannerUrl = bannerUrl
                                            it.list[i].skipType = skipType
                                            it.list[i].skipUrl = skipUrl
                                        }
                                    }
                                }
                                if (mMomentRecommendList != null) {
                                    var mAdapterStep = 8
                                    var i = 0
                                    // Recommendation slots are items 0, 8, 16 and so on, up to one
                                    // per recommendation. With 2 recommendations and 20 items,
                                    // indices 0 and 8 are marked and 16 is not. Each marked item
                                    // receives the whole list, not a single entry.
                                    for (j in 0 until it.list.size step mAdapterStep) {
                                        // Stops marking once the recommendations run out
                                        if (i >= mMomentRecommendList!!.size) break
                                        it.list[j].mMomentRecommendBean = mMomentRecommendList!!
                                        i++
                                    }
                                }
                                // Decides between replacing and appending from the page this
                                // request was made for, not from mPage.
                                if (page == 1) {
                                    momentAdapter?.setNewData(it.list)
                                } else {
                                    momentAdapter?.addData(it.list)
                                }
                                // When the response reports this page as the last, load-more shows
                                // its end state; otherwise it is re-armed for the next page.
                                if (it.pageNum == it.pages) {
                                    momentAdapter?.loadMoreModule?.loadMoreEnd()
                                } else {
                                    momentAdapter?.loadMoreModule?.loadMoreComplete()
                                }
                            }
                            swipeRefreshLayout?.apply {
                                if (isRefreshing) {
                                    isRefreshing = false
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                            // After a later page fails, mPage steps back so the next load-more
                            // asks for that page again. For example, page 3 fails, mPage returns
                            // to 2, and the next load-more requests 3. The check skips the step if
                            // mPage has already moved on, and a failed first page leaves load-more
                            // untouched.
                            if (page > 1) {
                                if (mPage == page) mPage--
                                momentAdapter?.loadMoreModule?.loadMoreFail()
                            }
                            swipeRefreshLayout?.apply {
                                if (isRefreshing) {
                                    isRefreshing = false
                                }
                            }
                        }
                    },
                    context!!, false, null
                )
            )
    }

    /**
     * Sends a follow request, and the string result decides the local update. "1" and "3" mark the
     * row as followed and show a toast. Any other value changes nothing, but the row is still
     * rebound with payload 1.
     */
    private fun follow(position: Int, friendId: Long, userId: Long, view: View) {
        // Returns without sending a request when the fragment is detached.
        val context: Context = context ?: return
        val mParams: PFollow = PFollow(friendId, userId)
        Logger.d(mParams)
        RetrofitClient.gClient!!.follow(mParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.data?.let { data ->
                            when (data) {
                                "1" -> {
                                    momentAdapter?.data?.get(position)?.myFollow = 1
                                    Toast.makeText(context, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                                }
                                "2" -> {
                                }
                                "3" -> {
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
                }, context, true, view))
    }

    /**
     * Sends the like request and, on success, flips the row based on its current isMyLiked rather
     * than on the response. A value of 1 becomes 2: likes drop by one and the user's portraits are
     * removed. A value of 2 becomes 1: likes rise by one and the returned portrait is appended.
     * Other values change nothing.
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
        val context: Context = context ?: return
        val mParams = PLike(dynamicId, friendId, sourceType, userId, topicIds)
        Logger.d(mParams)
        RetrofitClient.gClient!!.like(mParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<LikePortrait>> {
                    override fun onSuccess(t: BaseModel<LikePortrait>?) {
                        t?.data?.let { data ->
                            momentAdapter?.let { adapter ->
                                when (adapter.data[position].isMyLiked) {
                                    1 -> {
                                        adapter.data[position].likes = adapter.data[position].likes - 1
                                        adapter.data[position].isMyLiked = 2
                                        // Removes every portrait whose userId matches the
                                        // response, so repeated entries for that user are dropped
                                        // too.
                                        adapter.data[position].likePortraits?.iterator()?.let {
                                            while (it.hasNext()) {
                                                val mLike = it.next()
                                                if (mLike.userId == data.userId) {
                                                    it.remove()
                                                }
                                            }
                                        }
                                    }

                                    2 -> {
                                        adapter.data[position].likes = adapter.data[position].likes + 1
                                        adapter.data[position].likes
                                        adapter.data[position].isMyLiked = 1
                                        adapter.data[position].likePortraits?.add(data)
                                    }
                                }
                                adapter.notifyItemChanged(position, 1)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, false, view)
            )
    }

    /**
     * Requests page 1 (10 entries) of the person's profile along with the viewer's id. On success
     * it passes the result to UserActivity as JSON under "personalInfo"; a failure only shows a
     * toast.
     */
    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        // mPersonalId is parsed with toLong, so a non-numeric id throws NumberFormatException
        // before any request.
        val mParams = PUserPage(
            mPersonalId!!.toLong(),
            1, 10,
            mMineInfo?.id?.toLong() ?: throw NullPointerException()
        )
        Logger.d(mParams)
        RetrofitClient.gClient!!.personalPage(mParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                    override fun onSuccess(t: BaseModel<MUserInfo>?) {
                        t?.data?.let { data ->
                            val intent = Intent(context, UserActivity::class.java)
                            intent.putExtra("personalInfo", Gson().toJson(data))
                            startActivity(intent)
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }

                }, context, true, view))
    }


    /**
     * After the server confirms, removes the row whose dynamicId parses to the given id and shows
     * the server's message. The lookup is by id rather than position because the list can be
     * refreshed or shortened while the dialogs are open. If no row matches, including ids that do
     * not parse, only the toast appears.
     */
    fun deleteMoment(context: Context, dynamicId: Long, position: Int) {
        val mParams = PDeleteMoment(dynamicId)
        Logger.d(mParams)
        RetrofitClient.gClient!!.deleteMoment(mParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.data?.let {
                            val index = momentAdapter?.data?.indexOfFirst { m -> m.dynamicId.toLongOrNull() == dynamicId } ?: -1
                            if (index != -1) momentAdapter?.remove(index)
                            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }

                }, context, true, null)
            )
    }

    /**
     * Renders a view into a bitmap at its natural size. Measuring with UNSPECIFIED and laying out
     * at the measured size gives the share card its own dimensions whether or not it is attached
     * to a window.
     */
    fun getBitmapFromView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        val bitmap: Bitmap = Bitmap.createBitmap(
            view.drawingCache
        )
        return bitmap
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the public DCIM folder, with the current time in
     * milliseconds in the name, then passes that path to saveImgToGallery. use closes the stream
     * after compress, also when it throws. An IOException is shown as a toast.
     */
    fun saveBitmapFile(context: Context, bitmap: Bitmap) {
        val filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path + "/Lianka_" + Date().time + ".jpg"
        var file = File(filePath)
        try {
            var mStream = BufferedOutputStream(FileOutputStream(file))
            mStream.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            saveImgToGallery(context, file.path)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On an IO thread, Glide fetches the file at imgUrl and the result is copied in 8 KB chunks to
     * a new timestamped file in the app's external "LianKa" folder. That file is then scanned with
     * the MIME type of its extension. Back on the main thread, a success toast is shown, the file
     * is inserted into MediaStore and a media-scan broadcast is sent. An error while fetching or
     * copying shows the failure toast instead.
     */
    private fun saveImgToGallery(context: Context, imgUrl: String) {
        Observable.create(ObservableOnSubscribe<File> {
            val locationPic = Glide.with(context)
                .download(imgUrl)
                .submit()
                .get()
            val root: String = context.getExternalFilesDir("LianKa").toString()
            val appDir = File(root)
            // Creates the folder on first use; later saves reuse it.
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            val fileName: String =
                "LianKa_" + System.currentTimeMillis() + ".jpg"
            val currPic = File(appDir, fileName)
            FileInputStream(locationPic).use { `is` ->
                FileOutputStream(currPic).use { os ->
                    val buffer = ByteArray(1024 * 8)
                    var read: Int
                    while (`is`.read(buffer).also { read = it } != -1) {
                        os.write(buffer, 0, read)
                    }
                    os.flush()
                }
            }
            val extension = MimeTypeMap.getFileExtensionFromUrl(currPic.absolutePath)
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension)
            MediaScannerConnection.scanFile(
                context, arrayOf(currPic.absolutePath), arrayOf(mimeType),
                null
            )
            it.onNext(currPic)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<File> { file ->
                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    BitmapFactory.decodeFile(file?.absolutePath), file?.name, null
                )
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(file)
                context.sendBroadcast(intent)
            },
                Consumer<Throwable> { Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show() })
    }

    /**
     * Fetches the banner once at setup and stores its image, skip type and link. These values
     * reach the list only through later loadMoment responses. Failures are ignored and leave the
     * previous values in place.
     */
    private fun getBanner() {
        val context: Context = context ?: return
        RetrofitClient.gClient!!.momentBanner()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object : ResponseCallBack<BaseModel<MMomentBannerBean>> {
                    override fun onSuccess(t: BaseModel<MMomentBannerBean>?) {
                        // A response with null data sets bannerUrl and skipUrl to null and
                        // skipType to 0, which turns off banner slots in later loads.
                        if (t != null) {
                            bannerUrl = t.data?.imgUrl
                            skipType = t.data?.skipType ?: 0
                            skipUrl = t.data?.skipUrl
                        }
                    }

                    override fun onFail(errorMsg: String) {
                    }
                }, context, false, null)
            )
    }


    /**
     * Replaces the contents of mMomentRecommendList with the server's list; it runs at setup and
     * before each load-more page. Returns without a request when the fragment is detached. On
     * failure it shows a toast and keeps the old list.
     */
    fun getRecommendFriend() {
        val context: Context = context ?: return
        RetrofitClient.gClient!!.momentRecommend()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object :
                    ResponseCallBack<BaseModel<ArrayList<MMomentRecommendBean>>> {
                    override fun onSuccess(t: BaseModel<ArrayList<MMomentRecommendBean>>?) {
                        t?.data?.let { data ->
                            mMomentRecommendList?.clear()
                            mMomentRecommendList?.addAll(data)
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        ToastUtil.toastShortMessage(errorMsg)
                    }
                }, context, false, null)
            )
    }

}
