// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): the chat's message list.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

/**
 * A RecyclerView whose first item is the peer's card. Setting messageInfo (after pos) deletes that
 * message, as the app's copy of the kit does for a read burn-after-reading message or an ignored request.
 */
public class MessageLayout extends RecyclerView {
    /** Positions are adapter positions: the first message is at 1. */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onMessageClick(View view, int position, MessageInfo messageInfo);
    }

    private final MessageListAdapter adapter = new MessageListAdapter(this);
    private OnItemClickListener onItemClickListener;
    private int avatarRadius;
    private int pos;
    private MessageInfo messageInfo;

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Corner radius of the avatars, in pixels. */
    public int getAvatarRadius() {
        return avatarRadius;
    }

    public void setAvatarRadius(int avatarRadius) {
        this.avatarRadius = avatarRadius;
        adapter.notifyDataSetChanged();
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        adapter.drawListener = listener;
        adapter.notifyDataSetChanged();
    }

    /** Index in the message list of the message set next. */
    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    /** Deletes the message (from the list and from the conversation). */
    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
        if (messageInfo != null) {
            deleteMessage(messageInfo);
        }
    }

    /** Copy (text), delete, and revoke (own messages) for the message at index of the message list. */
    public void showItemPopMenu(int index, MessageInfo info, View view) {
        if (info == null || view == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            menu.getMenu().add(Menu.NONE, 1, 1, R.string.tuikit_copy);
        }
        menu.getMenu().add(Menu.NONE, 2, 2, R.string.tuikit_delete);
        if (info.isSelf() && info.getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS) {
            menu.getMenu().add(Menu.NONE, 3, 3, R.string.tuikit_revoke);
        }
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager clipboard =
                        (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(info.getExtra())));
            } else if (item.getItemId() == 2) {
                deleteMessage(info);
            } else {
                revokeMessage(info);
            }
            return true;
        });
        menu.show();
    }

    /**
     * TUIKit's MessageLayout asks a handler for older messages when the list is scrolled to the
     * top, but this stub shows only the messages passed here or to addMessage.
     */
    public void setMessages(List<MessageInfo> messages) {
        adapter.messages.clear();
        adapter.messages.addAll(messages);
        adapter.notifyDataSetChanged();
        scrollToPosition(adapter.getItemCount() - 1);
    }

    public void addMessage(MessageInfo info) {
        adapter.messages.add(info);
        adapter.notifyItemInserted(adapter.messages.size());
        scrollToPosition(adapter.getItemCount() - 1);
    }

    public boolean contains(TIMMessage message) {
        for (MessageInfo info : adapter.messages) {
            if (info.getTimMessage() == message) {
                return true;
            }
        }
        return false;
    }

    public void refreshMessage(MessageInfo info) {
        int index = adapter.messages.indexOf(info);
        if (index >= 0) {
            adapter.notifyItemChanged(index + 1);
        }
    }

    /** The peer's avatar URL, for the peer's messages. */
    public void setPeerAvatar(String url) {
        adapter.peerAvatar = url;
        adapter.notifyDataSetChanged();
    }

    /** The peer's card at the head of the list. */
    public void setUserInfo(String avatar, String nickname, String details, String labels) {
        adapter.headerAvatar = avatar;
        adapter.headerName = nickname;
        adapter.headerDetails = details;
        adapter.headerLabels = labels;
        adapter.notifyDataSetChanged();
    }

    public void setOnAvaterClickListener(MessageHeaderHolder.onAvaterClickListener listener) {
        adapter.avaterClickListener = listener;
        adapter.notifyDataSetChanged();
    }

    private void deleteMessage(MessageInfo info) {
        if (info.getTimMessage() != null) {
            info.getTimMessage().remove();
        }
        int index = adapter.messages.indexOf(info);
        if (index >= 0) {
            adapter.messages.remove(index);
            adapter.notifyItemRemoved(index + 1);
        }
    }

    private void revokeMessage(MessageInfo info) {
        info.getTimMessage().getConversation().revokeMessage(info.getTimMessage(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }

            @Override
            public void onSuccess() {
                info.setStatus(MessageInfo.MSG_STATUS_REVOKE);
                refreshMessage(info);
            }
        });
    }
}
