/*
 * Shows the signed-in user's friends in a list sorted by the pinyin initial of each nickname, with
 * a side letter bar for jumping to a section. onCreate reads the stored user from shared
 * preferences and wires the views with a placeholder FriendListAdapter. friendApply then fetches
 * the friends on an IO thread and, back on the main thread, swaps in a SortAdapter and layout
 * manager built from filledData's models. Tapping a friend in either adapter calls
 * loadPersonalInfo, which fetches that user's page and opens UserActivity with it as JSON, while
 * mFriends keeps the last loaded friends for the search screen.
 */
package com.garbetix.lkapp.activity.message

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.msg.mvp.ui.side.SideBar
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.activity.tools.SearchFriendActivity
import com.garbetix.lkapp.adapter.message.FriendListAdapter
import com.garbetix.lkapp.adapter.message.SortAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.MFriendList
import com.garbetix.lkapp.model.message.PFriendList
import com.garbetix.lkapp.model.message.UserOuts
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.PinyinComparator
import com.garbetix.lkapp.utils.PinyinUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.SortModel
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_friend_list.*

class FriendListActivity : BaseActivity() {
    //好友列表
    private var dialog: TextView? = null
    private var sideBar: SideBar? = null
    var mMineInfo: MMineInfo? = null
    var friendListAdapter: FriendListAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var sortAdapter: SortAdapter? = null
    var sourceDateList: List<SortModel>? = null
    private var mFriends: List<UserOuts> = emptyList() // the loaded friends, which the search filters
    //A-Z比较器
    private var pinyinComparator: PinyinComparator? = PinyinComparator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_list)
        // The stored user is parsed into mMineInfo, and every later request needs its id. When
        // nothing is stored, no friend list is requested and the spinner is not shown.
        val json = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(json, MMineInfo::class.java)
        // 设置Toolbar
        initToolBar(toolbar as Toolbar)
        onViewClick()
        initSwipeRefreshLayout()
        initRecyclerView()
        initAdapter()
        // The request is asynchronous and its callbacks run on the main thread, so the side bar
        // set up below is ready before the result arrives.
        mMineInfo?.let { friendApply(it.id.toLong()) }
        sideBar = findViewById(R.id.sideBar) //右侧快速导航
        dialog = findViewById(R.id.dialog)
        sideBar?.textView = dialog
        sideBar!!.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String?) {
                // The touched letter is passed as its character code, so "A" gives 65. The adapter
                // answers -1 when no friend is filed under that letter, and the list then stays
                // where it is.
                val position = sortAdapter!!.getPositionForSection(s!![0].toInt())
                if (position != -1) {
                    linearLayoutManager?.scrollToPositionWithOffset(position, 0)
                }
            }
        })
    }

    private fun onViewClick() {
        //跳转用户查找
        imageView_search.setOnClickListener {
            val intent = Intent(this, SearchFriendActivity::class.java)
            // Before the first successful load mFriends is the empty list, so the search screen
            // receives "[]".
            intent.putExtra("json", Gson().toJson(mFriends))
            startActivity(intent)
        }
    }

    private fun initSwipeRefreshLayout() {
        //SwipeRefreshLayout设置圆圈颜色
        swipeRefreshLayout.isRefreshing = mMineInfo != null
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.color6EECD8))
        swipeRefreshLayout.setOnRefreshListener {
            //刷新数据
            Handler().postDelayed({
                // The reload runs one second after the pull on the main thread's looper, and with
                // no stored user nothing is requested.
                if (mMineInfo != null) {
                    friendApply(mMineInfo!!.id.toLong())
                }
            }, 1000)
        }
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        //创建一个线性布局管理器
        val layoutManager = LinearLayoutManager(this)
        // This manager serves only the placeholder adapter. friendApply installs its own vertical
        // manager, which the side bar uses to scroll.
        recyclerView.layoutManager = layoutManager
    }

    private fun initAdapter() {
        //设置默认空数组
        val userOutsList = ArrayList<UserOuts>()
        //创建并设置Adapter
        friendListAdapter = FriendListAdapter(R.layout.adapter_friend_list, userOutsList)
        //为recyclerView设置adapter
        recyclerView.adapter = friendListAdapter
        //RecyclerView空布局
        friendListAdapter?.setEmptyView(emptyView(this))
        //设置条目点击
        friendListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The placeholder list holds UserOuts, so its items are cast back to read the
                // friend's id.
                val mUserOuts = adapter.getItem(position) as UserOuts
                loadPersonalInfo(mUserOuts.id.toString(), view)
            }
        })
    }

    fun friendApply(userId: Long) {
        val client = RetrofitClient.gClient
        val mPFriendList = PFriendList(userId, null, 1)
        Logger.d(mPFriendList)
        client.friendList(mPFriendList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MFriendList>?>{
                override fun onSuccess(t: BaseModel<MFriendList>?) {
                    if (t!=null && t.data != null){
                        val data = t.data!!
                        // mFriends keeps the raw list for search, while sourceDateList holds the
                        // sorted SortModels that the SortAdapter shows.
                        mFriends = data.userListOuts
                        sourceDateList = filledData(data.userListOuts).sortedWith(pinyinComparator!!)
                        // The side bar gets one letter per friend in list order, duplicates
                        // included. letters is never null here because filledData sets it on every
                        // model.
                        sideBar?.list = sourceDateList!!.map { it.letters!! } //右侧快速导航的字母
                        linearLayoutManager = LinearLayoutManager(this@FriendListActivity, RecyclerView.VERTICAL, false)
                        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = linearLayoutManager
                        // Each successful load builds a fresh adapter and manager, so a refresh
                        // replaces the whole list instead of updating it in place.
                        sortAdapter = SortAdapter(this@FriendListActivity, sourceDateList)
                        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = sortAdapter
                        sortAdapter?.setOnItemClickListener(object : SortAdapter.OnItemClickListener {
                            override fun onItemClick(view: View, position: Int) {
                                // The click position is resolved by rebuilding the models from the
                                // same userListOuts and sorting them the same way, so index n
                                // always maps to the nth friend shown in the list.
                                loadPersonalInfo(filledData(data.userListOuts).sortedWith(pinyinComparator!!)[position].id.toString(), view)
                            }
                        })
                    }
                    //停止动画
                    if (swipeRefreshLayout.isRefreshing) {
                        // The spinner is stopped whether or not the response carried data, so an
                        // empty response still ends a pull-to-refresh.
                        swipeRefreshLayout.isRefreshing = false
                    }
                }

                override fun onFail(errorMsg: String) {
                    // On failure, only a toast with the callback's message is shown and the
                    // spinner stopped; the list data is not changed.
                    Toast.makeText(this@FriendListActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    //RecyclerView空布局
                    friendListAdapter?.setEmptyView(emptyView(this@FriendListActivity))
                    //停止动画
                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                }
            }, this, false, null))
    }

    fun loadPersonalInfo(mPersonalId: String, view: View) {
        // Both ids are parsed as Long, and the request also carries 1 and 10 as written. mMineInfo
        // must be set, because the non-null assertion throws before any request is made otherwise.
        val mPUserPage = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(mPUserPage)
        RetrofitClient.gClient.personalPage(mPUserPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>?> {
            override fun onSuccess(t: BaseModel<MUserInfo>?) {
                // A response without data opens nothing. Otherwise the user is handed to
                // UserActivity as JSON under "personalInfo".
                t?.data?.let {
                    val intent = Intent(this@FriendListActivity, UserActivity::class.java)
                    intent.putExtra("personalInfo", Gson().toJson(it))
                    startActivity(intent)
                }
            }

            override fun onFail(errorMsg: String) {
                Toast.makeText(this@FriendListActivity, errorMsg, Toast.LENGTH_SHORT).show()
            }
        }, this, true, view))
    }

    /**
     * 为列表填充数据
     */
    fun filledData(date: ArrayList<UserOuts>):ArrayList<SortModel> {
        // Builds one SortModel per friend in input order and leaves sorting to the caller. An
        // empty input gives an empty list.
        val mSortList = ArrayList<SortModel>()
        for (i in date.indices) {
            val sortModel = SortModel()
            sortModel.name = date[i].nickname //设置名字
            sortModel.url=date[i].portrait
            sortModel.id =date[i].id
            //汉字转换成拼音
            val pinyin = PinyinUtils.getPingYin(date[i].nickname)
            // An empty pinyin string gives an empty key, which is filed under "#".
            // For example, pinyin "zhang" gives "Z".
            val sortString = pinyin.take(1).toUpperCase()
            //正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]".toRegex())) {
                sortModel.letters = sortString.toUpperCase()
            } else {
                sortModel.letters = "#"
            }
            mSortList.add(sortModel)
        }
        return mSortList
    }
}
