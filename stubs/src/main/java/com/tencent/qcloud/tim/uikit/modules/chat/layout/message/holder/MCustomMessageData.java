// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): a custom message's JSON payload.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

/**
 * {"type":1,"context":"..."}; from the app's own copy of the kit.
 */
public class MCustomMessageData {
    private int type;
    private String context = "";

    public int getType() {
        return type;
    }

    public String getContext() {
        return context;
    }
}
