// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served; this class is from the app's own copy of
// the kit): the JSON payload of a custom message, {"type":1,"context":"..."}.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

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
