// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): one entry of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.TIMConversationType;

public class ConversationInfo {
    private final String id;
    private final TIMConversationType type;

    public ConversationInfo(String id, TIMConversationType type) {
        this.id = id;
        this.type = type;
    }

    /** The peer's id. */
    public String getId() {
        return id;
    }

    public TIMConversationType getType() {
        return type;
    }
}
