/*
 * Shows one user's videos in a two-column grid, loads them page by page through the presenter, and
 * lets the viewer open a video or delete one. initData builds the adapter, sets up the refresh
 * layout and requests page 1. The presenter answers through refreshTopicList, which either appends
 * a page or replaces the whole list. Deletes go out with the clicked position and come back to
 * deleteByVideoId, which finds the row by the id stored in pendingDeletes. mList is the list
 * handed to the adapter, and each change to it is followed by an adapter notify call.
 */
package com.garbetix.lkapp.user.mvp.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.msg.mvp.ui.dialog.UserDelDialog
import com.garbetix.lkapp.user.di.component.DaggerUserVideoComponent
import com.garbetix.lkapp.user.di.module.UserVideoModule
import com.garbetix.lkapp.user.mvp.contract.UserVideoContract
import com.garbetix.lkapp.user.mvp.presenter.UserVideoPresenter
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.user.mvp.ui.adapter.UserVideoAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.UserVideoListBean
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_user_video.*
import kotlinx.android.synthetic.main.layout_empty_1.view.*

/**
 * 个人视频列表
 */
class UserVideoFragment : AppFragment<UserVideoPresenter>(), UserVideoContract.View {
    // Page number sent with each request, starting at 1. A full reload resets it to 1, and each
    // load-more raises it by one before the request is sent.
    var pageIndex = 1

    var mAdapter: UserVideoAdapter? = null

    // Rows shown by the grid. Positions from adapter child clicks index straight into this list.
    var mList = mutableListOf<HomeRecommentBean>()

