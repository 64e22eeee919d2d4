/*
 * Displays a read-once flash message that stays readable for six seconds after it is opened and
 * then leaves the conversation. Before opening, own messages show their text with a flash flag,
 * while messages from others show a click-to-view placeholder. Tapping one of those runs
 * requestActive on an IO thread. On success it marks the content active with the current time,
 * persists it and posts a list change. The next render sees the active status, and activeContent
 * starts a countdown in the extra area. When that countdown ends, or when a render finds the
 * window already over, the message is removed from the adapter list on the main thread.
 */
package com.garralin.kimui.adapter.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.KimSysDTO;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.content.MsgContentCustomFlash;
import com.garralin.kim.tools.KimMessageTools;
import com.garralin.kim.tools.ThreadManager;
import com.garralin.kimui.R;
import com.garralin.kimui.adapter.ConversationAdapter;
import com.garralin.kimui.tools.ScreenSizeTools;

import java.io.Serializable;

public class CustomFlashMsgViewHolder extends AbsImMsgHolder {
    /**
     * Length of the read window: the message expires at activeTimestamp plus this many seconds.
     */
    private static final long ACTIVE_DURATION_SECONDS = 6L;
    /**
     * Main-thread handler; background work and binding-time removals post their adapter changes
     * through it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mContentTextView;
    private ImageView mFlashFlagView;
    private TextView mActiveDurationView;
    /**
     * One countdown per holder. It is cancelled on each render and before a new one starts, so a
     * recycled holder does not remove an earlier message.
     */
    private CountDownTimer mActiveTimer;
    private ConversationAdapter mConversationAdapter;
    /**
     * Checked before timer and network callbacks touch the adapter, so nothing runs against a list
     * whose screen has been destroyed.
     */
    private LifecycleOwner mLifecycleOwner;

    public CustomFlashMsgViewHolder(ViewGroup parent, ConversationAdapter adapter, LifecycleOwner lifecycleOwner) {
        super(parent, adapter);
        mConversationAdapter = adapter;
        mLifecycleOwner = lifecycleOwner;
        initialize();
    }

    private void initialize() {
        int padding = ScreenSizeTools.dpToPx(bflMsg.getContext(), 8);
        bflMsg.setPadding( padding, padding, padding, padding);

        mContentTextView = createContentTextView(bflMsg.getContext());
        mActiveDurationView = createActiveDurationView(flExtra.getContext());
        mFlashFlagView = createFlashFlagView(flExtra.getContext());

        bflMsg.addView(mContentTextView);
        flExtra.addView(mActiveDurationView);
        flExtra.addView(mFlashFlagView);
        // The extra area is shown for every flash message; each render picks which of its two
        // children is visible.
        flExtra.setVisibility(View.VISIBLE);
    }

    /**
     * Placeholder state for an unopened message from someone else: the flag is shown, the timer
     * hidden, and the text replaced by the click-to-view string.
     */
    private void deactivateContent() {
        mFlashFlagView.setVisibility(View.VISIBLE);
        mActiveDurationView.setVisibility(View.GONE);
        mContentTextView.setText(R.string.kimui_click_to_view);
    }

