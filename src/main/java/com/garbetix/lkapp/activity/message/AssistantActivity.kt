/*
 * Shows the signed-in user's system notices in a vertical list. onCreate restores the saved user
 * record from JSON and sets up the list with an initially empty adapter. It then requests notices
 * for that user's id. The response is delivered on the main thread and replaces the adapter's
 * contents, while a failure is shown as a toast. The user record and the adapter are fields that
 * the request depends on, so both must be set before getSysNotice runs.
 */
package com.garbetix.lkapp.activity.message

import android.os.Bundle
import android.os.Handler

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.message.SysNoticeAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.SystemNoticeBean
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AssistantActivity : BaseActivity() {

    /**
     * Created in initAdapter with an empty list and refilled by getSysNotice; the response handler
     * reaches it through a safe call, so results are dropped if it was never set.
     */
    private var sysNoticeAdapter: SysNoticeAdapter? = null
    var mPage = 1
    private var mMineInfo: MMineInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assistant)
        // Reads the saved user record as a JSON string (the "mInfo"/"userInfo" entry) and parses
        // it with Gson; getSysNotice needs its id.
        val s = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo=Gson().fromJson(s,MMineInfo::class.java)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initToolBar(toolbar)

        // The layout manager and adapter are attached before the request is sent, so the response
        // always has an adapter to fill.
        onViewClick()
        initRecyclerView()
        initAdapter()
        getSysNotice(mPage)
    }

    /**
     * 初始化控件
     */
    private fun initSwipeRefreshLayout() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeColors(ContextCompat.getColor(this, R.color.color6EECD8))
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            Handler().postDelayed({
                  mPage=1
            }, 1000)

        }
    }
    /**
    *recyclerView设置为固定大小 并设置线性管理器
    * */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }
    /**
    *sysNoticeAdapter =“item_system_notice”布局文件，List<SystemNoticeBean>对象集合
     *
     * 自定义适配器，填充数据，注册，实例化rv适配器
     *
    * */
    private fun initAdapter() {
        val listSystemNotice: ArrayList<SystemNoticeBean> = ArrayList()

        // Starts with an empty list so the empty view set below is what shows until notices
        // arrive.
        sysNoticeAdapter =  SysNoticeAdapter(R.layout.item_system_notice, listSystemNotice)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = sysNoticeAdapter
        sysNoticeAdapter?.setEmptyView(emptyView(this))
    }


    /**
     * 获取系统通知列表
     */
    private fun getSysNotice(page: Int) {

        // Precondition: the saved user record and its id must be present, because the !! throws a
        // NullPointerException otherwise. The request runs on an IO thread, and its callbacks are
        // observed on the main thread so they can touch the adapter.
        RetrofitClient.gClient.getSysNotice(mMineInfo?.id!!.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    object : ResponseCallBack<BaseModel<ArrayList<SystemNoticeBean>>> {
                        override fun onSuccess(t: BaseModel<ArrayList<SystemNoticeBean>>?) {
                            LogUtils.d("SystemNoticeBean", t?.data.toString())
                            // A response with null data leaves the current list, and so the empty
                            // view, unchanged; otherwise setNewData replaces every existing item
                            // rather than appending.
                            t?.data?.let {
                                sysNoticeAdapter?.setNewData(it)
                            }

                        }

                        // A failure only shows the error message as a short toast, and the list
                        // keeps whatever it already had.
                        override fun onFail(errorMsg: String) {
                            ToastUtil.toastShortMessage(errorMsg)
                        }

                    }
                    , this,
                    false
                    , null
                )
            )
    }

    private fun onViewClick() {

    }
}
