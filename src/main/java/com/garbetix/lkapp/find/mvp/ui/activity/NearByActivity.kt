/*
 * Shows a list of nearby users, gated by an opt-in flag kept in CacheUtils under
 * key_is_open_nearby. When the flag is set, non-empty and not "0", the list is shown and the
 * presenter is asked to update the location and then fetch data with the shared filter
 * Constants.mNearBy. Otherwise an empty panel waits until tv_near_by is tapped, which plays a
 * scale animation over the user's avatar and, when it ends, stores "1" and loads. The presenter
 * returns results through updateList, which refills dataList in place so that the adapter holding
 * that same list redraws. The title button opens a filter dialog that rewrites Constants.mNearBy
 * and reloads, or turns the feature off.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garralin.kim.bean.KimUserBriefly
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.di.component.DaggerNearByComponent
import com.garbetix.lkapp.find.di.module.NearByModule
import com.garbetix.lkapp.find.mvp.contract.NearByContract
import com.garbetix.lkapp.find.mvp.entity.NearByListBean
import com.garbetix.lkapp.find.mvp.presenter.NearByPresenter
import com.garbetix.lkapp.find.mvp.ui.adapter.NearByAdapter
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.integration.cache.CacheUtils
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_near_by.*

/**
 * 功能：附近 Activity
 */

class NearByActivity : AppActivity<NearByPresenter>(), NearByContract.View {
    // Cache key for the opt-in flag, written with state_open or state_close and read by initData
    // and initClick.
    val key_is_open_nearby = "key_is_open_nearby"
    val state_open = "1"
    val state_close = "0"
    // Passed by reference to NearByAdapter, and click positions index into it, so refill it in
    // place and notify rather than replacing it.
    var dataList = ArrayList<NearByListBean>()
    // Current label for the filter dialog, derived once from the shared filter: "1" gives the
    // first label, "0" the second, and anything else, including "", the third.
    var selectName = when(Constants.mNearBy == "1"){
        true->"只看男生"
            false-> when(Constants.mNearBy == "0"){
                true->"只看女生"
                false->"查看全部"
        }
    }
    // Left empty, so loading callbacks show nothing; the refresh spinner is stopped in updateList
    // instead.
    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    // Builds the Dagger component with NearByModule bound to this view and injects this activity's
    // fields.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerNearByComponent.builder()
                .appComponent(appComponent)
                .nearByModule(NearByModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        // The synthetic view references used below, such as rv_list and ll_empty, come from this
        // layout.
        return R.layout.activity_near_by
    }

