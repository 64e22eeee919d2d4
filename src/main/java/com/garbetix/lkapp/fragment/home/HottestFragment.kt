/*
 * Shows a paged, pull-to-refresh list of moments for one topic id and section taken from the
 * fragment arguments, fetched through RetrofitClient and drawn by SearchMomentAdapter. Pages start
 * at 1. Page 1 replaces the list and higher pages append, and mPage is shared by pull-to-refresh,
 * load-more and the EventBus refresh events. A scroll listener picks which row should play from
 * how much of the first visible row is left, and stores it in mPlayPosition; onPause, hiding and
 * pause events use that index to mark the row paused. Row buttons send like, follow, profile and
 * delete requests and patch the adapter's rows in place on success, and the share button renders a
 * card view to a bitmap and saves it to storage and the gallery.
 */
package com.garbetix.lkapp.fragment.home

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
import com.garbetix.lkapp.adapter.home.SearchMomentAdapter
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MFollowPauseBoolean
import com.garbetix.lkapp.model.eventbus.MMomentSearch
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.home.PDynamicSelectByTopic
import com.garbetix.lkapp.model.home.RHotTopicBean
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
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.ShowReportDialog
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger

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

class HottestFragment : BaseFragment() {

    /**
     * Current user's info, parsed from shared preferences in onViewCreated. Its id is sent as the
     * user id in every request, and it is compared with a moment's userId to choose which "more"
     * menu to show.
     */
    private var mMineInfo: MMineInfo? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * topicId and setction are read from the fragment arguments and stay 0 when there are none.
     * Both go unchanged into every PDynamicSelectByTopic request, so every page of the list uses
     * the same filter.
     */
    private var topicId: Long = 0
    private var setction:Int = 0

