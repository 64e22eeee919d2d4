// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): the head of the message list.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * Layout tuikit_message_header. The app's copy of the kit shows the peer's card above the messages; it
 * stays empty until user info is set.
 */
public class MessageHeaderHolder extends RecyclerView.ViewHolder {
    /** Told when the avatar on the card is tapped. */
    public interface onAvaterClickListener {
        void onClickListener();
    }

    private final ImageView avatar;
    private final TextView name;
    private final TextView details;
    private final TextView labels;

    public MessageHeaderHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.tuikit_header_avatar);
        name = itemView.findViewById(R.id.tuikit_header_name);
        details = itemView.findViewById(R.id.tuikit_header_info);
        labels = itemView.findViewById(R.id.tuikit_header_labels);
    }

    /** Shows the card; a null nickname leaves the head empty (no height). */
    public void bind(String avatarUrl, String nickname, String detailsText, String labelsText, int avatarRadius,
                     onAvaterClickListener listener) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = nickname == null ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(params);
        if (nickname == null) {
            return;
        }
        MessageContentHolder.loadAvatar(avatar, avatarUrl, avatarRadius);
        avatar.setOnClickListener(listener == null ? null : v -> listener.onClickListener());
        name.setText(nickname);
        details.setText(detailsText);
        labels.setText(labelsText);
        labels.setVisibility(TextUtils.isEmpty(labelsText) ? View.GONE : View.VISIBLE);
    }
}
