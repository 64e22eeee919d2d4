/*
 * Loads the fans of the user in the "userId" extra page by page through UserApi.userFocusList with
 * type "3". They show in a list whose rows open UserActivity and whose tv_state button follows or
 * unfollows through FindApi.userFollow. pageIndex and dataList are shared by the refresh and
 * load-more listeners and by both response handlers. A refresh resets pageIndex to 1 and replaces
 * dataList, while a load-more advances pageIndex and appends.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.PageData
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.adapter.UserFansAdapter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_user_fans.*

/**
 * 粉丝列表: the fans of a user (type "3" of the follow pages), with follow back.
 */
class UserFansActivity : AppActivity<IPresenter>(), IView {

    // Filled from the extra in initData; an absent extra becomes "" and is still sent with the
    // request.
    var userId: String = ""
    // One-based number of the page last asked for; a failed load-more steps it back.
    var pageIndex = 1
    // Backing list of mAdapter, which was built on this instance, so it is only cleared and
    // appended in place and the adapter notified.
    var dataList = arrayListOf<UserFriendBean>()
    var mAdapter: UserFansAdapter? = null

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_user_fans

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        userId = intent.getStringExtra("userId") ?: ""
        // When getUserInfo() is null the right side is the string "null", so the title falls back
        // to "TA的粉丝".
        setTitleText(if (userId == UserManager.getUserInfo()?.userId.toString()) "我的粉丝" else "TA的粉丝")
        rv_list.layoutManager = LinearLayoutManager(this)
        mAdapter = UserFansAdapter(R.layout.item_hit_list, dataList)
        rv_list.adapter = mAdapter
        // Opens the tapped fan's own page, passing the fan's id under the "userId" bundle key.
        mAdapter!!.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("userId", dataList[position].userId.toString())
            actionStart(UserActivity::class.java, bundle)
        }
        mAdapter!!.addChildClickViewIds(R.id.tv_state)
        mAdapter!!.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_state) {
                // Sends the opposite of the row's current state: a followed row sends "2" and an
                // unfollowed one sends "1".
                followUser(position, if (dataList[position].isFollow) "2" else "1")
            }
        }
        refresh_layout.setOnRefreshListener {
            // A pull always restarts from the first page and replaces the list.
            pageIndex = 1
            getFansList(false)
        }
        refresh_layout.setOnLoadMoreListener {
            // Advanced before the request; on failure onNext or onError steps it back so the same
            // page is asked for again, for example 3 to 4 and back to 3.
            pageIndex++
            getFansList(true)
        }
        getFansList(false)
    }

    /** One page of fans; loadMore appends, otherwise the list is replaced. */
    private fun getFansList(loadMore: Boolean) {
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .userFocusList(userId, "3", pageIndex)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<PageData<UserFriendBean>>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: BaseReseponse<PageData<UserFriendBean>>) {
                    // Both indicators are stopped whatever the outcome, before the early return
                    // below.
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    if (t.status != Api.httpSuccessCode) {
                        showMessage(t.msg.toString())
                        // Undoes the increment made by the load-more listener; a failed refresh
                        // leaves pageIndex at 1.
                        if (loadMore) pageIndex--
                        return
                    }
                    // A missing data or list is treated as an empty page.
                    val list = t.data?.list ?: listOf<UserFriendBean>()
                    if (!loadMore) {
                        dataList.clear()
                    }
                    dataList.addAll(list)
                    // An empty page marks the end and stops further load-more; a later non-empty
                    // page clears the mark again.
                    refresh_layout.setNoMoreData(list.isEmpty())
                    // The empty image and the list switch on the whole dataList, not on this page,
                    // so an empty later page keeps the earlier rows visible.
                    no_data_img.visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
                    rv_list.visibility = if (dataList.isEmpty()) View.GONE else View.VISIBLE
                    mAdapter!!.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    // Same rollback as for a non-success status; the error itself only goes to the
                    // log.
                    if (loadMore) pageIndex--
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }

    /** status "1" follows back, "2" unfollows; the row flips on success. */
    private fun followUser(position: Int, status: String) {
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .userFollow(dataList[position].userId.toString(), status)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        // Only the local flag changes on success, for example status "1" sets
                        // isFollow to true; nothing is reloaded, and only that row is redrawn.
                        dataList[position].isFollow = status == "1"
                        toastShort(if (status == "1") "关注成功" else "取消关注成功")
                        mAdapter!!.notifyItemChanged(position)
                    } else {
                        showMessage(t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }

    override fun showMessage(message: String) {
        toastShort(message)
    }

    companion object {
        /**
         * userId goes into the "userId" extra that initData reads.
         */
        fun creatIntent(context: Context, userId: String): Intent {
            val intent = Intent(context, UserFansActivity::class.java)
            intent.putExtra("userId", userId)
            return intent
        }
    }
}
