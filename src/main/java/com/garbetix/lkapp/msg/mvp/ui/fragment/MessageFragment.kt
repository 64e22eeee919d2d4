package com.garbetix.lkapp.msg.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garralin.kim.KimManager
import com.garralin.kim.bean.ConvrBean
import com.garralin.kim.database.KimDatabaseManager
import com.garralin.kim.receiver.IKimConvrChangedReceiver
import com.garralin.kim.tools.ThreadManager
import com.garralin.kimui.adapter.KimConversationListAdapter
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.mvp.ui.activity.HelperActivity
import com.garbetix.lkapp.msg.di.component.DaggerMsgComponent
import com.garbetix.lkapp.msg.di.module.MsgModule
import com.garbetix.lkapp.msg.mvp.contract.MsgContract
import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter
import com.garbetix.lkapp.msg.mvp.ui.activity.LKAssistantActivity
import com.jess.arms.di.component.AppComponent
import kotlinx.android.synthetic.main.msg_fragment_message.*

/**
 * 消息: the "LK小助手" entry with its unread count, then the IM conversations (newest first, live
 * updates); a tap opens the chat (the helper conversation opens the helper page), a long press
 * offers deleting it.
 */
class MessageFragment : AppFragment<MsgPresenter>(), MsgContract.View, IKimConvrChangedReceiver {
    companion object {
        fun newInstance(): MessageFragment = MessageFragment()
    }

    private var mAdapter: KimConversationListAdapter? = null
    private val mHandler = Handler(Looper.getMainLooper())

    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerMsgComponent.builder()
            .appComponent(appComponent)
            .msgModule(MsgModule(this))
            .build()
            .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.msg_fragment_message, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        assistant_view.setOnClickListener {
            assistant_num.visibility = View.GONE
            startActivity(LKAssistantActivity.creatIntent(activity!!))
        }
        rv_conversation.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mAdapter = KimConversationListAdapter()
        mAdapter!!.setOnItemEventListener(object : KimConversationListAdapter.OnItemEventListener {
            override fun onItemClick(position: Int) {
                openConversation(mAdapter!!.data[position])
            }

            override fun onItemLongClick(position: Int): Boolean {
                deleteConversation(mAdapter!!.data[position])
                return true
            }
        })
        rv_conversation.adapter = mAdapter
        KimManager.getInstance().registerKimConvrChangeReceiver(this)
        getListMsg()
    }

    override fun onResume() {
        super.onResume()
        if (mAdapter != null) getListMsg()
    }

    override fun onDestroy() {
        KimManager.getInstance().unregisterKimConvrChangeReceiver(this)
        super.onDestroy()
    }

    /** Reloads the assistant's unread count and the stored conversations. */
    fun getListMsg() {
        if (mAdapter == null) return
        mPresenter?.getMsgCount()
        ThreadManager.getInstance().ioExecutor.execute {
            val list = KimManager.getInstance().convrManager.loadConvrListFromLocal()
            mHandler.post {
                mAdapter?.putData(false, list)
                no_data.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun openConversation(convrBean: ConvrBean) {
        if (convrBean.type == ConvrBean.TYPE_HELPER) {
            val intent = Intent(activity, HelperActivity::class.java)
            intent.putExtra(HelperActivity.KEY_CONVR_BEAN, convrBean)
            startActivity(intent)
        } else {
            val intent = Intent(activity, ConversationActivity::class.java)
            intent.putExtra(ConversationActivity.KEY_TO_USER, convrBean.to)
            startActivity(intent)
        }
    }

    private fun deleteConversation(convrBean: ConvrBean) {
        BottomDialogUtils.showCurrencyDelDialog(requireContext(), listOf("删除会话"), object : BottomDialogUtils.OnListDialogCallBack {
            override fun onListCallBack(str: String) {
                if (str != "0") return
                ThreadManager.getInstance().ioExecutor.execute {
                    KimDatabaseManager.getInstance(context).database.convrDao().deleteConvrAndMessage(convrBean.convrId)
                    mHandler.post {
                        val position = mAdapter!!.data.indexOf(convrBean)
                        if (position >= 0) {
                            mAdapter!!.data.removeAt(position)
                            mAdapter!!.notifyItemRemoved(position)
                        }
                    }
                }
            }
        })
    }

    /** A changed conversation moves to the top with its new unread count and last message. */
    override fun onConvrChanged(convrBean: ConvrBean) {
        val adapter = mAdapter ?: return
        val old = adapter.data.firstOrNull { it.convrId == convrBean.convrId }
        if (old == null) {
            adapter.data.add(0, convrBean)
            adapter.notifyItemInserted(0)
        } else {
            val position = adapter.data.indexOf(old)
            old.unreadCount = convrBean.unreadCount
            old.lastMessage = convrBean.lastMessage
            adapter.notifyItemChanged(position, KimConversationListAdapter.PAYLOAD_NEW_MSG)
            if (position > 0) {
                adapter.data.removeAt(position)
                adapter.data.add(0, old)
                adapter.notifyItemMoved(position, 0)
            }
        }
        no_data?.visibility = View.GONE
    }

    override fun getMsgCount(data: String) {
        val count = data.toIntOrNull() ?: 0
        assistant_num.text = if (count > 99) "99+" else count.toString()
        assistant_num.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun setData(data: Any?) {}
    override fun showMessage(message: String) {}
    override fun chatList(data: MutableList<AssistantList>) {}
    override fun userFollow(data: MutableList<UserFriendBean>) {}
    override fun applyCount(data: String) {}
    override fun replayChat(data: AssistantList) {}
    override fun delMsg(data: String) {}
    override fun privateTips(data: String) {}
    override fun space(data: String) {}
    override fun joinSpace(data: String, position: Int) {}
    override fun setKeyword(data: String) {}
    override fun readMessage(data: String) {}
}
