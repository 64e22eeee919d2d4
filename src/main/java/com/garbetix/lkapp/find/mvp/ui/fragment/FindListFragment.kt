/*
 * Shows a paged feed of HomeRecommentBean posts in a RecyclerView with pull-to-refresh and
 * load-more, asking FindListPresenter for pages and receiving results through the
 * FindListContract.View callbacks. initData builds the adapter and requests page 1, or reads the
 * ACache copy when offline. showListData fills listData, which the adapter holds, then caches it
 * and asks for banners, which InsertInfo attaches to rows by index. Row taps call the presenter,
 * whose results come back through updataLikeStatus, updateFollowUser and deleteDynamic; these
 * change listData and notify the adapter with string payloads. After each load listData is copied
 * into Constants.mHotTopicList, and Constants.mTposition records which row was opened.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.Cache.ACache
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.utils.DevicesUtils
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.app.utils.NetUtil
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.widget.CustomPopWindow
import com.garbetix.lkapp.find.di.component.DaggerFindListComponent
import com.garbetix.lkapp.find.di.module.FindListModule
import com.garbetix.lkapp.find.mvp.contract.FindListContract
import com.garbetix.lkapp.find.mvp.entity.AlbumData
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.find.mvp.presenter.FindListPresenter
import com.garbetix.lkapp.find.mvp.ui.activity.AlbumActivity
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicDetailActivity
import com.garbetix.lkapp.find.mvp.ui.adapter.FindListAdapter
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShareThreeDialog
import com.garbetix.lkapp.user.mvp.ui.activity.AlbumPreActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import kotlinx.android.synthetic.main.fragment_find_list.*
import kotlinx.android.synthetic.main.fragment_find_list.view.*

class FindListFragment : AppFragment<FindListPresenter>(), FindListContract.View {

    // Listener for a scroll distance and a top bar height; it is not invoked within the code here.
    var callBack: FmCallBack? = null

    // Created in initList, so any method that touches the adapter must run after initList or it
    // throws an uninitialised-property error.
    lateinit var findAdapter: FindListAdapter
    // Kept so the refresh listener can pass it to MoveToPosition; it is null until initList runs.
    var manager: LinearLayoutManager? = null
    // Feed type read from the fragment arguments and sent with every list request.
    var type: Int = 0
    // Page number for the next request: reset to 1 on refresh and increased before each load-more
    // request.
    var pageIndex: Int = 1
    // The same list object is handed to FindListAdapter, so adding, removing or editing entries
    // here followed by a notify call is what changes the screen.
    var listData = arrayListOf<HomeRecommentBean>()
    // Banners from the last non-empty banner response or from the cache; InsertInfo copies them
    // onto rows by their sort index.
    var listBanner = arrayListOf<bannerBean>()
    // Row chosen in the delete dialog, read later by deleteDynamic; it stays -1 until a delete is
    // confirmed.
    var delPosition = -1

    interface FmCallBack {
        fun onScroll(dy: Int, topBarHeight: Int)
    }

    companion object {
        /**
         * Both values are stored in the arguments; initData reads "type" back, and type defaults
         * to 0 when the caller omits it.
         */
        fun newInstance(hasTopBar: Boolean, type: Int = 0): FindListFragment {
            val fragment = FindListFragment()
            val bundle = Bundle()
            bundle.putBoolean("hasTopBar", hasTopBar)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Bus channel that initData observes; a posted value reloads the list only when it equals
         * key_refresh_code.
         */
        val key_refresh = "key_refresh"
        val key_refresh_code = 1638

        /**
         * Bus channel whose value must equal its own name before the observer in initData acts on
         * it.
         */
        var key_dy_refresh_list = "key_dy_refresh_list"
    }

    // Builds the Dagger component with a FindListModule that wraps this fragment and injects into
    // it; this must happen before mPresenter is used.
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerFindListComponent
            .builder()
            .appComponent(appComponent)
            .findListModule(FindListModule(this))
            .build()
            .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, as a fragment root view must be.
        val view = inflater.inflate(R.layout.fragment_find_list, container, false)
        return view
    }

    // Order matters here: type must be read before the first request, and initList must create
    // findAdapter before the first page or the cache can fill it.
    override fun initData(savedInstanceState: Bundle?) {
        refresh_layout.autoRefresh()
        // Stops the refresh spinner after 2000 ms even if no response arrives; the ?. skips the
        // call once the view is gone.
        Handler().postDelayed({
            refresh_layout?.finishRefresh()
        }, 2000)
        arguments?.let {
            it.getBoolean("hasTopBar")
            type = it.getInt("type")
        }

        initList()
        // Online: request page 1 as a refresh. Offline: show the cached list at once and hide the
        // loading background.
        if (isNetWork()) {
            mPresenter?.getRecommendList(true, type, pageIndex)
        } else {
            initCacheData()
            rv_list.visibility = View.VISIBLE
            video_loading_bg.visibility = View.GONE
        }

        initRefresh()

        initClick()

        // A published moment (PostEditPresenter posts key_refresh_code on key_refresh) reloads the list.
        LiveDataBus.get().with(key_refresh).observe(this, Observer { if (it == key_refresh_code) refresh_layout.autoRefresh() })

        // Updates the row that was opened from this list, since tvOpen and the item click both
        // store its index in Constants.mTposition. That row is redrawn with payload "2". If the
        // shared list marks it as followed, every row by the same userId is set to followed and
        // redrawn with payload "1". A null shared list or an index out of range throws, and the
        // catch drops the exception.
        LiveDataBus.get().with(key_dy_refresh_list).observe(this, Observer {
            it?.let {
                if (it == key_dy_refresh_list) {
                    try {
                        findAdapter.notifyItemChanged(Constants.mTposition, "2")
                        if (Constants.mHotTopicList!![Constants.mTposition].isFollow) {
                            for (i in listData.indices) {
                                if (listData[i].user.userId == Constants.mHotTopicList!![Constants.mTposition].user.userId) {
                                    listData[i].isFollow = true
                                    findAdapter.notifyItemChanged(i, "1")
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    // Reads the list and banners saved by showListData and getBannerList. A missing list entry
    // fails the !! assertion, and the exception is swallowed, so nothing is added and the shared
    // list is left as it was. A missing banner entry is read as no banners.
    fun initCacheData() {
        try {
            var list1: List<HomeRecommentBean> = arrayListOf()
            var list2: List<bannerBean> = arrayListOf()
            UtilInfo.let {
                list1 = it.jsonToArrayList(
                    ACache.get(activity).getAsString(Constants.KEY_HOT_TOPIC),
                    HomeRecommentBean::class.java
                )!!
                list2 = it.jsonToArrayList(
                    ACache.get(activity).getAsString(Constants.KEY_HOT_TOPIC_BANNER),
                    bannerBean::class.java
                ) ?: arrayListOf()
            }
            // Both lists keep their declared types, so these casts only rename the values.
            val list = list1 as? List<HomeRecommentBean>
            val listBanner = list2 as? List<bannerBean>

            // An empty or missing cache shows the empty image in place of the list.
            if (list != null && list.size > 0) {
                mRootView.rv_list.visibility = View.VISIBLE
                mRootView.video_iv_empty.visibility = View.GONE
                listData.addAll(list)
                if (listBanner != null && listBanner.size > 0) {
                    this.listBanner.addAll(listBanner)
                }
                findAdapter.notifyDataSetChanged()
            } else {
                mRootView.rv_list.visibility = View.GONE
                mRootView.video_iv_empty.visibility = View.VISIBLE
            }

            if (Constants.mHotTopicList == null || Constants.mHotTopicList?.size!! > 0) {
                Constants.mHotTopicList?.clear()
            } else {
                Constants.mHotTopicList?.clear()
            }
            // Copies the rows into the shared list so it has the same order as listData, because
            // the key_dy_refresh_list observer indexes both lists with the same position.
            Constants.mHotTopicList!!.addAll(listData)
        }catch (e:Exception){}
    }

    //跳转至指定位置
    fun MoveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView, n: Int) {
        // Three cases, e.g. first visible 3, last visible 8: n = 2 jumps straight to row 2; n = 5
        // scrolls by the top of child 2 (5 - 3) so row 5 lands at the top; n = 12 jumps with
        // scrollToPosition.
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n)
        } else if (n <= lastItem) {
            val top = mRecyclerView.getChildAt(n - firstItem).top
            mRecyclerView.scrollBy(0, top)
        } else {
            mRecyclerView.scrollToPosition(n)
        }
    }

    private fun initClick() {
        // Builds an ImageView sized from the first value of DevicesUtils.getScreenInfo: 0.8 of it
        // wide and 1.3 times that high, e.g. 1080 gives 864 by 1123, then loads the tip drawable
        // into it.
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            (DevicesUtils.getScreenInfo(context)[0] * 0.8).toInt(),
            (DevicesUtils.getScreenInfo(context)[0] * 0.8 * 1.3).toInt()
        )
        ImageLoader.loadImage(context!!, R.mipmap.ic_tab_tip_surperman, imageView)
    }

    private fun initRefresh() {
        // When offline, the refresh ends at once and the page number stays unchanged.
        refresh_layout.setOnRefreshListener {
            if (!isNetWork()) {
                refresh_layout.finishRefresh()
                return@setOnRefreshListener
            }
            // Scrolls both the outer scroll view and the list to the top before page 1 is
            // reloaded, so the new first rows are visible.
            mRootView.ntScroll.scrollTo(0, 0)
            MoveToPosition(manager!!, mRootView.rv_list, 0)
            pageIndex = 1
            mPresenter?.getRecommendList(true, type, pageIndex)

            // A fallback finish after 2000 ms; showListData also finishes the refresh when data
            // arrives.
            Handler().postDelayed({
                refresh_layout?.finishRefresh()
            }, 2000)
        }
        refresh_layout.setOnLoadMoreListener {
            if (!isNetWork()) {
                refresh_layout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // The page number rises before the request is sent, e.g. from 1 to 2 on the first
            // load-more.
            pageIndex++
            mPresenter?.getRecommendList(false, type, pageIndex)
            // From the third page on, each load-more posts MainActivity.key_refresh_icon on the
            // bus, once for page 3, again for page 4, and so on.
            if (pageIndex >= 3) {
                LiveDataBus.get().with(MainActivity.key_refresh_icon)
                    .postValue(MainActivity.key_refresh_icon)
            }
            Handler().postDelayed({
                refresh_layout?.finishLoadMore()
            }, 2000)
        }

    }

    private fun initList() {
        manager = LinearLayoutManager(context)
        mRootView.rv_list.layoutManager = manager
        findAdapter =
            FindListAdapter(activity!!, R.layout.item_find, listData)
        // Keeps up to 100 off-screen rows as built views instead of handing them back for reuse.
        mRootView.rv_list.setItemViewCacheSize(100)
        mRootView.rv_list.adapter = findAdapter
        mRootView.rv_list.isFocusableInTouchMode = false

        // Only these child view ids reach the child click listener below.
        findAdapter!!.addChildClickViewIds(
            R.id.llTopicInfo, R.id.ll_like, R.id.tvOpen, R.id.tvFollow, R.id.ivImg, R.id.ivDel, R.id.ll_open, R.id
                .ivFenX
        )
        findAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvFollow -> {
                    // Passes the row position along with the author's id and "1", so the follow
                    // result can be applied to that row.
                    mPresenter?.followUser(listData[position].user.userId.toString(), "1", position)
                }
                R.id.ivDel -> {
                    // The author sees a one-entry dialog whose choice "0" stores delPosition and
                    // asks the presenter to delete. Anyone else sees a one-entry dialog that leads
                    // to the report dialog. Both branches need a logged-in UserManager.userInfo,
                    // and UtilInfo.isFastClick gates repeated taps.
                    if (listData[position].user.userId == UserManager.userInfo!!.userId) {
                        if (UtilInfo.isFastClick()) {
                            BottomDialogUtils.showCurrencyDelDialog(context!!,
                                arrayListOf("删除"), object : BottomDialogUtils.OnListDialogCallBack {
                                    override fun onListCallBack(str: String) {
                                        if (str == "0") {
                                            delPosition = position
                                            mPresenter!!.deleteDynamic(listData[position].id.toString())
                                        }
                                    }
                                })
                        }
                    } else {
                        if (UtilInfo.isFastClick()) {
                            BottomDialogUtils.showCurrencyDelDialog(context!!,
                                arrayListOf("举报"), object : BottomDialogUtils.OnListDialogCallBack {
                                    override fun onListCallBack(str: String) {
                                        if (str == "0") {
                                            BottomDialogUtils.showReportDelDialog(activity!!,
                                                arrayListOf(
                                                    "低俗色情",
                                                    "骚扰广告",
                                                    "政治敏感",
                                                    "资料作假",
                                                    "恶意攻击"
                                                ), object : BottomDialogUtils.OnListDialogCallBack {
                                                    override fun onListCallBack(str: String) {
                                                        // Any value other than "5" is sent as the report
                                                        // reason, together with the post id, "1" and the
                                                        // reporter's user id.
                                                        if (str != "5") {
                                                            mPresenter!!.addReport(
                                                                listData[position].id.toString(),
                                                                str,
                                                                "1",
                                                                UserManager.userInfo!!.userId.toString()
                                                            )
                                                        }
                                                    }
                                                })
                                        }
                                    }
                                })
                        }
                    }
                }

                R.id.ll_open -> {
                    val bundle = Bundle()
                    val list = arrayListOf<AlbumData>()
                    // Only the first image is passed to the preview, so this needs a post with at
                    // least one image.
                    list.add(AlbumData(listData[position].dynamic.images[0].url))
                    bundle.putSerializable(AlbumActivity.key_album_list, list)
                    bundle.putBoolean(AlbumPreActivity.key_isGonePoint, true)
                    actionStart(AlbumPreActivity::class.java, bundle)
                }
                //打开话题
                R.id.llTopicInfo -> {
                    if (UtilInfo.isFastClick()) {
                        val bundle = Bundle()
                        bundle.putString(
                            "userId",
                            listData[position].user.userId.toString()
                        )
                        bundle.putString(
                            "topicId",
                            listData[position].topicId.toString()
                        )
                        // The topic screen gets the author id, the topic id and this row's follow
                        // flag.
                        bundle.putBoolean("isFollow", listData[position].isFollow)
                        actionStart(TopicDetailActivity::class.java, bundle)
                    }
                }
                R.id.tvOpen -> {
                    if (UtilInfo.isFastClick()) {
                        // Stores the row index before opening the detail screen so the
                        // key_dy_refresh_list observer can find it later; "open" is the mode this
                        // button passes, while a plain row tap passes "off".
                        Constants.mTposition = position
                        Constants.mStartFind = "1"
                        startActivity(FindDetailActivity.creatIntent(context!!, listData[position].id.toString(), "open"))
                    }
                }
                R.id.ivImg -> {
                    if (UtilInfo.isFastClick()) {
                        val bundle = Bundle()
                        bundle.putString("userId", listData[position].user.userId.toString())
                        actionStart(UserActivity::class.java, bundle)
                    }
                }
                R.id.ll_like -> {
                    // An unliked row is redrawn with payload "3" before the request. Status 2 is
                    // sent when the row is already liked and 1 otherwise, with like type 0; the
                    // result is applied in updataLikeStatus.
                    if (!listData[position].isLike) {
                        findAdapter!!.notifyItemChanged(position, "3")
                    }
                    updateLike(
                        position, listData[position].id.toInt(), if (listData[position].isLike) 2 else 1, 0
                    )
                }
                R.id.ivFenX -> {
                    // The share title uses the author's nickname. The content uses the post title
                    // when it is non-empty and a fixed text otherwise. The image is the first post
                    // image, or the literal "logo" when the post has no images.
                    val share1 = "来自" + listData[position].user.nickname + "的脸咖话题"
                    var shareContent1 = if (listData[position].dynamic.title != null && listData[position].dynamic.title != "") {
                        listData[position].dynamic.title ?: ""
                    } else {
                        "真实交友，就来脸咖"
                    }
                    val url = if (listData[position].dynamic.images != null && listData[
                            position
                        ].dynamic.images.isNotEmpty()
                    ) {
                        listData[position].dynamic.images[0].url
                    } else {
                        "logo"
                    }

                    ShareThreeDialog.showDialog(
                        activity!!,
                        url,
                        share1,
                        shareContent1,
                        listData[position].id.toString(), "1"
                    )
                }
            }

        }

        findAdapter!!.addChildLongClickViewIds(R.id.ll_like)
        // A long press on the like button opens a 180 by 42 dp popup with separate public and
        // private like options; returning true consumes the long press.
        findAdapter!!.setOnItemChildLongClickListener { adapter, view, position ->
            val data = listData[position]

            val location = IntArray(2)
            val screenWidth = DensityUtil.getScreenWidth(context)
            view.findViewById<LinearLayout>(R.id.ll_like).getLocationOnScreen(location)
            // Horizontal offset that centres the popup over the like button
            val offsetX = screenWidth - location[0] - (DensityUtil.dp2px(
                context,
                180f
            ) / 2 + DensityUtil.dp2px(context, 12f))
            // E.g. width 1080 px, button x 100, density 3: 1080 - 100 - (540 / 2 + 36) = 674,
            // shown at -674 with no vertical offset.
            val offsetY = DensityUtil.dp2px(context, 0f)
            val contentView = LayoutInflater.from(context).inflate(R.layout.item_show_zan_popup, null)
            val popWindow = CustomPopWindow.PopupWindowBuilder(context)
                .size(DensityUtil.dp2px(context, 180f), DensityUtil.dp2px(context, 42f))
                .setView(contentView)
                .enableBackgroundDark(false)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAsDropDown(
                    view.findViewById<LinearLayout>(R.id.ll_like),
                    -offsetX,
                    offsetY,
                    Gravity.BOTTOM
                )

            val view1 = contentView.findViewById<View>(R.id.like_view)
            val like_img = contentView.findViewById<ImageView>(R.id.like_img)
            val pr_like_img = contentView.findViewById<ImageView>(R.id.pr_like_img)
            val pr_like_view = contentView.findViewById<View>(R.id.pr_like_view)
            // The popup icons reflect the row's current public and private like flags.
            if (data!!.isPublicLike) {
                like_img.setImageResource(R.drawable.user_zan_show_popup_icon_2)
            } else {
                like_img.setImageResource(R.drawable.user_home_fragment_icon_8)
            }
            if (data!!.isPrivateLike) {
                pr_like_img.setImageResource(R.drawable.user_zan_show_popup_icon_3)
            } else {
                pr_like_img.setImageResource(R.drawable.user_zan_show_popup_icon_4)
            }
            view1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (!data.isLike) {
                        findAdapter!!.notifyItemChanged(position, "3")
                    }
                    // Status 2 when the row already has a public like and 1 otherwise, with like
                    // type 0; the private option below works the same way with type 1.
                    updateLike(position, data.id.toInt(), if (listData[position].isPublicLike) 2 else 1, 0)
                    popWindow!!.dissmiss()
                }

            })
            pr_like_view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (!data.isLike) {
                        findAdapter!!.notifyItemChanged(position, "3")
                    }
                    updateLike(position, data.id.toInt(), if (listData[position].isPrivateLike) 2 else 1, 1)
                    popWindow!!.dissmiss()
                }

            })
            return@setOnItemChildLongClickListener true
        }

        // Opens the detail screen in "off" mode and records the row the same way the tvOpen button
        // does.
        findAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (UtilInfo.isFastClick()) {
                Constants.mTposition = position
                Constants.mStartFind = "1"
                startActivity(FindDetailActivity.creatIntent(context!!, listData[position].id.toString(), "off"))
            }
        }

        findAdapter!!.setOnVoteCallBackListener(object : FindListAdapter.OnVoteCallBackListener {
            override fun OnVoteCallBack(
                item: HomeRecommentBean,
                pos: Int,
                optionId: Int,
                datas: ArrayList<Option>,
                adapter: FindListAdapter,
                text: TextView
            ) {

                // The presenter receives the whole list, the row, the chosen option and the
                // adapter and text view so it can update them itself.
                mPresenter?.postVote(listData, item, pos, optionId, datas, adapter, text)
            }
        })


        // Shown by the adapter when listData is empty: the text is hidden and only the image fills
        // the space.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        tvEmpty.visibility = View.GONE
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.iv_empty)
        ivEmpty.setImageResource(R.drawable.user_home_fragment_icon_26)
        emptyView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        findAdapter!!.setEmptyView(emptyView)
    }

    // Sends status and like type (0 public, 1 private) to the presenter with the row position; the
    // result comes back through updataLikeStatus.
    fun updateLike(position: Int, id: Int, status: Int, type: Int) {
        mPresenter?.updateLike(position, id, status, type)
    }

    override fun showListData(isRefresh: Boolean, data: List<HomeRecommentBean>?) {

        // An empty or null page tells the refresh layout there is no more data, which stops
        // further load-more.
        if (data.isNullOrEmpty()) {
            refresh_layout.setNoMoreData(true)
        } else {
            refresh_layout.setNoMoreData(false)
        }

        if (isRefresh) {
            this.rv_list.visibility = View.VISIBLE
            this.video_loading_bg.visibility = View.GONE
            refresh_layout.finishRefresh()
            // A refresh replaces everything: the list is cleared before the new page is added.
            listData.clear()
            if (data != null && data.size > 0) {
                mRootView.rv_list.visibility = View.VISIBLE
                mRootView.video_iv_empty.visibility = View.GONE
                listData.addAll(data!!)
                findAdapter!!.notifyDataSetChanged()
            } else {
                mRootView.rv_list.visibility = View.GONE
                mRootView.video_iv_empty.visibility = View.VISIBLE
            }
            // The cache is written even for an empty page, so a later offline start shows the
            // empty state. Banners are requested only after the rows are in place, so InsertInfo
            // has rows to mark.
            ACache.get(activity).put(Constants.KEY_HOT_TOPIC, Gson().toJson(listData))
            mPresenter!!.getBannerList("2")
        } else {
            refresh_layout.finishLoadMore()
            // E.g. 20 rows plus a page of 10 inserts positions 20 to 29; a null page inserts 0.
            val oldSize = listData.size
            if (!data.isNullOrEmpty()) {
                listData.addAll(data)
            }
            // Re-run after each page so banners whose sort index was past the old end now find
            // their row.
            InsertInfo()
            findAdapter!!.notifyItemRangeInserted(oldSize, data?.size ?: 0)
        }

        // Runs for both refresh and load-more, so the shared list always holds all rows loaded so
        // far.
        if (Constants.mHotTopicList == null || Constants.mHotTopicList?.size!! > 0) {
            Constants.mHotTopicList?.clear()
        } else {
            Constants.mHotTopicList?.clear()
        }
        Constants.mHotTopicList!!.addAll(listData)
    }

    override fun updataLikeStatus(position: Int, data: String?, type: Int) {

        // Public and private likes exclude each other, and isLike follows the flag that was just
        // toggled. E.g. type 0, nothing liked, likeQuantity 10: public becomes true, isLike true,
        // count 11. If the row had a private like, a public tap sets public, clears private, and
        // leaves isLike true and the count unchanged.
        if (type == 0) {
            listData[position].isPublicLike = !listData[position].isPublicLike
            listData[position].isPrivateLike = false
            if (listData[position].isLike != listData[position].isPublicLike) {
                listData[position].isLike = listData[position].isPublicLike
                if (listData[position].isLike) {
                    listData[position].likeQuantity = listData[position].likeQuantity + 1
                } else {
                    listData[position].likeQuantity = listData[position].likeQuantity - 1
                }
            }
        } else {
            listData[position].isPrivateLike = !listData[position].isPrivateLike
            listData[position].isPublicLike = false
            if (listData[position].isLike != listData[position].isPrivateLike) {
                listData[position].isLike = listData[position].isPrivateLike
                if (listData[position].isLike) {
                    listData[position].likeQuantity = listData[position].likeQuantity + 1
                } else {
                    listData[position].likeQuantity = listData[position].likeQuantity - 1
                }
            }
        }
        findAdapter!!.notifyItemChanged(position, "0")
    }

    // The tapped row's flag is toggled, then the loop sets every row by the same author, the
    // tapped one included, to followed. Each changed row is redrawn with payload "1".
    override fun updateFollowUser(position: Int) {
        toastShort("关注成功")
        listData[position].isFollow = !listData[position].isFollow
        findAdapter!!.notifyItemChanged(position, "1")
        // 修改同账号下已登录动态列表的信息
        for (i in listData.indices) {
            if (listData[i].user.userId == listData[position].user.userId) {
                listData[i].isFollow = true
                findAdapter!!.notifyItemChanged(i, "1")
            }
        }
    }


    override fun addReport(data: String) {
        toastShort("举报成功")
    }

    // Removes the row saved in delPosition by the delete dialog, then redraws the whole list.
    override fun deleteDynamic(data: String) {
        listData.removeAt(delPosition)
        findAdapter.notifyDataSetChanged()
    }

    override fun getBannerList(data: List<bannerBean>) {
        // An empty response keeps the previous banners; a non-empty one replaces them, marks rows
        // and caches them for offline starts.
        if (data.isNotEmpty()) {
            listBanner.clear()
            listBanner.addAll(data)
            InsertInfo()
            findAdapter!!.notifyDataSetChanged()
            ACache.get(activity).put(Constants.KEY_HOT_TOPIC_BANNER, Gson().toJson(listBanner))
        }
    }

    // Each banner's sort value is a row index. E.g. with 10 rows, sort 3 marks row 3, while sort
    // 12 is skipped until a later page brings the list past 12 rows. Rows are marked in place, not
    // inserted.
    fun InsertInfo() {
        if (listBanner.size > 0) {
            if (listData.size > 0) {

                for (bean in listBanner) {
                    if (listData.size > bean.sort) {
                        listData[bean.sort].isBanner = true
                        listData[bean.sort].bannerInfo = bean
                    }
                }
            }
        }
    }

    // The contract callbacks below with empty bodies have no effect on this screen.
    override fun setData(data: Any?) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
    }

    override fun buriedPoint(data: String) {
    }

    //判断网络加载
    fun isNetWork(): Boolean {
        // A state of -1 from NetUtil counts as offline: a toast is shown and false is returned.
        // Every other state counts as connected.
        if (NetUtil.getNetWorkState(activity!!) == -1) {
            toastShort("网络连接失败")
            return false
        } else {
            return true
        }
    }

}
