/*
 * Shows one-to-one conversation partners who belong to no friend group and are not
 * "administrator", built from the IM SDK's local conversation list and rebuilt each time the
 * screen resumes. getFriendList turns conversation peers into friendship results, filters them,
 * fetches their user profiles and replaces the adapter's data. A message listener, added in
 * onCreate and removed in onDestroy, updates or prepends a single row when messages arrive.
 * Tapping a row opens ChatActivity titled by the friend's remark or nickname, and the delete
 * action drops the conversation and its row. Every callback reaches the list through
 * mFriendAdapter, so initAdapter must run before onResume.
 */
package com.garbetix.lkapp.activity.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.message.FriendAdapter
import com.garbetix.lkapp.model.user.MMineInfo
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
import kotlinx.android.synthetic.main.activity_friend_message.*
import java.util.ArrayList

class FriendMessageActivity : BaseActivity() {

    private var mFriendAdapter: FriendAdapter? = null
    /**
     * Parsed in onCreate from the JSON stored under "userInfo".
     */
    private var mMineInfo: MMineInfo? = null
    /**
     * Holds the ids kept by the last successful getFriendList. It is cleared at the start of each
     * success, so repeated resumes do not accumulate ids.
     */
    private var mFriendIdList = arrayListOf<String>()
    /**
     * Kept as a field so onDestroy can remove the same instance that newMessage registered.
     */
    private var mMessageListener: TIMMessageListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_message)
        val mInfo = SharedPreferencesUtils().getData(this,"mInfo","userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)
        initRecyclerView()
        initAdapter()
        // Registers the listener once per activity instance, paired with the removal in onDestroy.
        newMessage()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so rows reflect conversations that changed while another screen
        // was in front.
        getFriendList(this)
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun initAdapter() {
        val mFriendList = ArrayList<TIMUserProfile>()
        // Starts empty because rows arrive only through the asynchronous SDK callbacks.
        mFriendAdapter = FriendAdapter(R.layout.adapter_friend, mFriendList, "temp")
        recyclerView.adapter = mFriendAdapter
        mFriendAdapter?.let {
            it.setEmptyView(emptyView(this))
            // The adapter dispatches child clicks only for ids registered here, so the listener
            // below fires just for the content and delete views.
            it.addChildClickViewIds(R.id.textView_content, R.id.textView_delete)
            it.setOnItemChildClickListener { adapter, view, position ->
                val json = adapter.getItem(position) as TIMUserProfile
                when (view.id) {
                    R.id.textView_content -> startChatActivity(json)
                    R.id.textView_delete -> {
                        // Deletes the C2C conversation and its local messages in the SDK, then
                        // removes the row without waiting. The conversation is gone, so the next
                        // getFriendList does not bring the row back.
                        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, json.identifier)
                        it.remove(position)
                    }
                }
            }
        }
    }

    private fun startChatActivity(userProfile: TIMUserProfile) {
        var chatName = ""
        val list = arrayListOf<String>(userProfile.identifier)
        // Looks up the friendship record for this single id to get its remark. The chat screen
        // opens only when this lookup succeeds with a non-null list.
        TIMFriendshipManager.getInstance().getFriendList(list, object : TIMValueCallBack<MutableList<TIMFriendGetResult>> {
            override fun onSuccess(p0: MutableList<TIMFriendGetResult>?) {
                if (p0 != null) {
                    // Prefer the friend's remark as the chat title
                    for (result in p0) {
                        if (result.timFriend.identifier == userProfile.identifier) {
                            chatName = result.timFriend.remark
                        }
                    }
                    val info = ChatInfo()
                    info.type = TIMConversationType.C2C //会话类型：单聊
                    info.id = userProfile.identifier //会话 id
                    // A remark of "Mom" becomes the title "Mom"; a blank remark falls back to the
                    // profile nickname.
                    info.chatName = if (chatName.isNotBlank()) chatName else userProfile.nickName
                    val intent = Intent(this@FriendMessageActivity, ChatActivity::class.java)
                    intent.putExtra("avatar", userProfile.faceUrl)
                    intent.putExtra("chatInfo", info)
                    startActivity(intent)
                }
            }

            override fun onError(p0: Int, p1: String?) {

            }
        })
    }

    private fun getFriendList(context: Context) {
        val idList = arrayListOf<String>()
        val manager = TIMManager.getInstance()
        // Each conversation contributes its peer id, so three local conversations produce three
        // ids to look up.
        for (conversation in manager.conversationList) {
            Logger.d("getFriendList>> 临时会话列表参数>>${Gson().toJson(conversation)}")
            idList.add(conversation.peer)
        }

        TIMFriendshipManager.getInstance().getFriendList(idList, object : TIMValueCallBack<MutableList<TIMFriendGetResult>> {
            override fun onSuccess(p0: MutableList<TIMFriendGetResult>?) {
                if (p0 != null) {
                    Logger.d("getFriendList>> onSuccess临时会话列表TIMFriendGetResult: ${Gson().toJson(p0)}")
                    mFriendIdList.clear()
                    for (result in p0) {
                        val timFriend = result.timFriend
                        // Keeps only peers in no friend group. A peer whose groupNames is
                        // ["Friends"] is dropped, and "administrator" is always dropped.
                        if (timFriend.groupNames.size == 0 && timFriend.identifier != "administrator") {
                            mFriendIdList.add(result.timFriend.identifier)
                            Logger.d("getFriendList>> 临时会话列表加入: ${Gson().toJson(result)}")
                        } else {
                            Logger.d("getFriendList>> 临时会话列表不加入: ${Gson().toJson(result)}")
                        }

                    }
                    // Profiles are requested only when some id survived the filter; otherwise the
                    // list is cleared directly.
                    if (mFriendIdList.isNotEmpty()) {
                        TIMFriendshipManager.getInstance().getUsersProfile(mFriendIdList, true, object : TIMValueCallBack<MutableList<TIMUserProfile>> {
                            override fun onSuccess(p0: MutableList<TIMUserProfile>?) {
                                if (p0 != null) {
                                    Logger.d(Gson().toJson(p0))
                                    // Replaces the whole list with the fetched profiles, in the
                                    // order the SDK returns them.
                                    mFriendAdapter?.let { it.setNewData(p0 as ArrayList<TIMUserProfile>) }
                                }
                            }

                            override fun onError(p0: Int, p1: String?) {
                            }

                        })
                    } else {
                        // Passing null clears the rows, so the adapter shows its empty view.
                        mFriendAdapter?.let { it.setNewData(null)}
                    }
                }
            }

            override fun onError(p0: Int, p1: String?) {
                // On lookup failure the empty view is reset; existing rows are left untouched.
                mFriendAdapter?.let { it.setEmptyView(emptyView(context)) }
            }
        })
    }

    private fun newMessage() {
        mMessageListener = object : TIMMessageListener {
            override fun onNewMessages(list: MutableList<TIMMessage>?): Boolean {

                val mId = arrayListOf<String>()
                val mId1 = arrayListOf<String>()
                // Only the first message's conversation is examined, so one incoming batch updates
                // at most one row.
                val conversation = list!![0].conversation
                mId.add(conversation.peer)
                TIMFriendshipManager.getInstance().getFriendList(mId, object : TIMValueCallBack<MutableList<TIMFriendGetResult>> {
                    override fun onSuccess(p0: MutableList<TIMFriendGetResult>?) {
                        if (p0 != null) {
                            Logger.d("临时新消息: ${Gson().toJson(p0)}")
                            if (p0.isNotEmpty()) {
                                // Applies the same filter as getFriendList, so only peers in no
                                // group, other than "administrator", can appear here.
                                if (p0[0].timFriend.groupNames.size == 0) {
                                    if (p0[0].timFriend.identifier != "administrator") {
                                        mId1.add(p0[0].timFriend.identifier)
                                    }
                                }
                            }
                            // When the sender was filtered out, mId1 stays empty; an empty profile
                            // result leaves the list unchanged through the isNotEmpty check below.
                            TIMFriendshipManager.getInstance().getUsersProfile(mId1, true, object : TIMValueCallBack<MutableList<TIMUserProfile>> {
                                override fun onSuccess(p1: MutableList<TIMUserProfile>?) {
                                    if (p1 != null) {
                                        mFriendAdapter?.let {
                                            if (p1.isNotEmpty()) {
                                                // Update the existing row, or insert a new one at the top
                                                if (it.data.any { profile -> profile.identifier == p1[0].identifier }) {
                                                    var mIndex = -1
                                                    for (profile in it.data) {
                                                        if (profile.identifier == p1[0].identifier) {
                                                            mIndex = it.data.indexOf(profile)
                                                        }
                                                    }
                                                    if (mIndex != -1) {
                                                        it.setData(mIndex, p1[0])
                                                    }
                                                } else {
                                                    it.addData(0, p1[0])
                                                }
                                            }
                                        }
                                    }
                                }

                                override fun onError(p0: Int, p1: String?) {

                                }
                            })
                        }
                    }

                    override fun onError(p0: Int, p1: String?) {

                    }
                })
                // Returning false lets the SDK keep passing these messages to any other registered
                // listeners.
                return false
            }
        }
        TIMManager.getInstance().addMessageListener(mMessageListener)
    }

    override fun onDestroy() {
        // Unregisters the listener before the activity is torn down, so it stops updating this
        // adapter.
        TIMManager.getInstance().removeMessageListener(mMessageListener)
        super.onDestroy()
    }
}