    /**
     * One-based page counter. Refresh paths set it to 1, load-more raises it, and a failed
     * load-more lowers it again. loadMoment builds its request from this field, so callers set it
     * before they call.
     */
    internal var mPage = 1
    internal var momentAdapter : SearchMomentAdapter? = null
    /**
     * Adapter index of the row chosen to play, or -1 before any scroll has picked one. Only the
     * scroll listener sets it. A reload does not reset it, so the pause paths check it against the
     * current list size before they index the list.
     */
    private var mPlayPosition = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_hotest, null)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber registers twice, and this method runs again each
        // time the view is recreated, so registration is guarded. Unregistering happens only in
        // onDestroy, so events can still arrive while the fragment has no view.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        // initAdapter and loadMoment dereference this value with !!, so the stored user info must
        // exist and parse before they run.
        mMineInfo = Gson().fromJson(SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo"),MMineInfo::class.java)
        // The arguments must be read before the first loadMoment call below, because every request
        // carries setction and topicId.
        setction = if(arguments != null)this.arguments!!.getInt("setction") else 0
        topicId = if(arguments != null)this.arguments!!.getLong("topicId") else 0
        onViewClick()
        initListener()
        // Order matters: initRecyclerView must give the list its layout manager and scroll
        // listener before initAdapter attaches the adapter. initSwipeRefreshLayout turns the
        // spinner on, and the load's success or failure callback turns it off.
        this.initSwipeRefreshLayout(view.context)
        this.initRecyclerView(view.context)
        this.initAdapter(view.context)
        this.loadMoment(view.context, mPage, 20)
    }


    /**
     * This reloads from page 1, so the result replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mRefresh: MRefresh) {
        // Because unregistering happens only in onDestroy, this handler can run after the view is
        // gone. In that case it returns without loading.
        val context = view?.context ?: return
        mPage = 1
        loadMoment(context,mPage, 20)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the guarded register in onViewCreated. After this call none of the three
        // event handlers receives events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen marks the playing row as paused and redraws only that row. The size
        // check guards against a stale mPlayPosition after the list has been replaced by a shorter
        // page 1.
        if (momentAdapter != null && momentAdapter!!.data!!.size > 0) {
            if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data!!.size) {
                momentAdapter!!.data!![mPlayPosition]!!.isPause = true
                momentAdapter!!.notifyItemChanged(mPlayPosition)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding pauses the row. Showing the fragment again leaves the row paused until a
        // scroll picks a position again.
        if (hidden) {
            if (momentAdapter != null && momentAdapter!!.data!!.size > 0) {
                if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data!!.size) {
                    momentAdapter!!.data!![mPlayPosition]!!.isPause = true
                    momentAdapter!!.notifyItemChanged(mPlayPosition)
                }
            }
        }
    }


    /**
     * Only type 1 restarts from page 1. The view check skips the reload while the fragment has no
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mMomentSearch: MMomentSearch) {
        if(mMomentSearch.type == 1){
            if(view != null){
                mPage = 1
                loadMoment(view!!.context, mPage, 20)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mFollowPauseBoolean: MFollowPauseBoolean) {
        // A false flag does nothing. A true flag applies the same pause as onPause, with the same
        // bounds check.
        if(mFollowPauseBoolean.isPause){
            if (momentAdapter != null && momentAdapter!!.data!!.size > 0) {
                if (mPlayPosition != -1 && mPlayPosition < momentAdapter!!.data!!.size) {
                    momentAdapter!!.data!![mPlayPosition]!!.isPause = true
                    momentAdapter!!.notifyItemChanged(mPlayPosition)
                }
            }
        }
    }


    private fun initListener() {

    }

    private fun onViewClick() {

    }

    private fun initSwipeRefreshLayout(context: Context) {
        // The spinner is turned on here because onViewCreated starts the first load right after
        // setup. The load's success and failure callbacks both switch it off.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(context, R.color.color6EECD8))
        swipeRefreshLayout?.setOnRefreshListener {
            // Pull-to-refresh waits 1000 ms, then resets to page 1, unless the view is gone by then.
            Handler().postDelayed({
                val context = view?.context ?: return@postDelayed
                mPage = 1
                loadMoment(context, mPage, 20)
            }, 1000)
        }
    }

    private fun initRecyclerView(context: Context) {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // Chooses the playing row only while scrolling. It does not react when the list first
        // appears, so mPlayPosition stays -1 until the first scroll. setPlay is called only when
        // the chosen index differs from mPlayPosition.
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.getBaseline()
                var firstVisibleItem = 0
                val linearManager = recyclerView.layoutManager as LinearLayoutManager
                // findFirstVisibleItemPosition gives the top row partly on screen. v is null when
                // no view is laid out for that position, and then the method changes nothing.
                firstVisibleItem = linearManager.findFirstVisibleItemPosition()

                //当前界面第一个可见view
                val v = linearManager.findViewByPosition(firstVisibleItem)
                if (v != null) {
                    // On a downward scroll (dy > 0), the next row is chosen once no more than a
                    // third of the first row's height is still visible. For a row 900 px tall with
                    // top at -650, the bottom is at 250, which is at or below 900/3 = 300, so
                    // position + 1 plays. With top at -500, the bottom is at 400, so the first row
                    // itself plays.
                    if (dy > 0) {
                        // 可视视频view高度
                        val position = firstVisibleItem
                        if (v.top + v.height <= v.height / 3) {
                            // Fewer than two children means there is no next row on screen to
                            // switch to, so the choice is left as it is.
                            if (linearManager.childCount < 2) {
                                return
                            }
                            val play = position + 1
                            // The early returns skip setPlay when the choice has not changed.
                            // Without them the adapter would be told to play the same row on every
                            // scroll frame.
                            if (mPlayPosition == play) {
                                return
                            }
                            mPlayPosition = play
                            (recyclerView.adapter as SearchMomentAdapter).setPlay(mPlayPosition)
                        } else {
                            if (mPlayPosition == position) {
                                return
                            }
                            mPlayPosition = position
                            (recyclerView.adapter as SearchMomentAdapter).setPlay(mPlayPosition)
                        }
                    }
                    // On an upward scroll (dy < 0), the first visible row is chosen while at least
                    // two thirds of it is on screen. For height 900 with top at -200, the bottom
                    // is at 700, which is at or above 900*2/3 = 600, so the first row plays. With
                    // top at -400 the bottom is at 500, so position + 1 plays.
                    if (dy < 0) {
                        val position = firstVisibleItem
                        // 可视视频view高度
                        if (v.top + v.height >= v.height * 2 / 3) {
                            if (linearManager.childCount < 2) {
                                return
                            }
                            if (mPlayPosition == position) {
                                return
                            }
                            mPlayPosition = position
                            (recyclerView.adapter as SearchMomentAdapter).setPlay(mPlayPosition)
                        } else {
                            // Less than two thirds of the first row is visible, so the row below
                            // it is chosen. Unlike the downward branch, there is no childCount
                            // check here.
                            val play = position + 1
                            if (mPlayPosition == play) {
                                return
                            }
                            mPlayPosition = play
                            (recyclerView.adapter as SearchMomentAdapter).setPlay(mPlayPosition)
                        }
                    }
                }
            }
        })
    }


    private fun initAdapter(context: Context) {
        val momentList = ArrayList<MMoment?>()
        // The adapter starts empty and gets the current user's id. It is filled by loadMoment's
        // setNewData and addData calls.
        momentAdapter = SearchMomentAdapter(mMineInfo!!.id.toLong(),R.layout.adapter_moment, momentList)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = momentAdapter
        momentAdapter?.let { adapter ->
            adapter.loadMoreModule?.let {
                // Load-more fires by itself near the end of the list. It does not fire when page 1
                // does not fill the screen, and clicking the "end" footer does nothing.
                // loadMoreEnd and loadMoreComplete in loadMoment decide whether it may fire again.
                it.isEnableLoadMore = true
                it.isAutoLoadMore = true
                it.isEnableLoadMoreIfNotFullPage = false
                it.enableLoadMoreEndClick = false
                it.setOnLoadMoreListener {
                    // Each load-more waits 1000 ms, then requests the next page, unless the view is
                    // gone by then. The page number is raised before the request; a failed load
                    // lowers it again.
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                        val context = view?.context ?: return@postDelayed
                        mPage += 1
                        loadMoment(context,mPage, 20)
                    }, 1000)
                }
            }
            // Only views listed here report child clicks. The when below handles each one it has a
            // branch for, and ids with no branch are ignored.
            adapter.addChildClickViewIds(R.id.iv_head_portrait, R.id.tv_follow, R.id.iv_more, R.id.iv_like, R.id.iv_comment, R.id.iv_share, R.id.tv_total_comment, R.id.tv_total_like)
            adapter.setOnItemChildClickListener { adapter, view, index ->
                val moment = adapter.getItem(index) as MMoment
                // The moment's topic ids are collected on every click, but only the like request
                // sends them.
                val topicList = ArrayList<String?>()
                for(i in 0 until moment!!.topics.size){
                    topicList.add(moment.topics[i].topicId)
                }
                when (view.id) {
                    R.id.iv_like -> {
                        mMineInfo?.let {
                            this.like(index,moment.dynamicId.toLong(), moment.userId.toLong(),1, it.id.toLong(), view,topicList)
                        }
                    }
                    R.id.tv_follow -> {
                        mMineInfo?.let {
                            this.follow(index,moment.userId.toLong(),it.id.toLong(),view)
                        }
                    }
                    // The profile screen opens only after the user-page request succeeds, because
                    // UserActivity receives the fetched data and not just an id.
                    R.id.iv_head_portrait -> { this.loadPersonalInfo(context,moment.userId,view)
                    }
                    R.id.iv_share -> {
                        this.showShareDialog(context, moment)
                    }
                    // The comment count opens CommentActivity with the moment, its author and
                    // the current user. The like count passes only the moment id.
                    R.id.tv_total_comment -> {
                        val intent = Intent(context, CommentActivity::class.java)
                        intent.putExtra("dynamicId",moment.dynamicId.toLong())
                        intent.putExtra("friendId",moment.userId.toLong())
                        intent.putExtra("userId",mMineInfo!!.id.toLong())
                        startActivity(intent)
                    }
                    R.id.iv_more -> {
                        mMineInfo?.let {
                            // On the user's own moment the menu offers delete. On someone else's
                            // moment it offers report, passing the current user's id and the
                            // moment id.
                            if(mMineInfo!!.id == moment.userId){
                                this.showPersonalDialog(view.context,moment.dynamicId.toLong(), index)
                            }else{
                                this.showOtherDialog(view.context,it.id.toLong(),moment.dynamicId.toLong())
                            }
                        }
                    }
                    R.id.tv_total_like -> {
                        val intent = Intent(context, LikesListActivity::class.java)
                        intent.putExtra("dynamicId",moment.dynamicId.toLong())
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Bottom sheet with two entries, indexed 0 and 1. Only index 0 acts: it asks for confirmation
     * and then calls deleteMoment. The position is the adapter index at the time of the click.
     */
    private fun showPersonalDialog(context: Context,dynamicId: Long,position: Int) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val menuView = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)// 解析布局
        val recyclerView = menuView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true) //让RecyclerView避免重新计算大小
        recyclerView.layoutManager = LinearLayoutManager(context)
        val simpleList = ArrayList<MString>()
        simpleList.add(MString(0, getString(R.string.删除),"simple"))
        simpleList.add(MString(1, getString(R.string.取消),"simple"))
        val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, simpleList)
        recyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, view, index ->
            val mString = adapter.getItem(index) as MString
            when(mString.index){
                0->{//删除
                    DialogUtils().warningDialog(context, "小咖提示", "确定要删除这条动态吗？", "确定", "取消",
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                this.deleteMoment(context,dynamicId,position)
                            },
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                            }
                    )
                }

            }
            // Any entry, including the one with no branch, closes the sheet. The confirmation
            // dialog opened by index 0 stays on screen by itself.
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(menuView)
        bottomSheetDialog.show()
    }

    /**
     * sourceId is the current user's id and senderId is the moment's dynamicId, as passed from the
     * click handler. Both go to ShowReportDialog in that order when entry 0 is chosen.
     */
    private fun showOtherDialog(context: Context,sourceId: Long,senderId: Long) {
        val bottomSheetDialog = BottomSheetDialog(context)
        val menuView = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)// 解析布局
        val recyclerView = menuView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true) //让RecyclerView避免重新计算大小
        recyclerView.layoutManager = LinearLayoutManager(context)
        val simpleList = ArrayList<MString>()
        simpleList.add(MString(0, getString(R.string.举报),"simple"))
        simpleList.add(MString(1, getString(R.string.取消),"simple"))
        val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, simpleList)
        recyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, view, position ->
            val mString = adapter.getItem(position) as MString
            when(mString.index){
                0->{//举报
                    ShowReportDialog.showReportDialog(context,sourceId,senderId)
                }

            }
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(menuView)
        bottomSheetDialog.show()
    }


    /**
     * Builds a share card from the moment: portrait, nickname, text, only the first photo, and the
     * topics. The card is shown in a centered popup, and its share button saves an image of the
     * card.
     */
    private fun showShareDialog(context: Context, moment: MMoment){
        val mPopupWindow = PopupWindow(context)
        val mView = View.inflate(context, R.layout.layout_share_moment,null)
        val head_portrait:ImageView = mView.findViewById<View>(R.id.iv_head_portrait) as ImageView
        val nickname = mView.findViewById<View>(R.id.tv_nickname) as TextView
        val topic = mView.findViewById<View>(R.id.tv_topic) as TextView
        val content = mView.findViewById<View>(R.id.tv_content) as TextView
        val picture: ImageView = mView.findViewById<View>(R.id.iv_picture) as ImageView
        //本人头像
        GlideUtils().loadCircleUrl(context,moment.portrait,head_portrait)
        //本人昵称
        nickname.text = moment.nickname
        //动态文字
        content.text = moment.content
        //动态图片
        if(moment.dynamicPhotoDto.size > 0){
            GlideUtils().loadUrl(context,moment.dynamicPhotoDto[0].fileUrls,picture)
        }
        // The topic names are joined with a leading "#" each and no separator. For example, the
        // topics "a" and "b" give "#a#b". With no topics the line is removed from the layout.
        if(moment.topics.size > 0){
            topic.visibility = View.VISIBLE
            var str = ""
            for(i in 0 until moment.topics.size){
                str += "#" + moment.topics[i].topicName
            }
            topic.text = str
        }else{
            topic.visibility = View.GONE
        }

        mView.findViewById<View>(R.id.tv_share).setOnClickListener {
            mPopupWindow.dismiss()
            // The popup is dismissed first, and then the card view is rendered off-screen inside
            // the block passed to permissionStorage. getBitmapFromView measures and lays out the
            // card again itself, so it does not need to be on screen.
            permissionStorage(it.context){
                saveBitmapFile(it.context, getBitmapFromView(mView))
            }
        }
        // The fixed 325 by 500 dp size is converted to pixels. The popup is focusable so that it
        // takes input, and outside touches are enabled.
        mPopupWindow.width = BaseUtils().dip2px(context,325.0f)
        mPopupWindow.height = BaseUtils().dip2px(context,500.0f)
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.shape_8_solid_ffffff))
        // The activity window is dimmed to 70% alpha while the popup is open. The dismiss listener
        // puts it back to full alpha, re-reading the attributes in case they changed meanwhile.
        var params = activity?.window?.attributes
        params?.alpha = 0.7f
        activity?.window?.attributes = params
        mPopupWindow.setOnDismissListener {
            params = activity?.window?.attributes
            params?.alpha = 1f
            activity?.window?.attributes = params
        }
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        mPopupWindow.contentView = mView
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }


    /**
     * 加载数据
     *
     * @param context        上下文
     * @param currentPage    当前页
     * @param pageSize       页大小
     */
    internal fun loadMoment(context: Context, currentPage: Int, pageSize: Int) {
        // The request is built from mPage, not from currentPage, together with the fixed section,
        // topic and user ids. The response arrives on the main thread, so the callbacks may touch
        // the adapter and views.
        val promise = PDynamicSelectByTopic(mPage, pageSize,setction,topicId,mMineInfo!!.id.toLong())
        LogUtils.d("search",promise.toString())
        RetrofitClient.gClient.momentByTopic(promise)          //请求接口
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<RHotTopicBean>> {
                    override fun onSuccess(modelData: BaseModel<RHotTopicBean>?) {
                        LogUtils.d("动态搜索分页查询",modelData?.data.toString())
                        //下拉刷新成功或上拉加载更多成功
                        modelData?.let {
                            it.data?.let { data ->
                                for(i in 0 until data.records.size){
                                    // Every record is given viewType 1 before it reaches the
                                    // adapter, so all rows of this list use the same item layout.
                                    data.records[i].viewType = 1
                                }
                                // The branch checks mPage when the response arrives, not the page
                                // that was requested. Page 1 replaces the whole list, and any
                                // other page is appended.
                                if(mPage == 1){
                                    momentAdapter?.setNewData(data.records)
                                }else{
                                    momentAdapter?.addData(data.records)
                                }
                                //设置页标
                                if(data.pages == data.current){
                                    momentAdapter?.loadMoreModule?.loadMoreEnd()
                                }else{
                                    momentAdapter?.loadMoreModule?.loadMoreComplete()
                                }
                            }
                        }
                        //设置刷新view
                        swipeRefreshLayout?.let {
                            // Both callbacks turn the spinner off. That covers the first load,
                            // pull-to-refresh and event-driven reloads alike.
                            if (it.isRefreshing) {
                                it.isRefreshing = false
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        // Only a failed load-more rolls back. For example, page 3 fails, mPage
                        // drops to 2, and the next load-more asks for 3 again. A failed page 1
                        // keeps whatever list is already shown.
                        if (mPage > 1) {
                            mPage--
                            momentAdapter?.loadMoreModule?.loadMoreFail()
                        }
                        //设置刷新view
                        swipeRefreshLayout?.let {
                            if (it.isRefreshing) {
                                it.isRefreshing = false
                            }
                        }
                    }
                }, context,false,null))
    }


    /**
     * Sends a follow request for the row's author. On success, the row's isMyFollow is set to 1
     * for data "1" or "3". For "2" the row is left as is but still redrawn.
     */
    private fun follow(position: Int,friendId: Long, userId: Long,view: View) {
        context?.let { context ->
            val promise = PFollow(friendId, userId)
            Logger.d(promise)
            RetrofitClient.gClient.follow(promise)   //请求接口
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(modelData: BaseModel<String>?) {
                            //请求成功了
                            modelData?.let {
                                it.data?.let { data ->
                                    when (data) {
                                        "1" -> {
                                            //相互关注
                                            momentAdapter?.data?.get(position)?.isMyFollow = 1
                                            Toast.makeText(context, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                                        }
                                        "2" -> {
                                            //取消关注
                                        }
                                        "3" -> {
                                            //单方面关注
                                            momentAdapter?.data?.get(position)?.isMyFollow = 1
                                            Toast.makeText(context, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                    // The payload 1 asks the adapter for a partial rebind of this
                                    // row. The rebind happens for any non-null data, including
                                    // values that no branch handles.
                                    momentAdapter?.notifyItemChanged(position,1)
                                }
                            }
                        }
                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    },context,true,view))
        }
    }


    /**
     * Toggles a like. The server's reply does not say which way it went, so the row's own
     * isMyLiked decides: 1 is treated as liked and 2 as not liked. The position is the index
     * captured at click time.
     */
    private fun like(position: Int,dynamicId: Long, promiseFriendId: Long, sourceType: Int, promiseUserId: Long,view: View,topics: ArrayList<String?>) {
        context?.let { context ->
            val promise = PLike(dynamicId, promiseFriendId, sourceType, promiseUserId,topics)
            Logger.d(promise)
            RetrofitClient.gClient.like(promise)   //请求接口
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<LikePortrait>> {
                        override fun onSuccess(modelData: BaseModel<LikePortrait>?) {
                            //请求成功了
                            modelData?.let {
                                // The toggle only happens when data is non-null, because data
                                // supplies the portrait to add, or the userId whose portraits are
                                // removed.
                                it.data?.let { data ->
                                    momentAdapter?.let { adapter ->
                                        when (adapter.data[position]!!.isMyLiked) {
                                            // Example: a liked row with likes = 5 becomes likes =
                                            // 4 and isMyLiked = 2, and every portrait whose userId
                                            // equals the returned userId is removed. Unliking from
                                            // 2 adds 1 and appends the returned portrait. Any
                                            // other isMyLiked value only triggers the redraw.
                                            1 -> {
                                                adapter.data[position]!!.likes = adapter.data[position]!!.likes - 1
                                                adapter.data[position]!!.isMyLiked = 2
                                                val iterator = adapter.data[position]!!.likePortraits?.iterator()
                                                iterator?.let {
                                                    while (it.hasNext()) {
                                                        if (it.next().userId == data.userId) {
                                                            it.remove()
                                                        }
                                                    }
                                                }
                                            }
                                            2 -> {
                                                adapter.data[position]!!.likes = adapter.data[position]!!.likes + 1
                                                adapter.data[position]!!.likes
                                                adapter.data[position]!!.isMyLiked = 1
                                                adapter.data[position]!!.likePortraits?.add(data)
                                            }
                                        }
                                        adapter.notifyItemChanged(position,1)
                                    }
                                }
                            }
                        }
                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    },context,false,view))
        }
    }


    /**
     * mPersonalId must be a numeric string, because toLong throws otherwise. The first page of 10
     * is requested, and the whole MUserInfo is passed to UserActivity as JSON under
     * "personalInfo".
     */
    private fun loadPersonalInfo(context: Context, mPersonalId: String,view: View) {
        val promise = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo!!.id.toLong())
        Logger.d(promise)
        RetrofitClient.gClient.personalPage(promise)   //请求接口
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                    override fun onSuccess(modelData: BaseModel<MUserInfo>?) {
                        //请求成功了
                        modelData?.let {
                            it.data?.let { data ->
                                val intent = Intent(context, UserActivity::class.java)
                                intent.putExtra("personalInfo",Gson().toJson(data))
                                startActivity(intent)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                },context,true,view))
    }

    /**
     * Called only after the delete is confirmed in showPersonalDialog. Nothing changes locally
     * until the server responds.
     */
    internal fun deleteMoment(context: Context, dynamicId: Long,position: Int) {
        val promise = PDeleteMoment(dynamicId)
        Logger.d(promise)
        RetrofitClient.gClient.deleteMoment(promise)   //请求接口
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(modelData: BaseModel<String>?) {
                        //删除成功了
                        modelData?.let {
                            // The row is found again by its dynamicId. It is removed only after
                            // the server returns non-null data, so a failed delete keeps the row.
                            it.data?.let { data ->
                                val index = momentAdapter?.data?.indexOfFirst { m -> m.dynamicId.toLongOrNull() == dynamicId } ?: -1
                                // If the list was reloaded and no longer holds this moment,
                                // indexOfFirst gives -1. Nothing is removed, but the server's
                                // message is still shown.
                                if (index != -1) momentAdapter?.remove(index)
                                Toast.makeText(context, data, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                },context,true,null))
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural content size, whether or not it is
     * attached. Laying it out at the origin then gives the drawing cache real dimensions, and
     * createBitmap copies that cache into the returned bitmap.
     */
    fun getBitmapFromView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return Bitmap.createBitmap(view.drawingCache)
    }

    fun saveBitmapFile(context: Context, bitmap: Bitmap){
        // The name uses the current time in milliseconds, so saves made at different moments do
        // not overwrite each other.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Lianka_" + Date().time + ".jpg")
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // use closes the buffered stream, which flushes it, even when compress throws. The
            // file is therefore complete before the gallery step reads its path.
            bos.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            // saveImgToGallery runs only after the DCIM file is written. A failed write skips it
            // and goes to the catch below.
            saveImgToGallery(context,file.path)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Copies the image at imgUrl into the app's external "LianKa" folder on the io thread and asks
     * the media scanner to index the copy. On the main thread it then shows a toast, inserts the
     * decoded image into MediaStore and broadcasts a scan intent. Any error thrown on the way
     * produces the failure toast.
     */
    private fun saveImgToGallery(context: Context, imgUrl: String) {
        // Glide's download(...).submit().get() blocks until the file is ready. That is why the
        // whole body runs under subscribeOn(Schedulers.io()).
        Observable.create(ObservableOnSubscribe<File> { emitter ->
            val srcFile = Glide.with(context)
                    .download(imgUrl)
                    .submit()
                    .get()
            //创建图片存储的文件夹
            val folder = File(context.getExternalFilesDir("LianKa").toString())
            // mkdirs creates any missing parent folders as well. Its result is not checked, so a
            // failed creation shows up as an exception when the output stream opens.
            if (!folder.exists()) {
                folder.mkdirs()
            }
            //存储图片
            val file = File(folder, "LianKa_${System.currentTimeMillis()}.jpg")
            FileInputStream(srcFile).use { input ->
                FileOutputStream(file).use { ops ->
                    val buffer = ByteArray(8192)
                    // Copies in 8192-byte chunks until read returns -1. Only len bytes of each
                    // chunk are written, so a short last chunk adds no stale bytes.
                    var len = input.read(buffer)
                    while (len != -1) {
                        ops.write(buffer, 0, len)
                        len = input.read(buffer)
                    }
                    ops.flush()
                }
            }

            // 上面是存储图片, 允许你的相册显示, 这里是通知更新图库.
            val displayName = file.absolutePath
            // The extension is taken from the path, so these "LianKa_<millis>.jpg" names give
            // "jpg" and its MIME type. The scan callback is null, so the result is not awaited.
            val extension = MimeTypeMap.getFileExtensionFromUrl(displayName)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mimeType), null)
            // A single file is emitted and handled on the main thread by the first Consumer. An
            // exception thrown above goes to the second Consumer instead.
            emitter.onNext(file)
        })
                .subscribeOn(Schedulers.io())   //上面的操作在io线程执行.
                .observeOn(AndroidSchedulers.mainThread())  //get到上面图片数据并存储到相册的操作在主线程执行.
                .subscribe(Consumer { file ->
                    Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                    // insertImage decodes the copied file into a bitmap and stores it again
                    // through MediaStore. The broadcast then asks for the copied file itself to be
                    // scanned.
                    MediaStore.Images.Media.insertImage(context.contentResolver, BitmapFactory.decodeFile(file.absolutePath), file.name, null)
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(file)
                    context.sendBroadcast(intent)
                }, Consumer { throwable ->
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
                })
    }

}
