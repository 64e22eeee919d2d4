/*
 * Shows a paged list of the users that one user follows, loaded ten at a time from the server into
 * a RecyclerView with pull-to-refresh and load-more. onViewCreated reads the ids from the fragment
 * arguments and the cached profile from shared preferences, sets up the refresh layout, list and
 * adapter, then requests page 1 through follows. follows replaces or appends the adapter data
 * depending on the page, and moves mPage back when a load-more fails. Tapping the attention button
 * sends a follow request and then reloads from page 1; tapping a row fetches that user's page and
 * opens UserActivity with it.
 */
package com.garbetix.lkapp.fragment.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import com.garbetix.lkapp.adapter.mine.FollowAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.mine.MFollow
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PNormalList
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class FollowingFragment : BaseFragment() {


    /**
     * The user whose follow list is shown; follows converts it with toLong, so an empty or
     * non-numeric argument throws NumberFormatException.
     */
    private var mUserId: String = ""
    /**
     * The last requested page: reset to 1 on refresh or after a follow change, increased on
     * load-more, and decreased again if that load fails.
     */
    var mPage = 1
    /**
     * loadPersonalInfo dereferences this and its id with !!, so a missing cached profile makes a
     * row tap throw.
     */
    private var mMineInfo: MMineInfo? = null
    /**
     * Sent as the second id of a follow request, converted with toLong at tap time.
     */
    private var mMineId: String = ""
    private var mFollowAdapter: FollowAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_following, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mUserId = arguments?.getString("userId") ?: ""

        mMineId = arguments?.getString("mMineId") ?: ""

        val data = SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(data, MMineInfo::class.java)

        // The views are set up before the adapter, and the first request comes last, because
        // follows writes into mFollowAdapter and clears the refresh spinner.
        initSwipeRefreshLayout(view.context)

        initRecyclerView(view.context)

        initAdapter(view.context)

        follows(view.context, mPage)
    }

    private fun initSwipeRefreshLayout(context: Context) {
        // The spinner starts on because the first load is started right away; both follows
        // callbacks switch it off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeColors(ContextCompat.getColor(context, R.color.color6EECD8))

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                // The no-argument Handler posts to the current thread's looper, here the main
                // thread, and waits one second before reloading page 1.
                Handler().postDelayed({
                    mPage = 1
                    follows(context, mPage)
                }, 1000)
            }
    }

    private fun initRecyclerView(context: Context) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
    }

    private fun initAdapter(context: Context) {
        val dataList = ArrayList<MFollow>()
        mFollowAdapter = FollowAdapter(R.layout.adapter_follow, dataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mFollowAdapter

        mFollowAdapter?.let {
            it.setEmptyView(emptyView(context))
            // The page is increased before the request; the failure branch of follows undoes this
            // so the same page is asked for again.
            it.loadMoreModule?.setOnLoadMoreListener {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                    mPage++
                    follows(context, mPage)
                }, 1000)
            }
            // Only taps on mAttentionTv reach the child click listener below; other taps on the
            // row go to the item click listener.
            it.addChildClickViewIds(R.id.mAttentionTv)
            it.setOnItemChildClickListener { adapter, view, position ->
                val mFollow = adapter.getItem(position) as MFollow
                // The row's user is the friend and mMineId the acting user; both strings must
                // parse as Long.
                follow(
                    context,
                    mFollow.userId.toLong(),
                    mMineId.toLong(),
                    position,
                    view
                )
            }
            it.setOnItemClickListener { adapter, view, position ->
                val mFollow = adapter.getItem(position) as MFollow
                loadPersonalInfo(context, mFollow.userId, view)
            }
        }
    }

    fun follows(context: Context, page: Int) {
        // The page size 10 here must match the 10 > data.size check below, or the list will end
        // too early or too late.
        RetrofitClient.gClient.following(PNormalList(page, 10, mUserId.toLong()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<ArrayList<MFollow>>> {
                        override fun onSuccess(t: BaseModel<ArrayList<MFollow>>?) {
                            t?.let {
                                it.data?.let { data ->
                                    if (page == 1) {
                                        mFollowAdapter?.setEmptyView(emptyView(context))
                                        mFollowAdapter?.setNewData(data)
                                    } else {
                                        mFollowAdapter?.addData(data)
                                    }
                                    // For example, a page of 7 items calls loadMoreEnd and no
                                    // further load-more fires; a page of exactly 10 calls
                                    // loadMoreComplete, so the next scroll asks for the following
                                    // page even if it turns out empty.
                                    if (10 > data.size) {
                                        mFollowAdapter?.loadMoreModule?.loadMoreEnd()
                                    } else {
                                        mFollowAdapter?.loadMoreModule?.loadMoreComplete()
                                    }
                                }
                            }
                            // view is nullable once the fragment's view is gone, so the lookup
                            // goes through safe calls.
                            if (view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing == true) {
                                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                                    false
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            if (view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing == true) {
                                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
                                    false
                            }
                            if (page > 1) {
                                // The page is only moved back if no newer request has changed
                                // mPage; e.g. a failed page 3 with mPage still 3 sets it to 2, so
                                // the next load-more retries page 3.
                                if (mPage == page) {
                                    mPage--
                                }
                                mFollowAdapter?.loadMoreModule?.loadMoreFail()
                            }
                            // The error view is set on every failure, including a failed
                            // load-more.
                            mFollowAdapter?.setEmptyView(errorView(context))
                        }
                    },
                    context,
                    false,
                    null
                )
            )
    }

    private fun follow(
        context: Context,
        friendId: Long,
        userId: Long,
        position: Int,
        view: View
    ) {
        val param = PFollow(friendId, userId)
        Logger.d(param)

        RetrofitClient.gClient.follow(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        // The changed row is redrawn at once, and the page 1 reload that follows
                        // replaces the whole list anyway.
                        mFollowAdapter?.notifyItemChanged(position)
                        // Other EventBus subscribers get an MRefresh so they can update after the
                        // follow change.
                        EventBus.getDefault().post(MRefresh(true))
                        mPage = 1
                        follows(context, mPage)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, view))
    }

    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        // Asks for page 1 with 10 entries of the tapped user's page, with the current user's id
        // taken from the cached profile.
        val param = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo!!.id!!.toLong())
        Logger.d(param)
        RetrofitClient.gClient.personalPage(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                override fun onSuccess(t: BaseModel<MUserInfo>?) {
                    t?.let {
                        it.data?.let { info ->
                            val intent = Intent(context, UserActivity::class.java)
                            // The user info is passed as a JSON string under "personalInfo", which
                            // UserActivity has to parse back.
                            intent.putExtra("personalInfo", Gson().toJson(info))
                            startActivity(intent)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    // Failures only show a toast; nothing is retried and no screen is opened.
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, view))
    }
}
