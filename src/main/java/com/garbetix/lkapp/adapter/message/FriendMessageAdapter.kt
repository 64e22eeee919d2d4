package com.garbetix.lkapp.adapter.message

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile

class FriendMessageAdapter(layoutResId: Int, data: MutableList<TIMUserProfile>?) : BaseQuickAdapter<TIMUserProfile, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: TIMUserProfile) {

        GlideUtils().loadCircleUrl(context, item.faceUrl, helper.getView<ImageView>(R.id.imageView))

        // Falls back to the IM identifier when the nickname is blank, so the name field never
        // shows empty text.
        if (!item.nickName.isBlank()) {
            helper.setText(R.id.textView_name, item.nickName)
        } else {
            helper.setText(R.id.textView_name, item.identifier)
        }

        // Looks up the one-to-one conversation keyed by the user's identifier to read its last
        // message and unread count.
        val conversation: TIMConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, item.identifier)

        if (conversation.lastMsg != null) {
            if (conversation.lastMsg.getElement(0) != null) {
                val textElem: TIMTextElem = conversation.lastMsg.getElement(0) as TIMTextElem
                helper.setText(R.id.textView_lastMsg, textElem.text)
            }
            // The message timestamp is multiplied by 1000 so it is formatted as milliseconds, then
            // shown as minutes:seconds.
            helper.setText(R.id.textView_date, BaseUtils().longToString(conversation.lastMsg.timestamp() * 1000, "mm:ss"))
        }

        val minUnReadNum: Long = 1
        val maxUnReadNum: Long = 99

        // Every branch sets the badge visibility so recycled rows never keep an old badge; for
        // example, 5 shows "5", 150 shows "99+", and 0 hides it.
        if (conversation.unreadMessageNum in minUnReadNum..maxUnReadNum) { //超过1-99，显示99+
            helper.setVisible(R.id.textView_unRead, true)
            helper.setText(R.id.textView_unRead, conversation.unreadMessageNum.toString())
        } else if (conversation.unreadMessageNum > maxUnReadNum) {
            helper.setVisible(R.id.textView_unRead, true)
            helper.setText(R.id.textView_unRead, "99+")
        } else {
            helper.setVisible(R.id.textView_unRead, false)
        }
    }
}
