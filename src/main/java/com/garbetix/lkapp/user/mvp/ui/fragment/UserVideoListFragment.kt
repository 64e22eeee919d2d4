/*
 * Shows one user's videos as a single-column list, loaded page by page: the presenter fetches each
 * page and hands it back through getUserList, which either replaces or appends to mList, the list
 * the adapter displays. The user id comes from the fragment arguments written by newInstance and
 * is read again for every request. Tapping a preview copies the current list, page and position
 * into Constants before opening the video details screen. A LiveDataBus event on
 * key_me_refresh_list copies those values back into this fragment and scrolls to the saved
 * position. Pull-to-refresh is switched off, and loading more raises pageNumber by one per
 * request.
 */
package com.garbetix.lkapp.user.mvp.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.ui.activity.VideoDetailsActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.user.mvp.ui.adapter.UserVideoListAdapter
import com.garbetix.lkapp.video.VideoApi
import com.garbetix.lkapp.video.di.component.DaggerVideoListComponent
import com.garbetix.lkapp.video.di.module.VideoListModule
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SquareCircleTopicBean
import com.garbetix.lkapp.video.mvp.contract.VideoListContract
import com.garbetix.lkapp.video.mvp.presenter.VideoListPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_video_list_1.*

class UserVideoListFragment : AppFragment<VideoListPresenter>(), VideoListContract.View {

