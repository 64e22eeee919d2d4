/*
 * Binds one chat conversation row per Tencent IM user profile. The row shows the avatar, a display
 * name, a preview of the last message with its time, an unread badge, and a swipe layout. The name
 * is resolved asynchronously through the friendship manager, while the preview, time and unread
 * count are read at once from the C2C conversation. lastSwipe is shared by all rows so that
 * opening one row's swipe layout closes the row opened before it. mType decides what the
 * right-edge drag reveals.
 */
package com.garbetix.lkapp.adapter.message

import android.util.Log
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.eventbus.MMessageIsRead
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.garbetix.lkapp.utils.tencentIM.MCustomMessageData
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFileElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.TIMVideoElem
import com.tencent.imsdk.friendship.TIMFriendGetResult
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import org.greenrobot.eventbus.EventBus

/**
 * list is also handed to the base adapter as its data. mType is matched against "privacy", "temp"
 * and "friend"; any other value adds no drag edge.
 */
class FriendAdapter(layoutResId: Int, val list: ArrayList<TIMUserProfile>,private val mType: String) :
    BaseQuickAdapter<TIMUserProfile, BaseViewHolder>(layoutResId, list) {


    /**
     * The swipe layout that was last left open by hand. It is replaced when another row is opened
     * and is kept after that row closes.
     */
    private var lastSwipe: SwipeLayout? = null

    override fun convert(helper: BaseViewHolder, item: TIMUserProfile) {
        // The C2C conversation with this profile's identifier supplies the last message and the
        // unread count used below.
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, item.identifier)
        GlideUtils().loadCircleUrl(context, item.faceUrl, helper.getView(R.id.img_avatar))

        //根据识别符获取备注等信息
        val list = ArrayList<String>()
        // Friend records are requested for every conversation peer, and this item's remark is
        // picked from the results. Until they answer the label shows the nickname (or identifier),
        // and the tag tells whether a recycled row still shows this item when they do.
        helper.setText(R.id.textView_name, if (item.nickName.isNotBlank()) item.nickName else item.identifier)
        helper.getView<TextView>(R.id.textView_name).tag = item.identifier
        val instance = TIMManager.getInstance()
        // Every conversation peer is collected, not just this item's, so each bind asks for the
        // whole friend list and then searches it.
        for (conversationI in instance.conversationList) {
            list.add(conversationI.peer)
        }
        TIMFriendshipManager.getInstance().getFriendList(list, object : TIMValueCallBack<List<TIMFriendGetResult>> {
            // The name is set only when the lookup succeeds with a non-null list and the row still
            // shows this item. On error the label keeps the nickname (or identifier) set above.
            override fun onSuccess(p0: List<TIMFriendGetResult>?) {
                if (p0 != null && helper.getView<TextView>(R.id.textView_name).tag == item.identifier) {
                    var strRemark = ""
                    // If several records match, the last one wins. If none match, strRemark stays
                    // empty and the label falls back to the nickname, then the identifier.
                    for (strRemarkI in p0) {
                        if (strRemarkI.timFriend.identifier == item.identifier) {
                            strRemark = strRemarkI.timFriend.remark
                        }
                    }
                    if (strRemark.isNotBlank()) {
                        helper.setText(R.id.textView_name, strRemark)
                    } else {
                        if (item.nickName.isNotBlank()) {
                            helper.setText(R.id.textView_name, item.nickName)

                        } else {
                            helper.setText(R.id.textView_name, item.identifier)

                        }

                    }


                }
            }

            override fun onError(p0: Int, p1: String?) {}

        })

        if (conversation.lastMsg != null) {
            // A revoked message is converted to a MessageInfo only to learn from the first entry
            // whether the current user sent it.
            if (conversation.lastMsg.status() == TIMMessageStatus.HasRevoked) {
                val msgInfo = MessageInfoUtil.TIMMessage2MessageInfo(conversation.lastMsg, false)[0]
                if (msgInfo.isSelf) {
                    helper.setText(R.id.textView_lastMsg, "您撤回了一条消息")
                } else {
                    helper.setText(R.id.textView_lastMsg, "对方撤回了一条消息")
                }
            } else {
                // Only the first element is previewed. Text is shown as-is and media types become
                // bracketed labels. Element types not listed set nothing, so the previous preview
                // text stays.
                if (conversation.lastMsg.getElement(0) != null) {
                    when {
                        conversation.lastMsg.getElement(0) is TIMTextElem -> {
                            val msg = (conversation.lastMsg.getElement(0) as TIMTextElem).text
                            helper.setText(R.id.textView_lastMsg, msg)
                        }
                        conversation.lastMsg.getElement(0) is TIMImageElem -> {
                            helper.setText(R.id.textView_lastMsg, "[图片]")

                        }
                        conversation.lastMsg.getElement(0) is TIMVideoElem -> {
                            helper.setText(R.id.textView_lastMsg, "[视频]")

                        }
                        conversation.lastMsg.getElement(0) is TIMSoundElem -> {
                            helper.setText(R.id.textView_lastMsg, "[语音]")

                        }
                        conversation.lastMsg.getElement(0) is TIMFileElem -> {
                            helper.setText(R.id.textView_lastMsg, "[文件]")

                        }
                        conversation.lastMsg.getElement(0) is TIMCustomElem -> {
                            val elem = conversation.lastMsg.getElement(0) as TIMCustomElem    //获取自定义消息对象
                            LogUtils.d("String(elem.data)>>" + String(elem.data))

                            // The payload bytes are decoded with the platform default charset. A
                            // payload without a leading brace, such as "type":2, is wrapped into
                            // {"type":2} so Gson can parse it as an object.
                            var strCustom = String(elem.data)
                            if (!strCustom.startsWith("{")){
                                strCustom="{$strCustom}"
                            }
                            val customMessageData = Gson().fromJson(strCustom,MCustomMessageData::class.java)
                            val msgInfo = MessageInfoUtil.TIMMessage2MessageInfo(conversation.lastMsg, false)
                            // Types 3 to 5 pick their wording by whether the current user sent the
                            // message. Types outside 1 to 5 leave the preview unchanged.
                            when (customMessageData.type) {
                                1 -> helper.setText(R.id.textView_lastMsg, "[阅后即焚消息]")
                                2 -> helper.setText(R.id.textView_lastMsg, "[礼物]")
                                3->helper.setText(R.id.textView_lastMsg,if(msgInfo[0].isSelf)"请求加为好友" else "请求加你为好友")
                                4->helper.setText(R.id.textView_lastMsg,if(msgInfo[0].isSelf)"你已同意好友申请，将解锁真实形象照！" else "对方已同意你的好友申请，将解锁真实形象照！")
                                5->helper.setText(R.id.textView_lastMsg,if(msgInfo[0].isSelf)"通过【颜值配对】找到Ta" else "通过【颜值配对】找到你")

                            }

                        }
                    }
                }
            }
            // The message timestamp is multiplied by 1000 to turn seconds into milliseconds. It is
            // then shown as hour and minute only.
            helper.setText(
                R.id.textView_date,
                BaseUtils().longToString((conversation.lastMsg.timestamp() * 1000), "HH:mm")
            )
        } else {
            // With no last message the preview is cleared, but the date label is left as it was.
            helper.setText(R.id.textView_lastMsg, "")
        }
        // A count of 1 to 99 is shown as the number, anything above 99 (for example 150) as "99+",
        // and 0 hides the badge. Both visible cases post MMessageIsRead(true) each time the row
        // binds.
        if (1 <= conversation.unreadMessageNum && 99 >= conversation.unreadMessageNum) {
            helper.setVisible(R.id.textView_unRead, true)
            EventBus.getDefault().post(MMessageIsRead(true))

            helper.setText(R.id.textView_unRead, conversation.unreadMessageNum.toString())
        } else if (conversation.unreadMessageNum > 99) {
            helper.setVisible(R.id.textView_unRead, true)
            EventBus.getDefault().post(MMessageIsRead(true))

            helper.setText(R.id.textView_unRead, "99+")
        } else {
            helper.setVisible(R.id.textView_unRead, false)
        }

        val myLayout = helper.getView<SwipeLayout>(R.id.friend_swipelayout)
        // A tap closes an open row, and the hidden view is pulled out alongside the surface rather
        // than revealed beneath it.
        myLayout.isClickToClose = true
        myLayout.showMode = SwipeLayout.ShowMode.PullOut
        //添加一个滑动的监听器
        myLayout.addSwipeListener(object : SwipeLayout.SwipeListener {
            @Synchronized
            override fun onHandRelease(swipeLayout: SwipeLayout, xvel: Float, yvel: Float) {
                // Acts only when the layout ends open after release. Reopening the recorded row
                // returns early. Otherwise the previously open row is closed with animation, and
                // this one becomes lastSwipe.
                if (swipeLayout.openStatus === SwipeLayout.Status.Open) {
                    Log.i("onHandRelease", "onOpen")
                    if (lastSwipe == swipeLayout) {
                        return
                    }
                    if (lastSwipe != null) {
                        lastSwipe!!.close(true)
                    }

                    lastSwipe = swipeLayout
                }
            }

            override fun onStartOpen(swipeLayout: SwipeLayout?) {

            }

            override fun onClose(layout: SwipeLayout?) {

            }

            override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {}
            override fun onOpen(layout: SwipeLayout) {

            }

            override fun onStartClose(layout: SwipeLayout?) {

            }


        })



        // "privacy" registers the right edge with no view and sets the unlock icon. "temp" and
        // "friend" both reveal textView_delete from the right edge.
        when (mType){
                "privacy"->{
                    myLayout.addDrag(SwipeLayout.DragEdge.Right, null)
                    helper.setImageResource(R.id.img_go,R.mipmap.icon_unlock)
                }
                "temp"->{

                    myLayout.addDrag(
                        SwipeLayout.DragEdge.Right,
                        myLayout.findViewById(R.id.textView_delete)
                    )
                }
                "friend"->{
                    myLayout.addDrag(
                        SwipeLayout.DragEdge.Right,
                        myLayout.findViewById(R.id.textView_delete)
                    )

                }
            }


    }
}
