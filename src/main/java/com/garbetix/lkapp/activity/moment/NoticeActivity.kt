/*
 * Shows the signed-in user's notices as a paged list and acts on taps. Requests go through
 * RetrofitClient on an io thread, and results come back on the main thread. onCreate first reads
 * the user record stored as JSON in shared preferences. It then sets up the refresh control, list
 * and adapter before it requests page 1. This order matters because noticeList and
 * loadPersonalInfo force the user's id to be non-null. mPage is shared by pull-to-refresh,
 * load-more and the failure rollback. A row tap fetches a moment or a sender profile and opens it,
 * and the follow button toggles the follow state and redraws that row.
 */
package com.garbetix.lkapp.activity.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.adapter.moment.NoticeAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.ListModel
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.model.moment.MNotice
import com.garbetix.lkapp.model.moment.PMomentDetail
import com.garbetix.lkapp.model.moment.PNotice
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NoticeActivity : BaseActivity() {

    /**
     * Parsed from shared preferences in onCreate; if it stays null, the !! on its id in noticeList
     * and loadPersonalInfo throws.
     */
    private var mMineInfo: MMineInfo? = null

    private var mNoticeAdapter: NoticeAdapter? = null
    /**
     * Page last requested, starting at 1: refresh sets it back to 1, load-more increments it, and
     * a failed load-more decrements it.
     */
    private var mPage: Int = 1

    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)
        // Stored user JSON is read from the "mInfo" store under the key "userInfo".
        val mInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        val mineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        mMineInfo = mineInfo
        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)
        initSwipeRefreshLayout()
        initRecyclerView()
        initAdapter()
        noticeList(mPage)
    }

    /// SwipeRefreshLayout
    private fun initSwipeRefreshLayout() {
        // The spinner starts on because onCreate fires the first load; noticeList's callbacks turn
        // it off.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(ContextCompat.getColor(this, R.color.color6EECD8))
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Posting runs the reload on the view's message queue instead of inside the listener
            // callback.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.post {
                // Page 1 makes noticeList replace the adapter's rows instead of appending.
                mPage = 1
                noticeList(mPage)
            }
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    private fun initAdapter() {
        val items = ArrayList<MNotice>()
        mNoticeAdapter = NoticeAdapter(R.layout.adapter_notice, items)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mNoticeAdapter
        // Shown while the adapter has no rows; onFail swaps in the error view.
        mNoticeAdapter?.setEmptyView(this.emptyView(this))
        
        mNoticeAdapter?.loadMoreModule?.setOnLoadMoreListener {
            findViewById<RecyclerView>(R.id.recyclerView).post {
                // The counter advances before the request and is rolled back if the request
                // fails.
                mPage++
                noticeList(mPage)
            }
        }
        
        // 点击事件
        mNoticeAdapter?.setOnItemClickListener { adapter, view, i ->
            val notice = adapter.getItem(i) as MNotice
            val sourceId = notice.sourceId
            if (sourceId != null) { // 如果是动态id就打开动态详情
                // A notice with a sourceId refers to a moment, so its detail is fetched before
                // anything opens.
                momentDetail(view.context, sourceId.toLong(), view)
            }else { // 查看对方个人信息
                loadPersonalInfo(notice.senderId, view)
            }
        }
        // 子点击事件
        mNoticeAdapter?.addChildClickViewIds(R.id.tvFollow)
        mNoticeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val notice = adapter.getItem(position) as MNotice
            if (view.id == R.id.tvFollow) { // 关注
                // The sender becomes friendId and the receiver becomes userId in the follow
                // request.
                this.follow(notice.senderId.toLong(), notice.receiveId.toLong(), position, view)
            }
        }
    }

    // 通知列表
    internal fun noticeList(page: Int) {
        // Pages hold 10 notices, and the request is tied to the signed-in user's id.
        val param = PNotice(page, 10, null,
            mMineInfo?.id!!.toLong(), 0)
        Logger.d(param)
        RetrofitClient.gClient.notice(param).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ListModel<MNotice>>> {
            override fun onSuccess(t: BaseModel<ListModel<MNotice>>?) {
                t?.data?.let { data ->
                    if (page == 1) {
                        // Page 1 replaces the whole list, for example after a refresh; any later
                        // page is appended below the existing rows.
                        mNoticeAdapter?.setNewData(data.list)
                    } else {
                        mNoticeAdapter?.addData(data.list)
                    }
                    // Reaching the last page stops further load-more calls; otherwise load-more
                    // stays armed. With pages = 3, pages 1 and 2 call loadMoreComplete and page 3
                    // calls loadMoreEnd.
                    if (page == data.pages) {
                        mNoticeAdapter?.loadMoreModule?.loadMoreEnd(false)
                    }else {
                        mNoticeAdapter?.loadMoreModule?.loadMoreComplete()
                    }
                }
                // 停止刷新
                if (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }
            override fun onFail(error: String) {
                // On failure the empty view changes to the error view, and rows already
                // loaded stay in place. A failed load-more is marked failed and its page reused.
                mNoticeAdapter?.setEmptyView(errorView(this@NoticeActivity))
                if (page > 1) {
                    // Rolls back only if no refresh or newer load reset mPage meanwhile. For
                    // example, if page 3 fails while mPage is 3, mPage becomes 2, and the next
                    // load-more asks for 3 again.
                    if (mPage == page) {
                        mPage--
                    }
                    mNoticeAdapter?.loadMoreModule?.loadMoreFail()
                }
                // 停止刷新
                if (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }
        }, this@NoticeActivity, false, null))
    }

    // 动态详情
    private fun momentDetail(context: Context, dynamicId: Long,view: View) {
        // The fetched moment is passed whole to MomentDetailActivity as JSON, so the detail screen
        // needs no second request.
        val param = PMomentDetail(dynamicId, 2, 0L)
        Logger.d(param)
        RetrofitClient.gClient.momentDetail(param).
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
        subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMoment>> {
            override fun onSuccess(t: BaseModel<MMoment>?) {
                t?.data?.let { data ->
                    val bundle = Intent(context, MomentDetailActivity::class.java)
                    // MomentDetailActivity reads the moment back from the "json" extra; a null
                    // data payload opens nothing.
                    bundle.putExtra("json", Gson().toJson(data))
                    startActivity(bundle)
                }
            }
            override fun onFail(error: String) {
                // A failure only shows a toast; the list and page state are untouched.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }
        }, context, true, view))
    }

    private fun follow(friendId:Long, userId:Long, position: Int, view: View){
        // The notice is captured now because the list may change before the response arrives;
        // getOrNull yields null for a stale position.
        val notice = mNoticeAdapter?.data?.getOrNull(position)
        val param = PFollow(friendId, userId)
        Logger.d(param)
        RetrofitClient.gClient.follow(param).
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
        subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
            override fun onSuccess(t: BaseModel<String>?) {
                t?.data?.let { data ->
                    when (data) {
                        "1" -> {
                            notice?.isFollow = 1
                            Toast.makeText(this@NoticeActivity, this@NoticeActivity.getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                        }
                        "2" -> {
                            notice?.isFollow = 0
                            Toast.makeText(this@NoticeActivity, this@NoticeActivity.getString(R.string.取消关注成功), Toast.LENGTH_SHORT).show()
                        }
                    }
                    // The row is found again by the notice captured at click time, after the request
                    // returns.
                    val index = mNoticeAdapter?.data?.indexOfFirst { it === notice } ?: -1
                    if (index >= 0) {
                        mNoticeAdapter?.notifyItemChanged(index)
                    }
                }
            }
            override fun onFail(error: String) {
                Toast.makeText(this@NoticeActivity, error, Toast.LENGTH_SHORT).show()
            }
        }, this, true, view))
    }

    // 查看个人信息
    private fun loadPersonalInfo(mPersonalId: String, view: View) {
        // The sender's id becomes the profile to load, with page 1 and size 10, and the viewer's
        // own id goes last.
        val param = PUserPage(mPersonalId.toLong(), 1, 10,
            mMineInfo?.id!!.toLong())
        Logger.d(param)
        RetrofitClient.gClient.personalPage(param).
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
        subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
            override fun onSuccess(t: BaseModel<MUserInfo>?) {
                t?.data?.let { data ->
                    val intent = Intent(this@NoticeActivity, UserActivity::class.java)
                    // UserActivity receives the profile as JSON under "personalInfo"; nothing
                    // opens if data is null.
                    intent.putExtra("personalInfo", Gson().toJson(data))
                    startActivity(intent)
                }
            }
            override fun onFail(error: String) {
                Toast.makeText(this@NoticeActivity, error, Toast.LENGTH_SHORT).show()
            }
        }, this, true, view))
    }
}
