// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): the message list's adapter.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Position 0 is the head (the peer's card); the messages follow, oldest first.
 */
class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MESSAGE = 1;
    private static final int TYPE_CUSTOM = 2;

    final List<MessageInfo> messages = new ArrayList<>();
    private final MessageLayout layout;
    IOnCustomMessageDrawListener drawListener;
    MessageHeaderHolder.onAvaterClickListener avaterClickListener;
    String peerAvatar;
    String headerAvatar;
    String headerName;
    String headerDetails;
    String headerLabels;

    MessageListAdapter(MessageLayout layout) {
        this.layout = layout;
    }

    @Override
    public int getItemCount() {
        return messages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // As in TUIKit, position 0 is an extra head item and the messages are offset by one, but
        // this stub binds the peer's card there rather than the kit's loading indicator.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return messages.get(position - 1).getMsgType() == MessageInfo.MSG_TYPE_CUSTOM ? TYPE_CUSTOM : TYPE_MESSAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new MessageHeaderHolder(inflater.inflate(R.layout.tuikit_message_header, parent, false));
        }
        MessageContentHolder holder = viewType == TYPE_CUSTOM
                ? new MessageCustomHolder(inflater.inflate(R.layout.tuikit_message_item, parent, false))
                : new MessageContentHolder(inflater.inflate(R.layout.tuikit_message_item, parent, false));
        holder.getBubble().setOnClickListener(v -> {
            MessageLayout.OnItemClickListener listener = layout.getOnItemClickListener();
            int position = holder.getAdapterPosition();
            if (listener != null && position > 0) {
                listener.onMessageClick(v, position, messages.get(position - 1));
            }
        });
        holder.getBubble().setOnLongClickListener(v -> {
            MessageLayout.OnItemClickListener listener = layout.getOnItemClickListener();
            int position = holder.getAdapterPosition();
            if (listener != null && position > 0) {
                listener.onMessageLongClick(v, position, messages.get(position - 1));
            }
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            String avatar = TextUtils.isEmpty(headerAvatar) ? peerAvatar : headerAvatar;
            ((MessageHeaderHolder) holder).bind(avatar, headerName, headerDetails, headerLabels,
                    layout.getAvatarRadius(), avaterClickListener);
            return;
        }
        MessageInfo info = messages.get(position - 1);
        MessageContentHolder content = (MessageContentHolder) holder;
        if (content instanceof MessageCustomHolder) {
            ((MessageCustomHolder) content).setDrawListener(drawListener);
        }
        content.bind(info, position > 1 ? messages.get(position - 2) : null,
                TextUtils.isEmpty(peerAvatar) ? headerAvatar : peerAvatar, layout.getAvatarRadius());
        content.getAvatar(info).setOnClickListener(v -> {
            MessageLayout.OnItemClickListener listener = layout.getOnItemClickListener();
            int at = content.getAdapterPosition();
            if (listener != null && at > 0) {
                listener.onUserIconClick(v, at, messages.get(at - 1));
            }
        });
    }
}
