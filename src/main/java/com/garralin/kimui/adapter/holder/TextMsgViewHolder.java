/*
 * Shows a text message in a bubble. The content's string form is set as the text and coloured by
 * sender side, then passed to EmojiTools for emoji handling.
 */
package com.garralin.kimui.adapter.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kimui.R;
import com.garralin.kimui.adapter.ConversationAdapter;
import com.garralin.kimui.tools.EmojiTools;

public class TextMsgViewHolder extends AbsBubbleMsgViewHolder {

    private TextView mMsgView;

    public TextMsgViewHolder(ViewGroup parent, ConversationAdapter adapter) {
        super(parent, adapter);

        // Bubble content is laid out left to right, whatever the app's layout direction.
        bflMsg.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        mMsgView = createMsgTextView(parent.getContext());

        bflMsg.addView(mMsgView);
    }

    @Override
    public void renderingMessage(KimIMMessage message) {
        super.renderingMessage(message);

        if (message == null) {
            return;
        }

        if (message.getMessageContent() == null) {
            return;
        }

        // White for own messages and dark primary for others, set on every bind because holders
        // are recycled.
        mMsgView.setTextColor(ContextCompat.getColor(itemView.getContext(), isBelongSelf(message) ? R.color.kimui_text_white : R.color.kimui_text_dark_primary));
        // The plain string is set first, and EmojiTools then reworks the same string in this view.
        mMsgView.setText(message.getMessageContent().getContent().toString());

        // emoji
        EmojiTools.handlerEmojiText(mMsgView, message.getMessageContent().getContent().toString(), false);
    }

    private TextView createMsgTextView(Context context) {
        TextView mTvMsg = new TextView(context);
        // The size comes from a pixel dimension, so it is applied in PX units; the colour is left
        // to each render.
        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.kimui_convr_text_msg_size));
        mTvMsg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return mTvMsg;
    }
}