    /**
     * 初始化
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Hides the base title; the layout's own back button closes the screen.
        showTitle(false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // The feature counts as on only when the flag is present, non-empty and not "0", so a
        // first visit with nothing cached stays off.
        val openState = CacheUtils.get(this).getAsString(key_is_open_nearby)
        if (openState != state_close && openState != null && openState != "") {
            mPresenter?.updateLocation(Constants.mNearBy)
            mPresenter?.getDataList(Constants.mNearBy)
        }
        initClick()
        // Attaches the adapter over dataList; updateList relies on rv_list.adapter being set for
        // its notify call.
        initList()
        initRefresh()

    }

    /**
     * 刷新
     */
    private fun initRefresh() {
        // A pull-down repeats the location update and fetch with the current filter; updateList
        // ends the spinner.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter?.updateLocation(Constants.mNearBy)
                mPresenter?.getDataList(Constants.mNearBy)
            }

        })
        // Marks that there is no more data, since the list is loaded as a single page.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(true)
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        rv_list.layoutManager = LinearLayoutManager(this)
        val mAdapter = NearByAdapter(R.layout.item_near_by, dataList)
        rv_list.adapter = mAdapter
        // Adds a 10dp gap above every item, including the first, converted to pixels by
        // DensityUtil.
        rv_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = DensityUtil.dp2px(this@NearByActivity, 10F)
            }
        })
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping a whole row opens MeetRecordActivity with the row's meetUserId under
                // "id".
                this@NearByActivity.actionStart(MeetRecordActivity::class.java, Bundle().apply {
                    putString("id", dataList.get(position).meetUserId)
                })
            }

        })
        // Only these two child views raise child clicks; any other view id falls through the when
        // and does nothing.
        mAdapter.addChildClickViewIds(R.id.iv_chat, R.id.iv_avatar)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.getId()) {
                    R.id.iv_chat -> {
                        startChatActivity(dataList.get(position))
                    }
                    R.id.iv_avatar -> {
                        this@NearByActivity.actionStart(UserActivity::class.java, Bundle().apply {
                            // UserActivity receives the id as a string under "userId".
                            putString("userId", dataList.get(position).meetUserId.toString())
                        })
                    }
                }
            }
        })

    }

    /**
     * 跳转到聊天
     */
    private fun startChatActivity(data: NearByListBean) {

        // Copies the row into the brief profile that the conversation screen takes.
        var briefly = KimUserBriefly()
        briefly.userId = data.meetUserId
        briefly.avatar = data.avatar
        briefly.nickname = data.nickname
        // Gender maps to 0 only for "0"; "1", any other string or null gives 1.
        briefly.gender = when (data.gender != "0") {
            true -> 1
            false -> 0
        }
        ConversationActivity.startConversation(this, briefly)
    }

    private fun initClick() {
        // Sets the initial visibility from the same flag test as initData: the list when on, the
        // empty panel when off.
        val asString = CacheUtils.get(this).getAsString(key_is_open_nearby)
        when (asString != state_close && asString != null && asString != "") {
            true -> {
                ll_empty.visibility = View.GONE
                refresh_layout.visibility = View.VISIBLE
                mPresenter?.updateLocation(Constants.mNearBy)
                mPresenter?.getDataList(Constants.mNearBy)
            }
            false -> {
                ll_empty.visibility = View.VISIBLE
                refresh_layout.visibility = View.GONE
            }
        }
        // 选择动画
        tv_near_by.setOnClickListener(object : View.OnClickListener {
            // Hides the empty panel, shows the animation overlay and the filter button, and loads
            // the user's avatar into it; UserManager.userInfo must be non-null or !! throws.
            override fun onClick(v: View?) {
                ll_empty.visibility = View.GONE
                animation_view.visibility = View.VISIBLE
                iv_right_title.visibility = View.VISIBLE
                val animation = AnimationUtils.loadAnimation(this@NearByActivity, R.anim.scale) as ScaleAnimation
                ImageLoader.loadImage(this@NearByActivity, UserManager.userInfo!!.avatar, animation_img)
                animation_img.startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    // Only after the animation finishes does the list appear and the flag persist
                    // as "1", so later visits load straight away.
                    override fun onAnimationEnd(animation: Animation?) {
                        animation_view.visibility = View.GONE
                        refresh_layout.visibility = View.VISIBLE
                        CacheUtils.get(this@NearByActivity).put(key_is_open_nearby, state_open)
                        mPresenter?.updateLocation(Constants.mNearBy)
                        mPresenter?.getDataList(Constants.mNearBy)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                })
            }

        })

        iv_right_title.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // The dialog returns the chosen index as a string, "0" to "3", matching this list
                // order.
                var l = arrayListOf("只看男生", "只看女生", "查看全部", "关闭相遇")
                BottomDialogUtils.showNearbyDelDialog(this@NearByActivity, selectName, l, object : BottomDialogUtils.OnListDialogCallBack {
                    override fun onListCallBack(value: String) {
                        when (value) {
                            "0" -> {
                                selectName = "只看男生"
                                // Index 0 stores "1", index 1 stores "0" and index 2 stores "",
                                // the same mapping selectName uses, so the label stays consistent.
                                // Constants.mNearBy is shared, so the next visit to this screen
                                // starts with the same filter.
                                Constants.mNearBy = "1"
                                mPresenter?.updateLocation(Constants.mNearBy)
                                mPresenter?.getDataList(Constants.mNearBy)
                            }
                            "1" -> {
                                selectName = "只看女生"
                                Constants.mNearBy = "0"
                                mPresenter?.updateLocation(Constants.mNearBy)
                                mPresenter?.getDataList(Constants.mNearBy)
                            }
                            "2" -> {
                                selectName = "查看全部"
                                Constants.mNearBy = ""
                                mPresenter?.updateLocation(Constants.mNearBy)
                                mPresenter?.getDataList(Constants.mNearBy)
                            }
                            "3" -> {
                                // Confirming stores "0" and finishes, so the next visit shows the
                                // empty panel; cancelling only closes the dialog.
                                TipDialog.showDialog(this@NearByActivity, "确定关闭NearBy吗", "关闭后其它用户无法通过附近找到你", object : TipDialog.onClickListener {
                                    override fun start() {
                                        CacheUtils.get(this@NearByActivity).put(key_is_open_nearby, state_close)
                                        finish()
                                        TipDialog.disDaialog()
                                    }

                                    override fun cancle() {
                                        TipDialog.disDaialog()
                                    }

                                })
                            }
                        }
                    }
                })
            }
        })

    }

    // Always clears dataList and stops the refresh spinner, whatever the result. For null or empty
    // data it shows the placeholder image and hides the list; otherwise it copies the rows and
    // notifies the adapter.
    override fun updateList(data: ArrayList<NearByListBean>?) {
        dataList.clear()
        refresh_layout.finishRefresh()
        if (data == null || data.isEmpty()) {
            no_data_img.visibility = View.VISIBLE
            rv_list.visibility = View.GONE
        } else {
            if (data != null && data.count() > 0) {
                no_data_img.visibility = View.GONE
                rv_list.visibility = View.VISIBLE
                dataList.addAll(data)
                rv_list.adapter?.notifyDataSetChanged()
            } else {
                no_data_img.visibility = View.VISIBLE
                rv_list.visibility = View.GONE
            }
        }

    }

    override fun showMessage(message: String) {
        // Presenter messages appear as long toasts.
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        // Starts activities requested by the presenter through ArmsUtils.
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        // Lets the presenter close this screen.
        finish()
    }
}