    // Stores the id under "userId". initList, every request and the preview tap read it back with
    // !!, so the fragment must be created with that argument present or those calls throw.
    companion object {
        fun newInstance(userId: String): UserVideoListFragment {
            val fragment = UserVideoListFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Serves both as the LiveDataBus channel name and as the payload the observer expects. A
         * value posted on this channel that is not equal to this string is ignored.
         */
        var key_me_refresh_list: String = "key_me_refresh_list"
    }

    var mAdapter: UserVideoListAdapter? = null
    var manager: GridLayoutManager? = null
    // Page index sent to the presenter, starting at 1. Fresh loads reset it to 1 and load-more
    // raises it. A bus event overwrites it with Constants.pageIndex, so the next load-more
    // continues from that page.
    var pageNumber: Int = 1
    // The adapter holds this same list object, so every change made here is followed by
    // notifyDataSetChanged to redraw the rows.
    var mList: MutableList<HomeRecommentBean> = ArrayList()

    // Injection fills mPresenter. Passing this fragment to VideoListModule is what makes the
    // presenter's results come back to the view methods below.
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerVideoListComponent
            .builder()
            .appComponent(appComponent)
            .videoListModule(VideoListModule(this))
            .build()
            .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_video_list_1, container, false)
    }

    // initList runs before the first request so the adapter already exists when the page arrives.
    // The observer is tied to the activity's lifecycle, not the fragment's, so it keeps receiving
    // events while the activity is alive.
    override fun initData(savedInstanceState: Bundle?) {
        initList()
        pageNumber = 1
        mPresenter?.getUserList(
            arguments!!.getString(
                "userId"
            )!!
            , pageNumber, false)
        initRefresh(true)
        LiveDataBus.get().with(key_me_refresh_list).observe(activity!!, Observer<Any> {
            if (it == key_me_refresh_list) {
                try {
                    if (mList != null || mList.size >= 0){
                        mList.clear()
                    }
                    // Any exception in this block, such as Constants.mVideoList being null at the
                    // !!, is caught and dropped. If that happens after the clear, the list is left
                    // empty.
                    mList.addAll(Constants.mVideoList!!)
                    pageNumber = Constants.pageIndex
                    mAdapter!!.notifyDataSetChanged()
                    // Brings back into view the item that was last shown on the details screen.
                    MoveToPosition(manager!!, mRootView.findViewById(R.id.rv_list), Constants.position)
                }catch (exception: Exception){

                }
            }
        })
    }

    // Picks one of three cases. Example with rows 3 to 6 visible: n=1 scrolls straight to row 1.
    // n=5 takes child index 5-3=2 and scrolls by that child's top offset, so row 5 lines up with
    // the top. n=10 scrolls until row 10 comes into view.
    fun MoveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView, n: Int) {
        val firstItem: Int = manager.findFirstVisibleItemPosition()
        val lastItem: Int = manager.findLastVisibleItemPosition()
        when {
            n <= firstItem -> mRecyclerView.scrollToPosition(n)
            n <= lastItem -> {
                val top: Int = mRecyclerView.getChildAt(n - firstItem).top
                mRecyclerView.scrollBy(0, top)
            }
            else -> mRecyclerView.scrollToPosition(n)
        }
    }

    fun initRefresh(isLoadMore: Boolean) {
        // Refresh is switched off here, so the onRefresh listener below only fires if refresh is
        // enabled again somewhere else.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(isLoadMore)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNumber = 1
                mPresenter?.getUserList(
                    arguments!!.getString(
                            "userId"
                    )!!
                    , pageNumber, false)
            }

        })
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request so that page is the one fetched.
                // Passing true makes getUserList append the results instead of replacing the list.
                pageNumber++
                mPresenter?.getUserList(
                    arguments!!.getString(
                            "userId"
                    )!!
                    , pageNumber, true)
            }

        })
    }

    // Reloads from page 1. The result replaces the list contents rather than adding to them.
    fun refreshList() {
        pageNumber = 1
        mPresenter?.getUserList(
            arguments!!.getString(
                "userId"
            )!!
            , pageNumber, false)
    }

    private fun initList() {
        // A span count of 1 gives a single column. GridLayoutManager is a subclass of
        // LinearLayoutManager, which is why it can be passed to MoveToPosition.
        manager = GridLayoutManager(context, 1)
        rv_list.setLayoutManager(manager)
        mAdapter = UserVideoListAdapter(R.layout.item_list_video_1, mList
                ,
                arguments!!.getString(
                    "userId"
                )!!
        )
        rv_list.setAdapter(mAdapter)
        val view = View.inflate(context, R.layout.layout_empty_1, null)
        val emptyTxt = view.findViewById<TextView>(R.id.empty_txt)
        emptyTxt.text = "还没有喜欢~"
        // The adapter shows this view whenever mList is empty, for example after a first page that
        // came back null or empty.
        mAdapter!!.setEmptyView(view)
        // Only child views with these ids produce child-click callbacks, and each id has a branch
        // below.
        mAdapter!!.addChildClickViewIds(R.id.zan_layout, R.id.zan_img, R.id.preView, R.id.convert_layout
            , R.id.ll_follow)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll_follow -> {
                    // The position is passed along so that updateFollowUser can mark the same row
                    // once the request succeeds.
                    mPresenter?.followUser(
                        mList.get(position).user.userId.toString(), 1.toString(), position)
                }

                R.id.convert_layout -> {
                    actionStart(UserActivity::class.java, Bundle().apply {
                        putString("userId", mList.get(position).user.userId.toString())
                    })
                }
                R.id.zan_img -> {
                    // A like tap sends confirm as 0. On success, toggleLike removes that row.
                    toggleLike(view, position, 0)
                }
                R.id.preView, R.id.zan_layout -> {
                    if (Constants.mVideoList == null && Constants.mVideoList!!.size > 0){
                        Constants.mVideoList!!.clear()
                        Constants.pageIndex = 1
                        Constants.position = 0
                    }else{
                        Constants.mVideoList!!.clear()
                        Constants.pageIndex = 1
                        Constants.position = 0
                    }
                    // Both branches above reset the shared list, page and position first. The
                    // fragment's current items, page and tapped position are then stored as the
                    // values the key_me_refresh_list observer later reads back. addAll copies the
                    // elements into Constants.mVideoList, so clearing mList later does not empty
                    // it.
                    Constants.mVideoList!!.addAll(mList)
                    Constants.pageIndex = pageNumber
                    Constants.position = position
                    startActivity(
                        VideoDetailsActivity.creatIntent(
                            activity!!,
                            "2",
                            arguments!!.getString(
                                "userId"
                            )!!
                        )
                    )
                }
            }
        }
    }

    // The refresh_layout calls in the first branch run on whichever thread calls this method. Only
    // the list changes are posted to the UI thread. A null or empty page marks the footer as
    // having no more data, and a non-empty page clears that mark.
    override fun getUserList(
        data: List<HomeRecommentBean>?,
        isLoadMore: Boolean
    ) {
        if (data == null || data.isEmpty()) {
            refresh_layout.finishLoadMoreWithNoMoreData()
            refresh_layout.setEnableFooterFollowWhenLoadFinished(true)
        } else {
            refresh_layout.setNoMoreData(false)
        }
        activity!!.runOnUiThread(object : Runnable {
            override fun run() {
                if (isLoadMore) {
                    refresh_layout.finishLoadMore()
                    if (data != null && data.size > 0) {
                        mList.addAll(data)
                    }
                } else {
                    refresh_layout.setVisibility(View.VISIBLE)
                    video_loading_bg.setVisibility(View.GONE)
                    // When the listed user is the signed-in user, the parent is cast to
                    // UserHomeFragment to stop its refresh. This requires the fragment to be
                    // hosted by a UserHomeFragment in that case.
                    if (arguments!!.getString(
                            "userId"
                        )!! == UserManager.userInfo!!.userId.toString()
                    ) {
                        (parentFragment as UserHomeFragment).stopSmartRefresh()
                    }
                    if (mList.size > 0) {
                        mList.clear()
                    }
                    // A null page leaves the list empty, so the empty view is shown.
                    data?.let { mList.addAll(it) }
                }
                mAdapter!!.notifyDataSetChanged()
            }
        })
    }

    // Left empty because this screen receives its pages through getUserList.
    override fun updateVideoList(data: List<HomeRecommentBean>?, loadMore: Boolean) {

    }

    override fun updateFollowUser(position: Int) {
        // The flag is set on whatever row sits at the position that followUser was given.
        mList.get(position).isFollow = true
        mAdapter!!.notifyDataSetChanged()
    }

    override fun showMessage(message: String) {
        // Shows the message in a snackbar.
        message?.let { ArmsUtils.snackbarText(it) }
    }

    override fun launchActivity(intent: Intent) {
        // Starts the activity through ArmsUtils instead of this fragment.
        ArmsUtils.startActivity(intent)
    }

    //动态点赞
    @SuppressLint("CheckResult")
    private fun toggleLike(battery: View, position: Int, confirm: Int) {
        // The bean is captured before the request so that a successful reply removes this exact
        // object, even if row positions change while the request is in flight.
        var bean = mList.get(position)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
                .obtainRetrofitService(VideoApi::class.java)
                .likeVideo(bean.id.toInt(), 2, confirm)
                .compose(RxUtils.io_main())
                .subscribe(object : io.reactivex.Observer<BaseReseponse<String>> {
                    override fun onComplete() {
                        battery.isClickable = true
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The tapped view is made unclickable while the request runs to block
                        // repeat taps. onNext, onError and onComplete each make it clickable
                        // again.
                        battery.isClickable = false
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode) {
                            // A successful response removes the row holding the video that was
                            // tapped.
                            mList.remove(bean)
                            mAdapter!!.notifyDataSetChanged()
                        }
                        battery.isClickable = true
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        battery.isClickable = true
                    }

                })
    }

    // Empty, like the contract methods that follow: this screen does nothing for those callbacks.
    override fun getSocial(data: List<HomeRecommentBean>, loadMore: Boolean) {

    }


    override fun addReport(data: String) {
    }

    override fun deleteDynamic(data: String) {

    }

    override fun deleteByVideoId(data: String) {
    }

    override fun topicFollowList(data: List<SquareCircleTopicBean>) {

    }

    override fun selectUserNotifyCount(data: String) {

    }

    override fun killMyself() {

    }
    override fun setData(data: Any?){

    }

    override fun showLoading(){

    }

    override fun hideLoading(){

    }
}
