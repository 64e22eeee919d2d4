/*
 * Shows an image message as a centre-cropped picture sized from the image's stored dimensions and
 * loaded with Glide. Tapping the bubble opens ImagesDisplayActivity with the image resource.
 */
package com.garralin.kimui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.content.MsgContentImage;
import com.garralin.kimui.activity.ImagesDisplayActivity;
import com.garralin.kimui.adapter.ConversationAdapter;
import com.garralin.kimui.tools.ScreenSizeTools;
import com.bumptech.glide.Glide;

public class ImageMsgViewHolder extends AbsImMsgHolder {
    public ImageView mMsgView;

    public ImageMsgViewHolder(ViewGroup parent, ConversationAdapter adapter) {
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

        if(message.getMessageContent().getContent() instanceof MsgContentImage){
            MsgContentImage imageContent = ((MsgContentImage) message.getMessageContent().getContent());

            int width, height;

            // Images wider than half the screen are scaled down to half-screen width with their
            // ratio kept. Smaller ones keep their own size, and unknown sizes get a half-screen
            // square. On a 1080 px screen, 1000×3000 becomes 540×1620 and then 540×1080 after the
            // cap below; 400×300 stays as is; 0×0 becomes 540×540.
            if(imageContent.getWidth() > 0 && imageContent.getHeight() > 0){
                if(imageContent.getWidth() > ScreenSizeTools.getScreenWidth(mMsgView.getContext()) / 2){
                    width = ScreenSizeTools.getScreenWidth(mMsgView.getContext()) / 2;
                    // Float division keeps the ratio from being truncated to a whole number before
                    // it is multiplied.
                    height = (int) (((float)imageContent.getHeight() / 1.0f / imageContent.getWidth()) * width);

                    Log.i("KimUI", String.format("renderingMessage: org [%s,%s]; adjust[%s,%s]", imageContent.getWidth(), imageContent.getHeight(), width, height));
                }else{
                    width = imageContent.getWidth();
                    height = imageContent.getHeight();
                }
            }else{
                width = ScreenSizeTools.getScreenWidth(mMsgView.getContext()) / 2;
                height = ScreenSizeTools.getScreenWidth(mMsgView.getContext()) / 2;
            }

            // Height is capped at twice the width so very tall images do not stretch the row;
            // centre crop trims the rest.
            if(height > 2 * width){
                height = 2 * width;
            }

            // Existing params are reused and changed, then set again so the view requests a layout
            // at this message's size.
            ViewGroup.LayoutParams layoutParams = mMsgView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams( width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }

            mMsgView.setLayoutParams(layoutParams);

            Glide.with(mMsgView).load(((MsgContentImage) message.getMessageContent().getContent()).getRes()).into(mMsgView);
        }

        // The click listener is set only for image content and reads the resource from the bound
        // message at tap time.
        if (message.getMessageContent() != null
                && message.getMessageContent().getContent() instanceof MsgContentImage) {
            bflMsg.setOnClickListener(view -> {
                Intent intent = new Intent(mMsgView.getContext(), ImagesDisplayActivity.class);
                intent.putExtra("image", ((MsgContentImage) message.getMessageContent().getContent()).getRes());
                mMsgView.getContext().startActivity(intent);
            });
        }
    }

    private ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }
}
