/*
 * Shows a paged feed of moments for one category in a RecyclerView, ten rows per page, and tells
 * the adapter through setPlay which row should play as the list scrolls. onViewCreated reads the
 * signed-in user from shared preferences, asks for the banner and the recommended-friend list,
 * sets up the list and loads page 1. loadMoment then stamps view types, banner fields and the
 * recommendation list onto the rows before handing them to MomentAdapter. Pull-to-refresh,
 * load-more and the EventBus refresh and search events all lead into loadMoment and share mPage,
 * mCategoryId and mUserName. Taps on a row start follow, like, delete, report, comment and share
 * flows, and each one updates the adapter's rows in place when its request succeeds.
 */
package com.garbetix.lkapp.fragment.moment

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
import android.util.Log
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
import androidx.recyclerview.widget.SimpleItemAnimator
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
import com.garbetix.lkapp.model.eventbus.MMomentSearch
import com.garbetix.lkapp.model.eventbus.MNewPauseBoolean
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
import com.garbetix.lkapp.utils.ShowReportDialog
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Must be created either with a categoryId argument that parses as a Long or with none at all, in
 * which case 0 is used, since every load calls toLong on it.
 */
class MomentNewFragment : BaseFragment() {

    /**
     * Set in onCreateView. Its spinner is turned on when the list is set up and turned off by both
     * loadMoment callbacks.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Adapter index of the row last handed to setPlay. The pause paths only touch it when it is
     * not -1 and lies inside the current data, so a stale index after a shorter page 1 is skipped.
     */
    private var mPlayPosition: Int = 0
    var momentAdapter: MomentAdapter? = null
    /**
     * Page last requested. A load-more request advances it first, and loadMoment's failure path
     * steps it back, so it stays on the last page that loaded.
     */
    var mPage: Int = 1
    /**
     * Kept as the string from the arguments and converted with toLong at each request.
     */
    var mCategoryId = ""
    var mMineInfo: MMineInfo? = null
    /**
     * Search key from the latest type 0 MMomentSearch event. It is empty until then, and refresh
     * and load-more reuse it, so they stay within the search.
     */
    var mUserName = ""
    /**
     * Starts as an empty string, not null, so pages built before the banner response still get
     * banner rows, only with an empty URL. A null imgUrl from the server turns banner rows off.
     */
    private var bannerUrl: String? = ""
    private var skipType: Int = 0
    private var skipUrl: String? = ""
    /**
     * Filled by getRecommendFriend and attached by reference to some rows of each page, so a later
     * clear or refill of this list changes what those rows hold.
     */
    var mMomentRecommendList = ArrayList<MMomentRecommendBean>(0)

