/*
 * Shows a paged list of notices for the signed-in user inside a pull-to-refresh list, and lets
 * each row open a moment, open a user page, or follow or unfollow the sender. onViewCreated reads
 * the stored user info, sets up the refresh layout, the list and the adapter, then loads page 1
 * through noticeList. Pull-to-refresh resets mPage to 1, and load-more raises it before each
 * request. noticeList replaces the rows for page 1, appends them for later pages, and on a failed
 * later page rolls mPage back. Row clicks call momentDetail or loadPersonalInfo, which open an
 * activity with the fetched model as JSON, while the follow button calls follow, which updates
 * that row's flag in place.
 */
package com.garbetix.lkapp.fragment.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.activity.moment.MomentDetailActivity
import com.garbetix.lkapp.adapter.moment.NoticeAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.ListModel
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.model.moment.MNotice
import com.garbetix.lkapp.model.moment.PMomentDetail
import com.garbetix.lkapp.model.moment.PNotice
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 朋友圈页面 > 最新评论
 */
class NewCommentFragment : BaseFragment() {

    /**
     * Holds the inflated layout; recyclerView and swipeRefreshLayout are looked up from it in
     * onCreateView, so all three stay null until then.
     */
    internal var view: View? = null

    var recyclerView: RecyclerView? = null

    var swipeRefreshLayout: SwipeRefreshLayout? = null

