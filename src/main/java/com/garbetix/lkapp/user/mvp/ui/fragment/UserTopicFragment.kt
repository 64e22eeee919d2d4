package com.garbetix.lkapp.user.mvp.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.UserDelDialog
import com.garbetix.lkapp.user.di.component.DaggerUserTopicComponent
import com.garbetix.lkapp.user.di.module.UserTopicModule
import com.garbetix.lkapp.user.mvp.contract.UserTopicContract
import com.garbetix.lkapp.user.mvp.presenter.UserTopicPresenter
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.user.mvp.ui.adapter.UserTopicAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import kotlinx.android.synthetic.main.fragment_user_topic.*
import kotlinx.android.synthetic.main.layout_empty_1.view.*

/**
 * 个人动态列表: the moments of the user in the "userId" argument, paged, with like, poll and (on
 * the own profile) delete.
 */
class UserTopicFragment : AppFragment<UserTopicPresenter>(), UserTopicContract.View {
    var pageIndex = 1
    var isLoadMore = false
    var mAdapter: UserTopicAdapter? = null
    var mList = mutableListOf<HomeRecommentBean>()

    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerUserTopicComponent
            .builder()
            .appComponent(appComponent)
            .userTopicModule(UserTopicModule(this))
            .build()
            .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user_topic, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initList()
        initRefresh(true)
        refreshList()
    }

    private fun userId(): String = arguments!!.getString("userId")!!

    /** Pull-to-refresh belongs to the host; this list only loads more at the bottom. */
    fun initRefresh(isLoadMore: Boolean) {
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(isLoadMore)
        refresh_layout.setOnLoadMoreListener {
            pageIndex++
            this.isLoadMore = true
            mPresenter!!.getUserTopic(userId(), "0", pageIndex)
        }
    }

    /** Reloads from page 1 and replaces the list. */
    fun refreshList() {
        pageIndex = 1
        isLoadMore = false
        mPresenter?.getUserTopic(userId(), "0", pageIndex)
    }

    private fun initList() {
        rv_list.layoutManager = LinearLayoutManager(context)
        mAdapter = UserTopicAdapter(R.layout.item_user_topic, mList, userId())
        rv_list.adapter = mAdapter
        val emptyView = View.inflate(context, R.layout.layout_empty_1, null)
        emptyView.empty_txt.text = if (userId() == UserManager.getUserInfo()?.userId.toString()) "还没有动态~" else "Ta还没有发布动态~"
        mAdapter!!.setEmptyView(emptyView)
        mAdapter!!.onVoteListener = { optionId, datas, voteAdapter ->
            mPresenter!!.postVote(optionId, datas, voteAdapter)
        }
        mAdapter!!.setOnItemClickListener { _, _, position -> openItem(mList[position], "off") }
        mAdapter!!.addChildClickViewIds(R.id.tv_zan, R.id.tv_comment, R.id.iv_more)
        mAdapter!!.setOnItemChildClickListener { _, view, position ->
            val item = mList[position]
            when (view.id) {
                R.id.tv_zan -> mPresenter!!.updateLike(position, item.id.toInt(), if (item.isLike) 2 else 1, 0)
                R.id.tv_comment -> openItem(item, "open")
                R.id.iv_more -> UserDelDialog.showDialog(activity!!, object : UserDelDialog.onClickListener {
                    override fun start(dialog: Dialog) {
                        mPresenter!!.deleteDynamic(item.id, position)
                        dialog.dismiss()
                    }
                })
            }
        }
    }

    private fun openItem(item: HomeRecommentBean, comment: String) {
        if (item.type == "video") {
            startActivity(VideoPlayActivity.creatIntent(activity!!, item.id))
        } else {
            startActivity(FindDetailActivity.creatIntent(activity!!, item.id, comment))
        }
    }

    override fun refreshTopicList(data: List<HomeRecommentBean>?) {
        if (data.isNullOrEmpty()) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            refresh_layout.setNoMoreData(false)
        }
        if (isLoadMore) {
            refresh_layout.finishLoadMore()
            val start = mList.size
            if (data != null) mList.addAll(data)
            mAdapter!!.notifyItemRangeInserted(start, data?.size ?: 0)
        } else {
            refresh_layout.visibility = View.VISIBLE
            video_loading_bg.visibility = View.GONE
            stopHostRefresh()
            mList.clear()
            if (data != null) mList.addAll(data)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /** Ends the pull-to-refresh of the host (own profile fragment or another user's page). */
    private fun stopHostRefresh() {
        val parent = parentFragment
        if (parent is UserHomeFragment) {
            parent.stopSmartRefresh()
        } else if (activity is UserActivity) {
            (activity as UserActivity).stopSmartRefresh()
        }
    }

    override fun updataLikeStatus(position: Int, msg: String?) {
        val item = mList[position]
        item.isLike = !item.isLike
        item.likeQuantity += if (item.isLike) 1 else -1
        mAdapter!!.notifyItemChanged(position)
    }

    override fun autoRefresh(position: Int) {
        if (position in mList.indices) {
            mList.removeAt(position)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun setData(data: Any?) {}

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun killMyself() {}

    companion object {
        fun newInstance(userId: String): UserTopicFragment {
            val fragment = UserTopicFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
