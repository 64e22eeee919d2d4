/*
 * Shows the signed-in user's notices as a paged list with pull-to-refresh and load-more, fetched
 * from the server. onViewCreated reads the stored user record, sets up the refresh layout, list
 * and adapter, then asks for page 1. Pull-to-refresh resets mPage to 1, and load-more increments
 * it before each request. Every request runs on the io scheduler and reports back on the main
 * thread, where page 1 replaces the rows and later pages are appended. Tapping a row fetches the
 * linked moment or the sender's page and opens it, while tapping the follow icon sends a follow
 * request and redraws that row.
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

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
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

class FriendNewMomentFragment : BaseFragment() {

    private var mMineInfo: MMineInfo? = null
    private var mNoticeAdapter: NoticeAdapter? = null

    internal var view: View? = null
    internal var swipeRefreshLayout: SwipeRefreshLayout? = null
    internal var recyclerView: RecyclerView? = null
    private var sourceType: Int? = null
    /**
     * Number of the last page requested. Load-more increments it before each request, refresh sets
     * it back to 1, and a failed load-more decrements it again.
     */
    internal var mPage = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_friend_new_moment, container, false)
        recyclerView = view?.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view?.findViewById(R.id.swipeRefreshLayout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // noticeList and loadPersonalInfo need mMineInfo and its id to be non-null, because both
        // apply !! to that id.
        val data = SharedPreferencesUtils().getData(context!!, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(data, MMineInfo::class.java)

        // The adapter must exist before noticeList runs, because its callbacks write rows into
        // mNoticeAdapter. The spinner that initSwipeRefreshLayout turns on is turned off by either
        // noticeList callback.
        initSwipeRefreshLayout()
        initRecyclerView()
        initAdapter()

        noticeList(mPage)
    }

    private fun initSwipeRefreshLayout() {
        // Shows the spinner during the first load, before the user has pulled.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.color6EECD8))
        swipeRefreshLayout?.setOnRefreshListener { swipeRefreshLayout?.post{
            // Starting again from page 1 means the next load-more asks for page 2, not for the
            // page after the last one appended.
            mPage = 1
            noticeList(mPage)
        } }
    }

    private fun initRecyclerView() {
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(context!!)
    }

    private fun initAdapter() {
        mNoticeAdapter = NoticeAdapter(R.layout.adapter_notice, ArrayList())
        recyclerView?.adapter = mNoticeAdapter
        mNoticeAdapter?.setEmptyView(emptyView(context!!))
        // Increments before sending, so with mPage at 1 this requests page 2 and leaves mPage at
        // 2.
        mNoticeAdapter?.loadMoreModule?.setOnLoadMoreListener { recyclerView?.post { noticeList(++mPage) } }
        mNoticeAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mMNotice = adapter.getItem(position) as MNotice
                // A notice with a sourceId opens that moment, with the id parsed as a Long. A
                // notice without one opens the sender's personal page instead.
                mMNotice.sourceId?.let { momentDetail(view.context, it.toLong(), view) } ?: run { loadPersonalInfo(mMNotice.senderId, view) }
            }
        })
        // The child click listener below fires only for views whose ids are registered here.
        mNoticeAdapter?.addChildClickViewIds(R.id.civFollow)
        mNoticeAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mMNotice = adapter.getItem(position) as MNotice
                if (view.id == R.id.civFollow) {
                    // Sends the sender as friendId and the receiver as userId, along with the row
                    // position.
                    follow(mMNotice.senderId.toLong(), mMNotice.receiveId.toLong(), position, view)
                }
            }
        })
    }

    internal fun noticeList(page: Int) {
        // Every request carries the page asked for and the signed-in user's id.
        val pNotice = PNotice(page, 20, 3, mMineInfo?.id!!.toLong(), 0)
        LogUtils.d("pNotice", pNotice.toString())
        RetrofitClient.gClient.notice(pNotice)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<ListModel<MNotice>>>(object: ResponseCallBack<BaseModel<ListModel<MNotice>>>{
                override fun onSuccess(t: BaseModel<ListModel<MNotice>>?) {
                    t?.let {
                        val data = t.data
                        data?.let {
                            // A page 1 reply replaces every row, including after a refresh. Later
                            // pages are appended, and for those the list must not be null.
                            if (page == 1) mNoticeAdapter?.setNewData(data.list)
                            else mNoticeAdapter?.addData(data.list!!)
                            // When the requested page equals the reported page count, load-more
                            // stops. For example, with pages = 3, loading page 3 ends paging,
                            // while pages 1 and 2 allow another load-more.
                            if (page == data.pages) mNoticeAdapter?.loadMoreModule?.loadMoreEnd() else mNoticeAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }
                    // Runs whether or not the reply held data, so the spinner never stays on after
                    // a reply.
                    if (swipeRefreshLayout!!.isRefreshing) swipeRefreshLayout?.isRefreshing = false
                }

                override fun onFail(errorMsg: String) {
                    // Swaps in the error view in place of the empty view.
                    mNoticeAdapter?.setEmptyView(errorView(context!!))
                    if (page > 1) {
                        // Rolls back only if no newer request has changed mPage. If page 3 fails
                        // while mPage is 3, mPage drops to 2, so the next load-more asks for page
                        // 3 again. If a refresh has already reset mPage to 1, it is left
                        // unchanged.
                        if (mPage == page) {
                            mPage--
                        }
                        mNoticeAdapter?.loadMoreModule?.loadMoreFail()
                    }
                    if (swipeRefreshLayout!!.isRefreshing) swipeRefreshLayout?.isRefreshing = false
                }

            }, context!!, false, null))
    }

    private fun momentDetail(context: Context, dynamicId: Long, view: View) {
        // Builds the request from the notice's sourceId, which momentDetail receives as dynamicId.
        val pMomentDetail = PMomentDetail(dynamicId, 2, 0);
        Logger.d(pMomentDetail)
        RetrofitClient.gClient.momentDetail(pMomentDetail)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<MMoment>>(object :
                    ResponseCallBack<BaseModel<MMoment>> {
                    override fun onSuccess(t: BaseModel<MMoment>?) {
                        t?.data?.let {
                            val intent = Intent(context, MomentDetailActivity::class.java)
                            // Passes the whole moment to MomentDetailActivity as a JSON string
                            // under the key "json".
                            intent.putExtra("json", Gson().toJson(it))
                            // The reply can arrive after the fragment has been detached, and
                            // startActivity is only called while it is still added.
                            if (isAdded) startActivity(intent)
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, true, view)
            )
    }

    private fun follow(friendId: Long, userId: Long, position: Int, view: View) {
        // Takes the row object at tap time and not the position, so the reply updates the same
        // notice even if rows move in the meantime.
        val notice = mNoticeAdapter?.data?.getOrNull(position)
        val pFollow = PFollow(friendId, userId)
        Logger.d(pFollow)
        RetrofitClient.gClient.follow(pFollow)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<String>>(object: ResponseCallBack<BaseModel<String>>{
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.data?.let {
                        // "1" (mutual) or "3" (one way) marks the row as followed and "2" as
                        // unfollowed. Any other value leaves the flag unchanged, but the row is
                        // still redrawn.
                        when (it) {
                            "1", "3" -> {
                                // The notice was captured at click time, and its row is found
                                // again when the reply arrives.
                                notice?.follow = 1
                                Toast.makeText(context!!, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                            }
                            "2" -> {
                                notice?.follow = 0
                                Toast.makeText(context!!, getString(R.string.取消关注成功), Toast.LENGTH_SHORT).show()
                            }
                        }
                        // Matches by identity. If a refresh has replaced the list before the reply
                        // arrives, the old object is no longer in it, so index is -1 and no row is
                        // redrawn.
                        val index = mNoticeAdapter?.data?.indexOfFirst { it === notice } ?: -1
                        if (index >= 0) {
                            mNoticeAdapter?.notifyItemChanged(index)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context!!, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context!!, true, view))
    }

    private fun loadPersonalInfo(mPersonalId: String, view: View) {
        // Asks for the personal page of the notice's sender, with the signed-in user's id as the
        // last argument.
        val pUserPage = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(pUserPage)
        RetrofitClient.gClient.personalPage(pUserPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<MUserInfo>>(object : ResponseCallBack<BaseModel<MUserInfo>> {
                override fun onSuccess(t: BaseModel<MUserInfo>?) {
                    t?.data?.let {
                        // Skips opening the page if the fragment no longer has a context when the
                        // reply arrives.
                        val intent = Intent(context ?: return@let, UserActivity::class.java)
                        // Passes the user info to UserActivity as a JSON string under the key
                        // "personalInfo".
                        intent.putExtra("personalInfo", Gson().toJson(it))
                        startActivity(intent)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context!!, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context!!, true, view))
    }
}
