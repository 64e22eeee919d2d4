/*
 * Searches the locally stored one-to-one chat with the user passed in the "userId" extra, and
 * lists matching text messages with their timestamps. onCreate starts an asynchronous load of up
 * to 100 local messages into mTimMessageList and sets up the list. Tapping the finish view runs
 * search on the typed text. search filters the cached messages on the client, collects their
 * locators and asks the conversation to resolve them. It then replaces the adapter's data with the
 * results. Because the cache fills in a callback, a search made before the load returns works only
 * on whatever has arrived so far.
 */
package com.garbetix.lkapp.activity.message

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.message.MessageHistoryAdapter
import com.garbetix.lkapp.model.message.MMessageHistory
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMMessageLocator

/**
 * 聊天记录
 */
class ChatHistoryActivity : BaseActivity() {

    private var mMessageHistoryAdapter: MessageHistoryAdapter? = null
    /**
     * Stays empty when the "userId" extra is missing; both initData and search open the C2C
     * conversation with this id.
     */
    private var mUserId = ""
    /**
     * Filled once, asynchronously, by initData and only read by search; it is the whole pool of
     * messages that a search can match.
     */
    private val mTimMessageList = ArrayList<TIMMessage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_history)

        mUserId = intent.getStringExtra("userId") ?: ""


        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initToolBar(toolbar)

        onViewClick()
        initData()
        initRecyclerView()

        initAdapter()
    }

    private fun initData() {
        // Asks for at most 100 locally stored messages. Errors are ignored, which leaves the cache
        // empty so that no message can match.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, mUserId)
            .getLocalMessage(100, null, object : TIMValueCallBack<List<TIMMessage>> {
                override fun onError(i: Int, s: String) {
                }

                override fun onSuccess(timMessages: List<TIMMessage>?) {
                    if (timMessages != null) {
                        mTimMessageList.addAll(timMessages);
                    }
                }
            })
    }

    private fun onViewClick() {
        findViewById<TextView>(R.id.textView_finish).setOnClickListener {
            // The typed text is passed unchanged, so any surrounding spaces become part of the
            // search key.
            search(findViewById<EditText>(R.id.editText_content).text.toString())
        }
    }

    /**
     * 初始化控件
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        val listMessageHistory: ArrayList<MMessageHistory> = ArrayList()
        mMessageHistoryAdapter = MessageHistoryAdapter(R.layout.adapter_messagehistory, listMessageHistory)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mMessageHistoryAdapter
    }

    /**
     * 搜索
     */
    private fun search(searchKey: String) {
        val locatorList = ArrayList<TIMMessageLocator>()
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, mUserId)
        if (mTimMessageList.size > 0) {
            for (i in 0 until mTimMessageList.size) {

                // Only the first element is checked, so a message whose first element is not text
                // is skipped even if it holds text later.
                if (mTimMessageList[i].getElement(0).type == TIMElemType.Text) {

                    val timTextElem = mTimMessageList[i].getElement(0) as TIMTextElem
                    val content = timTextElem.text //消息内容
                    // Matching is a case-sensitive substring test: the key "hi" matches "this" but
                    // not "Hi there", and an empty key matches every text message.
                    if (content.contains(searchKey)) {
                        val locator = mTimMessageList[i].messageLocator
                        locatorList.add(locator)
                    }
                }
            }
        }
        // The collected locators are resolved back into messages by the conversation, and the
        // results arrive in the callback below.
        conversation.findMessages(locatorList, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(timMessages: List<TIMMessage>) {
                Logger.d(timMessages.toString())
                val listMessageHistory: ArrayList<MMessageHistory> = ArrayList()
                for (timMessage in timMessages) {
                    Logger.d("timMessage: ${timMessage.timestamp()}")
                    // The cast relies on the filter above, which located only messages whose first
                    // element is text.
                    val timTextElem = timMessage.getElement(0) as TIMTextElem
                    val content = timTextElem.text //消息内容
                    val time = timMessage.timestamp()
                    listMessageHistory.add(MMessageHistory(content, time))
                }
                // Each search replaces the previous result list instead of adding to it.
                mMessageHistoryAdapter?.setNewData(listMessageHistory)
            }

            // On failure the previous results stay on screen; the error code and text are logged
            // and a short failure toast is shown.
            override fun onError(i: Int, s: String) {
                Logger.d("查找失败 i" + i + ", s" + s)
                Toast.makeText(this@ChatHistoryActivity, "查找失败", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
