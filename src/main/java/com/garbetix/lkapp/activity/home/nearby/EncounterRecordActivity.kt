/*
 * Shows the encounter history with one other user, who is passed in as the "bean" intent extra,
 * and offers shortcuts to that user's profile and to a chat. In onCreate the header is filled from
 * the bean and the list is set up, and autoRefresh then leads to refData. refData stores the
 * response in currB, fills the adapter and calls finishHttp, which toggles the empty view and
 * stops the refresh spinner. Tapping the avatar fetches the profile before opening UserActivity,
 * while tapping the bottom bar opens a chat directly.
 */
package com.garbetix.lkapp.activity.home.nearby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.MaxHeightRecyclerView
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.message.ChatActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.adapter.home.NearByRecordAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.NearByBean
import com.garbetix.lkapp.model.home.NearByRecordBean
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

/**
 * 相遇记录
 */
class EncounterRecordActivity : BaseActivity() {
    /**
     * Chooses whether refData replaces the list (1) or appends to it; only onRefresh assigns it
     * here.
     */
    var pageNum: Int = 1
    var bean: NearByBean? = null
    /**
     * Holds the latest record response, whose total feeds the "met N times" text.
     */
    var currB: NearByRecordBean? = null
    var adapter: NearByRecordAdapter? = null
    private var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once here; loadPersonalInfo later needs its id to be non-null.
        mMineInfo = UserInfoGet().getMMineInfo(this@EncounterRecordActivity)
        // If the extra is missing, bean stays null and initData leaves the header unfilled.
        bean = intent.getParcelableExtra("bean")
        setContentView(R.layout.activity_nearby_encounterrecord)
        initToolBar(findViewById(R.id.toolbar))
        // The request is subscribed on the io scheduler and observed on the main thread, so no
        // response can arrive before onCreate returns; currB is therefore still null when initData
        // runs, and tvTimes is first set by refData.
        initRecycerView()
        initClick()
        initData()
    }

    private fun initClick() {
        findViewById<FrameLayout>(R.id.flAvater).setOnClickListener {
            // The tapped view is handed on to BaseObserver along with the request.
            loadPersonalInfo(this, bean?.meetUserId!!, it)
        }
        findViewById<LinearLayout>(R.id.llBottom).setOnClickListener {
            bean?.let {
                sendMessage(it.meetUserId!!, it.nickname!!, it.avatar!!)
            }
        }
    }

    private fun initData() {
        bean?.let { bean ->
            currB?.let {
                findViewById<TextView>(R.id.tvTimes).text = "与Ta相遇  ${it.total}次"
            }
            // The badge is hidden only when userAuth equals 1; any other value shows it.
            findViewById<ImageView>(R.id.imgAvaterRz).visibility = if (bean.userAuth == 1) View.GONE else View.VISIBLE
            GlideUtils().loadUrl(this, bean.avatar, findViewById(R.id.imgAvater))
            findViewById<TextView>(R.id.tv_nickname).text = bean.nickname
            // gender 1 picks the boy icon, and every other value, null included, picks the girl
            // icon.
            val drawables = ContextCompat.getDrawable(this, if (bean.gender == 1) R.mipmap.ic_nearby_boy else R.mipmap.ic_nearby_girl)
            if (drawables != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so without this call
                // the icon would have no size.
                drawables.setBounds(0, 0, drawables.minimumWidth, drawables.minimumHeight)
                findViewById<TextView>(R.id.tv_nickname).setCompoundDrawables(null, null, drawables, null)
            }
        }
    }

    private fun initRecycerView() {
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the next success replace the list instead of appending to
                // it.
                pageNum = 1
                refData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        // With load-more disabled, requests come only from pull-to-refresh and autoRefresh.
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setEnableLoadMore(false)
        findViewById<MaxHeightRecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<MaxHeightRecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@EncounterRecordActivity)
        // The adapter starts empty and is filled once refData succeeds.
        val mData = ArrayList<NearByBean>()
        adapter = NearByRecordAdapter(R.layout.adapter_nearby_encounterrecord, mData)
        findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter = adapter
        // Starts a refresh, which calls onRefresh and so sends the first request.
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).autoRefresh()
    }

    /**********************************  网络请求 */
    private fun refData() {
        RetrofitClient
                .getGClient()
                .meetUserList(bean?.meetUserId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<NearByRecordBean>> {
                    override fun onSuccess(model: BaseModel<NearByRecordBean>?) {
                        LogUtils.d("SystemNoticeBean", model?.data.toString())
                        model?.let { m ->
                            m.data?.let { nb ->
                                currB = nb
                                // The text is set through the view's message queue rather than
                                // straight away.
                                findViewById<TextView>(R.id.tvTimes).post {
                                    findViewById<TextView>(R.id.tvTimes).text = "与Ta相遇  ${nb.total}次"
                                }
                                if (pageNum == 1) {
                                    // Reverses the list in place before showing it on the first
                                    // page, so [a, b, c] is displayed as c, b, a.
                                    nb.list.reverse()
                                    adapter?.setNewData(nb.list)
                                } else {
                                    adapter?.addData(nb.list)
                                }
                                // An empty list shows the empty view with its default text; a
                                // missing data field does the same through the elvis branch.
                                finishHttp(nb.list.isEmpty(), "")
                            } ?: finishHttp(true, "")
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        ToastUtil.toastShortMessage(errorMsg)
                        // The error text appears both as a toast and as the empty-view message.
                        finishHttp(true, errorMsg)
                    }
                }, this@EncounterRecordActivity, false, null))
    }

    /**
     * When isNull is true, shows the empty layout with error, or the default text if error is null
     * or empty; otherwise hides that layout. Both refresh and load-more are finished in every
     * case.
     */
    internal fun finishHttp(isNull: Boolean, error: String?) {
        if (isNull) {
            GlideUtils().loadUrl(this, R.mipmap.ic_nearby_people, findViewById(R.id.imgToStart))
            findViewById<TextView>(R.id.tvEmpty).text = if (error.isNullOrEmpty()) "暂时没有相遇记录" else error
            findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
        } else findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).finishLoadMore()
    }

    /**********************************   点击头像加载个人信息 */
    private fun loadPersonalInfo(mContext: Context, mPersonalId: String, view: View) {
        // toLong throws on an id that is not numeric, and a null mMineInfo id throws as well; 1
        // and 10 are passed as fixed values.
        val pUserPage = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(pUserPage)
        RetrofitClient
                .getGClient()
                .personalPage(pUserPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                    // This parameter shadows the mMineInfo field, so inside this block the name
                    // refers to the response, not to the signed-in user.
                    override fun onSuccess(mMineInfo: BaseModel<MUserInfo>?) {
                        mMineInfo?.data?.let { uM ->
                            val intent = Intent(mContext, UserActivity::class.java)
                            // UserActivity receives the profile as a JSON string under
                            // "personalInfo".
                            intent.putExtra("personalInfo", Gson().toJson(uM))
                            startActivity(intent)
                        }
                    }

                    override fun onFail(error: String) {
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show()
                    }
                }, mContext, true, view))
    }

    /**********************************   点击私聊私聊 */
    private fun sendMessage(userId: String, nickName: String, avatar: String) {
        val info = ChatInfo()
        // Opens a one-to-one conversation keyed by the other user's id.
        info.type = TIMConversationType.C2C
        info.id = userId
        info.chatName = nickName
        val intent = Intent(this@EncounterRecordActivity, ChatActivity::class.java)
        // ChatInfo goes in as Serializable under "chatInfo", and the avatar URL goes in as a
        // separate extra.
        intent.putExtra("chatInfo", info as Serializable)
        intent.putExtra("avatar", avatar)
        startActivity(intent)
    }
}
