/*
 * Shows the signed-in user's pending friend requests in a pull-to-refresh list, and lets the user
 * open a requester's profile or accept the request. onCreate reads the stored user record, sets up
 * the refresh layout, list and adapter, then calls friendApply, which fills the adapter and stops
 * the refresh spinner. Taps on a row's child views lead either to loadPersonalInfo, which fetches
 * the profile and opens UserActivity with it as JSON, or to ImNetUtil.agreeApply, which removes
 * the accepted row on success. Network calls subscribe on the io scheduler and deliver results on
 * the main thread.
 */
package com.garbetix.lkapp.activity.message

import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import com.garbetix.lkapp.activity.tools.ImNetUtil
import com.garbetix.lkapp.adapter.message.FriendApplyAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.MFriendApply
import com.garbetix.lkapp.model.message.PAgreeApply
import com.garbetix.lkapp.model.message.PFriendApply
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 好友请求通知页面
 */

class FriendApplyActivity : BaseActivity() {

    //好友请求数据
    private var friendApplyAdapter: FriendApplyAdapter? = null

    //用户信息数据
    private var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_apply)
        //读取用户信息文件
        val mSharedPreferencesUtils = SharedPreferencesUtils()
        val userInfoString = mSharedPreferencesUtils.getData(this, "mInfo", "userInfo")
        // If the parse yields null, mMineInfo stays null, and both the first fetch below and every
        // pull-to-refresh are skipped.
        mMineInfo = Gson().fromJson<MMineInfo>(userInfoString, MMineInfo::class.java)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initToolBar(toolbar)
        initSwipeRefreshLayout()
        initRecyclerView()
        initAdapter()
        // This runs after initAdapter so the adapter exists when the response arrives; with a null
        // adapter the safe call in onSuccess would drop the list.
        mMineInfo?.let { friendApply(it.id.toLong()) }
    }

    private fun initSwipeRefreshLayout() {
        // The spinner starts on because onCreate fetches right away; it is turned off only inside
        // friendApply's success and failure callbacks.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(
            ContextCompat.getColor(this, R.color.color6EECD8)
        )
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh waits 1000 ms before fetching, and the spinner stays on until the
                // response callback clears it.
                Handler().postDelayed(Runnable {
                    mMineInfo?.let { friendApply(it.id.toLong()) }
                }, 1000)
            }
        })
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    private fun initAdapter() {
        // The list starts empty, so the empty view shows until setNewData replaces it with the
        // server's list.
        val mData: ArrayList<MFriendApply> = ArrayList<MFriendApply>()
        //将数据设置到adapter上
        friendApplyAdapter = FriendApplyAdapter(R.layout.adapter_friend_apply, mData)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = friendApplyAdapter
        friendApplyAdapter?.let {
            adapter ->
            adapter.setEmptyView(emptyView(this))
            //设置item中子控件的点击事件
            adapter.addChildClickViewIds(R.id.ll, R.id.textView_add)
            adapter.setOnItemChildClickListener { adapter, view, i ->
                run {
                    // i is the adapter position of the tapped row, used to look up that row's
                    // request.
                    val mFriendApply: MFriendApply = adapter.getItem(i) as MFriendApply
                    when (view.id) {
                        R.id.ll -> {
                            //跳转到好友信息页
                            loadPersonalInfo(mFriendApply.userId, view)
                        }
                        R.id.textView_add -> {
                            val mImNetUtil = ImNetUtil()
                            // The requester's userId is sent as the friend and the signed-in
                            // user's id as the user. On success the row is removed by its object,
                            // not by position. The second lambda, the failure handler, does
                            // nothing here.
                            mImNetUtil.agreeApply(
                                this@FriendApplyActivity,
                                mFriendApply.userId.toLong(),
                                mMineInfo!!.id.toLong(),
                                view, {
                                    Toast.makeText(
                                        this@FriendApplyActivity,
                                        "该好友已添加进您的好友列表",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    //更新本地UI界面
                                    friendApplyAdapter?.remove(mFriendApply)
                                }, {

                                })
                        }
                    }
                }
            }
        }


    }

    fun friendApply(userId: Long){

        // The request carries the signed-in user's id together with the two fixed values shown.
        val mFriendRequest =  PFriendApply(0, 2, userId)
        Logger.d(mFriendRequest)
        RetrofitClient.gClient.friendApply(mFriendRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver( object :   ResponseCallBack<BaseModel<ArrayList<MFriendApply>>> {
                override fun onSuccess(t: BaseModel<ArrayList<MFriendApply>>?) {
                    t?.let {
                        mData->
                        mData.data?.let {
                            // setNewData replaces the whole list; if the body or its data is null,
                            // the previous list stays as it was.
                            friendApplyAdapter?.setNewData(it)
                        }
                    }
                    //加载完毕后后让进度条消失
                    if (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@FriendApplyActivity,errorMsg,Toast.LENGTH_SHORT).show()
                    // On failure the empty view is set again, and the list data is left unchanged.
                    friendApplyAdapter?.setEmptyView(emptyView(this@FriendApplyActivity))
                    //加载完毕后后让进度条消失
                    if (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    }
                }

            },this,false,null))
    }

    /**
     * 同意好友添加申请
     */
    private fun agreeApply(friendId:Long,userId:Long,position:Int,view:View) {
        // Accepts a request in the same way as ImNetUtil.agreeApply, but removes the row at the
        // given position.
        val mAgreeApply = PAgreeApply(friendId, "", userId)
        Logger.d(mAgreeApply)
        RetrofitClient.gClient.agreeApply(mAgreeApply)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver( object : ResponseCallBack<BaseModel<String>> {
                // The position must still point to the accepted row when the response arrives,
                // because removal goes by index.
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        Toast.makeText(this@FriendApplyActivity,"该好友已添加进您的好友列表",Toast.LENGTH_SHORT).show()
                        //更新本地UI界面
                        friendApplyAdapter?.remove(position)
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@FriendApplyActivity,errorMsg,Toast.LENGTH_SHORT).show()
                }

            },this,true,view))
    }

    /**
     * Asks for the first page of 10 items of another user's profile. mPersonalId must parse as a
     * Long, and mMineInfo must be set, because its id is forced non-null.
     */
    fun loadPersonalInfo(mPersonalId: String, view: View) {
        //上传服务器申请
        val mPersonalInfoRequest = PUserPage(othersId = mPersonalId.toLong(), currentPage = 1, pageSize = 10, userId = mMineInfo?.id?.toLong()!!)
        Logger.d(mPersonalInfoRequest)
        RetrofitClient.gClient.personalPage(mPersonalInfoRequest).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                override fun onSuccess(t: BaseModel<MUserInfo>?) {
                    // The app navigates only when both the body and its data are non-null;
                    // otherwise the tap has no visible result.
                    t?.let { p ->
                        p.data?.let {
                            //跳转到用户主页
                            var intent = Intent(this@FriendApplyActivity, UserActivity::class.java)
                            // The profile is passed as a JSON string under the "personalInfo" key,
                            // so UserActivity must read that key and parse it back.
                            intent.putExtra("personalInfo", Gson().toJson(it))
                            startActivity(intent)
                        }

                    }

                }

                override fun onFail(errorMsg: String) {
                    // A failed lookup only shows the error message, and the user stays on this
                    // list.
                    Toast.makeText(this@FriendApplyActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this, true,view))
    }
}