    /**
     * Inflated without a parent, so layout params from the container are not applied to the root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_moment_new, null)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because the view can be created again while the fragment instance lives on.
        // Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The stored user JSON must be present and parse to MMineInfo, since every request below
        // dereferences mMineInfo with !!.
        val data =
            SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(data, MMineInfo::class.java)
        mCategoryId = arguments?.getString("categoryId") ?: "0"
        // The banner and recommendation requests run alongside the first page request, and nothing
        // orders their responses against it, so page 1 may be built without them.
        getBanner()
        getRecommendFriend()
        onViewClick()
        initListener()
        // The refresh layout, list and adapter must exist before loadMoment, because its callbacks
        // write to momentAdapter and swipeRefreshLayout.
        initSwipeRefreshLayout(view.context)
        initRecyclerView(view.context)
        initAdapter(view.context)
        mPage = 1
        loadMoment(view.context, mCategoryId.toLong(), mPage, mMineInfo!!.id.toLong(), mUserName)
        Logger.d(BaseUtils().screenInfo(activity!!).widthPixels)
    }

    /**
     * Reloads page 1 with the current category and search key whenever an MRefresh is posted. It
     * is skipped when the fragment has no context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mRefresh: MRefresh) {
        context?.let {
            mPage = 1
            // Passes page 1 directly and resets mPage to match, so the next load-more asks for
            // page 2.
            loadMoment(it, mCategoryId.toLong(), 1, mMineInfo!!.id.toLong(), mUserName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Marks the playing row as paused and rebinds it. The same step runs when the fragment is
     * hidden and when an MNewPauseBoolean with isPause true arrives.
     */
    override fun onPause() {
        super.onPause()
        momentAdapter?.let {
            // Guards against an empty list, the -1 marker and an index past the end of the current
            // data.
            if (it.data.size > 0 && mPlayPosition != -1 && mPlayPosition < it.data.size) {
                val bean = it.data[mPlayPosition]
                bean.isPause = true
                it.notifyItemChanged(mPlayPosition)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            momentAdapter?.let {
                if (it.data.size > 0 && mPlayPosition != -1 && mPlayPosition < it.data.size) {
                    val bean = it.data[mPlayPosition]
                    bean.isPause = true
                    it.notifyItemChanged(mPlayPosition)
                }
            }

        }
    }


    /**
     * Only type 0 searches apply here. The key replaces mUserName and page 1 is loaded anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mMomentSearch: MMomentSearch) {
        if (mMomentSearch.type == 0) {
            context?.let {
                mPage = 1
                mUserName = mMomentSearch.searchKey
                loadMoment(it, mCategoryId.toLong(), mPage, mMineInfo!!.id.toLong(), mUserName)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mNewPauseBoolean: MNewPauseBoolean) {
        // An event with isPause false is ignored.
        if (mNewPauseBoolean.isPause) {
            momentAdapter?.let {
                if (it.data.size > 0 && mPlayPosition != -1 && mPlayPosition < it.data.size) {
                    val bean = it.data[mPlayPosition]
                    bean.isPause = true
                    it.notifyItemChanged(mPlayPosition)
                }
            }
        }
    }

    private fun initListener() {
    }

    private fun onViewClick() {
    }

    private fun initSwipeRefreshLayout(context: Context) {
        // Shown at once for the first load; loadMoment's callbacks hide it.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(context, R.color.color6EECD8))
        // Clears the recommendation list first, which also empties the lists already attached to
        // rows. It then scrolls back and waits one second before reloading the recommendations and
        // page 1.
        swipeRefreshLayout?.setOnRefreshListener {
            mMomentRecommendList.clear()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollTo(0, 0)
            // Handler() binds to the looper of the calling thread, here the main thread, so the
            // delayed reload runs there.
            Handler().postDelayed({
                mPage = 1
                getRecommendFriend()
                loadMoment(context, mCategoryId.toLong(), mPage, mMineInfo!!.id.toLong(), mUserName)
            }, 1000)
        }
    }

    private fun initRecyclerView(context: Context) {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        // Change animations are switched off below, so notifyItemChanged rebinds a row in place
        // without a cross-fade. The cast expects the installed item animator to be a
        // SimpleItemAnimator.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, mState: Int) {
                super.onScrollStateChanged(recyclerView, mState)

            }

            // Picks which row plays from where the first visible row sits. Scrolling down, play
            // passes to the next row once less than a third of the first row shows. Scrolling up,
            // play returns to the first row once at least two thirds of it shows. setPlay is
            // called only when the chosen index differs from mPlayPosition.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.baseline
                //总高度
                var mHeight: Int
                //距离顶部距离
                var mTop: Int
                val layoutManager = recyclerView.layoutManager
                val linearLayoutManager = layoutManager as LinearLayoutManager
                val mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                var view = linearLayoutManager.findViewByPosition(mFirstVisibleItem)
                if (view != null) {
                    if (dy > 0) {
                        mHeight = view.height
                        mTop = view.top
                        // top goes negative as the row leaves the top, so top + height is the part
                        // still visible. With height 900 and top -650, 250 <= 300, so the next row
                        // is chosen. With top -400 the sum is 500, so the first row plays.
                        if (mTop + mHeight <= mHeight / 3) {
                            // With fewer than two laid-out children there is no following row to
                            // hand play to.
                            if (linearLayoutManager.childCount < 2) {
                                return
                            }
                            if (mPlayPosition == mFirstVisibleItem + 1) {
                                return
                            }
                            mPlayPosition = mFirstVisibleItem + 1
                            mPlayPosition.let {
                                // The adapter is the MomentAdapter set in initAdapter; the cast
                                // fails if another adapter is attached.
                                recyclerView.adapter.let {
                                    it as MomentAdapter
                                    it.setPlay(mPlayPosition)
                                }
                            }
                        } else {
                            if (mPlayPosition == mFirstVisibleItem) {
                                return
                            }
                            mPlayPosition = mFirstVisibleItem
                            mPlayPosition.let {
                                recyclerView.adapter.let {
                                    it as MomentAdapter
                                    it.setPlay(mPlayPosition)
                                }
                            }
                        }

                    }

                    if (dy < 0) { // 向上滚动
                        // With height 900 and top -200, 700 >= 600, so the first visible row plays
                        // again. With top -500 the sum is 400, so the row below it plays.
                        if (view.height + (view.top) >= view.height * 2 / 3) { // 播放上面的一条
                            if (linearLayoutManager.childCount < 2) {
                                return
                            }
                            if (mPlayPosition == mFirstVisibleItem) {
                                return
                            }

                            mPlayPosition = mFirstVisibleItem
                            mPlayPosition.let {
                                recyclerView.adapter.let {
                                    it as MomentAdapter
                                    it.setPlay(mPlayPosition)
                                }
                            }
                        } else {
                            if (mPlayPosition == mFirstVisibleItem + 1) {
                                return
                            }

                            mPlayPosition = mFirstVisibleItem + 1
                            mPlayPosition.let {
                                recyclerView.adapter.let {
                                    it as MomentAdapter
                                    it.setPlay(mPlayPosition)
                                }
                            }
                        }

                    }
                }
            }
        })
    }

    private fun initAdapter(context: Context) {
        // The list starts empty; loadMoment fills it with setNewData or addData.
        momentAdapter = MomentAdapter(mMineInfo!!.id.toLong(), R.layout.adapter_moment, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = momentAdapter
        momentAdapter?.loadMoreModule?.apply {
            isEnableLoadMore = true
            isAutoLoadMore = true
            // Load-more does not fire while page 1 is shorter than the screen, and an ended list
            // cannot be restarted by tapping its footer.
            isEnableLoadMoreIfNotFullPage = false
            enableLoadMoreEndClick = false
            setOnLoadMoreListener {
                // Waits one second, advances mPage, refreshes the recommendation list and then
                // loads the next page. If that load fails, loadMoment moves mPage back.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                    mPage++
                    getRecommendFriend()
                    loadMoment(context, mCategoryId.toLong(), mPage, mMineInfo!!.id.toLong(), mUserName)
                }, 1000)
            }
        }
        // Only the views listed here reach the child click listener below.
        momentAdapter?.addChildClickViewIds(
            R.id.ivPortrait,
            R.id.tvPlus,
            R.id.tvSpecificMessage,
            R.id.tvLikes,
            R.id.tvPersonalMessage,
            R.id.ivShare,
            R.id.tv_total_comment,
            R.id.tvAllLikes
        )
        momentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as MMoment
            // Topic ids of the tapped moment, sent along with a like request.
            val list = ArrayList<String>()
            for (i in data.topics.indices) {
                list.add(data.topics[i].topicId)
            }
            when (view.id) {
                R.id.ivPortrait -> {
                    // Fetches the author's profile first and opens UserActivity only once it
                    // arrives.
                    loadPersonalInfo(context, data.userId, view)
                }
                R.id.tvPlus -> {
                    mMineInfo?.let {
                        follow(position, data.userId.toLong(), it.id.toLong(), view)
                    }
                }
                R.id.tvSpecificMessage -> {
                    mMineInfo?.let {
                        // The user's own moments offer deletion; other people's offer a report.
                        if (it.id == data.userId) {
                            showPersonalDialog(view.context, data.dynamicId.toLong(), position)
                        } else {
                            showOtherDialog(view.context, it.id.toLong(), data.dynamicId.toLong())
                        }
                    }
                }
                R.id.tvLikes -> {
                    mMineInfo?.let {
                        // The source type is always 1 from this screen. The like or unlike result
                        // is applied inside like.
                        like(position, data.dynamicId.toLong(), data.userId.toLong(), 1, it.id.toLong(), view, list)
                    }

                }
                R.id.tvAllLikes -> {
                    val i = Intent(context, LikesListActivity::class.java)
                    i.putExtra("dynamicId", data.dynamicId.toLong())
                    startActivity(i)
                }
                R.id.tv_total_comment -> {
                    val i = Intent(context, CommentActivity::class.java)
                    i.putExtra("dynamicId", data.dynamicId.toLong())
                    i.putExtra("friendId", data.userId.toLong())
                    // The comment screen receives the moment id, its author and the signed-in
                    // user, all as Long.
                    i.putExtra("userId", mMineInfo!!.id.toLong())
                    startActivity(i)
                }
                R.id.ivShare -> {
                    showShareDialog(context, data)
                }
                else -> {
                }
            }
        }
    }


    /**
     * Lists two entries at index 0 and 1, and only index 0 acts. It opens a confirmation whose
     * positive button calls deleteMoment with the moment id and row position.
     */
    private fun showPersonalDialog(context: Context, dynamicId: Long, position: Int) {
        val bottomSheetDialog = BottomSheetDialog(context)
        @SuppressLint("InflateParams") val bottomSheetView =
            View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView: RecyclerView = bottomSheetView.findViewById(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val strings = ArrayList<MString>()
        strings.add(MString(0, getString(R.string.删除), "simple"))
        strings.add(MString(1, getString(R.string.取消), "simple"))
        val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, strings)
        recyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, _, positions ->
            val data = adapter?.getItem(positions) as MString
            if (data.index == 0) {
                DialogUtils().warningDialog(context,
                    "小咔提示",
                    "确定要删除这条动态吗？",
                    "确定",
                    "取消",
                    { dialog, _ ->
                        run {
                            dialog.dismiss()
                            deleteMoment(context, dynamicId, position)
                        }
                    }, { dialog, _ ->
                        run {
                            dialog.dismiss()
                        }
                    })
            }
            // Any tap closes the sheet, including the one that opens the confirmation, which then
            // stands on its own.
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.show()
    }


    /**
     * Offers a report entry at index 0 and a cancel entry. The caller passes the signed-in user's
     * id as sourceId and the moment id as senderId, and both go to ShowReportDialog unchanged.
     */
    private fun showOtherDialog(context: Context, sourceId: Long, senderId: Long) {
        val bottomSheetDialog = BottomSheetDialog(context)
        @SuppressLint("InflateParams") val bottomSheetView =
            View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView: RecyclerView = bottomSheetView.findViewById(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val strings = ArrayList<MString>()
        strings.add(MString(0, getString(R.string.举报), "simle"))
        strings.add(MString(1, getString(R.string.取消), "simle"))
        val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, strings)
        recyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, _, positions ->
            val data = adapter?.getItem(positions) as MString
            if (data.index == 0) {
                ShowReportDialog.showReportDialog(context, sourceId, senderId)
            }
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.show()
    }

    /**
     * Builds a share card from the moment's portrait, name, text, first photo and topics, and
     * shows it in a centered popup. Confirming closes the popup and renders the card view into a
     * bitmap that is saved to storage.
     */
    private fun showShareDialog(context: Context, data: MMoment) {
        val mPop = PopupWindow(context)
        val v = View.inflate(context, R.layout.layout_share_moment, null)
        val mPortrait: ImageView = v.findViewById(R.id.ivPortrait)
        val mName: TextView = v.findViewById(R.id.tv_name)
        val mTopic: TextView = v.findViewById(R.id.tv_topic)
        val mDetail: TextView = v.findViewById(R.id.tv_detail)
        val mPhoto: ImageView = v.findViewById(R.id.iv_photo)
        val mConfirm: TextView = v.findViewById(R.id.tv_confirm)
        GlideUtils().loadCircleUrl(context, data.portrait, mPortrait)
        mName.text = data.nickname
        mDetail.text = data.content
        // Expects the moment to carry at least one photo entry, since the first one is read
        // directly.
        GlideUtils().loadUrl(context, data.dynamicPhotoDto[0].fileUrls, mPhoto)
        if (data.topics.size > 0) {
            mTopic.visibility = View.VISIBLE
            var shareTopic = ""
            for (topic in data.topics) {
                // Topics are joined with no separator, so topics A and B give #A#B.
                shareTopic += "#${topic.topicName}"
            }
            mTopic.text = shareTopic
        } else {
            mTopic.visibility = View.GONE
        }
        mConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mPop.dismiss()
                // The save runs inside the block passed to permissionStorage.
                permissionStorage(view.context) {
                    saveBitmapFile(view.context, getBitmapFromView(v))
                }
            }
        })
        // The popup is 325 by 500 dp, converted to pixels for this screen.
        mPop.width = BaseUtils().dip2px(context, 325f)
        mPop.height = BaseUtils().dip2px(context, 500f)
        mPop.isFocusable = true
        mPop.isOutsideTouchable = true
        mPop.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_8_solid_ffffff))
        // Dims the whole activity window to 70% while the popup is up; the dismiss listener sets
        // alpha back to 1.
        var params = activity?.window?.attributes
        params?.alpha = 0.7f
        activity?.window?.attributes = params
        mPop.setOnDismissListener {
            params = activity?.window?.attributes
            params?.alpha = 1f
            activity?.window?.attributes = params
        }
        mPop.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        mPop.contentView = v
        // Anchored to the fragment's own root view, centered with no offset.
        mPop.showAtLocation(view, Gravity.CENTER, 0, 0)
    }


    /**
     * Requests one page of ten moments and merges it into the adapter. The mPage and mCategoryId
     * parameters shadow the fields of the same names, so inside the callbacks the plain names mean
     * the requested page and category.
     */
    fun loadMoment(context: Context, mCategoryId: Long, mPage: Int, mUserId: Long, mUserName: String?) {
        RetrofitClient.gClient.moment(PMoment(mCategoryId, mPage, 10, mUserId, mUserName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<ListModel<MMoment>>>(object : ResponseCallBack<BaseModel<ListModel<MMoment>>> {
                override fun onSuccess(t: BaseModel<ListModel<MMoment>>?) {
                    t?.let {
                        Log.i("请求成功：", Gson().toJson(it))
                        it.data?.let { data ->
                            for (j in data.list.indices) {
                                // Every row starts as a plain moment row of type 1 before the
                                // banner and recommendation passes run.
                                data.list[j].viewType = 1
                            }
                            if (bannerUrl != null) {
                                // Steps through indices 0, 6, 12 and so on, and j > 1 drops 0, so
                                // in a ten-row page only index 6 becomes a banner row of type 2.
                                // That row carries the stored banner URL and skip fields.
                                for (j in data.list.indices step (6)) {
                                    if (j > 1) {
                                        data.list[j].viewType = 2
                                        data.list[j].bannerUrl = bannerUrl
                                        data.list[j].skipType = skipType
                                        data.list[j].skipUrl = skipUrl
                                    }
                                }
                            }

                            if (mMomentRecommendList != null) {
                                // In a ten-row page, indices 0 and 8 receive the shared
                                // recommendation list unless the row already has one. The list may
                                // still be empty if the recommendation response has not arrived.
                                for (j in data.list.indices step (8)) {
                                    if (data.list[j].mMomentRecommendBean == null) {
                                        var temp = data.list[j]
                                        temp.mMomentRecommendBean = mMomentRecommendList
                                    }
                                }
                            }

                            // Page 1 replaces the list, as refresh and search need; later pages
                            // append.
                            if (mPage == 1) {
                                momentAdapter?.setNewData(data.list)
                            } else {
                                momentAdapter?.addData(data.list)
                            }

                            // When the server reports the last page, load-more shows its end
                            // state. Otherwise it is released so it can fetch the next page.
                            if (data.pageNum == data.pages) {
                                momentAdapter?.loadMoreModule?.loadMoreEnd()
                            } else {
                                momentAdapter?.loadMoreModule?.loadMoreComplete()
                            }
                        }
                    }

                    // Runs outside the data check, so a response without data still stops the
                    // spinner.
                    swipeRefreshLayout?.let {
                        if (it.isRefreshing) {
                            it.isRefreshing = false
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    // Only load-more failures roll back. The field is decremented only if it still
                    // equals the failed page, so a newer request that already changed it is left
                    // alone. If page 3 fails while mPage is 3, mPage returns to 2 and the next
                    // load-more asks for 3 again.
                    if (mPage > 1) {
                        if (this@MomentNewFragment.mPage == mPage) {
                            this@MomentNewFragment.mPage--
                        }
                        momentAdapter?.loadMoreModule?.loadMoreFail()
                    }
                    swipeRefreshLayout?.let {
                        if (it.isRefreshing) {
                            it.isRefreshing = false
                        }
                    }
                }
            }, context, false, null))
    }

    /**
     * Sends a follow toggle and applies the server's answer to the row at position. An answer of 1
     * or 3 marks the author as followed with myFollow 1, and 2 marks it unfollowed with myFollow
     * 2. Any other answer changes nothing but still rebinds the row.
     */
    private fun follow(position: Int, friendId: Long, userId: Long, view: View) {
        context?.let { context ->
            val p = PFollow(friendId, userId)
            Logger.d(p)
            RetrofitClient.gClient.follow(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver<BaseModel<String>>(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.let {
                            it.data?.let {
                                when (it) {
                                    "1" -> {
                                        momentAdapter?.let {
                                            it.data?.let {
                                                it[position]?.let { it ->
                                                    it.myFollow = 1
                                                }
                                            }
                                        }
                                        Toast.makeText(context, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                                    }
                                    "2" -> {
                                        momentAdapter?.let {
                                            it.data?.let {
                                                it[position]?.let { it ->
                                                    it.myFollow = 2
                                                }
                                            }
                                        }
                                        Toast.makeText(context, getString(R.string.取消关注成功), Toast.LENGTH_SHORT).show()
                                    }
                                    "3" -> {
                                        momentAdapter?.let {
                                            it.data?.let {
                                                it[position]?.let { it ->
                                                    it.myFollow = 1
                                                }
                                            }
                                        }
                                        Toast.makeText(context, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                                    }
                                    else -> {
                                    }
                                }
                                momentAdapter?.let {
                                    // Passes payload 1, so the adapter gets a payload bind for
                                    // this row.
                                    it.notifyItemChanged(position, 1)
                                }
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
     * Once the server answers, toggles the like locally from the row's current isMyLiked. A value
     * of 1 means liked: the count drops by one, the flag becomes 2, and every portrait with the
     * returned userId is removed. A value of 2 adds one to the count, sets the flag to 1 and
     * appends the returned portrait. Any other value leaves the row as it is.
     */
    private fun like(
        position: Int,
        dynamicId: Long,
        friendId: Long,
        sourceType: Int,
        userId: Long,
        view: View,
        topics: ArrayList<String>
    ) {
        context?.let { context ->
            val p = PLike(dynamicId, friendId, sourceType, userId, topics)
            RetrofitClient.gClient.like(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver<BaseModel<LikePortrait>>(object : ResponseCallBack<BaseModel<LikePortrait>> {
                    override fun onSuccess(t: BaseModel<LikePortrait>?) {
                        t?.let {
                            it.data?.let {
                                momentAdapter?.let { momentAdapter ->
                                    when (momentAdapter.data[position].isMyLiked) {
                                        1 -> {
                                            momentAdapter.data[position].likes =
                                                momentAdapter.data[position].likes - 1
                                            momentAdapter.data[position].isMyLiked = 2
                                            momentAdapter.data[position].likePortraits?.let { likePortraits ->
                                                val iterator = likePortraits.iterator()
                                                // An explicit iterator lets entries be removed while
                                                // walking the list.
                                                while (iterator.hasNext()) {
                                                    if (iterator.next().userId == it.userId) {
                                                        iterator.remove()
                                                    }
                                                }
                                            }
                                        }
                                        2 -> {
                                            momentAdapter.data[position].likes =
                                                momentAdapter.data[position].likes + 1
                                            momentAdapter.data[position].isMyLiked = 1
                                            momentAdapter.data[position].likePortraits?.add(it)
                                        }
                                        else -> {
                                        }
                                    }
                                    momentAdapter?.let {
                                        it.notifyItemChanged(position, 1)
                                    }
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

    private fun loadPersonalInfo(
        context: Context,
        mPersonalId: String,
        view: View
    ) {
        // Fetches page 1 of ten items for the tapped user, as seen by the signed-in user.
        val mUserPage = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo!!.id.toLong())
        Logger.d(mUserPage)
        RetrofitClient.gClient.personalPage(mUserPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<MUserInfo>>(object : ResponseCallBack<BaseModel<MUserInfo>> {
                    override fun onSuccess(t: BaseModel<MUserInfo>?) {
                        t?.let {
                            it.data?.let { data ->
                                val i = Intent(context, UserActivity::class.java)
                                // The whole MUserInfo goes to UserActivity as a JSON string under
                                // personalInfo.
                                i.putExtra("personalInfo", Gson().toJson(data))
                                startActivity(i)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, true, view))
    }

    /**
     * Deletes a moment on the server, then removes its row from the adapter.
     */
    fun deleteMoment(context: Context, dynamicId: Long, position: Int) {
        val p = PDeleteMoment(dynamicId)
        Logger.d(p)
        RetrofitClient.gClient.deleteMoment(p)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<String>>(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.let {
                            it.data?.let {
                                // The row is found by matching dynamicId at response time rather
                                // than by the passed position, so the row's current index is
                                // removed. Ids that do not parse as Long never match, and if no
                                // row matches, nothing is removed. The server's data string is
                                // shown as the toast.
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
     * Measures with UNSPECIFIED specs so the view takes its natural size, then lays it out at that
     * size. This gives a view that is not on screen a size to draw at, and the drawing cache is
     * then copied into a new bitmap.
     */
    fun getBitmapFromView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        return bitmap
    }


    fun saveBitmapFile(context: Context, mBitmap: Bitmap) {//将Bitmap转换成文件
        // The file name carries the current time in milliseconds, so each save creates a new file
        // in the public DCIM folder.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Lianka_${Date().time}.jpg")//将要保存图片的路径
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // use closes the stream even if compress throws. Quality 100 is the highest JPEG
            // quality.
            bos.use {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            // Copying into the gallery starts only after the file is complete. Only IOExceptions
            // thrown in this block reach the catch.
            saveImgToGallery(context, file.path)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On an io thread, loads the file through Glide, copies it into an app-specific external
     * folder under a new timestamped name and asks the media scanner to index it. Back on the main
     * thread, it shows a success toast, inserts the image into MediaStore and broadcasts a scan
     * request for the copy. Any error in the chain shows a failure toast.
     */
    private fun saveImgToGallery(context: Context, imgUrl: String) {
        Observable.create(ObservableOnSubscribe<File> { e ->
            val file = Glide.with(context).download(imgUrl).submit().get()
            val appDir = context.getExternalFilesDir("LianKa").toString()
            val fileDir = File(appDir)
            if (!fileDir.exists()) {
                // The folder is created on first use; mkdirs also creates any missing parents.
                fileDir.mkdirs()
            }
            val fileName = "LianKa_" + System.currentTimeMillis() + ".jpg"
            val currentFile = File(fileDir, fileName)
            FileInputStream(file).use { fis ->
                FileOutputStream(currentFile).use { fos ->
                    val bytes = ByteArray(1024 * 8)
                    var size = 0
                    // read returns -1 at end of file, and each pass writes only the bytes actually
                    // read from the 8 KB buffer.
                    while (fis.read(bytes).also { size = it } != -1) {
                        fos.write(bytes, 0, size)
                    }
                    fos.flush()
                }
            }
            // The mime type is derived from the .jpg extension of the copy's path.
            val extensionName = MimeTypeMap.getFileExtensionFromUrl(currentFile.absolutePath)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName)
            MediaScannerConnection.scanFile(
                context, arrayOf(currentFile.absolutePath), arrayOf(mimeType), null
            )
            e.onNext(currentFile)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                MediaStore.Images.Media.insertImage(
                    context.contentResolver, BitmapFactory.decodeFile(it.absolutePath),
                    it.name, null
                )
                val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                val uri = Uri.fromFile(it)
                intent.data = uri
                context.sendBroadcast(intent)
            }) { Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show() }
    }

    /**
     * Stores the banner image URL and skip fields so loadMoment can stamp them on banner rows. A
     * failed request keeps the previous values.
     */
    private fun getBanner() {
        context?.let { context ->
            RetrofitClient.gClient.momentBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BaseObserver<BaseModel<MMomentBannerBean>>(object : ResponseCallBack<BaseModel<MMomentBannerBean>> {
                        override fun onSuccess(t: BaseModel<MMomentBannerBean>?) {
                            t?.let {
                                bannerUrl = t.data?.imgUrl
                                // skipType falls back to 0 when the response has no data, and
                                // bannerUrl and skipUrl become null in that case.
                                skipType = t.data?.skipType ?: 0
                                skipUrl = t.data?.skipUrl
                            }
                        }

                        override fun onFail(errorMsg: String) {
                        }
                    }, context, false, null))
        }
    }


    /**
     * Replaces the contents of mMomentRecommendList in place instead of assigning a new list, so
     * rows already holding the list see the new entries. A failed request leaves the list
     * unchanged.
     */
    fun getRecommendFriend() {
        context?.let { context ->
            RetrofitClient.gClient.momentRecommend()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BaseObserver<BaseModel<ArrayList<MMomentRecommendBean>>>(object : ResponseCallBack<BaseModel<ArrayList<MMomentRecommendBean>>> {
                        override fun onSuccess(t: BaseModel<ArrayList<MMomentRecommendBean>>?) {
                            t?.let {
                                t?.let {
                                    it.data?.let {
                                        mMomentRecommendList.clear()
                                        mMomentRecommendList.addAll(it)
                                    }
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                        }
                    }, context, false, null))
        }
    }


}