    private void activeContent(KimIMMessage kimIMMessage){
        mFlashFlagView.setVisibility(View.GONE);
        mActiveDurationView.setVisibility(View.VISIBLE);

        Serializable content = kimIMMessage.getMessageContent() == null ? null : kimIMMessage.getMessageContent().getContent();
        if (content instanceof MsgContentCustomFlash) {
            MsgContentCustomFlash flash = (MsgContentCustomFlash) content;
            mContentTextView.setText(flash.content);

            if (mActiveTimer != null)
                mActiveTimer.cancel();

            // Example: opened 2,000 ms ago leaves 6,000 - 2,000 = 4,000 ms. Opened 7,000 ms ago
            // gives -1,000. A timestamp ahead of the device clock gives more than 6,000.
            long finishedTimestamp = flash.activeTimestamp + ACTIVE_DURATION_SECONDS * 1000;
            long leftoverMillis = finishedTimestamp - System.currentTimeMillis();
            // outside the active window: drop the message from the list and the database
            if(leftoverMillis > ACTIVE_DURATION_SECONDS * 1000 || leftoverMillis <= 0){
                // The removal is posted rather than done at once, because this runs during
                // binding, and notifying RecyclerView of a removal while it is binding or laying
                // out is not allowed.
                mHandler.post(() -> {
                    int pos = mConversationAdapter.getMessages().indexOf(kimIMMessage);

                    // The index is looked up inside the posted task, so a message that has already
                    // left the list gives -1 and is skipped.
                    if(pos >= 0 && pos < mConversationAdapter.getMessages().size()){
                        mConversationAdapter.getMessages().remove(pos);

                        mConversationAdapter.notifyItemRemoved(pos);
                    }
                });

                // The database row is deleted on the IO executor whether or not the list still
                // held the message.
                ThreadManager.getInstance().getIoExecutor().execute(() -> {
                    KimMessageTools.deleteMessageFromDatabaseByRowId(KimManager.getInstance().getContext(), kimIMMessage.getId());
                });

                return;
            }

            // Ticks twice a second from the time left; the label shows whole seconds.
            mActiveTimer = new CountDownTimer(leftoverMillis, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long leftoverSeconds = millisUntilFinished / 1000;
                    // Seconds are floored and clamped to at least 1: 3,700 ms shows 3″ and 400 ms
                    // shows 1″, so the label never reads 0 while the message is still shown.
                    mActiveDurationView.setText(String.format("%s″", leftoverSeconds < 1 ? 1 : leftoverSeconds));
                }

                @Override
                public void onFinish() {
                    // The index is taken before remove(Object), because that call does not report
                    // it; the notification is skipped when the message was not in the list.
                    if(mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)){
                        int pos = mConversationAdapter.getMessages().indexOf(kimIMMessage);
                        mConversationAdapter.getMessages().remove(kimIMMessage);
                        if(pos >= 0){
                            mConversationAdapter.notifyItemRemoved(pos);
                        }

                        dismissMenu();
                    }
                }
            }.start();
        }
    }

    @Override
    public void renderingMessage(KimIMMessage message) {
        super.renderingMessage(message);

        // Cancelled before the status is read, so a countdown from the previous binding cannot
        // fire against this message.
        if (mActiveTimer != null)
            mActiveTimer.cancel();

        bflMsg.setBackgroundResource(isBelongSelf(message) ? R.drawable.kimui_msg_bubble_self_flash_local : R.drawable.kimui_msg_bubble_other_flash_local);

        Serializable content = message.getMessageContent() == null ? null : message.getMessageContent().getContent();
        if (content instanceof MsgContentCustomFlash) {
            MsgContentCustomFlash flash = (MsgContentCustomFlash) content;

            // Active messages show the countdown and the text for both sides. Inactive ones differ
            // by sender: the sender sees the text with the flag, and the receiver sees only the
            // placeholder.
            if (flash.getStatus() == MsgContentCustomFlash.STATUS_ACTIVE) {
                activeContent(message);
            } else {
                if (isBelongSelf(message)) {
                    mFlashFlagView.setVisibility(View.VISIBLE);
                    mActiveDurationView.setVisibility(View.GONE);
                    mContentTextView.setText(flash.content);
                } else {
                    deactivateContent();
                }
            }

            // Taps do nothing on own messages or on ones already active; any other tap starts the
            // read request.
            bflMsg.setOnClickListener(v -> {
                if (flash.getStatus() == MsgContentCustomFlash.STATUS_ACTIVE || isBelongSelf(message))
                    return;


                requestActive(message);
            });
        }

    }

    private TextView createContentTextView(Context context) {
        TextView textView = new TextView(context);
        // The size comes from a pixel dimension, so it is applied in PX units to avoid a second
        // scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.kimui_convr_text_msg_size));
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.kimui_text_dark_sub));
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return textView;
    }

    private ImageView createFlashFlagView(Context context) {
        ImageView imageView = new ImageView(context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenSizeTools.dpToPx(context, 16), ScreenSizeTools.dpToPx(context, 16));
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.kimui_ic_flash_flag);

        return imageView;
    }

    private TextView createActiveDurationView(Context context) {
        TextView textView = new TextView(context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        textView.setLayoutParams(lp);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.kimui_convr_text_msg_extra_size));
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.kimui_text_dark_sub));

        return textView;
    }

    /**
     * Sends the read request on the IO executor with the receiver id, sender id and message id.
     * Only a non-null successful response changes anything. The content is marked active with the
     * current time and written to the database, then the row is deleted by its id. Finally a
     * change notification is posted, so the next render starts the countdown.
     */
    private void requestActive(KimIMMessage kimIMMessage) {
        ThreadManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                KimSysDTO<String> dto = KimMessageTools.requestReadFlash(
                        kimIMMessage.getTo().userId,
                        kimIMMessage.getFrom().userId,
                        kimIMMessage.getMessageId());
                if (dto != null && dto.success()) {
                    Serializable content = kimIMMessage.getMessageContent() == null ? null : kimIMMessage.getMessageContent().getContent();
                    if (content instanceof MsgContentCustomFlash) {
                        MsgContentCustomFlash flash = (MsgContentCustomFlash) content;
                        flash.setStatus(MsgContentCustomFlash.STATUS_ACTIVE);
                        flash.activeTimestamp = System.currentTimeMillis();

                        KimMessageTools.updateImMessageInDatabase(KimManager.getInstance().getContext(), kimIMMessage);
                    }

                    KimMessageTools.deleteMessageFromDatabaseByRowId(KimManager.getInstance().getContext(), kimIMMessage.getId());

                    mHandler.post(() -> {
                        if(mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)){
                            int pos =  mConversationAdapter.getMessages().indexOf(kimIMMessage);
                            if(pos >= 0){
                                mConversationAdapter.notifyItemChanged(pos);
                            }
                        }
                    });
                }
            }
        });
    }
}
