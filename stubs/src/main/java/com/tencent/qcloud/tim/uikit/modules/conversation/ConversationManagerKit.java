// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): loads and deletes conversations.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private ConversationProvider provider;

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** On success data is a ConversationProvider, the latest conversation first. */
    public void loadConversation(IUIKitCallBack callBack) {
        List<ConversationInfo> infos = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            infos.add(new ConversationInfo(conversation.getPeer(), conversation.getType()));
        }
        provider = new ConversationProvider(infos);
        ConversationProvider loaded = provider;
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(loaded));
    }

    /** Deletes the conversation and its messages, and drops it from the loaded list. */
    public void deleteConversation(int index, ConversationInfo info) {
        TIMManager.getInstance().deleteConversationAndLocalMsgs(info.getType(), info.getId());
        if (provider != null && index >= 0 && index < provider.getDataSource().size()
                && provider.getDataSource().get(index) == info) {
            provider.getDataSource().remove(index);
        }
    }
}
