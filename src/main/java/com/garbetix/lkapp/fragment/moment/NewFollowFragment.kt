/*
 * Shows the current user's notices in a pull-to-refresh list that loads more pages on scroll, and
 * lets the user open the linked moment, open the sender's profile, or follow the sender.
 * onViewCreated reads the cached user, sets up the refresh control, list and adapter in that
 * order, then requests page 1. Pull-to-refresh resets mPage to 1, and load-more raises it before
 * requesting. Each request runs on the io scheduler, delivers its result on the main thread and
 * adds its subscription to mDisposables, which onDestroyView clears. mMineInfo must be loaded
 * before any notice or profile request, because both read its id with !!.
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
import com.garbetix.lkapp.utils.UserInfoGet
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 新关注的流
 */
class NewFollowFragment : BaseFragment() {
    private var mNoticeAdapter: NoticeAdapter? = null
    internal var view: View? = null
    var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var sourceType: Int? = null
    private var mMineInfo: MMineInfo? = null
    /**
     * Page of the latest notice request. Page 1 replaces the list and any higher page appends to
     * it.
     */
    private var mPage: Int = 1
    /**
     * Collects every request subscription so onDestroyView can cancel them all together.
     */
    private val mDisposables = CompositeDisposable()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_friend_new_moment, container, false)
        recyclerView = view?.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view?.findViewById(R.id.swipeRefreshLayout)
        arguments?.let {
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parses the cached user JSON read through SharedPreferencesUtils. noticeList and
        // loadPersonalInfo later read its id with !!, so a missing or unparsable entry makes them
        // throw.
        mMineInfo = Gson().fromJson(
            SharedPreferencesUtils().getData(context!!, "mInfo", "userInfo"),
            MMineInfo::class.java
        )

        // The adapter must be set up before noticeList runs, because the result callbacks write
        // into mNoticeAdapter through safe calls and would silently drop data if it were still
        // null.
        initSwipeRefreshLayout()
        initRecyclerView()
        initAdapter()
        noticeList(mPage)
    }

    private fun initSwipeRefreshLayout() {
        // Starts in the refreshing state so the first load shows the spinner. Both noticeList
        // callbacks switch it off.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.color6EECD8))
        swipeRefreshLayout?.setOnRefreshListener {
            // Resetting mPage to 1 before reloading makes noticeList replace the adapter data
            // rather than append to it.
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
        val list = mutableListOf<MNotice>()
        mNoticeAdapter = NoticeAdapter(R.layout.adapter_notice, list)
        recyclerView?.adapter = mNoticeAdapter
        // Starts with the plain empty view. A failed noticeList swaps in the error view.
        mNoticeAdapter?.setEmptyView(emptyView(context!!))
        mNoticeAdapter?.loadMoreModule?.setOnLoadMoreListener {
            recyclerView?.post {
                // mPage goes up before the request is sent, and a failed request rolls it back.
                noticeList(++mPage)
            }
        }

        // Notices with a sourceId open the linked moment. Notices without one open the sender's
        // profile.
        mNoticeAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MNotice
            item.run {
                if (sourceId != null) {
                    momentDetail(view.context, sourceId!!.toLong(), view)
                } else {
                    loadPersonalInfo(senderId, view)
                }
            }
        }

        // Only tvFollow is registered for child clicks, so the when below handles just that id.
        mNoticeAdapter?.addChildClickViewIds(R.id.tvFollow)
        mNoticeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MNotice
            when (view.id) {
                R.id.tvFollow -> {
                    // Sends the sender as friendId and the current user as userId. The status
                    // string the server returns decides whether the row ends up marked as followed
                    // or unfollowed.
                    follow(item.senderId.toLong(), UserInfoGet().getUserId(context!!)!!.toLong(), position, view)
                }
            }
        }
    }

    /**
     * Requests one page of notices for the current user. mMineInfo and its id must be non-null, or
     * the !! throws before any request is made.
     */
    fun noticeList(page: Int) {
        PNotice(page, 20, 5, mMineInfo?.id!!.toLong(), 0).let {
            LogUtils.d("PNotice", it.toString())
            RetrofitClient.gClient.notice(it)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mDisposables.add(it) }
                .subscribe(
                    BaseObserver(
                        object : ResponseCallBack<BaseModel<ListModel<MNotice>>> {
                            override fun onSuccess(data: BaseModel<ListModel<MNotice>>?) {
                                LogUtils.d("MNotice", "${data?.data}")
                                data?.data?.let { model ->
                                    if (page == 1) {
                                        mNoticeAdapter?.setNewData(model.list)
                                    } else {
                                        mNoticeAdapter?.addData(model.list)
                                    }
                                    // Stops load-more when the returned page is the last one. For
                                    // example, with pages = 3, page 3 ends loading, while page 2
                                    // lets another load-more fire.
                                    if (page == model.pages) {
                                        mNoticeAdapter?.loadMoreModule?.loadMoreEnd()
                                    } else {
                                        mNoticeAdapter?.loadMoreModule?.loadMoreComplete()
                                    }
                                }
                                // Turns the spinner off for both the initial load and
                                // pull-to-refresh. The !! relies on the view still existing when
                                // the result arrives.
                                if (swipeRefreshLayout!!.isRefreshing) {
                                    swipeRefreshLayout?.isRefreshing = false
                                }
                            }

                            override fun onFail(errorMsg: String) {
                                mNoticeAdapter?.run {
                                    // Replaces the empty view, so a list left without items shows
                                    // the error layout instead.
                                    setEmptyView(errorView(context!!))
                                }
                                // Only a failed load-more rolls back. The mPage == page check
                                // leaves mPage alone if a refresh has already reset it. For
                                // example, if page 3 fails while mPage is 3, mPage returns to 2,
                                // so the next load-more asks for page 3 again.
                                if (page > 1) {
                                    if (mPage == page) {
                                        mPage--
                                    }
                                    mNoticeAdapter?.loadMoreModule?.loadMoreFail()
                                }
                                if (swipeRefreshLayout!!.isRefreshing) {
                                    swipeRefreshLayout?.isRefreshing = false
                                }
                            }
                        },
                        context!!, false, null
                    )
                )
        }
    }

    /**
     * Fetches the full moment by id and opens MomentDetailActivity, passing the moment serialized
     * as JSON under the "json" extra.
     */
    private fun momentDetail(context: Context, dynamicId: Long, view: View) {
        PMomentDetail(dynamicId, 2, 0L).let {
            Logger.d(it)
            RetrofitClient.gClient.momentDetail(it)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mDisposables.add(it) }
                .subscribe(
                    BaseObserver(object : ResponseCallBack<BaseModel<MMoment>> {
                        override fun onSuccess(data: BaseModel<MMoment>?) {
                            data?.data?.let {
                                Intent(context, MomentDetailActivity::class.java).let { intent ->
                                    intent.putExtra("json", Gson().toJson(it))
                                    // The isAdded check skips startActivity if the fragment was
                                    // detached while the request was pending.
                                    if (isAdded) startActivity(intent)
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            // Uses the context passed in from the clicked view, not the fragment's
                            // context.
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }, context, true, view)
                )
        }
    }

    private fun follow(friendId: Long, userId: Long, position: Int, view: View) {
        // Keeps the notice object itself from the moment of the click. The result is then applied
        // to that object even if the list is refreshed meanwhile. getOrNull gives null for an
        // out-of-range position, which leaves all updates below as no-ops.
        val notice = mNoticeAdapter?.data?.getOrNull(position)
        PFollow(friendId, userId).let {
            Logger.d(it)
            RetrofitClient.gClient.follow(it)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mDisposables.add(it) }
                .subscribe(
                    BaseObserver(object : ResponseCallBack<BaseModel<String>> {

                        override fun onSuccess(data: BaseModel<String>?) {
                            data?.data?.let { status ->
                                when (status) {
                                    "1" -> {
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
                                    "3" -> {
                                        notice?.follow = 1
                                        Toast.makeText(
                                            context!!,
                                            getString(R.string.关注成功),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                // Finds the row by object identity rather than reusing position,
                                // because a refresh may have replaced or moved the data. If the
                                // notice is gone, the index is -1 and no row is redrawn.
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
    }

    /**
     * Loads the given user's profile together with the current user's id, then opens UserActivity
     * with the profile as JSON under "personalInfo". toLong throws if mPersonalId is not numeric.
     */
    private fun loadPersonalInfo(mPersonalId: String, view: View) {
        PUserPage(
            mPersonalId.toLong(),
            1,
            10,
            mMineInfo?.id!!.toLong()
        ).let {
            Logger.d(it)
            RetrofitClient.gClient.personalPage(it)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mDisposables.add(it) }
                .subscribe(
                    BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                        override fun onSuccess(data: BaseModel<MUserInfo>?) {
                            data?.data?.let {
                                // If the fragment no longer has a context, return@let exits
                                // without opening the activity.
                                Intent(context ?: return@let, UserActivity::class.java).let { intent ->
                                    intent.putExtra("personalInfo", Gson().toJson(it))
                                    startActivity(intent)
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(context!!, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }, context!!, true, view)
                )
        }
    }

    override fun onDestroyView() {
        // Disposing pending requests here stops their callbacks from reaching swipeRefreshLayout
        // or the adapter after the view is gone. clear, unlike dispose, keeps the container usable
        // if the view is created again.
        mDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