    // Video ids of pending delete requests, keyed by the position sent with each request.
    private val pendingDeletes = mutableMapOf<Int, String>()

    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerUserVideoComponent
            .builder()
            .appComponent(appComponent)
            .userVideoModule(UserVideoModule(this))
            .build()
            .inject(this)
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_user_video, container, false)
    }

    // Pull-to-refresh is always switched off here, and isLoadMore decides whether the load-more
    // footer is active. Both listeners send the "userId" argument, the type "1" and the current
    // pageIndex.
    fun initRefresh(isLoadMore: Boolean) {
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(isLoadMore)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                mPresenter!!.getUserTopic(arguments!!.getString("userId")!!, "1", pageIndex, false)
            }

        })
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number goes up before the request, so the first load-more after page 1
                // asks for page 2.
                pageIndex++
                mPresenter!!.getUserTopic(arguments!!.getString("userId")!!, "1", pageIndex, true)
            }

        })
    }

    // initList must run first, because refreshTopicList uses mAdapter with !! once the first
    // response arrives.
    override fun initData(savedInstanceState: Bundle?) {
        initList()
        initRefresh(true)
        mPresenter!!.getUserTopic(arguments!!.getString("userId")!!, "1", pageIndex, false)
    }

    // Fetches page 1 again, and its result replaces the list. The safe call on mPresenter makes
    // this do nothing if the presenter has not been injected yet.
    fun refreshList() {
        pageIndex = 1
        mPresenter?.getUserTopic(arguments!!.getString("userId")!!, "1", pageIndex, false)
    }

    private fun initList() {
        rv_list.layoutManager = GridLayoutManager(context, 2)
        mAdapter = UserVideoAdapter(R.layout.item_user_video_1, mList, arguments!!.getString("userId")!!)
        rv_list.adapter = mAdapter
        val emptyView = View.inflate(context, R.layout.layout_empty_1, null)
        // Compares the argument with the signed-in user's id to choose the owner's or the
        // visitor's empty text. UserManager.userInfo must not be null at this point.
        if (arguments!!.getString("userId") == UserManager.userInfo!!.userId.toString()) {
            emptyView.empty_txt.text = "还没有视频~"
        } else {
            emptyView.empty_txt.text = "Ta还没有发布视频~"
        }

        mAdapter!!.setEmptyView(emptyView)
        mAdapter!!.addChildClickViewIds(R.id.item_zhiding_view, R.id.item_view)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.item_zhiding_view -> {
                    // The id is read at click time, before the dialog opens, so confirming the
                    // dialog acts on the video that was clicked.
                    val videoId = mList[position].id.toString()
                    UserDelDialog.showDialog(activity!!, object: UserDelDialog.onClickListener{
                        override fun start(dialog: Dialog) {
                            // The clicked video's id is recorded here and used again when the delete
                            // result arrives to find and remove that same row.
                            pendingDeletes[position] = videoId
                            mPresenter!!.deleteByVideoId(UserManager.userInfo?.userId.toString(), videoId, position)
                            dialog.dismiss()
                        }
                    })
                }
                R.id.item_view -> {
                    // A video with isVerify set only shows a toast. Otherwise the player opens
                    // with that video's id.
                    if (mList[position].video.isVerify) {
                        toastShort("该作品审核中或已下架")
                    } else {
                        activity!!.startActivity(
                            VideoPlayActivity.creatIntent(activity!!, mList[position].id.toString()))
                    }
                }
                else -> {}
            }
        }

    }

    override fun setData(data: Any?) {

    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun deleteByVideoId(position: Int, data: String?) {
        // Removes the row of the video recorded for the position passed back from the delete
        // request, then redraws the whole list.
        val videoId = pendingDeletes.remove(position) ?: return
        // indexOfFirst returns -1 when no row has the recorded id, for example after a reload
        // replaced the list. In that case the list is left unchanged.
        if (mList.size > 0) {
            val index = mList.indexOfFirst { it.id.toString() == videoId }
            if (index >= 0) {
                mList.removeAt(index)
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    // A null or empty page marks the footer as having no more data, and a non-empty page switches
    // loading back on. For a load-more with 20 rows already shown and 10 arriving, the new rows
    // are announced with notifyItemRangeInserted(20, 10).
    override fun refreshTopicList(data: List<HomeRecommentBean>?, isLoadMore: Boolean) {
        if (data == null || data.isEmpty()) {
            refresh_layout.finishLoadMoreWithNoMoreData()
            refresh_layout.setEnableFooterFollowWhenLoadFinished(true)
        } else {
            refresh_layout.setNoMoreData(false)
        }
        // All changes to the list and the adapter happen inside this block, which runs on the UI
        // thread.
        activity!!.runOnUiThread {
            if (isLoadMore) {
                refresh_layout.finishLoadMore()
                val start = mList.size
                if (data != null) {
                    mList.addAll(data)
                }
                mAdapter!!.notifyItemRangeInserted(start, data?.size ?: 0)
            } else {
                // A full reload shows the list, hides the loading background and stops the host's
                // refresh indicator, then replaces the list contents.
                refresh_layout.visibility = View.VISIBLE
                video_loading_bg.visibility = View.GONE
                try {
                    // Whether the parent fragment or the activity stops its refresh indicator
                    // depends on the host type and on whether the list belongs to the signed-in
                    // user. Any exception, such as a failed cast, is swallowed so that the list
                    // still updates below.
                    if (arguments!!.getString("userId")!! == UserManager.userInfo!!.userId.toString()) {
                        if (activity is UserActivity) {
                            if (parentFragment is UserHomeFragment) {
                                (parentFragment as UserHomeFragment).stopSmartRefresh()
                            } else {
                                (activity as UserActivity).stopSmartRefresh()
                            }
                        } else {
                            (parentFragment as UserHomeFragment).stopSmartRefresh()
                        }
                    } else {
                        (activity as UserActivity).stopSmartRefresh()
                    }
                } catch (e: Exception) {
                }
                if (mList.size > 0) {
                    mList.clear()
                }
                if (data != null) {
                    mList.addAll(data)
                }
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun getUserVideo(data: List<UserVideoListBean>?, isLoadMore: Boolean) {

    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun killMyself() {

    }

    companion object {
        /**
         * Stores userId in the arguments. The presenter calls and the adapter read it back with
         * !!, so this fragment must be created through this factory.
         */
        fun newInstance(userId: String): UserVideoFragment {
            val fragment = UserVideoFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
