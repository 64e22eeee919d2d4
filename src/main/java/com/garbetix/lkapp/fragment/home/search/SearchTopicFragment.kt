/*
 * Shows a paged, pull-to-refresh list of topics that match a search text within a category, and
 * opens a topic screen when an item is tapped. onViewCreated reads the stored user info and the
 * fragment arguments, sets up the swipe layout, list and adapter, then requests page 1. Refresh
 * sets mPage to 1 and load-more adds one to it, and both call searchTopicLike. On success that
 * method replaces the list for page 1 and appends for later pages; on failure it steps mPage back.
 * mMineInfo must be set before any request, because searchTopicLike reads its id.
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

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.home.NewVersionActivity
import com.garbetix.lkapp.adapter.home.SearchResultTopicAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MSearchTopicBean
import com.garbetix.lkapp.model.home.PSearchUserBean
import com.garbetix.lkapp.model.home.TopicData
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_search_topic.*

import java.util.ArrayList

class SearchTopicFragment  : BaseFragment() {
    /**
     * Number of the last page requested. It starts at 1, refresh resets it to 1, load-more adds
     * one, and a failed request subtracts one while it is above 1.
     */
    var mPage = 1
    /**
     * onViewCreated overwrites this from the "categoryId" argument, and it becomes 0 when that
     * argument or the arguments bundle is missing.
     */
    private var mCategoryId = 1
    private var content = ""
    private var searchtopicAdapter : SearchResultTopicAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var mMineInfo: MMineInfo? = null
    private var mUserName: String = ""
    private var mPlayPosition = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_search_topic, null)
        // Kept so the network callbacks can stop the spinner after both the first load and a
        // pull-to-refresh.
        swipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored user entry is a JSON string parsed into MMineInfo. searchTopicLike
        // dereferences it with !!, so an entry must exist before this fragment opens.
        var userInfo = SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson<MMineInfo>(userInfo, MMineInfo::class.java);
        mCategoryId = arguments?.getInt("categoryId")?:0
        content = arguments?.getString("content")?:""
        onViewClick()
        initListener()
        initSwipeRefreshLayout(view.context)
        initRecyclerView(view.context)
        initAdapter(view.context)
        // Requests the first page of 20. Its callback turns off the spinner that
        // initSwipeRefreshLayout switched on.
        searchTopicLike(view.context,content,mPage,20)
    }

    private fun initSwipeRefreshLayout(context: Context) {
        // Starts the spinner for the first load, before any pull gesture.
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setColorSchemeColors(ContextCompat.getColor(context, R.color.color6EECD8))
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // After one second, goes back to page 1 and reloads. If the fragment has lost its
                // view by then, the return skips the request.
                Handler().postDelayed({
                    mPage = 1
                    searchTopicLike(view?.context ?: return@postDelayed,content, mPage,20)
                },1000)
            }
        })
    }
    private fun initRecyclerView(context: Context) {
        rv_topic_list.setHasFixedSize(true)
        rv_topic_list.layoutManager = LinearLayoutManager(context)

    }

    private fun initAdapter(context: Context) {
        searchtopicAdapter = SearchResultTopicAdapter(R.layout.item_topic, ArrayList())
        rv_topic_list.adapter = searchtopicAdapter
        searchtopicAdapter?.run {
            setEmptyView(emptyView(context))
            loadMoreModule?.run {
                isEnableLoadMore = true
                isAutoLoadMore = true//滑到底部时自动加载更多
                isEnableLoadMoreIfNotFullPage = false//数据不满一屏时不加载更多
                enableLoadMoreEndClick = false
                setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore() {
                        // After one second, advances mPage and fetches that page, and
                        // searchTopicLike appends the result. view!! needs the fragment to still
                        // have its view when this runs.
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                            mPage += 1
                            searchTopicLike(view!!.context,content, mPage,20)
                        }, 1000)
                    }
                })
            }
            // Only registered ids reach the child click listener below.
            addChildClickViewIds(R.id.ll_item)
            setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // The item is cast to TopicData, and its id and name are passed as strings to
                    // NewVersionActivity.
                    val data: TopicData = adapter.getItem(i) as TopicData
                    when (view.id) {
                        R.id.ll_item -> {
                            val intent: Intent =  Intent (view.context, NewVersionActivity::class.java)
                            intent.putExtra("topicId",data.id.toString())
                            intent.putExtra("topicName",data.name.toString())
                            startActivity(intent)
                        }
                    }
                }
            })
        }
    }

    /**
     * Builds the request from mCategoryId, the search text, the page, the page size and the stored
     * user id. The call runs on the IO scheduler and its results arrive on the main thread.
     * Callbacks use the currentPage argument, not mPage, which may change in the meantime.
     */
    fun searchTopicLike(context: Context,content:String,currentPage: Int,pageSize: Int){
        val searchTopicLike = PSearchUserBean ( mCategoryId.toLong(),content,currentPage,pageSize,mMineInfo!!.id.toLong())
        RetrofitClient.gClient.searchUserTopicLike(searchTopicLike)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MSearchTopicBean>> {
                override fun onSuccess(t: BaseModel<MSearchTopicBean>?) {
                    LogUtils.d("话题搜索分页查询",t?.data.toString())
                    t?.let {
                        // Decides by the currentPage argument, the page this request was sent for.
                        if (currentPage == 1) {
                            searchtopicAdapter?.setNewData(t.data?.data)
                        } else {
                            searchtopicAdapter?.addData(t.data!!.data)
                        }

                        // Reaching or passing the last page stops load-more. Without data both
                        // sides are 0, which also ends it.
                        if ((t.data?.currentPage ?: 0) >= (t.data?.totalPage ?: 0)) {
                            searchtopicAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            searchtopicAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }
                    // Runs on every success, even when t is null, so the spinner never stays on
                    // after a response.
                    swipeRefreshLayout?.let {
                        if (it.isRefreshing) {
                            it.isRefreshing = false
                        }
                    }
                }

                // If page 3 fails, mPage goes back to 2, so the next load-more asks for page 3
                // again. A failure on page 1 leaves mPage at 1.
                override fun onFail(errorMsg: String) {
                    Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show()
                    if (mPage > 1) {
                        mPage -= 1
                    }
                    // Marks load-more as failed instead of ended, so more pages can still be
                    // requested.
                    searchtopicAdapter?.loadMoreModule?.loadMoreFail()
                    swipeRefreshLayout?.isRefreshing = false
                }
            },context,false,null))
    }

    /**
     * Empty; onViewCreated calls it once, before the list is set up.
     */
    private fun initListener() {
    }

    private fun onViewClick() {
    }

}
