// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): the bar above the messages.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NoticeLayout extends FrameLayout {
    public NoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bar, or hides it. */
    public void alwaysShow(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
