/*
 * Renders an image-and-text helper card from JSON data parsed into HelperDataImageText: a
 * Glide-loaded cover, a title and body, and a tap routed through LinkRouter with the card's link
 * type and url.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.content.MsgContentHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.find.mvp.entity.helper.HelperDataImageText;
import com.garbetix.lkapp.tools.LinkRouter;

public class HelperViewHolderTextImage extends AbsHelperViewHolder {
    private ImageView mIvImage = itemView.findViewById(R.id.iv_image);
    /**
     * This id comes from com.garralin.kim.R. The other views use the app's R.
     */
    private TextView mTvTitle = itemView.findViewById(com.garralin.kim.R.id.tv_title);
    private TextView mTvContent = itemView.findViewById(R.id.tv_content);
    private View mVBottom = itemView.findViewById(R.id.v_bottom);

    public HelperViewHolderTextImage(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helper_text_image, parent, false));
    }

    @Override
    public void renderMessage(KimIMMessage message) {
        if (message == null) {
            return;
        }
        if (message.getMessageContent() == null) {
            return;
        }
        if (!(message.getMessageContent().getContent() instanceof MsgContentHelper)) {
            return;
        }

        MsgContentHelper data = (MsgContentHelper) message.getMessageContent().getContent();
        // An exception while parsing or binding is printed and leaves the later views and the
        // click listener unset by this bind.
        try {
            HelperDataImageText imageTextData = new Gson().fromJson(data.getData(), HelperDataImageText.class);
            Glide.with(mIvImage).load(imageTextData.coverPic).into(mIvImage);

            mTvTitle.setText(imageTextData.title);
            mTvContent.setText(imageTextData.content);
            // The bottom area hides only when both title and content are empty; one non-empty
            // field keeps it visible.
            mVBottom.setVisibility(TextUtils.isEmpty(imageTextData.title) && TextUtils.isEmpty(imageTextData.content) ? View.GONE : View.VISIBLE);

            // The listener captures the parsed object, so a tap uses the link from the latest
            // bind.
            itemView.setOnClickListener(v -> LinkRouter.create(mIvImage.getContext())
                    .setType(imageTextData.linkType)
                    .setDescription(imageTextData.linkUrl)
                    .navigate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
