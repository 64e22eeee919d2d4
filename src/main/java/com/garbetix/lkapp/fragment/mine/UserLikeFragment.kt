/*
 * Shows one user's liked videos as a paged two-column grid, either the signed-in user's own or
 * another user's whose profile JSON arrives in the fragment arguments. onViewCreated parses the
 * stored own-profile JSON and the argument JSON, compares the two ids to pick whose likes to
 * fetch, sets up the grid and adapter, then requests page 1. Every load goes through likedVideo,
 * which replaces or appends adapter data and drives the load-more footer. The shared field mPage
 * is advanced by the load-more listener, reset to 1 by refFragment and onRefresh, and stepped back
 * when a later page fails.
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.MaxHeightRecyclerView
import com.garbetix.lkapp.activity.home.NewVideoPlayerActivity
import com.garbetix.lkapp.adapter.mine.LikedVideoAdapter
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

class UserLikeFragment : BaseFragment(),SwipeRefreshLayout.OnRefreshListener{
    private var likedVideoAdapter: LikedVideoAdapter? = null
    var mIsSelf:Boolean = false
    var mMineInfo: MMineInfo? = null
    var mUserInfo: MUserInfo? = null
    var mPage = 1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_like, null)
        setChildObjectForPosition(view, 3)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMineInfo = Gson().fromJson(SharedPreferencesUtils()
            .getData(view.context, "mInfo", "userInfo"), MMineInfo::class.java)
        // A missing argument falls back to the empty string, which Gson parses to null, so
        // mUserInfo may be null after the next line.
        val userInfoString = arguments?.getString("userInfo")?: ""
        mUserInfo = Gson().fromJson(userInfoString, MUserInfo::class.java)
        // This id comparison decides which id every later request sends: equal ids use the stored
        // own id, otherwise the viewed profile's userId.
        mIsSelf = mUserInfo?.userId == mMineInfo?.id
        onViewClick()
        initListener()
        initSwipeRefreshLayout(view.context)
        initRecyclerView(view.context)
        initAdapter(view.context)
        if(mIsSelf){
            // Requests are always 20 items per page, starting at page 1.
            likedVideo(view.context,mPage,20, mMineInfo?.id!!)
        }else{
            likedVideo(view.context,mPage,20, mUserInfo?.userId!!)
        }


    }

    /**
     * Rewinds paging to page 1 so the response replaces the whole list; getContext()!! requires
     * the fragment to be attached when this is called.
     */
    fun refFragment(){
        LogUtils.d("刷新喜欢")
        mPage = 1
        if(mIsSelf){
            likedVideo(getContext()!!,mPage,20, mMineInfo?.id!!)
        }else{
            likedVideo(getContext()!!,mPage,20, mUserInfo?.userId!!)
        }
    }

    private fun onViewClick() {}
    private fun initListener() {}
    private fun initSwipeRefreshLayout(context: Context) {
    }

    /**
     * Lays the list out in two columns; nested scrolling is turned off so the list does not take
     * part in an enclosing scrolling parent's nested scroll.
     */
    private fun initRecyclerView(context: Context) {
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false;
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 2)
        (requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager as GridLayoutManager)?.isSmoothScrollbarEnabled = true
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager?.isAutoMeasureEnabled = true
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).setNestedScrollingEnabled(false)
    }

    private fun initAdapter(context: Context) {
        // The adapter starts with an empty list, so the empty view shows until the first page
        // arrives.
        likedVideoAdapter = LikedVideoAdapter(R.layout.item_user_liked_video, ArrayList<VideoSearchBeanItem>())
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter = likedVideoAdapter
        likedVideoAdapter?.setEmptyView(topEmptyView(context))
        // Load-more triggers automatically near the list end, even when the first page does not
        // fill the screen, and the end footer ignores taps.
        likedVideoAdapter?.loadMoreModule?.run {
            isEnableLoadMore = true
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = true
            enableLoadMoreEndClick = false
            setOnLoadMoreListener {
                // mPage is advanced inside the one-second delay and before the request, so onFail
                // can roll it back if this page fails.
                requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).postDelayed({
                    mPage += 1
                    if(mIsSelf){
                        likedVideo(context,mPage,20, mMineInfo?.id!!)
                    }else{
                        likedVideo(context,mPage,20, mUserInfo?.userId!!)
                    }

                }, 1000)
            }
        }
        likedVideoAdapter?.run {
            addChildClickViewIds(R.id.item_user_liked_video_image)
            setOnItemChildClickListener { adapter, view, i ->
                val video = adapter.getItem(i) as VideoSearchBeanItem
                if(view.getId() == R.id.item_user_liked_video_image){
                    val mIntent = Intent(view.context, NewVideoPlayerActivity::class.java)
                    // The whole loaded list and the tapped index are passed so the player can open
                    // at the tapped video within the same list.
                    mIntent.putParcelableArrayListExtra("json", adapter.data as ArrayList<VideoSearchBeanItem?>)
                    mIntent.putExtra("position",i)
                    mIntent.putExtra("userId",video.userId)
                    startActivity(mIntent)
                }
            }
        }
    }


    /**
     * Fetches one page on the IO scheduler and handles the result on the main thread; currentPage,
     * captured per call, decides replace versus append and whether a failure rolls mPage back.
     */
    fun likedVideo(context:Context,currentPage: Int,pageSize:Int, userId:String) {
        RetrofitClient.gClient.likedVideo(userId,currentPage,pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<VideoSearchBeanItem>>> {
                override fun onSuccess(t: BaseModel<ArrayList<VideoSearchBeanItem>>?) {
                    LogUtils.d("APP-我的短视频",t?.data.toString())
                    LogUtils.d("APP-我的短视频",t?.data?.size.toString())
                    if (t!=null) {
                        // The branch reads the page this response was requested for, not the
                        // field mPage. When it is 1 the list is replaced, so a refresh drops
                        // earlier pages; any other value appends.
                        if(currentPage == 1){
                            likedVideoAdapter?.setNewData(t.data)
                        }else{
                            t.data?.let { likedVideoAdapter?.addData(it) }
                        }
                        // Only an empty page ends load-more; a short page such as 7 of 20 still
                        // calls loadMoreComplete, so the next trigger asks for one more page and
                        // gets 0 items.
                        if(t.data?.size == 0){
                            likedVideoAdapter?.loadMoreModule?.loadMoreEnd()
                        }else{
                            likedVideoAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }
                }
                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    // A failed first page only shows the toast. For a later page, mPage is stepped
                    // back only if it still equals the requested page: a failed page 3 with mPage
                    // 3 leaves mPage at 2, so the next trigger asks for page 3 again. If a refresh
                    // has already reset mPage to 1, it stays 1.
                    if (currentPage > 1) {
                        if (mPage == currentPage) {
                            mPage = currentPage - 1
                        }
                        likedVideoAdapter?.loadMoreModule?.loadMoreFail()
                    }
                }
            }, context, false, null))
    }

    override fun onRefresh() {
         // The no-argument Handler posts to the calling thread's looper; after one second paging
         // resets to page 1 and the list is reloaded.
         Handler().postDelayed({
             mPage = 1
             if(mIsSelf){
                 likedVideo(requireView().context,mPage,20, mMineInfo?.id!!)
             }else{
                 likedVideo(requireView().context,mPage,20, mUserInfo?.userId!!)
             }
         }, 1000)
    }


}
