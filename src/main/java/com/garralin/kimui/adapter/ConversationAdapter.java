/*
 * Renders a chat conversation as a RecyclerView list, picking a view holder for each message from
 * its content type and leaving all drawing to that holder's renderingMessage. getItemViewType maps
 * each message to an int type, and onCreateViewHolder maps that type to a holder class. Types
 * without a holder of their own fall through to NullMsgViewHolder. New messages are appended at
 * the end and older pages are prepended at the start. The adapter also keeps the RecyclerView for
 * scrolling, one SoundPlayer for audio holders, and the last popup menu registered by an item.
 */
package com.garralin.kimui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;
import com.garralin.kim.bean.message.content.MsgContentCustomFlash;
import com.garralin.kimui.adapter.holder.AbsConversationViewHolder;
import com.garralin.kimui.adapter.holder.AudioMsgViewHolder;
import com.garralin.kimui.adapter.holder.BigEmojiMsgViewHolder;
import com.garralin.kimui.adapter.holder.CustomFlashMsgViewHolder;
import com.garralin.kimui.adapter.holder.ImageMsgViewHolder;
import com.garralin.kimui.adapter.holder.NullMsgViewHolder;
import com.garralin.kimui.adapter.holder.TextMsgViewHolder;
import com.garralin.kimui.tools.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<AbsConversationViewHolder> {
    /**
     * ViewHolder类型：空实现，默认
     */
    private static final int VIEW_TYPE_NULL = 0;
    /**
     * ViewHolder类型：SDK不支持类型消息
     */
    private static final int VIEW_TYPE_UPSUPPORT_BY_SYS = 91;
    /**
     * ViewHolder类型：当前用户端不支持类型消息
     */
    private static final int VIEW_TYPE_UPSUPPORT_BY_USER = 90;
    /**
     * ViewHolder类型：文本消息
     */
    private static final int VIEW_TYPE_TEXT_MSG = 101;
    /**
     * ViewHolder类型：图片消息
     */
    private static final int VIEW_TYPE_IMG_MSG = 102;
    /**
     * ViewHolder类型：音频消息
     */
    private static final int VIEW_TYPE_AUDIO_MSG = 103;
    /**
     * ViewHolder类型：视频消息
     */
    private static final int VIEW_TYPE_VIDEO_MSG = 104;
    /**
     * ViewHolder类型：大表情
     */
    private static final int VIEW_TYPE_BIG_EMOJI = 105;
    /**
     * ViewHolder类型：未知的自定义消息
     */
    private static final int VIEW_TYPE_CUSTOM_UNKNOWN = 200;
    /**
     * ViewHolder类型：阅后即焚消息
     */
    private static final int VIEW_TYPE_CUSTOM_FLASH_MSG = 201;

    /**
     * Built once per adapter and handed to every AudioMsgViewHolder, so all audio items share this
     * player.
     */
    private final SoundPlayer mSoundPlayer;
    private final List<KimIMMessage> mMessages = new ArrayList<>();
    /**
     * Passed only to flash-message holders.
     */
    private LifecycleOwner mLifecycleOwner;
    private RecyclerView mRecyclerView;
    /**
     * The last popup registered through activeMenu; only this one is dismissed by dismissItemMenu.
     */
    private PopupWindow mActiveMenu;

    public ConversationAdapter(LifecycleOwner lifecycleOwner, RecyclerView recyclerView) {
        mSoundPlayer = new SoundPlayer(KimManager.getInstance().getContext(), this);
        mRecyclerView = recyclerView;
        mLifecycleOwner = lifecycleOwner;
    }

    @NonNull
    @Override
    public AbsConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Video (104) returns the empty holder explicitly, and 90, 91 and 200 reach the final
        // return, so only text, big emoji, image, audio and flash messages get a real view.
        if (viewType == VIEW_TYPE_NULL) {
            return NullMsgViewHolder.create(parent);
        } else if (viewType == VIEW_TYPE_TEXT_MSG) {
            return new TextMsgViewHolder(parent, this);
        } else if (viewType == VIEW_TYPE_BIG_EMOJI) {
            return new BigEmojiMsgViewHolder(parent, this);
        } else if (viewType == VIEW_TYPE_IMG_MSG) {
            return new ImageMsgViewHolder(parent, this);
        } else if (viewType == VIEW_TYPE_AUDIO_MSG) {
            return new AudioMsgViewHolder(parent, this, mSoundPlayer);
        } else if (viewType == VIEW_TYPE_CUSTOM_FLASH_MSG) {
            return new CustomFlashMsgViewHolder(parent, this, mLifecycleOwner);
        } else if (viewType == VIEW_TYPE_VIDEO_MSG) {
            return NullMsgViewHolder.create(parent);
        }
        return NullMsgViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull AbsConversationViewHolder holder, int position) {
        // 1、初始化数据
        final KimIMMessage kimIMMessage = mMessages.get(position);
        // 2、数据绑定
        holder.renderingMessage(kimIMMessage);
    }

    @Override
    public void onBindViewHolder(@NonNull AbsConversationViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default super implementation calls the two-argument onBindViewHolder, so the full
        // render runs first and the payload render then runs on top of it.
        super.onBindViewHolder(holder, position, payloads);
        holder.renderingMessage(mMessages.get(position), payloads);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        KimIMMessage kimIMMessage = mMessages.get(position);
        // Null entries in the list are allowed and get the empty holder.
        if (kimIMMessage == null) {
            return VIEW_TYPE_NULL;
        }
        KimMessageContent messageContent = kimIMMessage.getMessageContent();
        if (messageContent == null) {
            return VIEW_TYPE_NULL;
        } else if (messageContent.getContentType() == KimMessageContent.CONTENT_TYPE_TEXT) {
            return VIEW_TYPE_TEXT_MSG;
        } else if (messageContent.getContentType() == KimMessageContent.CONTENT_TYPE_BIG_EMOJI) {
            return VIEW_TYPE_BIG_EMOJI;
        } else if (messageContent.getContentType() == KimMessageContent.CONTENT_TYPE_IMAGE) {
            return VIEW_TYPE_IMG_MSG;
        } else if (messageContent.getContentType() == KimMessageContent.CONTENT_TYPE_AUDIO) {
            return VIEW_TYPE_AUDIO_MSG;
        } else if (messageContent.getContentType() == KimMessageContent.CONTENT_TYPE_VIDEO) {
            return VIEW_TYPE_VIDEO_MSG;
        } else if (messageContent.getContentType() == KimMessageContent.CONTENT_TYPE_CUSTOM) {
            // Custom messages are split by the class of their payload; only MsgContentCustomFlash
            // has a dedicated view.
            if (messageContent.getContent() instanceof MsgContentCustomFlash) {
                return VIEW_TYPE_CUSTOM_FLASH_MSG;
            } else {
                return VIEW_TYPE_CUSTOM_UNKNOWN;
            }
        } else {
            // 这个消息，系统不支持
            if (kimIMMessage.getFrom() == null || TextUtils.isEmpty(kimIMMessage.getFrom().avatar) || TextUtils.isEmpty(kimIMMessage.getFrom().nickname)) {
                return VIEW_TYPE_UPSUPPORT_BY_SYS;
            } else {
                return VIEW_TYPE_UPSUPPORT_BY_USER;
            }
        }
    }

    public void addNewMessageAndNotify(KimIMMessage kimIMMessage) {
        getMessages().add(kimIMMessage);
        // The new item's position is the last index after the add; for example, a size of 5 after
        // adding gives position 4.
        notifyItemInserted(getItemCount() - 1);
    }

    public void putOldMessageAndNotify(List<KimIMMessage> messages) {
        // The current list is copied first because it is cleared next; the result is the given
        // messages followed by the previous contents.
        List<KimIMMessage> oldData = new ArrayList<>(getMessages());
        getMessages().clear();
        getMessages().addAll(messages);
        getMessages().addAll(oldData);
        // Every existing position shifts up by messages.size(); for example, with 20 loaded and 10
        // prepended, the old first item moves to 10, so the whole list is rebound.
        notifyDataSetChanged();
    }

    public List<KimIMMessage> getMessages() {
        return mMessages;
    }

    /**
     * 滚动到最后一条消息
     */
    public void scrollToBottom() {
        // Guards the empty case, where size - 1 would be -1.
        if (!getMessages().isEmpty()) {
            mRecyclerView.scrollToPosition(getMessages().size() - 1);
        }
    }

    public void activeMenu(PopupWindow activeMenu) {
        // Only a reference is kept; a later call replaces it without dismissing the previous
        // popup.
        mActiveMenu = activeMenu;
    }

    public void dismissItemMenu() {
        // Does nothing when no popup has been registered.
        if (mActiveMenu != null) {
            mActiveMenu.dismiss();
        }
    }
}
