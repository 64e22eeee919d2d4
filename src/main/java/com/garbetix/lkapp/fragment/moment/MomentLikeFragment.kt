/*
 * Shows a paged list of the users who liked one moment, loaded from the server, and opens a user's
 * page when an entry is tapped. onViewCreated reads the signed-in user from shared preferences and
 * the moment id from the fragment arguments, sets up the RecyclerView and adapter, then requests
 * page 1. Each later page is started by the adapter's load-more listener, which raises
 * mCommentPage before calling likeList. The callbacks of likeList then replace or append rows and
 * lower the page again if that request fails. Tapping a row fetches that user's page data and
 * hands it to UserActivity as JSON.
 */
package com.garbetix.lkapp.fragment.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.adapter.moment.LikeListAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.ListModel
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.moment.MCommentList
import com.garbetix.lkapp.model.moment.PLikeList
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_moment_like.*

/**
 * 动态点赞列表
 */
class MomentLikeFragment : BaseFragment() {

    private var likeListAdapter: LikeListAdapter? = null
    var mDynamicId: Long = 0// 动态id
    var mMineInfo: MMineInfo? = null// 登录用户信息
    // Number of the page last requested; it starts at 1, rises just before each load-more request
    // and drops back when that request fails, so it stays on the last page that loaded.
    var mCommentPage: Int = 1// 当前页数

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_moment_like, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored login record is parsed as JSON into MMineInfo, and each request below needs
        // its id, so a signed-in user with an id is a precondition for this screen.
        val mInfo = SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        // Without arguments the moment id falls back to 0.
        mDynamicId = arguments?.getLong("dynamicId") ?: 0
        initRecyclerView(view.context)
        initAdapter(view.context)
        // Page 1 is requested with privacy flag 2 and page size 10, the same values the load-more
        // listener passes, so later pages follow on from this one.
        likeList(view.context, mDynamicId, 2, mCommentPage, 10, mMineInfo?.id!!.toLong())
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView(context: Context) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * 初始化 adapter
     */
    private fun initAdapter(context: Context) {
        val mList: MutableList<MCommentList> = mutableListOf()
        likeListAdapter = LikeListAdapter(R.layout.adapter_like_list, mList)
        recyclerView.adapter = likeListAdapter
        likeListAdapter?.apply {
            this.setEmptyView(emptyView(context))
            // 加载更多
            this.loadMoreModule?.setOnLoadMoreListener {
                // The next page is requested 1000 ms after load-more fires, and the page number is
                // raised only inside this delayed block.
                recyclerView.postDelayed({
                    mCommentPage++
                    likeList(context, mDynamicId, 2, mCommentPage, 10, mMineInfo?.id!!.toLong())
                }, 1000)
            }
            this.setOnItemClickListener { adapter, view, position ->
                val item: MCommentList = adapter.getItem(position) as MCommentList
                // The tapped row's userId is used to fetch that user's page before navigating.
                loadPersonalInfo(context, item.userId, view)
            }
        }
    }

    /**
     * 点赞列表
     */
    fun likeList(context: Context, dynamicId: Long, isPrivacy: Int, pageNum: Int, pageSize: Int, userId: Long) {
        val mParams = PLikeList(dynamicId, isPrivacy, pageNum, pageSize, userId)
        Logger.d(mParams)
        RetrofitClient.gClient.likeList(mParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<ListModel<MCommentList>>>(object : ResponseCallBack<BaseModel<ListModel<MCommentList>>> {
                override fun onSuccess(model: BaseModel<ListModel<MCommentList>>?) {
                    val response = model?.data
                    // A response without data leaves the list as it was. For a later page it
                    // marks load-more failed, so that page can be asked for again.
                    if (response != null) {
                        // Page 1 replaces whatever the adapter holds, and any later page is
                        // appended after the rows already shown.
                        if (pageNum == 1) {
                            likeListAdapter?.setNewData(response.list)
                        } else {
                            likeListAdapter?.addData(response.list)
                        }
                        // For example, with pages = 3 the responses for pages 1 and 2 call
                        // loadMoreComplete so scrolling can ask again, and page 3 calls
                        // loadMoreEnd to stop further requests.
                        if (pageNum == response.pages) {
                            likeListAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            likeListAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    } else if (pageNum > 1) {
                        mCommentPage--
                        likeListAdapter?.loadMoreModule?.loadMoreFail()
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    // A failed later page undoes the listener's increment, so a retry asks for the
                    // same page number. A failed page 1 only shows the message.
                    if (pageNum > 1) {
                        mCommentPage--
                        likeListAdapter?.loadMoreModule?.loadMoreFail()
                    }
                }
            }, context, false, null))
    }

    /**
     * 查看用户信息
     */
    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        // Asks for the first page, 10 items, of the tapped user's data on behalf of the signed-in
        // user. userId must parse as a Long, or toLong throws NumberFormatException.
        val mParams = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(mParams)
        RetrofitClient.gClient.personalPage(mParams).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<MUserInfo>>(object : ResponseCallBack<BaseModel<MUserInfo>> {
                override fun onSuccess(model: BaseModel<MUserInfo>?) {
                    val response = model?.data
                    if (response != null) {
                        val intent = Intent(context, UserActivity::class.java)
                        intent.putExtra("personalInfo", Gson().toJson(response))
                        // The response comes back asynchronously, and startActivity on a fragment
                        // no longer attached to its activity throws IllegalStateException, so
                        // navigation is skipped in that case.
                        if (isAdded) startActivity(intent)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, view))
    }

}
