/*
 * Shows the user's block list in a pull-to-refresh RecyclerView and lets them open a blocked
 * user's profile or unblock them. The signed-in user's info is read once from shared preferences
 * in onCreate and supplies the user's own id for every request. Each request runs on the io
 * scheduler and delivers its result on the main thread, where the adapter, the refresh spinner and
 * toasts are updated. onCreate sets up the refresh layout, the list and the adapter before the
 * first fetch, and both fetch callbacks turn the spinner off.
 */
package com.garbetix.lkapp.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.mine.BlackAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.mine.MBlack
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PBlock
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * 黑名单
 */
class BlackActivity : BaseActivity() {
    /**
     * Created in initAdapter and holds the rows; every callback reaches it through a null-safe
     * call.
     */
    private var mBlackAdapter: BlackAdapter? = null
    /**
     * 用户信息
     */
    private var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black)

        //拿数据
        val mInfo = SharedPreferencesUtils().getData(this,"mInfo","userInfo")
        // Read only here, so user info saved later is not seen until the activity is created
        // again.
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initToolBar(toolbar)
        initSwipeRefreshLayout()
        initRecyclerView()
        initAdapter()
        //获取黑名单
        mMineInfo?.let { blackList(it.id.toLong()) }
    }

    private fun initSwipeRefreshLayout() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(ContextCompat.getColor(this,R.color.color6EECD8))
        //首次加载时显示刷新状态
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // A pull repeats the same full fetch, so the list is replaced rather than appended
                // to.
                mMineInfo?.let { blackList(it.id.toLong()) }
            }
        })
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    private fun initAdapter() {
        // The list starts empty, so the empty view shows until the first reply arrives.
        val data = ArrayList<MBlack>()
        mBlackAdapter = BlackAdapter(R.layout.adapter_black, data)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mBlackAdapter
        mBlackAdapter?.let {
            it.setEmptyView(emptyView(this))
            // Only the views registered here trigger the child-click listener below.
            it.addChildClickViewIds(R.id.linearLayout_header,R.id.textView_cancelBlack)
            it.setOnItemChildClickListener(object :OnItemChildClickListener{
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The row is taken by position from the adapter's current data at the time of
                    // the click.
                    val item = adapter.getItem(position) as MBlack
                    when(view.id){
                        R.id.linearLayout_header -> {
                            //跳转到个人主页
                            loadPersonalInfo(item.userId,view)
                        }
                        R.id.textView_cancelBlack -> {
                            //移除黑名单
                            removeBlack(item.userId.toLong(),position,view)
                        }
                    }
                }

            })
        }
    }

    /**
     * 获取黑名单
     */
    private fun blackList(userId: Long) {
        RetrofitClient.gClient.blackList(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :ResponseCallBack<BaseModel<ArrayList<MBlack>>>{
                override fun onSuccess(t: BaseModel<ArrayList<MBlack>>?) {
                    t?.let {
                        it.data?.let{
                            // setNewData replaces all rows; a reply whose data is null keeps the
                            // rows already shown.
                            mBlackAdapter?.setNewData(it)
                        }
                    }
                    // Stops the spinner whether it was started by the first load or by a pull.
                    if(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing){
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    }
                }

                override fun onFail(errorMsg: String) {

                    // On failure the empty view is swapped for the error view while any rows
                    // already shown stay. Because the empty view is never set back, any later
                    // empty list also shows the error view.
                    mBlackAdapter?.setEmptyView(errorView(this@BlackActivity))
                    if(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing){
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    }

                }
            },this,false,null))
    }

    /**
     * 获取其他用户信息
     */
    private fun loadPersonalInfo(mPersonalId: String, view: View) {
        // The request carries the viewed user's id, the fixed values 1 and 10, and the signed-in
        // user's id. The string id must parse as a Long and a stored user must exist, or this line
        // throws.
        val userId = PUserPage(mPersonalId.toLong(),1, 10, mMineInfo?.id!!.toLong())
        Logger.d(userId)
        RetrofitClient.gClient.personalPage(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :ResponseCallBack<BaseModel<MUserInfo>>{
                override fun onSuccess(t: BaseModel<MUserInfo>?) {
                    t?.let {
                        it.data?.let{
                            val intent = Intent(this@BlackActivity, UserActivity::class.java)
                            // The profile is handed to UserActivity as a JSON string under
                            // "personalInfo", so the receiving screen has to parse the same
                            // MUserInfo shape.
                            intent.putExtra("personalInfo", Gson().toJson(it))
                            this@BlackActivity.startActivity(intent)
                        }
                    }

                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@BlackActivity,errorMsg,Toast.LENGTH_SHORT).show()
                }
            },this,true,view))

    }

    /**
     * 移除用户
     */
    private fun removeBlack(friendId: Long, position: Int, view: View) {
        // Built the same way as the profile request: the target id, 1 and 10, then the signed-in
        // user's id.
        val black = PBlock(friendId,1, 10, mMineInfo?.id!!.toLong())
        Logger.d(black)
        RetrofitClient.gClient.cancelBlack(black)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :ResponseCallBack<BaseModel<String>>{
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        it.data?.let {
                            // The row is looked up by user id at reply time, and removed only
                            // when the server returns non-null data, which is also shown as the
                            // toast.
                            mBlackAdapter?.let { adapter ->
                                val index = adapter.data.indexOfFirst { item -> item.userId.toLongOrNull() == friendId }
                                // The index is -1 when no row has that id, for example after a
                                // refresh has already dropped the row, or when a stored id is not
                                // numeric so toLongOrNull gives null. In that case nothing is
                                // removed. A row with userId "42" matches friendId 42.
                                if (index >= 0) {
                                    adapter.remove(index)
                                }
                            }
                            Toast.makeText(this@BlackActivity,it,Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // On failure the row stays in the list and only the error message is shown.
                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@BlackActivity,errorMsg,Toast.LENGTH_SHORT).show()
                }
            },this,true,view))
    }

}
