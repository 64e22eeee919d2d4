/*
 * Shows a paged feed of moments in a RecyclerView with pull-to-refresh and automatic load-more,
 * and handles the actions a user can take on each row. Every load goes through loadMoment: the
 * first load, pull-to-refresh, the refresh and search events and load-more all use it, sharing the
 * state in mPage and mUserName. Banner and recommended-friend data are fetched on their own and
 * merged into the rows of each later page. The scroll listener keeps mPlayPosition and tells the
 * adapter which row to play, and the lifecycle and event hooks mark that row paused. Row clicks
 * start like, follow, delete, report, profile or share actions, and successful responses update
 * the adapter rows in place.
 */
package com.garbetix.lkapp.fragment.home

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
import com.garbetix.lkapp.adapter.home.HomeAdapter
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
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关注
 */
class HomeFollowFragment : BaseFragment() {

    // 下拉刷新
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Page number sent with each request. Refresh and search reset it to 1, and load-more
     * increments it before requesting. A failed page above 1 decrements it again, so the next
     * attempt asks for the same page.
     */
    var mPage = 1
    /**
     * Read from the fragment arguments, defaulting to "0". Every load parses it with toLong, so a
     * non-numeric value throws there.
     */
    var mCategoryId = ""
    /**
     * Search key sent with every load. It stays empty until a type 1 search event sets it, and it
     * then filters refresh and load-more as well.
     */
    var mUserName = ""

    /**
     * Adapter index of the row the scroll listener picked to play. It is -1 until a scroll
     * picks one and again after a page-1 load, and the pause paths skip it while it is -1.
     */
    private var mPlayPosition = -1
    /**
     * Parsed from the JSON stored under "mInfo"/"userInfo". Most callers read its id with !!, so
     * they need this to hold a user with an id.
     */
    var mMineInfo: MMineInfo? = null
    /**
     * Stays null until initAdapter runs. The network callbacks reach it through ?. because they
     * can finish at any time.
     */
    var momentAdapter: HomeAdapter? = null

