/*
 * Builds the message tab: seven entry rows each start their own activity, and a list below shows
 * one-to-one chats whose peer is a friend. loadFriendChats fills that list in three steps: it
 * takes the SDK's conversation list, runs a friendship lookup, then fetches user profiles and
 * replaces the adapter's data. It runs on resume, when the fragment is shown again, and on every
 * batch of incoming messages. mFriendAdapter is the state all these paths share, and the message
 * listener stays registered from onViewCreated until onDestroyView.
 */
package com.garbetix.lkapp.fragment.message

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.message.AddFriendActivity
import com.garbetix.lkapp.activity.message.AssistantActivity
import com.garbetix.lkapp.activity.message.ChatActivity
import com.garbetix.lkapp.activity.message.ContactsActivity
import com.garbetix.lkapp.activity.message.FriendApplyActivity
import com.garbetix.lkapp.activity.message.FriendListActivity
import com.garbetix.lkapp.activity.message.FriendMessageActivity
import com.garbetix.lkapp.activity.message.PrivacyEnterActivity
import com.garbetix.lkapp.adapter.message.FriendAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriendGetResult
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * The message tab of the main screen: entries to friend requests, friends, adding friends,
 * contacts, the assistant's notices, the privacy space and strangers' messages, above the list of
 * chats with friends (a tap opens the chat, a swipe deletes it).
 */
class MessageFragment : BaseFragment(), TIMMessageListener {

    /**
     * Null until onViewCreated; the async callbacks reach it through ?. so a result that arrives
     * without an adapter changes nothing.
     */
    private var mFriendAdapter: FriendAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each pair links an entry row's id to the activity it starts, with no extras; a new entry
        // needs one pair here and that id in the layout.
        mapOf(
            R.id.textView_friendApply to FriendApplyActivity::class.java,
            R.id.textView_friendList to FriendListActivity::class.java,
            R.id.textView_addFriend to AddFriendActivity::class.java,
            R.id.textView_contacts to ContactsActivity::class.java,
            R.id.textView_assistant to AssistantActivity::class.java,
            R.id.textView_privacy to PrivacyEnterActivity::class.java,
            R.id.textView_stranger to FriendMessageActivity::class.java
        ).forEach { (id, screen) ->
            view.findViewById<View>(id).setOnClickListener { startActivity(Intent(requireContext(), screen)) }
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val adapter = FriendAdapter(R.layout.adapter_friend, arrayListOf(), "friend")
        adapter.setEmptyView(emptyView(requireContext()))
        // Only these two child views report clicks to the listener below; a tap elsewhere on the
        // row does nothing.
        adapter.addChildClickViewIds(R.id.textView_content, R.id.textView_delete)
        adapter.setOnItemChildClickListener { _, child, position ->
            val profile = adapter.getItem(position)
            when (child.id) {
                R.id.textView_content -> startChat(profile)
                R.id.textView_delete -> {
                    // Deletes the one-to-one conversation and its locally stored messages in the
                    // SDK, then drops only that row, so the list changes without a reload.
                    TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, profile.identifier)
                    adapter.remove(position)
                }
            }
        }
        recyclerView.adapter = adapter
        mFriendAdapter = adapter
        // Paired with removeMessageListener in onDestroyView, so new messages reload the list only
        // while this fragment has a view.
        TIMManager.getInstance().addMessageListener(this)
    }

    override fun onResume() {
        super.onResume()
        loadFriendChats()
    }

    /**
     * Showing a hidden fragment does not call onResume, so this reload keeps the list current when
     * the user switches back to this tab.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) loadFriendChats()
    }

    override fun onDestroyView() {
        TIMManager.getInstance().removeMessageListener(this)
        super.onDestroyView()
    }

    override fun onNewMessages(list: MutableList<TIMMessage>?): Boolean {
        loadFriendChats()
        return false
    }

    /** The conversations whose peer is a friend (in a friend group), without the system account. */
    private fun loadFriendChats() {
        // Only C2C conversations count; group and other types are dropped before the friend
        // lookup. For example, conversations with A (C2C), a group and B (C2C) give peers [A, B].
        val peers = TIMManager.getInstance().conversationList
            .filter { it.type == TIMConversationType.C2C }
            .map { it.peer }
        // With no such peers the list is cleared with null data and no request is sent.
        if (peers.isEmpty()) {
            mFriendAdapter?.setNewData(null)
            return
        }
        TIMFriendshipManager.getInstance().getFriendList(peers, object : TIMValueCallBack<MutableList<TIMFriendGetResult>> {
            override fun onSuccess(results: MutableList<TIMFriendGetResult>?) {
                // A null result counts as empty. Continuing the example, if B's friend record has
                // no group names, only A is passed on to the profile request.
                val friends = results.orEmpty()
                    .map { it.timFriend }
                    .filter { it.groupNames.isNotEmpty() && it.identifier != "administrator" }
                    .map { it.identifier }
                if (friends.isEmpty()) {
                    mFriendAdapter?.setNewData(null)
                    return
                }
                TIMFriendshipManager.getInstance().getUsersProfile(friends, true, object : TIMValueCallBack<MutableList<TIMUserProfile>> {
                    override fun onSuccess(profiles: MutableList<TIMUserProfile>?) {
                        // The profiles are copied into an ArrayList for the adapter; a null result
                        // clears the list.
                        mFriendAdapter?.setNewData(profiles?.let { ArrayList(it) })
                    }

                    // A failure shows the SDK's description, or the code when there is none, and
                    // leaves the list as it was; once the fragment is detached the context is null
                    // and nothing is shown.
                    override fun onError(code: Int, desc: String?) {
                        context?.let { Toast.makeText(it, desc ?: code.toString(), Toast.LENGTH_SHORT).show() }
                    }
                })
            }

            override fun onError(code: Int, desc: String?) {
                context?.let { Toast.makeText(it, desc ?: code.toString(), Toast.LENGTH_SHORT).show() }
            }
        })
    }

    /**
     * ChatActivity gets the peer's avatar URL on its own under "avatar" and the chat identity
     * under "chatInfo", which holds the type, the user's id, and the nickname as the chat name.
     */
    private fun startChat(profile: TIMUserProfile) {
        val info = ChatInfo()
        info.type = TIMConversationType.C2C
        info.id = profile.identifier
        info.chatName = profile.nickName
        val intent = Intent(requireContext(), ChatActivity::class.java)
        intent.putExtra("avatar", profile.faceUrl)
        intent.putExtra("chatInfo", info)
        startActivity(intent)
    }
}
