/*
 * Shows a large emoji message as one wrap-content image in the bubble container, loading it from
 * the content's url with Glide on every bind.
 */
package com.garralin.kimui.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.content.MsgContentBigEmoji;
import com.garralin.kimui.adapter.ConversationAdapter;
import com.bumptech.glide.Glide;

public class BigEmojiMsgViewHolder extends AbsImMsgHolder {
    public ImageView mMsgView;

    public BigEmojiMsgViewHolder(ViewGroup parent, ConversationAdapter adapter) {
        super(parent, adapter);

        mMsgView = createImageView(parent.getContext());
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

        // Non-emoji content returns before loading, so the view keeps whatever a previous binding
        // put in it.
        if (!(message.getMessageContent().getContent() instanceof MsgContentBigEmoji))
            return;

        Glide.with(mMsgView).load(((MsgContentBigEmoji) message.getMessageContent().getContent()).url).into(mMsgView);
    }

    private ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adjusting bounds lets the wrap-content view take the loaded image's aspect ratio.
        imageView.setAdjustViewBounds(true);

        return imageView;
    }
}
