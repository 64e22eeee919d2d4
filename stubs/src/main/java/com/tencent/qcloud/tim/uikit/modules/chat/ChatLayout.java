// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): the chat view the app puts in its layouts.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;

public class ChatLayout extends AbsChatLayout {
    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The default behaviour: the back icon closes the activity, the input's messages are sent here. */
    public void initDefault() {
        titleBar.setOnLeftClickListener(v -> {
            Context context = getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        inputLayout.setMessageHandler(info -> sendMessage(info, false));
    }
}
