// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): a panel for the input's "more" area.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

/**
 * It sends through its ChatLayout.
 */
public class BaseInputFragment extends Fragment {
    private ChatLayout chatLayout;

    public BaseInputFragment setChatLayout(ChatLayout chatLayout) {
        this.chatLayout = chatLayout;
        return this;
    }

    public ChatLayout getChatLayout() {
        return chatLayout;
    }
}