    private var mNoticeAdapter: NoticeAdapter? = null
    /**
     * Filled in onViewCreated from stored JSON; noticeList and loadPersonalInfo force-unwrap its
     * id, so they throw if no user info was stored or it has no id.
     */
    private var mMineInfo: MMineInfo? = null
    private var sourceType: Int? = null
    /**
     * Page number of the latest list request: 1 after a refresh, raised by load-more, and lowered
     * again when that page fails.
     */
    var mPage = 1


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_friend_new_moment, container, false)
        recyclerView = view?.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view?.findViewById(R.id.swipeRefreshLayout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This read must come before noticeList at the end of this method, because the request is
        // built from mMineInfo's id.
        val json = SharedPreferencesUtils().getData(context!!, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(json, MMineInfo::class.java)
        initSwipeRefreshLayout()
        initRecyclerView()
        // The adapter must exist before the first load; otherwise the safe calls in noticeList
        // would silently drop the results.
        initAdapter()
        noticeList(mPage)
    }

    private fun initSwipeRefreshLayout() {
        // The spinner is shown at once because the first load starts in onViewCreated; both result
        // handlers in noticeList turn it off.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(
            ContextCompat.getColor(context!!, R.color.color6EECD8)
        )
        swipeRefreshLayout?.setOnRefreshListener {
            swipeRefreshLayout?.post {
                // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
                mPage = 1
                noticeList(mPage)
            }
        }
    }

    private fun initRecyclerView() {
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(context!!)
    }

    private fun initAdapter() {
        mNoticeAdapter = NoticeAdapter(R.layout.adapter_notice, arrayListOf())
        recyclerView?.adapter = mNoticeAdapter
        mNoticeAdapter?.let {
            // The empty view shows while the adapter has no rows; noticeList's failure handler
            // swaps it for an error view, and nothing sets it back.
            it.setEmptyView(emptyView(context!!))
            it.loadMoreModule?.setOnLoadMoreListener {
                recyclerView?.post {
                    // mPage is raised before the request is sent, so it holds the page being
                    // fetched or the last page loaded.
                    mPage++
                    noticeList(mPage)
                }
            }
            // A notice with a sourceId opens the moment it refers to, for example sourceId "42"
            // calls momentDetail with 42; without one, it opens the sender's user page. A sourceId
            // that isn't numeric throws in toLong.
            it.setOnItemClickListener { adapter, view, position ->
                val mNotice = adapter.getItem(position) as MNotice
                if (mNotice.sourceId != null) {
                    momentDetail(view.context, mNotice.sourceId!!.toLong(), view)
                } else {
                    loadPersonalInfo(
                        mNotice.senderId,
                        view
                    )
                }
            }

            // Registering this id is what makes taps on the follow view reach the child click
            // listener below.
            it.addChildClickViewIds(R.id.ava_follow)
            it.setOnItemChildClickListener { adapter, view, position ->
                val mNotice = adapter.getItem(position) as MNotice
                when (view.id) {
                    R.id.ava_follow -> {
                        // The sender is passed as the friend and the receiver as the current user;
                        // both strings are parsed with toLong.
                        follow(
                            mNotice.senderId.toLong(),
                            mNotice.receiveId.toLong(),
                            position, view
                        )
                    }
                }
            }
        }
    }

    /**
     * 获取通知列表
     */
    fun noticeList(page: Int) {
        // Asks for 20 notices per page for the stored user id.
        val pNotice = PNotice(page, 20, 2, mMineInfo?.id!!.toLong(), 0)
        LogUtils.d("pNotice", pNotice.toString())
        RetrofitClient.gClient
            .notice(pNotice)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<ListModel<MNotice>>>(object :
                    ResponseCallBack<BaseModel<ListModel<MNotice>>> {
                    override fun onSuccess(t: BaseModel<ListModel<MNotice>>?) {
                        t?.let {
                            it.data?.let {
                                // Page 1 replaces the data, so a refresh discards all earlier
                                // pages; any other page is appended.
                                if (page == 1) {
                                    mNoticeAdapter?.setNewData(it.list)
                                } else {
                                    mNoticeAdapter?.addData(it.list)
                                }
                                // When the requested page equals the page count the server
                                // reports, load-more is ended and no further page is requested.
                                // For example, with pages = 3, loading page 3 ends paging, while
                                // page 2 only completes the footer.
                                if (page == it.pages) {
                                    mNoticeAdapter?.loadMoreModule?.loadMoreEnd()
                                } else {
                                    mNoticeAdapter?.loadMoreModule?.loadMoreComplete()
                                }
                            }
                        }
                        // The spinner is cleared even when the reply or its data is null.
                        if (swipeRefreshLayout!!.isRefreshing) {
                            swipeRefreshLayout?.isRefreshing = false
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        mNoticeAdapter?.setEmptyView(errorView(context!!))
                        // Only a failed later page changes the paging state; a failed page 1 just
                        // shows the error view.
                        if (page > 1) {
                            // Rolls back only if no newer request has moved mPage. For example,
                            // load-more raises mPage to 3, page 3 fails, and mPage returns to 2 so
                            // the next load-more asks for page 3 again. If a refresh has meanwhile
                            // reset it to 1, it is left alone.
                            if (mPage == page) {
                                mPage--
                            }
                            mNoticeAdapter?.loadMoreModule?.loadMoreFail()
                        }
                        if (swipeRefreshLayout!!.isRefreshing) {
                            swipeRefreshLayout?.isRefreshing = false
                        }
                    }

                }, context!!, false, null)
            )
    }

    /**
     * 进入动态详情
     */
    private fun momentDetail(context: Context, dynamicId: Long, view: View) {
        val pMomentDetail = PMomentDetail(dynamicId, 2, 0)
        Logger.d(pMomentDetail)
        RetrofitClient.gClient
            .momentDetail(pMomentDetail)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<MMoment>>(object : ResponseCallBack<BaseModel<MMoment>> {
                    override fun onSuccess(t: BaseModel<MMoment>?) {
                        t?.let {
                            it.data?.let {
                                // The moment is handed to the detail screen as JSON under the
                                // "json" key.
                                val intent = Intent(context, MomentDetailActivity::class.java)
                                intent.putExtra("json", Gson().toJson(it))
                                // The reply can arrive after the fragment is detached, and
                                // starting an activity from a detached fragment throws, so it is
                                // skipped.
                                if (isAdded) startActivity(intent)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        // This context is the method parameter, taken from the clicked view, not
                        // the fragment's own context.
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, true, view)
            )
    }

    /**
     * 关注取消关注
     * @param friendId 头像用户ID
     * @param userId 当前登录ID
     * @param position 当前item点击位置
     */
    private fun follow(friendId: Long, userId: Long, position: Int, view: View) {
        // The row object is captured before the request because the list can be replaced by a
        // refresh while the request is in flight; its position is looked up again when the reply
        // arrives.
        val notice = mNoticeAdapter?.data?.getOrNull(position)
        val pFollow = PFollow(friendId, userId)
        Logger.d(pFollow)
        RetrofitClient.gClient
            .follow(pFollow)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<String>>(
                    object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(t: BaseModel<String>?) {
                            t?.let {
                                it.data?.let {
                                    // "1" (mutual) or "3" (one way) means the sender is now
                                    // followed and "2" means unfollowed. Any other reply leaves
                                    // the flag unchanged, but the row is still redrawn.
                                    when (it) {
                                        "1", "3" -> {
                                            notice?.follow = 1
                                            Toast.makeText(
                                                context!!,
                                                getString(R.string.关注成功),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                        "2" -> {
                                            notice?.follow = 0
                                            Toast.makeText(
                                                context!!,
                                                getString(R.string.取消关注成功),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                    // The identity search finds the same object wherever it now
                                    // sits. If a refresh has replaced the list, the result is -1
                                    // and nothing is redrawn.
                                    val index = mNoticeAdapter?.data?.indexOfFirst { it === notice } ?: -1
                                    if (index >= 0) {
                                        mNoticeAdapter?.notifyItemChanged(index)
                                    }
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context!!, errorMsg, Toast.LENGTH_SHORT).show()
                        }

                    }, context!!, true, view
                )
            )
    }

    /**
     * 加载用户信息
     */
    private fun loadPersonalInfo(mPersonalId: String, view: View?) {
        // Builds the request from the sender id parsed with toLong and the signed-in user's id; a
        // non-numeric sender id or a missing own id throws here.
        val pUserPage = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(pUserPage)
        RetrofitClient.gClient
            .personalPage(pUserPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<MUserInfo>>(
                    object : ResponseCallBack<BaseModel<MUserInfo>> {
                        override fun onSuccess(t: BaseModel<MUserInfo>?) {
                            t?.let {
                                it.data?.let {
                                    // If the fragment has lost its context by the time the reply
                                    // arrives, the let block returns and no screen opens.
                                    val intent = Intent(context ?: return@let, UserActivity::class.java)
                                    // The user info is handed to the user screen as JSON under the
                                    // "personalInfo" key.
                                    intent.putExtra("personalInfo", Gson().toJson(it))
                                    startActivity(intent)
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context!!, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }, context!!, true, view
                )
            )

    }
}
