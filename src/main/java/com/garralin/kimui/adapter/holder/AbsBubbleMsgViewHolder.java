/*
 * Adds chat-bubble styling on top of the base message rendering. Own messages get the self bubble
 * and right-to-left order, and others get the other bubble and left-to-right order. Padding is 8
 * dp on each side.
 */
package com.garralin.kimui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kimui.R;
import com.garralin.kimui.adapter.ConversationAdapter;
import com.garralin.kimui.tools.ScreenSizeTools;

public class AbsBubbleMsgViewHolder extends AbsImMsgHolder {

    public AbsBubbleMsgViewHolder(@NonNull ViewGroup parent, ConversationAdapter conversationAdapter) {
        super(parent, conversationAdapter);
    }

    @Override
    public void renderingMessage(KimIMMessage kimIMMessage) {
        // The base class stores the message and loads the sender first, so for a null message only
        // the avatar and nickname are reset.
        super.renderingMessage(kimIMMessage);
        // For a null message the method returns before the padding and background are set, so a
        // recycled row keeps its previous bubble.
        if (kimIMMessage == null) {
            return;
        }
        int padding = ScreenSizeTools.dpToPx(bflMsg.getContext(), 8.0F);
        bflMsg.setPadding(padding, padding, padding, padding);
        if (isBelongSelf(kimIMMessage)) {
            bflMsg.setBackgroundResource(R.drawable.kimui_msg_bubble_self_local_1);
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            bflMsg.setBackgroundResource(R.drawable.kimui_msg_bubble_other_local_1);
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
