/*
 * Shows a paged list of users whose nickname matches a search text, fetched with RxJava and shown
 * in a RecyclerView with pull-to-refresh and load-more. onViewCreated parses the saved current
 * user into mMineInfo, reads the search text from the arguments, sets up the views, and requests
 * page 1 with 20 items. Refresh resets mPage to 1 and load-more increments it. Both call
 * searchUserByNickname, whose callback replaces or appends rows and tells the load-more module
 * whether more pages remain. Tapping a row fetches that user's profile page and opens UserActivity
 * with it as JSON.
 */
package com.garbetix.lkapp.fragment.home.search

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
import com.garbetix.lkapp.adapter.home.SearchForUserAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MSearchUserBean
import com.garbetix.lkapp.model.home.PSearchUserBean
import com.garbetix.lkapp.model.home.UserData
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchUserFragment : BaseFragment() {

    /**
     * Parsed from the JSON saved under "mInfo"/"userInfo". Both requests read its id with !!, so
     * it must be set before any request, and a missing saved user throws.
     */
    private var mMineInfo: MMineInfo? = null

    private var searchUserAdapter: SearchForUserAdapter? = null

    /**
     * Next page to request. Refresh, load-more and the failure rollback in searchUserByNickname
     * all change it.
     */
    var mPage = 1

    private var mCategoryId = 1

    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Search text from the arguments, sent unchanged with every page.
     */
    var content = ""

    private var mUserName = ""

    private var mPlayPosition = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_search_user, null)
        swipeRefreshLayout = rootView.findViewById(R.id.srl_refresh)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SharedPreferencesUtils().getData(
            view.context,
            "mInfo",
            "userInfo"
        ).also { mMineInfo = Gson().fromJson(it, MMineInfo::class.java) }
        // getInt yields 0 when the key is absent, and the elvis covers null arguments.
        mCategoryId = arguments?.getInt("categoryId") ?: 0
        content = arguments?.getString("content") ?: ""
        onViewClick()
        initListener()
        // These steps must stay in this order. The spinner is turned on before the request, and
        // the RecyclerView setup uses requireView, which works once onCreateView has returned. The
        // first request goes last so the adapter exists when results arrive.
        initSwipeRefreshLayout(view.context)
        initRecyclerView(view.context)
        initAdapter(view.context)
        searchUserByNickname(view.context, content, mPage, 20)
    }

    private fun initSwipeRefreshLayout(context: Context?) {
        // The spinner shows from the start and is cleared when the request returns.
        swipeRefreshLayout?.isRefreshing = true
        // The !! throws if context is null.
        swipeRefreshLayout?.setColorSchemeColors(
            context?.let {
                ContextCompat.getColor(
                    it,
                    R.color.color6EECD8
                )
            }!!
        )
        swipeRefreshLayout?.setOnRefreshListener {
            // The reload waits 1000 ms. If the fragment's view is gone by then, the view check
            // skips it.
            Handler().postDelayed({
                val currentView = view ?: return@postDelayed
                // Resetting to 1 makes the callback take its replace branch.
                mPage = 1
                searchUserByNickname(currentView.context, content, mPage, 20)
            }, 1000)
        }
    }

    private fun initRecyclerView(context: Context?) {
        requireView().findViewById<RecyclerView>(R.id.rv_user_list).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_user_list).layoutManager =
            LinearLayoutManager(context)
    }

    private fun initAdapter(context: Context?) {
        val data = ArrayList<UserData>()
        searchUserAdapter = SearchForUserAdapter(R.layout.item_search_user, data)
        requireView().findViewById<RecyclerView>(R.id.rv_user_list).adapter = searchUserAdapter
        searchUserAdapter?.setEmptyView(emptyView(context!!))
        searchUserAdapter?.loadMoreModule?.isEnableLoadMore = true
        searchUserAdapter?.loadMoreModule?.isAutoLoadMore = true
        // Load-more is not triggered while the first page does not fill the screen.
        searchUserAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        searchUserAdapter?.loadMoreModule?.enableLoadMoreEndClick = false
        // Each trigger increments mPage before requesting. For example, with page 1 shown, page 2
        // is requested, and if that fails onFail moves mPage back to 1.
        searchUserAdapter?.loadMoreModule?.setOnLoadMoreListener {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                mPage++
                searchUserByNickname(requireView().context, content, mPage, 20)
            }, 1000)
        }
        searchUserAdapter?.addChildClickViewIds(R.id.ll_item)
        searchUserAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as UserData
            when (view.id) {
                // The id is passed as a string and converted back to Long in loadPersonalInfo.
                R.id.ll_item -> loadPersonalInfo(context.let { context }, item.id.toString(), view)
            }
        }
    }

    /**
     * 搜索用户
     */
    fun searchUserByNickname(
        context: Context?,
        content: String,
        currentPage: Int,
        pageSize: Int
    ) {
        // The request runs on the io scheduler and the callback on the main thread, so the adapter
        // and views are only touched on the main thread.
        RetrofitClient.gClient.searchUserByNickname(
            PSearchUserBean(
                1,
                content,
                currentPage,
                pageSize,
                mMineInfo!!.id.toLong()
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MSearchUserBean>> {
                override fun onSuccess(t: BaseModel<MSearchUserBean>?) {
                    LogUtils.d(
                        "添加搜索历史",
                        t?.data.toString()
                    )
                    if (t != null) {
                        // Page 1 replaces the whole list, so a pull-to-refresh drops stale rows.
                        // Any later page is appended. This reads the currentPage argument, not the
                        // field mPage.
                        if (currentPage == 1) {
                            searchUserAdapter?.setNewData(t.data?.data)
                        } else {
                            // The !! throws if a later page comes back without a list.
                            searchUserAdapter?.addData(t.data?.data!!)
                        }
                        // With currentPage 3 and totalPage 3, loadMoreEnd stops further loading.
                        // With currentPage 2 and totalPage 3, loadMoreComplete allows the next
                        // trigger. When both values are missing, both count as 0, which also ends
                        // loading.
                        if ((t.data?.currentPage ?: 0) >= (t.data?.totalPage ?: 0)) {
                            searchUserAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            searchUserAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }
                    // This runs even when t is null, so the spinner never stays on after a reply.
                    if (swipeRefreshLayout?.isRefreshing == true) {
                        swipeRefreshLayout?.isRefreshing = false
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context.let { context }, errorMsg, Toast.LENGTH_SHORT).show()
                    swipeRefreshLayout?.isRefreshing = false
                    // Only load-more failures roll back. For example, if page 3 fails while mPage
                    // is 3, mPage becomes 2, so the next trigger asks for page 3 again. The
                    // equality check skips the rollback if mPage has changed since, for instance
                    // after a refresh reset it to 1.
                    if (currentPage > 1) {
                        if (mPage == currentPage) mPage--
                        searchUserAdapter?.loadMoreModule?.loadMoreFail()
                    }
                }

            }, context!!, false, null))
    }

    /**
     * 获取个人首页的信息，动态和资料
     */
    private fun loadPersonalInfo(context: Context?, mPersonalId: String, view: View) {
        // Asks for page 1 with 10 entries of the tapped user's page. The second id comes from the
        // current user.
        val pUserPage = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo!!.id.toLong())
        Logger.d(pUserPage)
        RetrofitClient.gClient.personalPage(pUserPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo?>?> {
                override fun onSuccess(t: BaseModel<MUserInfo?>?) {
                    if (t != null) {
                        //获取到个人首页的信息
                        t.data?.let {
                            val intent = Intent(context, UserActivity::class.java)
                            // The profile data is passed as JSON under "personalInfo". Nothing is
                            // started when data is null.
                            intent.putExtra("personalInfo", Gson().toJson(it))
                            startActivity(intent)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context.let { context }, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context!!, true, view))
    }

    private fun onViewClick() {
    }

    private fun initListener() {
    }
}
