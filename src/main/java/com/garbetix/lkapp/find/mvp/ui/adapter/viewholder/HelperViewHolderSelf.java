/*
 * Renders messages sent by the current user as a width-capped text bubble.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kimui.tools.ScreenSizeTools;
import com.garralin.kimui.widget.KimuiBoundedFrameLayout;
import com.garbetix.lkapp.R;

import java.util.Objects;

public class HelperViewHolderSelf extends AbsHelperViewHolder {
    private final TextView mTextView = itemView.findViewById(R.id.tv_text);
    private final KimuiBoundedFrameLayout mBflMsg = itemView.findViewById(R.id.bfl_msg);

    public HelperViewHolderSelf(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helper_self, parent, false));
        // Caps the bubble at half the screen width, e.g. 540 for a 1080-wide screen; integer
        // division drops an odd remainder.
        mBflMsg.setMaxWidth(ScreenSizeTools.getScreenWidth(parent.getContext()) / 2);
    }

    @Override
    public void renderMessage(KimIMMessage message) {
        if (message == null) {
            return;
        }
        if (message.getMessageContent() == null) {
            return;
        }
        // Objects.toString turns null content into the text "null" instead of throwing.
        mTextView.setText(Objects.toString(message.getMessageContent().getContent()));
    }
}
