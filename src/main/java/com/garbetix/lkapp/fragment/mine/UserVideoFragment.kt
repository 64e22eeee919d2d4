/*
 * Shows one user's short videos in a two-column grid, loaded 20 per page, and opens the player at
 * the tapped video. onViewCreated decodes the logged-in user from shared preferences and the
 * viewed user from the "userInfo" argument, then compares their ids to set mIsSelf. That flag
 * decides which id every request and every player launch uses. myVideo is the only path to the
 * server. mPage is shared by the first load, refFragment and the load-more listener, and onFail
 * steps it back when a later page fails.
 */
package com.garbetix.lkapp.fragment.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.home.NewVideoPlayerActivity
import com.garbetix.lkapp.adapter.home.SearchResultVideoAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.VideoSearchBeanItem
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_user_video.*

class UserVideoFragment : BaseFragment() {
    var mMineInfo: MMineInfo? = null
    var mUserInfo: MUserInfo? = null
    private var searchResultVideoAdapter: SearchResultVideoAdapter? = null

    // True when the viewed user's userId equals the logged-in user's id. It is set once in
    // onViewCreated and read by every request and by the item click.
    var mIsSelf = false
    // Page to request, counted from 1. The load-more listener increments it before requesting,
    // refFragment resets it to 1, and onFail steps it back.
    var mPage = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_user_video, null)
        setChildObjectForPosition(view, 1)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMineInfo = Gson().fromJson(
            SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo"),
            MMineInfo::class.java
        )
        // With no argument, the empty string decodes to null, so mUserInfo stays null.
        mUserInfo = Gson().fromJson(arguments?.getString("userInfo") ?: "", MUserInfo::class.java)
        mIsSelf = mUserInfo?.userId == mMineInfo?.id
        onViewClick()
        initListener()
        initSwipeRefreshLayout(view.context)
        initRecyclerView(view.context)
        initAdapter(view.context)

        // The !! throws if the id for the chosen branch is null, so that id must be present before
        // the first page is requested.
        if (mIsSelf) {
            myVideo(view.context, mPage, 20, mMineInfo?.id!!)
        } else {
            myVideo(view.context, mPage, 20, mUserInfo?.userId!!)
        }
    }

    // Restarting at page 1 makes the reply replace the list instead of appending to it. context!!
    // requires the fragment to be attached.
    fun refFragment() {
        LogUtils.d("刷新视频")
        mPage = 1
        if (mIsSelf) {
            myVideo(context!!, mPage, 20, mMineInfo?.id!!)
        } else {
            myVideo(context!!, mPage, 20, mUserInfo?.userId!!)
        }

    }

    private fun initSwipeRefreshLayout(context: Context) {

    }

    private fun initRecyclerView(context: Context) {
        recyclerView.setHasFixedSize(true)
        // Two spans, so videos sit two per row.
        recyclerView.layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
    }

    private fun initAdapter(context: Context) {
        searchResultVideoAdapter =
            SearchResultVideoAdapter(R.layout.item_search_video, ArrayList<VideoSearchBeanItem>())
        recyclerView.adapter = searchResultVideoAdapter
        searchResultVideoAdapter?.setEmptyView(topEmptyView(context))
        searchResultVideoAdapter?.loadMoreModule?.isEnableLoadMore = true
        searchResultVideoAdapter?.loadMoreModule?.isAutoLoadMore = true
        // Lets load-more fire even when the first page does not fill the screen, so a short first
        // page still leads to a request for page 2.
        searchResultVideoAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true
        searchResultVideoAdapter?.loadMoreModule?.enableLoadMoreEndClick = false
        searchResultVideoAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // Load the next page after a short delay
            recyclerView.postDelayed({
                // The increment happens when the delayed block runs. The first load-more therefore
                // asks for page 2, the next one for page 3, and so on.
                mPage++
                if (mIsSelf) {
                    myVideo(context, mPage, 20, mMineInfo?.id!!)
                } else {
                    myVideo(context, mPage, 20, mUserInfo?.userId!!)
                }
            }, 1000)
        }
        // Only taps on the item's imageView reach the child-click listener below.
        searchResultVideoAdapter?.addChildClickViewIds(R.id.imageView)
        searchResultVideoAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.imageView -> {
                    val intent = Intent(view.context, NewVideoPlayerActivity::class.java)
                    // The player receives the whole loaded list plus the tapped index, not just
                    // one video.
                    intent.putParcelableArrayListExtra("json", adapter.data as ArrayList<VideoSearchBeanItem>?)
                    intent.putExtra("position", position)
                    if (mIsSelf) {
                        // The same mIsSelf choice as for the requests picks which id the player
                        // receives.
                        intent.putExtra("userId", mMineInfo?.id!!)
                    } else {
                        intent.putExtra("userId", mUserInfo?.userId)
                    }
                    startActivity(intent)
                }
            }
        }
    }


    private fun onViewClick() {

    }

    private fun initListener() {

    }

    // Fetches page currentPage of size pageSize for user s on an IO thread and handles the reply
    // on the main thread.
    fun myVideo(context: Context, currentPage: Int, pageSize: Int, s: String) {
        RetrofitClient.gClient.myVideo(s, currentPage, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<VideoSearchBeanItem>?>> {
                override fun onSuccess(t: BaseModel<ArrayList<VideoSearchBeanItem>?>?) {
                    LogUtils.d("APP-我的短视频", t?.data.toString())
                    if (t != null) {
                        // The choice follows the page that was requested, not mPage when the
                        // reply arrives. Page 1 replaces the list, so a refresh or first load drops
                        // old items, and later pages are appended.
                        if (currentPage == 1) {
                            searchResultVideoAdapter?.setNewData(t.data)
                        } else {
                            t.data?.let { searchResultVideoAdapter?.addData(it) }
                        }
                        // An empty page ends load-more, so the listener stops firing. A null list
                        // goes to loadMoreComplete, because null?.size == 0 is false.
                        if (t.data?.size == 0) {
                            searchResultVideoAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            searchResultVideoAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }
                }

                // A failed page 1 only shows the toast.
                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    if (currentPage > 1) {
                        // If page 3 fails while mPage is still 3, mPage returns to 2, so the next
                        // load-more asks for page 3 again. If a refresh has already reset mPage,
                        // it is left alone.
                        if (mPage == currentPage) mPage--
                        searchResultVideoAdapter?.loadMoreModule?.loadMoreFail()
                    }
                }
            }, context, false, null))
    }

}
