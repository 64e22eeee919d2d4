/*
 * Shows the instant-messaging friends whose first friend-group name equals the password passed in
 * the intent, and lets the user open a chat, delete a conversation, or remove a friend from the
 * privacy list through the server. onCreate reads the cached user info and the password, builds
 * the views and registers a message listener. Each onResume rebuilds the list in three steps: the
 * local conversations, then a friend lookup with the group filter, then a profile fetch. It also
 * refreshes the notice count. mPsd and mFriendAdapter are shared by all these callbacks, and
 * onDestroy unregisters the listener that onCreate added.
 */
package com.garbetix.lkapp.activity.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.moment.NoticeActivity
import com.garbetix.lkapp.adapter.message.FriendAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.PPrivacyDelete
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriendGetResult
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

/**
 * 隐私页面
 */
class PrivacyActivity : BaseActivity() {

    /**
     * Created in initAdapter, which onCreate runs before newMessage registers the listener, so
     * later callbacks find it set.
     */
    var mFriendAdapter: FriendAdapter? = null
    /**
     * Parsed from the JSON stored under "mInfo" in the "userInfo" preferences. While it is null,
     * onResume skips the count request and lock clicks do nothing.
     */
    var mMineInfo: MMineInfo? = null
    // 隐私密码
    var mPsd: String = ""
    // 分组的ID列表
    var mFriendIdList = arrayListOf<String>()
    /**
     * Keeps the exact instance given to the SDK so that onDestroy can remove that same listener.
     */
    private var mMessageListener: TIMMessageListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        val sharedPreferencesUtils = SharedPreferencesUtils()
        val mInfo = sharedPreferencesUtils.getData(this, "mInfo", "userInfo")
        val mineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        mMineInfo = mineInfo
        // A missing extra becomes an empty string instead of null, so the group-name comparisons
        // and the count request always get a String.
        mPsd = intent.getStringExtra("psd") ?: ""
        initToolBar(findViewById(R.id.toolbar))
        onViewClick()
        initRecyclerView()
        initAdapter()
        // Registered once per creation. The listener updates the adapter directly as messages
        // arrive, independent of onResume reloads.
        newMessage()
    }

    /**
     * 页面刷新
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, so the list reflects
        // conversations deleted or changed while another screen was on top.
        getPrivacyList(this)
        mMineInfo?.let { notifyCount(it.id.toLong()) }
    }

    override fun onDestroy() {
        // Removed before super.onDestroy. Otherwise the SDK manager would keep calling a listener
        // that updates this destroyed activity's adapter.
        mMessageListener?.let { TIMManager.getInstance().removeMessageListener(it) }
        super.onDestroy()
    }

    /**
     * 点击区域的处理
     */
    private fun onViewClick() {
        val noticeLayout = findViewById<FrameLayout>(R.id.frameLayout_notice)
        noticeLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@PrivacyActivity, NoticeActivity::class.java)
                // Returning from the notice screen triggers onResume, which refreshes the unread
                // badge.
                startActivity(intent)
            }
        })
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        // 设置RecyclerView统一大小
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The list's size does not depend on its item contents, so RecyclerView can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        // Starts with no rows. getPrivacyList and the message listener fill it later.
        mFriendAdapter = FriendAdapter(R.layout.adapter_friend, arrayListOf<TIMUserProfile>(), "privacy")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mFriendAdapter
        // 设置Adapter监听事件
        mFriendAdapter?.let {
            // Shown whenever the adapter holds no rows, including after setNewData(null).
            it.setEmptyView(emptyView(this))
            // Only these three child views reach the listener below; taps elsewhere in a row are
            // ignored.
            it.addChildClickViewIds(R.id.linearLayout_item, R.id.linearLayout_lock, R.id.textView_delete)
            it.setOnItemChildClickListener(object: OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The adapter holds only TIMUserProfile items, so the cast matches what
                    // setNewData and addData put in.
                    val userProfile = adapter.getItem(position) as TIMUserProfile
                    when(view.id) {
                        R.id.textView_delete -> {
                            // getPrivacyList builds its rows from local conversations, so once the
                            // conversation is deleted the row does not come back on the next
                            // resume, even though the friend's group is untouched.
                            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, userProfile.identifier)
                            it.remove(position)
                        }
                        R.id.linearLayout_lock -> {
                            mMineInfo?.let {
                                // Both identifiers must parse as Long. The position is the one at
                                // click time; the row is found again by id once the server replies.
                                deletePrivacy(userProfile.identifier.toLong(), it.id.toLong(), position, view)
                            }
                        }
                        R.id.linearLayout_item -> {
                            startChatActivity(userProfile)
                        }
                    }
                }
            })
        }
    }

    /**
     * 跳转聊天页面
     */
    fun startChatActivity(userProfile: TIMUserProfile) {
        // A one-element id list, so the lookup returns at most this friend.
        val userProfiles = arrayListOf<String>(userProfile.identifier)
        var remarkName = ""
        // The chat opens only after the friend lookup succeeds. On error the SDK message is shown.
        TIMFriendshipManager.getInstance().getFriendList(userProfiles, object : TIMValueCallBack<List<TIMFriendGetResult>> {
            override fun onError(i: Int, s: String?) {
                Toast.makeText(this@PrivacyActivity, s ?: i.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(timFriendResultList: List<TIMFriendGetResult>?) {
                // 判断是否具有备注
                timFriendResultList?.let {
                    // If several results matched, the last one's remark would win. A blank remark
                    // later falls back to the nickname, so a friend with remark "" and nickname
                    // "Lee" opens as "Lee".
                    for (mTimFriendGetResult in timFriendResultList) {
                        if (mTimFriendGetResult.timFriend.identifier == userProfile.identifier) {
                            remarkName = mTimFriendGetResult.timFriend.remark
                        }
                    }
                    val intent = Intent(this@PrivacyActivity, ChatActivity::class.java)
                    val chatInfo = ChatInfo()
                    chatInfo.type = TIMConversationType.C2C //会话类型：单聊
                    chatInfo.id = userProfile.identifier // 会话对方用户帐号
                    chatInfo.chatName = if (remarkName.isBlank()) userProfile.nickName else remarkName // 备注 / 用户昵称
                    intent.putExtra("chatInfo", chatInfo as Serializable)
                    intent.putExtra("status", 1)
                    intent.putExtra("avatar", userProfile.faceUrl)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * 获取隐私好友
     */
    private fun getPrivacyList(context: Context) {
        // 获取最近联系人
        Logger.d(Gson().toJson(TIMManager.getInstance().getConversationList()))
        // Every local conversation's peer id is collected; the group filter below decides which of
        // them are privacy friends.
        val friendList = ArrayList<String>()
        for (con in TIMManager.getInstance().conversationList) {
            friendList.add(con.peer)
        }
        // 获取最近联系人的好友信息
        TIMFriendshipManager.getInstance().getFriendList(friendList, object : TIMValueCallBack<List<TIMFriendGetResult>> {
            override fun onError(i: Int, s: String?) {
                // On failure the current rows are left as they are; only the empty view is set
                // again.
                mFriendAdapter?.setEmptyView(emptyView(context))
            }
            override fun onSuccess(p0: List<TIMFriendGetResult>?) {
                p0?.let {
                    Logger.d("隐私列表: ${Gson().toJson(p0)}")
                    // Cleared on every successful lookup so repeated resumes do not pile up
                    // duplicate ids.
                    mFriendIdList.clear()
                    for (result in p0) {
                        // Only the first group name is tested. With mPsd "abc", groups ["abc"]
                        // match, while ["x","abc"] and [] do not.
                        if (result.timFriend.groupNames.size > 0 && result.timFriend.groupNames.get(0) == mPsd) {
                            mFriendIdList.add(result.timFriend.identifier)
                        }
                    }
                    if (!mFriendIdList.isEmpty()) {
                        TIMFriendshipManager.getInstance().getUsersProfile(mFriendIdList, true, object : TIMValueCallBack<List<TIMUserProfile>> {
                            override fun onSuccess(p1: List<TIMUserProfile>?) {
                                p1?.let {
                                    // setNewData replaces the whole list, so friends no longer in
                                    // the group disappear on this refresh.
                                    mFriendAdapter?.setNewData(p1 as ArrayList<TIMUserProfile>)
                                }
                            }
                            override fun onError(p0: Int, p1: String?) {
                            }
                        })
                    } else {
                        // No matches clears the list, which makes the empty view appear.
                        mFriendAdapter?.setNewData(null)
                    }
                }
            }
        })
    }

    
    /**
     * 接收新消息
     */
    private fun newMessage() {
        val listener = object : TIMMessageListener {
            override fun onNewMessages(msgs: MutableList<TIMMessage>): Boolean {
                val idList = arrayListOf<String>()
                val newIdsList = arrayListOf<String>()
                // Only the conversation of the first message in the batch is examined, even if the
                // batch spans several peers.
                val conversation = msgs[0].conversation
                idList.add(conversation.peer)
                // 判断是否为隐私——好友 - 判断好友分组
                TIMFriendshipManager.getInstance().getFriendList(idList, object : TIMValueCallBack<List<TIMFriendGetResult>> {
                    override fun onSuccess(result: List<TIMFriendGetResult>?) {
                        result?.let {
                            Logger.d("隐私新消息: ${Gson().toJson(result)}")
                            // 获取新消息好友ID
                            if (result[0].timFriend.groupNames.size > 0 && result[0].timFriend.groupNames[0] == mPsd) {
                                newIdsList.add(result[0].timFriend.identifier)
                            }
                            // 获取用户信息
                            TIMFriendshipManager.getInstance().getUsersProfile(newIdsList, true, object : TIMValueCallBack<List<TIMUserProfile>> {
                                override fun onError(code: Int, desc: String?) {
                                }
                                override fun onSuccess(p0: List<TIMUserProfile>?) {
                                    p0?.let {
                                        val adapter = mFriendAdapter
                                        adapter?.let {
                                            // An existing row is replaced in place, and a new
                                            // privacy friend is inserted at the top. With rows
                                            // [A,B], a message from B replaces index 1, while one
                                            // from C gives [C,A,B].
                                            if (adapter.data.any { d -> d.identifier == p0[0].identifier }) {
                                                var profile: TIMUserProfile? = null
                                                var index: Int = -1
                                                var i = 0
                                                // The loop keeps going after a hit, so index ends at
                                                // the last matching row. indexOf then returns the
                                                // first position holding that same object.
                                                while (i < adapter.data.size) {
                                                    if (adapter.data.get(i).identifier == p0[0].identifier) {
                                                        profile = adapter.data.get(i)
                                                        index = adapter.data.indexOf(profile)
                                                    }
                                                    i++
                                                }
                                                if (index != -1) adapter.setData(index, p0[0])
                                            } else {
                                                adapter.addData(0, p0[0])
                                            }
                                        }
                                    }
                                }
                            })
                        }
                    }
                    override fun onError(code: Int, desc: String?) {
                    }
                })
                // Returning false leaves the messages to any other registered listeners instead of
                // marking them as consumed.
                return false
            }
        }
        mMessageListener = listener
        // The SDK manager is a process-wide singleton that outlives this activity, which is why
        // onDestroy must remove the listener.
        TIMManager.getInstance().addMessageListener(listener)
    }

    /**
     * 删除隐私好友
     */
    fun deletePrivacy(friendId: Long, userId: Long, position: Int, view: View) {
        val idList = arrayListOf<Long>()
        idList.add(friendId)
        // The request body carries a list holding only this one friend id, plus the current user's
        // id.
        val privacyDelete = PPrivacyDelete(idList, 0, userId)
        Logger.d(privacyDelete)
        RetrofitClient.gClient.deletePrivacy(privacyDelete)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let { it ->
                        MainActivity.mSnapFriendIds.add(friendId)
                        Toast.makeText(this@PrivacyActivity, "临时移出隐私好友成功", Toast.LENGTH_SHORT).show()
                        // The row is found by id rather than by the clicked position. The message
                        // listener may insert rows at the top while the request is in flight: a
                        // click on row 2 followed by a new friend's message would put the target
                        // at row 3.
                        val index = mFriendAdapter?.data?.indexOfFirst { p -> p.identifier.toLongOrNull() == friendId } ?: -1
                        if (index != -1) mFriendAdapter?.remove(index)
                        mFriendAdapter?.let {
                            // The screen closes as soon as its last privacy friend is removed.
                            if (it.list?.size == 0) finish()
                        }
                    }
                }
                override fun onFail(errorMsg: String) {
                    // Server or network failures only show the message; the row stays in place.
                    Toast.makeText(this@PrivacyActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this@PrivacyActivity, true, view))
    }
    
    /**
     * 系统通知的数量
     */
    private fun notifyCount(userId: Long) {
        // The count is requested for this user and the current password. A value of 3 shows the
        // badge with "3", 0 or below hides it, and a null value leaves it unchanged.
        RetrofitClient.gClient.notifyPrivacyCount(userId, mPsd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<Int>> {
                override fun onSuccess(p0: BaseModel<Int>?) {
                    p0?.let { body ->
                        body.data?.let {
                            if (it > 0) {
                                findViewById<TextView>(R.id.textView_number).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.textView_number).text = it.toString()
                            } else {
                                findViewById<TextView>(R.id.textView_number).visibility = View.GONE
                            }
                        }
                    }
                }
                // Failures are ignored, so the badge keeps whatever state the previous successful
                // request left.
                override fun onFail(errorMsg: String) {
                }
            }, this@PrivacyActivity, false, null))
    }

}
