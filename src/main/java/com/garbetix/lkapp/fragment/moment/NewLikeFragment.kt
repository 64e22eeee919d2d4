/*
 * Shows the signed-in user's notices as a paged list, with pull-to-refresh and load-more.
 * onViewCreated reads the cached user info, sets up the refresh layout, list and adapter, then
 * loads page 1. Refresh resets mPage to 1 and load-more increments it, and both then call
 * noticeList. The refresh, load-more and failure paths all share mPage. Tapping a row fetches the
 * moment named by its sourceId and opens the detail screen with it as JSON. Tapping a row's follow
 * button sends a follow request and updates that row's follow flag from the reply.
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
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class NewLikeFragment : BaseFragment() {

    internal var view: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var mNoticeAdapter: NoticeAdapter? = null
    /**
     * The last page requested. The refresh listener resets it to 1, the load-more listener
     * increments it, and noticeList's failure path can step it back.
     */
    var mPage = 1
    /**
     * Parsed in onViewCreated. noticeList and loadPersonalInfo read its id with !!, so a missing
     * cached user or id makes them throw.
     */
    private var mMineInfo: MMineInfo? = null

    private var sourceType: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_friend_new_moment, container, false)
        recyclerView = view?.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view?.findViewById(R.id.swipeRefreshLayout)
        arguments.let {

        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parses the JSON kept under "mInfo"/"userInfo" in shared preferences. This must happen
        // before noticeList at the end of this method, which needs the user id.
        mMineInfo = Gson().fromJson(
            SharedPreferencesUtils().getData(context!!, "mInfo", "userInfo"),
            MMineInfo::class.java
        )
        initSwipeRefreshLayout()
        initRecyclerView()
        initAdapter()
        noticeList(mPage)
    }

    private fun initSwipeRefreshLayout() {
        // The spinner shows at once because page 1 is requested at the end of onViewCreated. Both
        // noticeList callbacks hide it again.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(
            ContextCompat.getColor(
                context!!,
                R.color.color6EECD8
            )
        )
        swipeRefreshLayout?.setOnRefreshListener {
            // Posting defers the reset and reload to the layout's message queue instead of running
            // them inside the listener callback.
            swipeRefreshLayout?.post {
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
        val list = ArrayList<MNotice>()
        // The adapter starts with an empty list. noticeList later replaces or extends it through
        // setNewData and addData.
        mNoticeAdapter = NoticeAdapter(R.layout.adapter_notice, list)
        recyclerView?.adapter = mNoticeAdapter
        mNoticeAdapter?.apply {
            setEmptyView(emptyView(this@NewLikeFragment.context!!))
            loadMoreModule?.setOnLoadMoreListener {
                // mPage is advanced before the request. If that page fails, noticeList's onFail
                // rolls it back, so the next load-more asks for the same page again.
                this@NewLikeFragment.recyclerView?.post {
                    mPage++
                    noticeList(mPage)
                }
            }
            setOnItemClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as MNotice
                // Rows with no sourceId ignore the tap. The id is converted to a Long, and the
                // tapped view goes to momentDetail, which hands it to BaseObserver.
                data.sourceId?.let {
                    momentDetail(
                        view.context,
                        it.toLong(),
                        view
                    )
                }
            }
            // The child click listener below fires only for view ids registered here, so
            // R.id.follow must stay in this call.
            addChildClickViewIds(R.id.follow)
            setOnItemChildClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as MNotice
                when (view.id) {
                    R.id.follow -> {
                        // The notice's senderId goes in as friendId and its receiveId as userId.
                        // The position lets follow capture the row's object before the request is
                        // sent.
                        follow(
                            data.senderId.toLong(),
                            data.receiveId.toLong(),
                            position,
                            view
                        )
                    }
                }
            }
        }
    }

    /**
     * 消息列表
     */
    fun noticeList(page: Int) {
        // The requested page is the first argument, and the current user's id is forced non-null
        // here.
        val noticeModel = PNotice(
            page,
            20,
            1,
            mMineInfo?.id?.toLong()!!,
            0
        )
        Logger.d(noticeModel)
        RetrofitClient.gClient.notice(noticeModel).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            BaseObserver(object : ResponseCallBack<BaseModel<ListModel<MNotice>>> {
                override fun onSuccess(t: BaseModel<ListModel<MNotice>>?) {
                    t?.data?.let {
                        // Page 1 replaces the whole list, covering both the first load and a
                        // refresh. Any later page is appended.
                        if (page == 1) {
                            mNoticeAdapter?.setNewData(it.list)
                        } else {
                            mNoticeAdapter?.addData(it.list)
                        }
                        // Reaching the reported page count stops further load-more. For example,
                        // with pages = 3, a reply for page 3 calls loadMoreEnd and a reply for
                        // page 2 calls loadMoreComplete. If pages is 0, a page 1 reply calls
                        // loadMoreComplete.
                        if (page == it.pages) {
                            mNoticeAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            mNoticeAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }
                    // This runs even when data is null, so the spinner never stays on after a
                    // reply.
                    if (swipeRefreshLayout!!.isRefreshing) {
                        swipeRefreshLayout?.isRefreshing = false
                    }
                }

                override fun onFail(errorMsg: String) {
                    // The error view replaces the empty view, so it shows only while the list has
                    // no rows.
                    mNoticeAdapter?.setEmptyView(errorView(context!!))
                    if (page > 1) {
                        // The rollback happens only if mPage still equals the failed page. For
                        // example, load-more moves mPage to 3, page 3 fails, and mPage returns to
                        // 2. If a refresh has already reset mPage to 1, a late failure for page 3
                        // leaves it alone.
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

    private fun momentDetail(context: Context, dynamicId: Long, view: View) {
        val workMomentModel = PMomentDetail(
            dynamicId,
            2,
            0L
        )
        Logger.d(workMomentModel)
        RetrofitClient.gClient.momentDetail(workMomentModel).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            BaseObserver(object : ResponseCallBack<BaseModel<MMoment>> {
                override fun onSuccess(t: BaseModel<MMoment>?) {
                    t?.data?.let {
                        // The whole MMoment is serialized into the "json" extra for
                        // MomentDetailActivity.
                        val intent = Intent(context, MomentDetailActivity::class.java)
                        intent.putExtra(
                            "json",
                            Gson().toJson(it)
                        )
                        // The reply can arrive after the fragment has been detached. The isAdded
                        // check stops startActivity from being called on a fragment that is no
                        // longer added.
                        if (isAdded) startActivity(intent)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, view)
        )
    }

    private fun follow(
        friendId: Long,
        userId: Long,
        position: Int,
        view: View
    ) {
        // getOrNull returns null for a position outside the current data. In that case the reply
        // can change no row and nothing is redrawn.
        val notice = mNoticeAdapter?.data?.getOrNull(position)
        val followModel = PFollow(
            friendId,
            userId
        )
        Logger.d(followModel)
        RetrofitClient.gClient.follow(followModel).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.data?.let {
                        // "1" (mutual) or "3" (one way) sets the row's follow flag to 1 and "2"
                        // sets it to 0. Any other value leaves the flag as is, but the row is
                        // still redrawn.
                        when (it) {
                            "1", "3" -> {
                                // The notice was captured at click time, and its row is found
                                // again when the reply arrives.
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
                        // The row is matched by identity, not by position. If a refresh or
                        // load-more has changed the list since the click, the row is still found
                        // while the object is present. If the list was replaced, the index is -1
                        // and nothing is redrawn.
                        val index = mNoticeAdapter?.data?.indexOfFirst { it === notice } ?: -1
                        if (index >= 0) {
                            mNoticeAdapter?.notifyItemChanged(index)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context!!, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context!!, true, view)
        )
    }

    /**
     * Builds a PUserPage from the viewed person's id and the current user's id.
     * mPersonalId.toLong() throws if the string is not numeric.
     */
    private fun loadPersonalInfo(mPersonalId: String, view: View) {
        val userPageModel = PUserPage(
            mPersonalId.toLong(),
            1,
            10,
            mMineInfo?.id?.toLong()!!
        )
        Logger.d(userPageModel)
        RetrofitClient.gClient.personalPage(
            userPageModel
        ).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                override fun onSuccess(t: BaseModel<MUserInfo>?) {
                    t?.data?.let {
                        // If the fragment has lost its context by the time the reply arrives,
                        // return@let skips building the intent and starting UserActivity.
                        val intent = Intent(context ?: return@let, UserActivity::class.java)
                        intent.putExtra(
                            "personalInfo",
                            Gson().toJson(it)
                        )
                        // The user info is passed to UserActivity as JSON under the "personalInfo"
                        // extra.
                        startActivity(intent)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context!!, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context!!, true, view)
        )
    }
}
