// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): a custom message of the list.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.nio.charset.StandardCharsets;

/**
 * The app's draw listener adds its views to the bubble or over the whole item; without one the payload
 * is shown as text.
 */
public class MessageCustomHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    private IOnCustomMessageDrawListener drawListener;

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    public void setDrawListener(IOnCustomMessageDrawListener drawListener) {
        this.drawListener = drawListener;
    }

    @Override
    protected void bindContent(MessageInfo info) {
        if (drawListener != null) {
            drawListener.onDraw(this, info);
        } else {
            text(new String(((TIMCustomElem) info.getElement()).getData(), StandardCharsets.UTF_8));
        }
    }

    @Override
    public void addMessageItemView(View view) {
        root.addView(view);
    }

    @Override
    public void addMessageContentView(View view) {
        content.addView(view);
    }
}
