/*
 * Renders the four video and dynamic helper notices with one layout: a title from the subtype, an
 * optional reason line, and a preview that is either a cover image or a text title. The JSON data
 * is parsed into HelperDataSimpleNotification, and the click listener captures both the parsed
 * object and the helper content. A tap on a passed-video notice then opens playback of that
 * content.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garralin.kim.R;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.content.MsgContentHelper;
import com.garralin.kimui.widget.KimuiRatioImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garbetix.lkapp.app.base.Constants;
import com.garbetix.lkapp.find.mvp.entity.helper.HelperDataSimpleNotification;
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity;

import java.util.Objects;

public class HelperViewHolderSmallNotification extends AbsHelperViewHolder {
    /**
     * R here is the imported com.garralin.kim.R. The other views use the app's R by full name.
     */
    private TextView mTvTitle = itemView.findViewById(R.id.tv_title);
    private TextView mTvContent = itemView.findViewById(com.garbetix.lkapp.R.id.tv_content);

    private TextView mTvPreviewText = itemView.findViewById(com.garbetix.lkapp.R.id.tv_preview_text);
    private KimuiRatioImageView mKrivPreviewImage = itemView.findViewById(com.garbetix.lkapp.R.id.kriv_preview_image);
    private ImageView mIvPreviewPlayButton = itemView.findViewById(com.garbetix.lkapp.R.id.iv_preview_play_button);

    public HelperViewHolderSmallNotification(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(com.garbetix.lkapp.R.layout.item_helper_small_notification, parent, false));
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

        // Any exception from here on, such as malformed JSON or a missing content object, is
        // printed and ends the bind, so views not yet reached keep what the previous binding set.
        try {
            HelperDataSimpleNotification simpleData = (new Gson().fromJson(data.getData(), HelperDataSimpleNotification.class));

            if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_VIDEO_PASS_FAIL)) {
                mTvTitle.setText("视频审核不通过");
            } else if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_VIDEO_DELETE)) {
                mTvTitle.setText("视频已被删除");
            } else if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_VIDEO_PASS)) {
                mTvTitle.setText("视频审核通过");
            } else if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_DYNAMIC_DELETE)) {
                mTvTitle.setText("动态已被删除");
            } else {
                // Other subtypes clear the title so a recycled holder drops an earlier one.
                mTvTitle.setText("");
            }

            if (!TextUtils.isEmpty(simpleData.tips)) {
                mTvContent.setText(String.format("原因: %s", simpleData.tips));
                mTvContent.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike the GONE used for preview views, keeps the reason line's space
                // in the layout.
                mTvContent.setVisibility(View.INVISIBLE);
            }

            // A non-empty cover picture selects the image preview, otherwise the content title is
            // shown as text; both branches set all three preview views because the holder is
            // reused.
            if (!TextUtils.isEmpty(simpleData.content.coverPic)) {
                mKrivPreviewImage.setVisibility(View.VISIBLE);
                mTvPreviewText.setVisibility(View.GONE);
                Glide.with(mKrivPreviewImage).load(simpleData.content.coverPic).into(mKrivPreviewImage);
                // Only TYPE_MOMENT hides the play button; any other content type shows it.
                if (simpleData.content.type == HelperDataSimpleNotification.Content.TYPE_MOMENT) {
                    mIvPreviewPlayButton.setVisibility(View.GONE);
                } else {
                    mIvPreviewPlayButton.setVisibility(View.VISIBLE);
                }
            } else {
                mKrivPreviewImage.setVisibility(View.GONE);
                mTvPreviewText.setVisibility(View.VISIBLE);
                mTvPreviewText.setText(simpleData.content.title);
                mIvPreviewPlayButton.setVisibility(View.GONE);
            }

            // A listener is attached for every subtype, but only VIDEO_PASS acts: it starts
            // VideoPlayActivity with the content id and then sets the start-video flag in
            // Constants.
            itemView.setOnClickListener(v -> {
                if (Objects.equals(data.getSubtype(), MsgContentHelper.SUBTYPE_VIDEO_PASS)) {
                    itemView.getContext().startActivity(VideoPlayActivity.Companion.creatIntent(itemView.getContext(), simpleData.content.contentId));
                    Constants.INSTANCE.setStartVideo(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
