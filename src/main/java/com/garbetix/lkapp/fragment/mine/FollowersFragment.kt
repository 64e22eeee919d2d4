/*
 * Shows a paged list of a user's followers with pull-to-refresh and load-more. Each row can be
 * followed or unfollowed, and tapping a row opens that user's page. onViewCreated reads two ids
 * from the arguments and the signed-in user from stored JSON, sets up the views and then requests
 * page 1. Every page load goes through follows, which replaces the list on page 1 and appends on
 * later pages. mPage is shared by the refresh and load-more listeners, the failure rollback and
 * the follow reload.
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
import com.garbetix.lkapp.model.ListModel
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

class FollowersFragment : BaseFragment() {

    /**
     * Current 1-based page. It is raised before a load-more request and lowered again if that
     * request fails, so a retry asks for the same page.
     */
    var mPage = 1

    /**
     * Id of the user whose followers are listed. follows calls toLong on it, so an empty or
     * non-numeric value throws NumberFormatException.
     */
    private var mUserId = ""

    /**
     * Sent as the second id of every follow request, also through toLong.
     */
    private var mMineId = ""

    private var mFollowAdapter: FollowAdapter? = null

    /**
     * Parsed from stored JSON. loadPersonalInfo reads its id with !!, so a missing stored user
     * throws when a row is tapped.
     */
    private var mMineInfo: MMineInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied.
        return inflater.inflate(R.layout.fragment_following, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument leaves the id as an empty string.
        mUserId = arguments?.getString("userId") ?: ""

        mMineId = arguments?.getString("mMineId") ?: ""

        val mInfo = SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)

        // These setup steps call requireView, so they must run here, after the view exists. The
        // adapter must also exist before follows delivers results.
        initSwipeRefreshLayout(view.context)
        
        initRecyclerView(view.context)

        initAdapter(view.context)

        follows(view.context, mPage)
    }

    /**
     * 刷新
     */
    private fun initSwipeRefreshLayout(context: Context) {
        // Shows the spinner for the first load. Both callbacks in follows clear it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(ContextCompat.getColor(context, R.color.color6EECD8))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Waits 1000 ms, then restarts from page 1.
            Handler().postDelayed({
                mPage = 1
                follows(context, mPage)
            }, 1000)
        }
    }

    /**
     * 列表
     */
    private fun initRecyclerView(context: Context){
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
    }

    /**
     * 适配器
     */
    private fun initAdapter(context: Context){
        mFollowAdapter = FollowAdapter(R.layout.adapter_follow, arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mFollowAdapter
        // Shown while the list has no items. A failed load may swap it for the error view.
        mFollowAdapter?.setEmptyView(emptyView(context))
        mFollowAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // After 1000 ms, moves to the next page and requests it.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                mPage++
                follows(context, mPage)
            }, 1000)
        }
        // Only taps on the R.id.follow child reach the child click listener.
        mFollowAdapter?.addChildClickViewIds(R.id.follow)
        mFollowAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val friend = adapter.getItem(position) as MFollow
            // Passes the row's userId as the friend and mMineId as the acting user.
            follow(context, friend.userId.toLong(), mMineId.toLong(), position,view)
        }
        mFollowAdapter?.setOnItemClickListener { adapter, view, position ->
            val friend = adapter.getItem(position) as MFollow
            loadPersonalInfo(context, friend.userId, view)
        }
    }

    /**
     * 粉丝列表
     */
    fun follows(context: Context, page: Int){
        // Requests pages of 10 items for mUserId.
        val attentionPage = PNormalList(page, 10, mUserId.toLong())
        RetrofitClient.gClient.followers(attentionPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<ListModel<MFollow>>>(object :
                ResponseCallBack<BaseModel<ListModel<MFollow>>> {
                override fun onFail(errorMsg: String) {
                    // 取消刷新动画
                    val swipe = this@FollowersFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                    if (swipe?.isRefreshing == true) {
                        swipe.isRefreshing = false
                    }
                    // For example, if load-more for page 3 fails, mPage goes back to 2 and
                    // load-more is marked failed so it can be retried. A failure on page 1 leaves
                    // mPage unchanged.
                    if (page > 1) {
                        mPage = page - 1
                        mFollowAdapter?.loadMoreModule?.loadMoreFail()
                    }
                    // 空视图
                    mFollowAdapter?.setEmptyView(errorView(context))
                }

                override fun onSuccess(t: BaseModel<ListModel<MFollow>>?) {
                    t?.let {
                        t.data?.let {
                            // 加载数据
                            if(page == 1){
                                // Restores the normal empty view in case an earlier failure
                                // replaced it.
                                mFollowAdapter?.setEmptyView(emptyView(context))
                                mFollowAdapter?.setNewData(it.list)
                            }else{
                                mFollowAdapter?.addData(it.list)
                            }
                            // 处理加载更多动画
                            if (page == it.pages) {
                                mFollowAdapter?.loadMoreModule?.loadMoreEnd()
                            } else {
                                mFollowAdapter?.loadMoreModule?.loadMoreComplete()
                            }
                        }
                    }
                    // 取消刷新动画
                    val swipe = this@FollowersFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                    if (swipe?.isRefreshing == true) {
                        swipe.isRefreshing = false
                    }
                }
            }, context,false, null))
    }

    /**
     * 关注、取消关注
     */
    private fun follow(context: Context, friendId: Long, userId: Long, position: Int,view: View){
        val mFollow: PFollow = PFollow(friendId, userId)
        Logger.d(mFollow)
        RetrofitClient.gClient.follow(mFollow)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<String>>(object : ResponseCallBack<BaseModel<String>>{
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        // Broadcasts MRefresh(true) to any EventBus subscribers, then reloads from
                        // page 1 so each row's follow state comes from the server.
                        EventBus.getDefault().post(MRefresh(true))
                        mPage = 1
                        follows(context, mPage)
                    }
                }

                override fun onFail(errorMsg: String) {
                    // On failure, only a message is shown and the list is left unchanged.
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, context,true,view))
    }

    /**
     * 跳转用户主页
     */
    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        // Asks for the tapped user's page (page 1, size 10) as seen by the signed-in user.
        val mUserPage = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(mUserPage)
        RetrofitClient.gClient.personalPage(mUserPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<MUserInfo>>(object :
                ResponseCallBack<BaseModel<MUserInfo>> {
                override fun onSuccess(t : BaseModel<MUserInfo>?) {
                    t?.let {
                        t.data?.let {
                            val intent = Intent(context, UserActivity::class.java)
                            // Passes the loaded user info as JSON under "personalInfo". Nothing
                            // opens if the response has no data.
                            intent.putExtra("personalInfo", Gson().toJson(t.data))
                            startActivity(intent)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, context,true,view))
    }
}