    /**
     * Inflates with no parent. Only the refresh layout is cached here; the RecyclerView is looked
     * up through view!! each time it is needed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_follow, null)
        swipeRefreshLayout = view.findViewById(R.id.swipe)
        return view
    }

    /**
     * The order matters: initRecyclerView and initAdapter look the list up through view!!, and the
     * view is set only once onCreateView has returned. The adapter must also exist before
     * loadMoment delivers rows into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The registration lasts until onDestroy, but onViewCreated can run again for the same
        // instance when its view is rebuilt. The check stops a second registration from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        mMineInfo = Gson().fromJson(SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo"), MMineInfo::class.java)
        mCategoryId = arguments?.getString("categoryId") ?: "0"

        // 获取banner
        getBanner()
        // 推荐好友
        getRecommendFriend()

        // getBanner and getRecommendFriend above only start their requests. The first page is
        // decorated with whatever banner and recommendation fields hold when that page's response
        // arrives.
        onViewClick()
        initListener()
        // 初始化下拉刷新
        initSwipeRefreshLayout(view.context)
        // 初始化RecyclerView
        initRecyclerView(view.context)
        // 初始化Adapter
        initAdapter(view.context)
        // 加载动态列表数据
        loadMoment(view.context, mCategoryId.toLong(), mPage, mMineInfo?.id!!.toLong(), mUserName)
    }

    /**
     * Unregisters what onViewCreated registered. Registration spans the whole fragment, not just
     * its view, so the event handlers reach context through ?.let.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Marks the row chosen by the scroll listener as paused and redraws it, so the adapter sees
     * the flag on its next bind.
     */
    override fun onPause() {
        super.onPause()
        if (momentAdapter != null && momentAdapter!!.data.size > 0) {
            // The index check is needed because a deletion can shrink the list below the stored
            // position. A page-1 load instead resets the position to -1.
            if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data.size) {
                momentAdapter!!.data[mPlayPosition].isPause = true
                momentAdapter!!.notifyItemChanged(mPlayPosition)
            }
        }
    }

    /**
     * Only hiding pauses the row. Showing the fragment again does nothing here, and setPlay is
     * reached only from the scroll listener.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (momentAdapter != null && momentAdapter!!.data.size > 0) {
                if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data.size) {
                    momentAdapter!!.data[mPlayPosition].isPause = true
                    momentAdapter!!.notifyItemChanged(mPlayPosition)
                }
            }
        }
    }

    /**
     * 用EventBus，监听刷新
     *
     * @param mRefresh MRefresh
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mRefresh: MRefresh) {
        // Reloads from page 1, so the result replaces the list.
        context?.let {
            mPage = 1
            loadMoment(it, mCategoryId.toLong(), mPage, mMineInfo?.id!!.toLong(), mUserName)
        }
    }

    /**
     * 用EventBus，监听搜索
     *
     * @param mMomentSearch MMomentSearch
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mMomentSearch: MMomentSearch) {
        // Only type 1 searches are handled. The page resets to 1 so the result replaces the list.
        // The key is kept in mUserName, so later refresh and load-more requests use the same
        // filter.
        if (mMomentSearch.type == 1) {
            context?.let {
                mPage = 1
                mUserName = mMomentSearch.searchKey ?: ""
                loadMoment(it, mCategoryId.toLong(), mPage, mMineInfo?.id!!.toLong(), mUserName)
            }
        }
    }

    /**
     * 用EventBus，监听暂停播放
     *
     * @param mFollowPauseBoolean MFollowPauseBoolean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mFollowPauseBoolean: MFollowPauseBoolean) {
        // Uses the same pause path as onPause, but only when the event carries isPause true; a
        // false event is ignored.
        if (mFollowPauseBoolean.isPause) {
            if (momentAdapter != null && momentAdapter!!.data.size > 0) {
                if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data.size) {
                    momentAdapter!!.data[mPlayPosition].isPause = true
                    momentAdapter!!.notifyItemChanged(mPlayPosition)
                }
            }
        }
    }

    /**
     * 初始化下拉刷新
     */
    private fun initSwipeRefreshLayout(context: Context) {
        // The spinner is switched on before the first load starts. Both loadMoment callbacks
        // switch it off when it is showing.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(context, R.color.color6EECD8))
        swipeRefreshLayout?.setOnRefreshListener {
            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread for a refresh gesture. The reload starts after a one-second delay and uses
            // the Context captured when the listener was set.
            Handler().postDelayed({
                mPage = 1
                loadMoment(context, mCategoryId.toLong(), mPage, mMineInfo?.id!!.toLong(), mUserName)
            }, 1000)
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView(context: Context) {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // The scroll listener picks which row should play from how much of the first visible row
        // is still on screen. It calls setPlay only when that choice changes, and it runs only
        // while the list is actually moving.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.baseline
                var visibleHeight: Int
                var itemHeight: Int
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstItem = layoutManager.findFirstVisibleItemPosition()
                val firstItemPosition = firstItem
                val firstItemView = layoutManager.findViewByPosition(firstItemPosition)
                // findViewByPosition returns null while that position has no attached view;
                // nothing is chosen then.
                if (firstItemView != null) {
                    // 下滑
                    if (dy > 0) {
                        // top is negative once the row starts leaving the screen, so the sum is
                        // the part of the row still visible. For example, height 600 and top -450
                        // give 150, which is at most 600/3 = 200, so the next row is chosen.
                        visibleHeight = firstItemView.height + firstItemView.top
                        // 是否超过第一个可见item高度的1/3，预判进入的item的高度。大于或小于0，取决于margin
                        if (visibleHeight <= firstItemView.height / 3) {
                            // With fewer than two attached children there is no next row to move
                            // to, so nothing changes.
                            if (layoutManager.childCount < 2) return
                            if (mPlayPosition == firstItem + 1) {
                                // 重复的postion不再处理
                                return
                            }
                            // This is the only branch of a downward scroll that points playback
                            // past the first visible row.
                            mPlayPosition = firstItem + 1
                        } else {
                            if (mPlayPosition == firstItem) {
                                return
                            }
                            // More than a third of the first row is still showing, so it keeps or
                            // takes playback.
                            mPlayPosition = firstItem
                        }
                        (recyclerView.adapter as HomeAdapter).setPlay(mPlayPosition)
                    }
                    // 上滑
                    if (dy < 0) {
                        // Scrolling up uses a two-thirds threshold instead. For example, height
                        // 600 and top -150 give 450, which is at least 600*2/3 = 400, so the first
                        // visible row is chosen; top -300 gives 300, so the row below it is
                        // chosen.
                        visibleHeight = firstItemView.height + firstItemView.top
                        itemHeight = firstItemView.height
                        // 是否高于第一个可见item的2/3高度。大于或小于0，取决于margin
                        if (visibleHeight >= itemHeight * 2 / 3) {
                            if (layoutManager.childCount < 2) return
                            if (mPlayPosition == firstItem) {
                                return
                            }
                            mPlayPosition = firstItem
                        } else {
                            if (mPlayPosition == firstItem + 1) {
                                return
                            }
                            // Less than two thirds of the first row is visible, so the row after
                            // it plays. Unlike the other branch, this one has no child-count
                            // check.
                            mPlayPosition = firstItem + 1
                        }
                        (recyclerView.adapter as HomeAdapter).setPlay(mPlayPosition)
                    }
                }
            }
        })
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter(context: Context) {
        // The adapter gets the current user id and starts empty; loadMoment fills it.
        momentAdapter = HomeAdapter(mMineInfo?.id!!.toLong(), arrayListOf())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = momentAdapter
        if (momentAdapter != null) {
            // loadMoreModule can be null, and then load-more is not set up at all.
            momentAdapter!!.loadMoreModule?.let { loadMoreModule ->
                loadMoreModule.isEnableLoadMore = true
                // 设置自动加载更多
                loadMoreModule.isAutoLoadMore = true
                // While the first page does not fill the screen, load-more is not triggered
                // automatically.
                loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                loadMoreModule.enableLoadMoreEndClick = false
                // 加载更多监听
                loadMoreModule.setOnLoadMoreListener {
                    // After a one-second delay the page is incremented before the request.
                    // Recommendations are fetched again on each load-more, and their arrival
                    // redraws the whole list.
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                        mPage++
                        getRecommendFriend()
                        loadMoment(context, mCategoryId.toLong(), mPage, mMineInfo?.id!!.toLong(), mUserName)
                    }, 1000)
                }
            }
            // Only these child views reach the click listener below; taps elsewhere on a row are
            // not handled here.
            momentAdapter!!.addChildClickViewIds(R.id.head_portrait, R.id.tv_follow, R.id.iv_more,
                    R.id.iv_comment, R.id.iv_share, R.id.iv_like, R.id.tv_total_comment, R.id.tv_like_total)
            momentAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                val dataBean: MMoment = adapter.getItem(position) as MMoment
                // The topic ids are collected on every click but are sent only with a like
                // request.
                val topicIds = arrayListOf<String>()
                for (k in 0 until dataBean.topics.size) {
                    topicIds.add(dataBean.topics[k].topicId)
                }
                when (view.id) {
                    /**
                     * 点赞
                     */
                    R.id.iv_like ->
                        if (mMineInfo != null) {
                            // The like source type is fixed at 1 for this feed. Whether the click
                            // likes or unlikes is decided in like from the row's current state.
                            like(position, dataBean.dynamicId.toLong(), dataBean.userId.toLong(), 1, mMineInfo!!.id.toLong(), view, topicIds)
                        }

                    /**
                     * 关注
                     */
                    R.id.tv_follow ->
                        if (mMineInfo != null) {
                            follow(position, dataBean.userId.toLong(), mMineInfo!!.id.toLong(), view)
                        }

                    /**
                     * 更多
                     */
                    R.id.iv_more -> if (mMineInfo != null) {
                        // Ids are compared as the model holds them. For your own moment the menu
                        // offers delete; for anyone else's it offers report, passing your id as
                        // the source and the moment id as the accused.
                        if (mMineInfo?.id == dataBean.userId) {
                            showPersonalDialog(view.context, dataBean.dynamicId.toLong(), position)
                        } else {
                            showOtherDialog(view.context, mMineInfo?.id!!.toLong(), dataBean.dynamicId.toLong())
                        }
                    }

                    /**
                     * 评论、全部评论
                     */
                    R.id.tv_total_comment -> {
                        // Comments open CommentActivity with the moment, author and current user
                        // ids. The likes count passes only the moment id.
                        val intent = Intent(context, CommentActivity::class.java)
                        // CommentActivity receives the moment, author and current-user ids as Long
                        // extras.
                        intent.putExtra("dynamicId", dataBean.dynamicId.toLong())
                        intent.putExtra("friendId", dataBean.userId.toLong())
                        intent.putExtra("userId", mMineInfo?.id!!.toLong())
                        startActivity(intent)
                    }

                    /**
                     * 分享
                     */
                    R.id.iv_share -> showShareDialog(context, dataBean)

                    /**
                     * 查看用户资料
                     */
                    R.id.head_portrait -> loadPersonalInfo(context, dataBean.userId, view)

                    // 查看点赞列表
                    R.id.tv_like_total -> {
                        // Only the moment id is passed to the likes list.
                        val intents = Intent(context, LikesListActivity::class.java)
                        intents.putExtra("dynamicId", dataBean.dynamicId.toLong())
                        startActivity(intents)
                    }
                }
            }
        }
    }

    /**
     * 分享弹窗
     */
    private fun showShareDialog(context: Context, moment: MMoment) {
        // Builds a share card for the moment inside a popup. The same view can then be rendered to
        // a bitmap and saved.
        val shareWindow = PopupWindow(context)
        val content = View.inflate(context, R.layout.layout_share_moment, null)
        val headPortraitShare = content.findViewById<ImageView>(R.id.head_portrait)
        val nickNameShare = content.findViewById<TextView>(R.id.nick_name)
        val tvLabelShare = content.findViewById<TextView>(R.id.tv_label)
        val tvContentShare = content.findViewById<TextView>(R.id.tv_content)
        val imageShare = content.findViewById<ImageView>(R.id.image)
        val tvQrCode = content.findViewById<TextView>(R.id.tv_qr_code)

        GlideUtils().loadCircleUrl(context, moment.portrait, headPortraitShare)
        nickNameShare.text = moment.nickname
        tvContentShare.text = moment.content
        // Only the first photo appears on the card, and the image is left empty when there are
        // none.
        if (moment.dynamicPhotoDto.size > 0) {
            GlideUtils().loadUrl(context, moment.dynamicPhotoDto[0].fileUrls, imageShare)
        }
        if (moment.topics.size > 0) {
            tvLabelShare.visibility = View.VISIBLE
            // The topic names are joined with a leading "#" each. For example, topics "a" and "b"
            // give "#a#b".
            var topicText = ""
            moment.topics.forEach {
                topicText = "$topicText#${it.topicName}"
            }
            tvLabelShare.text = topicText
        } else {
            tvLabelShare.visibility = View.GONE
        }

        // The popup is dismissed first and the card is drawn afterwards. getBitmapFromView
        // measures and lays the view out itself, so it can still be drawn once the popup is gone.
        tvQrCode.setOnClickListener {
            shareWindow.dismiss()
            permissionStorage(it.context) {
                saveBitmapFile(it.context, getBitmapFromView(content))
            }
        }

        // The popup is 325 by 500 dp, converted to pixels for this context.
        shareWindow.width = BaseUtils().dip2px(context, 325f)
        shareWindow.height = BaseUtils().dip2px(context, 500f)
        shareWindow.isFocusable = true
        shareWindow.isOutsideTouchable = true
        shareWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_8_solid_ffffff))

        // The host window is dimmed to 70% alpha while the popup shows. The dismiss listener reads
        // the attributes again and sets the alpha back to 1.0.
        var wlBackground = activity?.window?.attributes // 获取window窗口的属性
        wlBackground?.alpha = 0.7f // 设置window窗口透明度为0.7
        activity?.window?.attributes = wlBackground // 设置属性
        shareWindow.setOnDismissListener { // 这段代码用于监听用户什么时候关闭了popupWindow.
            wlBackground = activity?.window?.attributes
            wlBackground?.alpha = 1.0f // 设置透明度为1
            activity?.window?.attributes = wlBackground // 设置属性
        }
        shareWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        shareWindow.contentView = content
        // The fragment's root view serves as the parent for the popup, which is centred on screen.
        shareWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * 更多
     */
    private fun showPersonalDialog(context: Context, dynamicId: Long, position: Int) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val contentView = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerViews)
        //确定recyclerView固定不变的，增加它的效率
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val list = arrayListOf<MString>()
        // Index 0 is delete and index 1 is cancel. Cancel only closes the sheet.
        list.add(MString(0, getString(R.string.删除), "simple"))
        list.add(MString(1, getString(R.string.取消), "simple"))
        val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, list)
        recyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, _, itemPosition ->
            val item: MString = adapter.getItem(itemPosition) as MString
            when (item.index) {
                // The delete request is sent only after the warning dialog is confirmed.
                0 -> DialogUtils().warningDialog(context, "小咔提示", "确定要删除这条动态吗？", "确定", "取消", { dialog, _ ->
                    dialog.dismiss()
                    deleteMoment(context, dynamicId, position)
                }, { dialog, _ ->
                    dialog.dismiss()
                })
            }
            // The sheet closes on any item, even before the warning dialog is answered.
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(contentView)
        bottomSheetDialog.show()
    }

    /**
     * 要删除的动态不是自己的，的举报
     */
    private fun showOtherDialog(context: Context, sourceId: Long, accusedId: Long) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val contentView = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerViews)
        //确定recyclerView固定不变的，增加它的效率
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val list = arrayListOf<MString>()
        list.add(MString(0, getString(R.string.举报), "simple"))
        list.add(MString(1, getString(R.string.取消), "simple"))
        val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, list)
        recyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, _, position ->
            val item: MString = adapter.getItem(position) as MString
            // Only index 0 opens the report dialog; the other item just closes the sheet.
            if (item.index == 0) {
                ShowReportDialog.showReportDialog(context, sourceId, accusedId)
            }
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(contentView)
        bottomSheetDialog.show()
    }

    /**
     * 加载动态列表数据
     *
     * @param categoryId 分类ID
     */
    fun loadMoment(context: Context, categoryId: Long, page: Int, userId: Long, userName: String?) {
        // 固定的分类ID，不使用categoryId参数
        val postMoments = PMoment(410528281977430016L, page, 10, userId, userName)
        // Asks for 10 rows per page. The request runs on an IO thread and its callbacks run on the
        // main thread.
        RetrofitClient.gClient.moment(postMoments).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ListModel<MMoment>>> {
                    override fun onSuccess(t: BaseModel<ListModel<MMoment>>?) {
                        if (t != null) {
                            t.data?.let { list ->
                                // 初始化全部为Item的布局
                                for (k in list.list.indices) {
                                    // Every row starts with the plain item layout type, and the
                                    // banner step below may change some rows to type 2.
                                    list.list[k].viewType = 1
                                }
                                // 每6个，插入banner
                                if (bannerUrl != null) {
                                    // Indices step by 6 and skip 0, so a page of 10 rows marks
                                    // only row 6 as a banner, and a page of 13 marks rows 6 and
                                    // 12.
                                    for (k in list.list.indices step 6) {
                                        if (k > 1) {
                                            list.list[k].viewType = 2
                                            list.list[k].bannerUrl = bannerUrl
                                            list.list[k].skipType = skipType
                                            list.list[k].skipUrl = skipUrl
                                        }
                                    }
                                }
                                // 每8个，插入推荐好友
                                mMomentRecommendList?.let { momentRecommend ->
                                    for (k in 1..list.list.size step 8) {
                                        // The range steps by 8 from 1 and the check drops an index
                                        // equal to the size. With 10 rows, rows 1 and 9 get the
                                        // recommendations list; with 9 rows only row 1 does.
                                        if (list.list.size > k) {
                                            list.list[k].mMomentRecommendBean = momentRecommend
                                        }
                                    }
                                }
                                if (page == 1) {
                                    for (k in list.list.indices) {
                                        list.list[k].viewType = 1
                                    }
                                    // A page-1 load replaces the whole list, so the previous play
                                    // index no longer points at a known row.
                                    mPlayPosition = -1
                                    momentAdapter?.setNewData(list.list)
                                } else {
                                    // Later pages are appended after the rows already shown.
                                    momentAdapter?.addData(list.list)
                                }
                                // 通过page==pages，来判断
                                if (list.pageNum == list.pages) {
                                    // Once the page number matches the page count, load-more
                                    // stops. For example, with 3 pages, loading page 3 ends it,
                                    // while pages 1 and 2 leave it ready for the next page.
                                    momentAdapter?.loadMoreModule?.loadMoreEnd()
                                } else {
                                    momentAdapter?.loadMoreModule?.loadMoreComplete()
                                }
                            }
                        }
                        // Both success and failure clear the refresh spinner. A null body or null
                        // data still reaches this step.
                        if (swipeRefreshLayout?.isRefreshing == true) {
                            swipeRefreshLayout?.isRefreshing = false
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        // A failed first page only shows the toast. For later pages the counter
                        // goes back and load-more shows its failed state so it can be retried.
                        if (page > 1) {
                            mPage--
                            momentAdapter?.loadMoreModule?.loadMoreFail()
                        }
                        if (swipeRefreshLayout?.isRefreshing == true) {
                            swipeRefreshLayout?.isRefreshing = false
                        }
                    }

                }, context, false, null))
    }

    /**
     * 关注
     *
     * @param friendId 被关注的用户ID
     * @param userId   用户ID
     */
    private fun follow(position: Int, friendId: Long, userId: Long, view: View) {
        // Runs only while the fragment has a context.
        context?.let { context ->
            val follow = PFollow(friendId, userId)
            Logger.d(follow)
            RetrofitClient.gClient.follow(follow).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(t: BaseModel<String>?) {
                            if (t != null) {
                                t.data?.let {
                                    // "1" and "3" both mark the row as followed. Any other
                                    // non-null value leaves the flag alone, but the row is still
                                    // redrawn.
                                    when (it) {
                                        "1" -> {
                                            momentAdapter?.data?.get(position)?.myFollow = 1
                                            Toast.makeText(context, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                                        }
                                        "3" -> {
                                            momentAdapter?.data?.get(position)?.myFollow = 1
                                            Toast.makeText(context, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                    // The payload 1 asks the adapter for a partial rebind of this
                                    // row.
                                    momentAdapter?.notifyItemChanged(position, 1)
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }, context, true, view))
        }
    }

    /**
     * 点赞与取消点赞
     *
     * @param dynamicId  动态ID
     * @param friendId   被点赞的用户ID
     * @param sourceType 点赞来源
     * @param userId     用户ID
     */
    private fun like(position: Int, dynamicId: Long, friendId: Long, sourceType: Int, userId: Long, view: View, topicIds: ArrayList<String>) {
        context?.let { context ->
            val like = PLike(dynamicId, friendId, sourceType, userId, topicIds)
            Logger.d(like)
            RetrofitClient.gClient.like(like).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<LikePortrait>> {
                        override fun onSuccess(t: BaseModel<LikePortrait>?) {
                            if (t != null) {
                                t.data?.let { likePortrait ->
                                    if (momentAdapter != null) {
                                        // The row's current state decides the change. 1 means
                                        // liked, so the like is removed; 2 means not liked, so it
                                        // is added. Any other value changes nothing, but the row
                                        // is still redrawn.
                                        when (momentAdapter!!.data[position].isMyLiked) {
                                            // 取消点赞
                                            1 -> {
                                                // 改变数量
                                                momentAdapter!!.data[position].likes = momentAdapter!!.data[position].likes - 1
                                                // 改为未点赞
                                                momentAdapter!!.data[position].isMyLiked = 2
                                                // 移出自己的头像
                                                val iterator = momentAdapter!!.data[position].likePortraits?.iterator()
                                                if (iterator != null) {
                                                    while (iterator.hasNext()) {
                                                        // Removes every portrait whose userId matches the
                                                        // one in the response, not just the first.
                                                        if (iterator.next().userId == likePortrait.userId) {
                                                            iterator.remove()
                                                        }
                                                    }
                                                }
                                            }
                                            // 点赞
                                            2 -> {
                                                // 改变数量
                                                momentAdapter!!.data[position].likes = momentAdapter!!.data[position].likes + 1
                                                // 改为自己已点赞
                                                momentAdapter!!.data[position].isMyLiked = 1
                                                // 添加自己的头像
                                                momentAdapter!!.data[position].likePortraits?.add(likePortrait)
                                            }
                                        }
                                        momentAdapter!!.notifyItemChanged(position, 1)
                                    }
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }, context, false, view))
        }
    }

    /**
     * 查看个人
     */
    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        // Asks for the first page of 10 rows of that user's page, using the current user's id as
        // the viewer.
        val page = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(page)
        RetrofitClient.gClient.personalPage(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                    override fun onSuccess(t: BaseModel<MUserInfo>?) {
                        // UserActivity receives the whole user info serialized as JSON under
                        // "personalInfo".
                        t?.data?.let {
                            val intent = Intent(context, UserActivity::class.java)
                            intent.putExtra("personalInfo", Gson().toJson(it))
                            startActivity(intent)
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, true, view))
    }

    /**
     * 删除动态
     */
    fun deleteMoment(context: Context, dynamicId: Long, position: Int) {
        val deleteMoment = PDeleteMoment(dynamicId)
        Logger.d(deleteMoment)
        RetrofitClient.gClient.deleteMoment(deleteMoment).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        if (t != null) {
                            t.data?.let {
                                // The row is found by moment id when the response arrives, so a
                                // list that changed after the dialog opened still loses the right
                                // row. If the id is not found, nothing is removed, and the
                                // server's message is still shown.
                                val index = momentAdapter?.data?.indexOfFirst { m -> m.dynamicId.toLongOrNull() == dynamicId } ?: -1
                                if (index != -1) momentAdapter?.remove(index)
                                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, true, null))
    }

    /**
     * Draws the view at its own natural size through the drawing cache and returns a bitmap made
     * from that cache.
     */
    fun getBitmapFromView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        // UNSPECIFIED on both axes lets the view take whatever size its content wants, even when
        // it is no longer attached to a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return Bitmap.createBitmap(view.drawingCache)
    }

    /**
     * 写入文件
     *
     * @param bitmap Bitmap
     */
    fun saveBitmapFile(context: Context, bitmap: Bitmap) {
        // The file goes into the shared DCIM folder, named with the current time in milliseconds.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Lianka_" + Date().time + ".jpg")//将要保存图片的路径
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // Written as JPEG at quality 100. The stream is flushed and closed before the file is
            // passed on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            // 保存图片到相册
            saveImgToGallery(context, file.path)
        } catch (e: IOException) {
            // Any write failure stops here, so the gallery copy is not attempted.
            e.printStackTrace()
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 保存图片到相册
     */
    private fun saveImgToGallery(context: Context, imgUrl: String?) {
        // The work runs on an IO thread. Glide's download(...).submit().get() blocks and yields a
        // File for the given path, which is then copied into the app's own external folder.
        Observable.create(ObservableOnSubscribe<File?> {
            //通过Glide获取图片文件
            val bitmap = Glide.with(context)
                    .download(imgUrl)
                    .submit().get()
            //保存目录
            val sdDir = context.getExternalFilesDir("LianKa").toString()
            // The folder is created on first use; mkdirs also creates missing parents.
            val appDir = File(sdDir)
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            // A millisecond timestamp keeps each saved copy's name distinct from the earlier ones.
            val fileName = "LianKa_" + System.currentTimeMillis() + ".jpg"
            val file = File(appDir, fileName)
            val fos: OutputStream
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            val inputStream: InputStream = FileInputStream(bitmap)
            fos = FileOutputStream(file)
            // 读取至缓冲区
            val bytes = ByteArray(8192)
            var len: Int
            while (inputStream.read(bytes).also { len = it } != -1) {
                fos.write(bytes, 0, len)
            }
            fos.flush()
            // 关闭输出流
            inputStream.close()
            fos.close()
            // 保存图片后通知媒体库扫描
            val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mimeType), null)
            // Passes the copied file to the main-thread subscriber below.
            it.onNext(file)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                    // Also inserts a decoded copy into MediaStore under the file's name and
                    // broadcasts a scan request for the file's Uri.
                    MediaStore.Images.Media.insertImage(context.contentResolver, BitmapFactory.decodeFile(it?.absolutePath), it?.name, null)
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val files = Uri.fromFile(it)
                    intent.data = files
                    context.sendBroadcast(intent)
                }, {
                    // Any exception thrown inside create reaches this error callback, so the user
                    // sees only a generic failure message.
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
                })
    }

    // 动态Banner
    private var bannerUrl: String? = ""
    /**
     * skipType and skipUrl are copied onto banner rows together with bannerUrl.
     */
    private var skipType: Int = 0
    private var skipUrl: String? = ""

    /**
     * Stores the banner fields for later loads. A failure is ignored, and the fields keep their
     * previous values.
     */
    private fun getBanner() {
        context?.let { context ->
            RetrofitClient.gClient.momentBanner().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMomentBannerBean>> {
                        override fun onSuccess(t: BaseModel<MMomentBannerBean>?) {
                            if (t != null) {
                                // A response with null data sets bannerUrl to null, and loadMoment
                                // then skips the banner step.
                                bannerUrl = t.data?.imgUrl
                                skipType = t.data?.skipType ?: 0
                                skipUrl = t.data?.skipUrl
                            }
                        }

                        override fun onFail(errorMsg: String) {

                        }
                    }, context, false, null))
        }
    }

    // 推荐朋友
    private var mMomentRecommendList: ArrayList<MMomentRecommendBean>? = arrayListOf()

    /**
     * Rows are given this same list object, so clearing and refilling it in place changes the
     * recommendations that earlier rows already hold, and notifyDataSetChanged redraws them all.
     */
    fun getRecommendFriend() {
        context?.let { context ->
            RetrofitClient.gClient.momentRecommend().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<MMomentRecommendBean>>> {
                        override fun onSuccess(t: BaseModel<ArrayList<MMomentRecommendBean>>?) {
                            if (t != null) {
                                t.data?.let { list ->
                                    mMomentRecommendList?.clear()
                                    mMomentRecommendList?.addAll(list)
                                    momentAdapter?.notifyDataSetChanged()
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            // Failures are shown through the chat UI's toast helper instead of
                            // Toast.makeText.
                            ToastUtil.toastShortMessage(errorMsg)
                        }

                    }, context, false, null))
        }
    }

    // 点击事件
    private fun onViewClick() {

    }

    // 监听事件注册
    private fun initListener() {

    }

}
