/*
 * Renders a voice message bubble as an animated sound icon followed by a seconds label, and hands
 * the message to the shared SoundPlayer when the bubble is tapped. The row is built once in the
 * constructor and added to the inherited bubble container. Each full render, and each partial
 * update carrying the content-change payload, does three things: it recolours the row for the
 * sender side, picks remaining or total seconds from the audio status, and starts or stops the
 * frame animation to match.
 */
package com.garralin.kimui.adapter.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.content.MsgContentAudio;
import com.garralin.kimui.R;
import com.garralin.kimui.adapter.ConversationAdapter;
import com.garralin.kimui.tools.ScreenSizeTools;
import com.garralin.kimui.tools.SoundPlayer;

import java.io.Serializable;
import java.util.List;

public class AudioMsgViewHolder extends AbsBubbleMsgViewHolder {
    private ImageView mIvAudio;
    private TextView mTvSecondsUntilFinished;
    private AnimationDrawable mAudioAnimation;
    private CountDownTimer mPlayCountDown;
    /**
     * Supplied by the adapter through the constructor; each tap hands it the message bound at
     * render time.
     */
    private final SoundPlayer mSoundPlayer;

    public AudioMsgViewHolder(ViewGroup parent, ConversationAdapter adapter, SoundPlayer player) {
        super(parent, adapter);

        mSoundPlayer = player;

        // The row is built before any render, so renderingContent can rely on mIvAudio,
        // mTvSecondsUntilFinished and mAudioAnimation being set.
        bflMsg.addView(createContentView(parent.getContext()));
    }

    @Override
    public void renderingMessage(KimIMMessage message) {
        super.renderingMessage(message);
        renderingContent(message);
    }

    @Override
    public void renderingMessage(KimIMMessage message, List<Object> payloads) {
        super.renderingMessage(message, payloads);
        // Partial updates redraw the label and animation only when the content-change payload is
        // present; other payloads leave the row as last drawn.
        if(payloads.contains(AbsConversationViewHolder.PAYLOAD_CONTENT_CHANGE))
            renderingContent(message);
    }

    private void renderingContent(KimIMMessage imMessage) {
        if (imMessage == null) {
            return;
        }

        if (imMessage.getMessageContent() == null) {
            return;
        }

        // Holders are recycled, so a countdown tied to an earlier binding is cancelled before this
        // message is drawn.
        if (mPlayCountDown != null) {
            mPlayCountDown.cancel();
        }

        // The label and icon tint follow the sender side: white for own messages and dark primary
        // for others. They are set on every render because a recycled holder may have shown the
        // other side.
        if (isBelongSelf(imMessage)) {
            mTvSecondsUntilFinished.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.kimui_text_white));
            mIvAudio.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.kimui_text_white)));
        } else {
            mTvSecondsUntilFinished.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.kimui_text_dark_primary));
            mIvAudio.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.kimui_text_dark_primary)));
        }

        Serializable msgContent = imMessage.getMessageContent().getContent();
        if (msgContent instanceof MsgContentAudio) {
            MsgContentAudio audioFile = (MsgContentAudio) msgContent;

            // Only status 1 with leftover seconds above zero shows a countdown and runs the
            // animation. Every other status, and status 1 with zero or fewer leftover seconds,
            // shows the full duration and stops it.
            if (audioFile.getStatus() == -1) {
                // The quote mark goes before the number for own messages and after it for others:
                // a duration of 7 shows as "7 on the self side and 7" on the other.
                mTvSecondsUntilFinished.setText(String.format(isBelongSelf(imMessage) ? "\"%s" : "%s\"", audioFile.getDuration()));
                mAudioAnimation.stop();
            } else if (audioFile.getStatus() == 1) {
                if (((MsgContentAudio) msgContent).leftoverSeconds > 0) {
                    mTvSecondsUntilFinished.setText(String.format(isBelongSelf(imMessage) ? "\"%s" : "%s\"", audioFile.leftoverSeconds));

                    // The animation is started only if it is not already running, so repeated
                    // renders during playback leave it going.
                    if (!mAudioAnimation.isRunning())
                        mAudioAnimation.start();
                } else {
                    mTvSecondsUntilFinished.setText(String.format(isBelongSelf(imMessage) ? "\"%s" : "%s\"", audioFile.getDuration()));

                    mAudioAnimation.stop();
                }
            } else if (audioFile.getStatus() == 0) {
                mTvSecondsUntilFinished.setText(String.format(isBelongSelf(imMessage) ? "\"%s" : "%s\"", audioFile.getDuration()));

                mAudioAnimation.stop();
            } else {
                mTvSecondsUntilFinished.setText(String.format(isBelongSelf(imMessage) ? "\"%s" : "%s\"", audioFile.getDuration()));

                mAudioAnimation.stop();
            }

            // The listener is replaced on every render and captures this message, so a recycled
            // holder plays the item it now shows. It is only set when the content is audio.
            bflMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSoundPlayer.play(imMessage);
                }
            });
        }
    }

    /**
     * Builds a horizontal row with an 18dp icon holding the animation drawable, then the seconds
     * label with an 8dp start margin at 12sp, both centred vertically. The drawable resource must
     * be an animation list, or the cast fails.
     */
    private View createContentView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        mIvAudio = new ImageView(context);
        LinearLayout.LayoutParams audioLayoutParam = new LinearLayout.LayoutParams(
                ScreenSizeTools.dpToPx(context, 18),
                ScreenSizeTools.dpToPx(context, 18));
        audioLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        mIvAudio.setLayoutParams(audioLayoutParam);
        mAudioAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.kimui_anim_sound_recording_animation);
        mIvAudio.setImageDrawable(mAudioAnimation);

        linearLayout.addView(mIvAudio);

        mTvSecondsUntilFinished = new TextView(context);
        LinearLayout.LayoutParams secondsLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        secondsLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        secondsLayoutParam.setMarginStart(ScreenSizeTools.dpToPx(context, 8));
        mTvSecondsUntilFinished.setLayoutParams(secondsLayoutParam);
        mTvSecondsUntilFinished.setTextColor(ContextCompat.getColor(context, R.color.kimui_text_dark_primary));
        mTvSecondsUntilFinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        linearLayout.addView(mTvSecondsUntilFinished);

        return linearLayout;
    }
}
