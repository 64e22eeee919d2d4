/*
 * Shows a two-column grid of videos that match a search text passed in the fragment arguments,
 * loading them from the server one page of 20 at a time. onViewCreated reads the stored user info
 * and the arguments, sets up the refresh spinner, grid and adapter in that order, then requests
 * page 1. Pull-to-refresh resets mPage to 1 and load-more raises it by one; both go through
 * searchTopicLike, whose success callback replaces or appends the list and whose failure callback
 * lowers mPage again. Tapping a cover opens the player with the whole loaded list and the tapped
 * position.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.MaxHeightRecyclerView
import com.garbetix.lkapp.activity.home.NewVideoPlayerActivity
import com.garbetix.lkapp.adapter.home.SearchResultVideoAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.VideoSearchBeanItem
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchVideoFragment : BaseFragment() {
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var searchResultVideoAdapter: SearchResultVideoAdapter? = null
    /**
     * Page number of the latest request, shared by refresh (sets 1), load-more (adds 1) and onFail
     * (subtracts 1), so a failed later page is asked for again under the same number.
     */
    var mPage = 1
    private var mCategoryId = 1
    private var content: String = ""
    /**
     * Filled from the JSON saved under "userInfo" in onViewCreated.
     */
    private var mMineInfo: MMineInfo? = null
    private var mPlayPosition: Int = -1
    private var mUserName: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_search_video, null)
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharedPreferencesUtils = SharedPreferencesUtils()
        // Reads the saved user info from the "mInfo" store as a JSON string, which Gson turns into
        // an MMineInfo.
        val json = sharedPreferencesUtils.getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(json, MMineInfo::class.java)
        // Bundle.getInt gives 0 for a missing key, and the elvis gives 0 when there are no
        // arguments, so mCategoryId ends up 0 in both cases rather than its field default of 1.
        mCategoryId = arguments?.getInt("categoryId") ?: 0
        content = arguments?.getString("content") ?: ""
        onViewClick()
        initListener()
        initSwipeRefreshLayout(view.context)
        // The grid must get its layout manager before initAdapter attaches the adapter to the same
        // RecyclerView.
        initRecyclerView(view.context)
        initAdapter(view.context)
        // First load always asks for page 1 with 20 items; the spinner turned on in
        // initSwipeRefreshLayout stays visible until this reply or failure arrives.
        searchTopicLike(view.context, content, mPage, 20)
    }

    private fun initSwipeRefreshLayout(context: Context) {
        // Shows the spinner at once for the first load; searchTopicLike's callbacks turn it off.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(
            ContextCompat.getColor(
                context,
                R.color.color6EECD8
            )
        )

        swipeRefreshLayout?.setOnRefreshListener {
            // Waits 1000 ms, then takes the context from the view at that moment; if the view is
            // gone by then, the block returns without sending a request.
            Handler().postDelayed(
                {
                    // Setting page 1 makes the success callback replace the list instead of
                    // appending to it.
                    mPage = 1
                    searchTopicLike(getView()?.context ?: return@postDelayed, content, mPage, 20)
                },
                1000
            ) // 设置延迟1000毫秒
        }
    }

    private fun initRecyclerView(context: Context) {
        requireView().findViewById<RecyclerView>(R.id.rv_topic_list).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_topic_list).layoutManager =
            GridLayoutManager(
                context,
                2
            )
    }

    private fun initAdapter(context: Context) {
        // Starts empty, so the empty view set below is what shows until the first page arrives.
        val list = ArrayList<VideoSearchBeanItem>()
        searchResultVideoAdapter = SearchResultVideoAdapter(R.layout.item_search_video, list)
        requireView().findViewById<RecyclerView>(R.id.rv_topic_list).adapter =
            searchResultVideoAdapter
        searchResultVideoAdapter?.setEmptyView(emptyView(context))
        searchResultVideoAdapter?.apply {
            loadMoreModule?.apply {
                isEnableLoadMore = true// 打开自动加载
                isAutoLoadMore = true
                // Lets load-more fire even when the first page does not fill the screen.
                isEnableLoadMoreIfNotFullPage = true // 页面未填满时也允许触发加载更多
                enableLoadMoreEndClick = false // 加载结束后不响应点击
                //监听加载更多的接口
                setOnLoadMoreListener {
                    // After 1000 ms the page number goes up by one and that page is requested;
                    // since it is above 1, the result is appended. Example: after page 1 returns
                    // 20 items, the next call asks for page 2.
                    val recyclerView =
                        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView)
                    recyclerView?.postDelayed({
                        //网络请求成功后判断数据的长度决定是否加载完毕
                        mPage = mPage.plus(1)
                        searchTopicLike(getView()!!.context, content, mPage, 20)
                    }, 1000)
                }
            }


            //点击子条目中的按钮
            addChildClickViewIds(R.id.iv_bg)

            setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>, view: View, position: Int
                ) {
                    // The cast assumes every adapter item is a VideoSearchBeanItem, as set up in
                    // initAdapter.
                    val jsonData =
                        adapter.getItem(position) as VideoSearchBeanItem
                    when (view.id) {

                        R.id.iv_bg -> { //点击封面
                            val intent = Intent(
                                view.context,
                                NewVideoPlayerActivity::class.java
                            )
                            // Sends the whole loaded list plus the tapped position, so the player
                            // can open at that item.
                            intent.putParcelableArrayListExtra(
                                "json", adapter.data as ArrayList<VideoSearchBeanItem>
                            )
                            intent.putExtra("position", position)
                            intent.putExtra("userId", jsonData.userId)
                            startActivity(intent)
                        }
                    }
                }
            })
        }
    }


    /**
     * Requests one page of videos that match content. Whether the result replaces or extends the
     * list depends on currentPage, the page this request was sent for.
     */
    fun searchTopicLike(
        context: Context,
        content: String,
        currentPage: Int,
        pageSize: Int
    ) {
        // The request runs on an IO thread and its callbacks run on the main thread, where the
        // adapter and spinner may be touched.
        RetrofitClient.gClient.videoSearch(content, currentPage, pageSize)
            .subscribeOn(Schedulers.io()) // 子线程里面加载
            .observeOn(AndroidSchedulers.mainThread()) // 主线程的观察者
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<ArrayList<VideoSearchBeanItem>>> {
                        override fun onSuccess(t: BaseModel<ArrayList<VideoSearchBeanItem>>?) {
                            LogUtils.d("APP-搜索短视频", t?.data.toString())
                            t?.data?.let {
                                // The check reads currentPage: page 1 replaces the whole list and
                                // any later page is appended after it.
                                if (currentPage == 1) {
                                    searchResultVideoAdapter?.setNewData(it)
                                } else {
                                    searchResultVideoAdapter?.addData(it)
                                }
                                // Fewer items than pageSize marks the end: with pageSize 20, a
                                // reply of 13 calls loadMoreEnd and stops further loading, while a
                                // full 20 calls loadMoreComplete and allows the next page.
                                if (it.size < pageSize) {
                                    searchResultVideoAdapter?.loadMoreModule?.loadMoreEnd()
                                } else {
                                    searchResultVideoAdapter?.loadMoreModule?.loadMoreComplete()
                                }
                            }
                            // The spinner is hidden after every successful reply, including one
                            // with an empty or null list. onFail hides it as well.
                            swipeRefreshLayout?.let {
                                if (it.isRefreshing) {
                                    it.isRefreshing = false
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            // Only a failed later page is rolled back: if page 3 fails, mPage goes
                            // to 2 and the next load-more asks for page 3 again. A failed page 1
                            // leaves mPage at 1 and does not touch the load-more state.
                            if (mPage > 1) {
                                mPage = mPage.minus(1)
                                searchResultVideoAdapter?.loadMoreModule?.loadMoreFail()
                            }
                            swipeRefreshLayout?.isRefreshing = false
                            // The server's error message is shown to the user as a short toast.
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }, context, false, null
                )
            )
    }

    private fun initListener() {}
    private fun onViewClick() {}
}
