/*
 * Fallback holder that shows an empty Space item; rendering ignores the message, so nothing is
 * drawn.
 */
package com.garralin.kimui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.garralin.kim.bean.message.KimIMMessage;

public class  NullMsgViewHolder extends AbsConversationViewHolder {
    public static NullMsgViewHolder create(ViewGroup parent){
        return new NullMsgViewHolder(new Space(parent.getContext()));
    }

    public NullMsgViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void renderingMessage(KimIMMessage message) {

    }
}
