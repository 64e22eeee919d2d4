/*
 * Shows each chat's latest message as a banner row: the text of the message's first element, or
 * "[消息]" when the message has no elements or its first element is not text, plus the peer's
 * avatar. The avatar is fetched asynchronously from the IM profile service for that one peer, so
 * it arrives after the row is bound.
 */
package com.garbetix.lkapp.adapter.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack

/**
 * The banner over a chat showing the latest message of each other chat: the sender's avatar and the
 * message text ("[消息]" for anything but text).
 */
class IMNoticeAdapter(layoutResId: Int, data: MutableList<TIMMessage>) :
    BaseQuickAdapter<TIMMessage, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: TIMMessage) {
        val element = if (item.elementCount > 0) item.getElement(0) else null
        holder.setText(R.id.textView_content, (element as? TIMTextElem)?.text ?: "[消息]")
        val peer = item.conversation.peer
        TIMFriendshipManager.getInstance().getUsersProfile(listOf(peer), false, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onSuccess(profiles: List<TIMUserProfile>?) {
                val profile = profiles?.firstOrNull() ?: return
                // A recycled holder may by now show another row, or none (position -1). Checking
                // the peer keeps a late answer from drawing the wrong avatar there.
                if (holder.adapterPosition >= 0 && getItemOrNull(holder.adapterPosition)?.conversation?.peer == peer) {
                    GlideUtils().loadCircleUrl(context, profile.faceUrl, holder.getView(R.id.imageView))
                }
            }

            // A failed lookup leaves the avatar as it was.
            override fun onError(code: Int, desc: String?) {}
        })
    }
}
