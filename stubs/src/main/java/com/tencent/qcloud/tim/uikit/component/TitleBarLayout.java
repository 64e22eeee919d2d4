// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): the chat's title bar.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * Layout tuikit_title_bar: a back icon, the title, a right text, an add-friend button (hidden until
 * shown) and a right (settings) icon.
 */
public class TitleBarLayout extends RelativeLayout {
    private final ImageView leftIcon;
    private final TextView middleTitle;
    private final TextView rightTitle;
    private final TextView addFriend;
    private final ImageView rightIcon;

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tuikit_title_bar, this);
        leftIcon = findViewById(R.id.tuikit_title_left_icon);
        middleTitle = findViewById(R.id.tuikit_title_middle);
        rightTitle = findViewById(R.id.tuikit_title_right_text);
        addFriend = findViewById(R.id.tuikit_title_add_friend);
        rightIcon = findViewById(R.id.tuikit_title_right_icon);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    public TextView getAddFriend() {
        return addFriend;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    /** The settings icon: the right icon. */
    public ImageView getSetting_icon() {
        return rightIcon;
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }
}
