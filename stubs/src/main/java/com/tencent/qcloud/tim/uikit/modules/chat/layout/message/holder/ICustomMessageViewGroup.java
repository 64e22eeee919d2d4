// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): where a custom message draws its views.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    /** Adds the view over the whole item (to the item's RelativeLayout). */
    void addMessageItemView(View view);

    /** Adds the view inside the message bubble. */
    void addMessageContentView(View view);
}
