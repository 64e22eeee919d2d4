/*
 * Shows the server's paged wish list in a RecyclerView, with pull-to-refresh, load-more, and a
 * per-row toggle that adds or removes an entry. initData builds the list and the refresh
 * listeners, requests page 1, and then sets isFirsh so that later onResume calls reload page 1.
 * getWishHttp fills dataList, which is the same list instance the row adapter reads. A refresh
 * replaces its contents and a load-more appends to them. Tapping a row's wish icon calls
 * addWishHttp, which updates that index's isLike and redraws only the icon through a payload bind.
 * Every request's Disposable is kept in mDisposables and cleared in onDestroy.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.snapshots
import com.garbetix.lkapp.find.mvp.entity.userFaceVoFirt
import com.garbetix.lkapp.find.mvp.entity.wishUserList
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.user.di.component.DaggerFaceResultComponent
import com.garbetix.lkapp.user.di.module.FaceResultModule
import com.garbetix.lkapp.user.mvp.contract.FaceResultContract
import com.garbetix.lkapp.user.mvp.presenter.FaceResultPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class FaceWishListActivity : AppActivity<FaceResultPresenter>(), FaceResultContract.View, View.OnClickListener {
    /**
     * Created in initList. Both response handlers dereference it with !!, so initData must call
     * initList before the first getWishHttp.
     */
    var mAdapter: FaceResultListAdapter? = null
    /**
     * Index of the last requested page. A refresh resets it to 1, load-more raises it before the
     * request, and a failed load-more lowers it again.
     */
    var page = 1
    /**
     * This instance is handed to FaceResultListAdapter in initList, so it is cleared and refilled
     * in place rather than replaced, and the adapter sees each change after a notify call.
     */
    var dataList: MutableList<wishUserList> = ArrayList()
    /**
     * Stays false until initData has finished; onResume reloads the list only when it is true.
     */
    var isFirsh = false
    /**
     * Written by the wish icon click handlers with the tapped row's position.
     */
    var mPosition = -1
    /**
     * Collects the subscription of every getWishHttp and addWishHttp call, so all of them can be
     * disposed together.
     */
    private val mDisposables = CompositeDisposable()

    override fun onDestroy() {
        // Disposing pending requests here stops their callbacks from calling findViewById or
        // notifying the adapter after the activity is torn down.
        mDisposables.clear()
        super.onDestroy()
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        // Builds the Dagger component from the app component and a module wrapping this view, then
        // injects this activity's dependencies.
        DaggerFaceResultComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .faceResultModule(FaceResultModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_face_wish
    }

    override fun initData(savedInstanceState: Bundle?) {
        showHeader(true)
        showTitle(true)
        setTitleText("心愿单")
        // Must come before getWishHttp, because the response handler uses mAdapter with !!.
        initList()
        // Passing true makes the response replace the list instead of appending to it.
        getWishHttp(page, true)
        initRefresh()
        isFirsh = true
    }

    override fun onResume() {
        super.onResume()
        if (isFirsh) {
            // Resetting to page 1 with isRefre true replaces the list, so any pages loaded by
            // load-more are dropped and must be fetched again.
            page = 1
            getWishHttp(page, true)
        }
    }

    /**
     * 初始化列表
     */
    fun initList() {
        val layoutManager = LinearLayoutManager(this)
        // The adapter gets dataList itself, not a copy, so later clear and addAll calls on
        // dataList change what it shows.
        mAdapter = FaceResultListAdapter(this, dataList)
        (findViewById<View>(R.id.rv_list) as RecyclerView).layoutManager = layoutManager
        (findViewById<View>(R.id.rv_list) as RecyclerView).adapter = mAdapter
    }

    fun initRefresh() {
        (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).setOnRefreshListener(OnRefreshListener {
            // A pull-down always restarts from the first page and replaces the list contents.
            page = 1
            getWishHttp(page, true)
        })
        (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
            // The page is raised before the request, so the call asks for the next page. For
            // example, with page 2 loaded it requests 3, and onError moves it back to 2 if that
            // request fails.
            page += 1
            getWishHttp(page, false)
        })
    }

    override fun showLoading() {}
    override fun hideLoading() {}
    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    override fun showFaceResult(data: userFaceVoFirt?) {}
    override fun friendApply(data: String) { //申请加入
    }

    override fun addFollow(data: String) { //未关注关注
    }

    override fun onClick(v: View?) {
        // No view ids are handled, so a click does nothing. The !! still throws if the view is
        // null.
        when (v!!.id) {
        }
    }

    /**
     * Binds each wishUserList row by its type. Type "1" is a user card with a name and a snapshot
     * strip. Type "2" is a star card with name and occupation. Type "3" is a user card that shows
     * user_no_go instead of the name. Any other type only gets click listeners.
     */
    inner class FaceResultListAdapter(var context: Context, var mList: List<wishUserList>) : RecyclerView.Adapter<FaceResultListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_face_wish_list, parent, false)
            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            // Returns the list size, or 0 when the list is empty.
            return if (mList != null && mList!!.size > 0) mList!!.size else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Any exception during binding is swallowed, so a failing row keeps whatever a
            // recycled holder last showed.
            try {
                val data = mList!![position]
                // Holders are reused across types, so each branch sets the visibility of both the
                // user card and the star view explicitly.
                when (data.type) {
                    "1" -> {
                        Glide.with(context!!).load(data.faceImage).error(R.drawable.logo).into(holder.user_avater)
                        holder.card_user.visibility = View.VISIBLE
                        holder.start_view.visibility = View.GONE
                        holder.user_name.visibility = View.VISIBLE
                        holder.user_name.text = data.nickname
                        holder.user_no_go.visibility = View.GONE
                        holder.ka_impression_view.visibility = View.GONE
                        // A liked entry shows icon 16 and an unliked one shows icon 11. The
                        // payload bind below uses the same mapping.
                        if (data.isLike) {
                            holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                        } else {
                            holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                        }
                        // Rows without snapshots hide the impression strip, so a recycled holder
                        // does not keep another row's snapshots.
                        if (data.snapshots == null || data.snapshots!!.isEmpty()) {
                            holder.ka_impression_view.visibility = View.GONE
                        } else {
                            holder.ka_impression_view.visibility = View.VISIBLE
                            // Each bind of a row with snapshots creates a new horizontal adapter
                            // and layout manager for the nested list.
                            val adapter = FaceSearchImpressionAdapter(context!!, data.snapshots!!)
                            val layoutManager = LinearLayoutManager(context)
                            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            holder.impression_list.setLayoutManager(layoutManager)
                            holder.impression_list.setAdapter(adapter)
                        }
                    }
                    "2" -> {
                        Glide.with(context!!).load(data.faceImage).error(R.drawable.logo).into(holder.star_avater)
                        // A null nickname or occupation is shown as empty text instead of the
                        // string "null".
                        holder.star_name.setText(if (data.nickname == null) "" else data.nickname)
                        holder.card_user.visibility = View.GONE
                        holder.start_view.visibility = View.VISIBLE
                        holder.star_info.setText(if (data.occupation == null) "" else data.occupation)
                        if (data.isLike) {
                            holder.star_add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                        } else {
                            holder.star_add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                        }
                    }
                    "3" -> {
                        Glide.with(context!!).load(data.faceImage).error(R.drawable.logo).into(holder.user_avater)
                        holder.card_user.visibility = View.VISIBLE
                        holder.start_view.visibility = View.GONE
                        // The name is hidden and user_no_go is shown, but no text is set on either
                        // view here.
                        holder.user_name.visibility = View.GONE
                        holder.user_no_go.visibility = View.VISIBLE
                        if (data.isLike) {
                            holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                        } else {
                            holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                        }
                        if (data.snapshots == null || data.snapshots!!.isEmpty()) {
                            holder.ka_impression_view.visibility = View.GONE
                        } else {
                            holder.ka_impression_view.visibility = View.VISIBLE
                            val adapter = FaceSearchImpressionAdapter(context!!, data.snapshots!!)
                            val layoutManager = LinearLayoutManager(context)
                            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            holder.impression_list.layoutManager = layoutManager
                            holder.impression_list.adapter = adapter
                        }
                    }
                }
                // 添加或取消心愿
                holder.add_wish_img.setOnClickListener {
                    // The position is captured when the row is bound. addWishHttp later sets
                    // isLike at that same index in dataList.
                    mPosition = position
                    addWishHttp(data.type, data.sourceId, if (data.isLike) "0" else "1", position)
                }
                // Same toggle as the user icon. The action sent is "0" when the entry is liked and
                // "1" when it is not, so a liked row asks for removal and an unliked row asks to
                // be added.
                holder.star_add_wish_img.setOnClickListener {
                    mPosition = position
                    addWishHttp(data.type, data.sourceId, if (data.isLike) "0" else "1", position)
                }
                // The empty listener makes the row clickable without doing anything.
                holder.itemView.setOnClickListener { }
            } catch (e: Exception) {
            }
        }

        /**
         * Any non-empty payload, such as the "1" sent by addWishHttp, redraws only the wish icon.
         * Images, text and nested lists are not rebound. An empty payload list falls back to the
         * full bind above.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val data = mList!![position]
                // Types "1" and "3" use add_wish_img; every other type, including "2", updates
                // star_add_wish_img.
                if (data.type == "1" || data.type == "3") {
                    if (data.isLike) {
                        holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                    } else {
                        holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                    }
                } else {
                    if (data.isLike) {
                        holder.star_add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                    } else {
                        holder.star_add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                    }
                }
            }
        }

        /**
         * Looks up every row view once, when the holder is created, for use in each later bind.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var user_avater: CircleImageView = itemView.findViewById<View>(R.id.user_avater) as CircleImageView // 用户头像
            var star_avater: CircleImageView = itemView.findViewById<View>(R.id.star_avater) as CircleImageView // 用户头像
            var user_no_go: TextView = itemView.findViewById<View>(R.id.user_no_go) as TextView  //非卡司
            var user_name: TextView = itemView.findViewById<View>(R.id.user_name) as TextView // 用户名字
            var star_name: TextView = itemView.findViewById<View>(R.id.star_name) as TextView // 明星名字
            var ka_impression_view: View = itemView.findViewById(R.id.ka_impression_view) //不是明星的印象view
            var impression_list: RecyclerView = itemView.findViewById<View>(R.id.impression_list) as RecyclerView
            var card_user: View = itemView.findViewById(R.id.card_user)
            var start_view: View = itemView.findViewById(R.id.start_view) //是明星的view
            var star_info: TextView = itemView.findViewById<View>(R.id.star_info) as TextView // 明星简介
            var add_wish_img: ImageView = itemView.findViewById<View>(R.id.add_wish_img) as ImageView //添加心愿单的view
            var star_add_wish_img: ImageView = itemView.findViewById<View>(R.id.star_add_wish_img) as ImageView

            /**
             * The decoration is added when the holder is created, not on each bind, so rebinding a
             * recycled holder does not stack extra spacing.
             */
            init {
                // 印象列表项之间的间距
                impression_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        // Each impression item gets an 8 dp right margin, converted to pixels for
                        // this context.
                        outRect.right = ArmsUtils.dip2px(itemView.context, 8f)
                    }
                })
            }
        }
    }

    /**
     * Feeds the horizontal strip of snapshots inside a user row: a snapshot image, the scanning
     * user's avatar, and that user's nickname.
     */
    inner class FaceSearchImpressionAdapter(var context: Context, var mList: List<snapshots>) : RecyclerView.Adapter<FaceSearchImpressionAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_impression_list, parent, false)
            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            // Returns the snapshot count, which the row adapter only creates for non-empty lists.
            return if (mList != null) mList!!.size else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val data = mList!![position]
                // A null or empty image URL loads the line color resource as a placeholder
                // instead. The avatar below follows the same rule.
                if (data.faceImage == null || data.faceImage == "") {
                    Glide.with(context).load(R.color.line).into(holder.item_bg)
                } else {
                    Glide.with(context).load(data.faceImage).into(holder.item_bg)
                }
                if (data.scanUser.avatar == null || data.scanUser.avatar == "") {
                    Glide.with(context).load(R.color.line).into(holder.item_avater)
                } else {
                    Glide.with(context).load(data.scanUser.avatar).into(holder.item_avater)
                }
                // If nickname or scanUser throws, the catch below leaves the holder's earlier
                // content in place.
                holder.item_txt.text = data.scanUser.nickname
                holder.itemView.setOnClickListener { }
            } catch (e: Exception) {
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var item_bg: RadiusImageWidget = itemView.findViewById<View>(R.id.item_bg) as RadiusImageWidget //印象图片
            var item_avater: CircleImageView = itemView.findViewById<View>(R.id.item_avater) as CircleImageView // 用户头像
            var item_txt: TextView = itemView.findViewById<View>(R.id.item_txt) as TextView // 印象时间

            init {
                // Sets the corner radii to 6, 6, 0 and 0 dp once for each holder.
                item_bg.setCornerRadiiDP(6f, 6f, 0f, 0f)
            }
        }
    }

    /**
     * 获取心愿单列表
     */
    fun getWishHttp(page: Int, isRefre: Boolean) {
        // Gets the Retrofit CommonApi service from the app component's repository manager. The
        // RxUtils.io_main transformer is applied before this observer updates views.
        val repositoryManager = ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
        repositoryManager.obtainRetrofitService(CommonApi::class.java)
                .getfaceWishList(page)
                .compose(RxUtils.io_main()).subscribe(object : Observer<BaseReseponse<List<wishUserList>>> {
                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }
                    override fun onNext(reseponse: BaseReseponse<List<wishUserList>>) {
                        // The refresh or load-more indicator is stopped before the status is
                        // checked, so it ends on success and on error statuses alike.
                        if (isRefre) {
                            (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).finishRefresh()
                        } else {
                            (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).finishLoadMore()
                        }
                        if (reseponse.status == Api.httpSuccessCode) {
                            if (isRefre) {
                                // On a refresh with data, the shared list is emptied and refilled
                                // in place, then fully redrawn. An empty refresh shows the no-data
                                // card but leaves dataList unchanged.
                                if (reseponse.data != null && !reseponse.data!!.isEmpty()) {
                                    (findViewById<View>(R.id.no_data_view) as CardView).visibility = View.GONE
                                    (findViewById<View>(R.id.rv_list) as RecyclerView).visibility = View.VISIBLE
                                    if (dataList == null) {
                                        dataList = ArrayList()
                                    } else if (dataList!!.size > 0) {
                                        dataList!!.clear()
                                    }
                                    dataList!!.addAll(reseponse.data!!)
                                    mAdapter!!.notifyDataSetChanged()
                                } else {
                                    (findViewById<View>(R.id.no_data_view) as CardView).visibility = View.VISIBLE
                                    (findViewById<View>(R.id.rv_list) as RecyclerView).visibility = View.GONE
                                }
                            } else {
                                // An empty load-more page appends nothing and keeps page raised.
                                // For example, after an empty page 3 the next load-more asks for
                                // page 4.
                                if (reseponse.data != null && !reseponse.data!!.isEmpty()) {
                                    dataList!!.addAll(reseponse.data!!)
                                    mAdapter?.notifyDataSetChanged()
                                }
                            }
                        } else {
                            (findViewById<View>(R.id.no_data_view) as CardView).visibility = View.VISIBLE
                            (findViewById<View>(R.id.rv_list) as RecyclerView).visibility = View.GONE
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // On a failed refresh the indicator is stopped and the current rows stay
                        // as they are.
                        if (isRefre) {
                            (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).finishRefresh()
                        } else {
                            (findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout).finishLoadMore()
                            // The qualifier is needed because the parameter page shadows the
                            // field. Stepping back makes the next load-more request the same page
                            // again.
                            this@FaceWishListActivity.page -= 1
                        }
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * 添加或取消心愿
     */
    fun addWishHttp(type: String, sourceId: String, isLike: String, position: Int) {
        val repositoryManager = ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
        // Sends the row's type, its sourceId and the action string ("1" to add, "0" to remove) to
        // the faceWish endpoint.
        repositoryManager.obtainRetrofitService(CommonApi::class.java)
                .faceWish(type, sourceId, isLike)
                .compose(RxUtils.io_main()).subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }
                    override fun onNext(reseponse: BaseReseponse<String>) {
                        if (reseponse.status == Api.httpSuccessCode) {
                            // The local state is set from the action sent, only after the server
                            // reports success. A failed request or an error leaves the icon
                            // unchanged.
                            dataList!![position].isLike = isLike == "1"
                            // The "1" payload routes to the three-argument onBindViewHolder, which
                            // swaps only the icon without reloading images.
                            mAdapter!!.notifyItemChanged(position, "1")
                        }
                    }

                    override fun onError(e: Throwable) {
                        // An error is only printed; the row's isLike and icon stay unchanged.
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * creatIntent builds an explicit Intent that opens this activity from the given context.
     */
    companion object {
        //跳转
        fun creatIntent(context: Context): Intent {
            return Intent(context, FaceWishListActivity::class.java)
        }

        val key_data_info = "datainfo"
    }
}
