// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): one message of the list.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.io.File;
import java.util.Date;

/**
 * Layout tuikit_message_item: its time, avatars and bubble.
 */
public class MessageContentHolder extends RecyclerView.ViewHolder {
    /** Messages closer than this (seconds) to the one before share its time line. */
    private static final long TIME_GAP = 5 * 60;

    protected final RelativeLayout root;
    protected final FrameLayout content;
    private final TextView time;
    private final TextView tip;
    private final ImageView leftAvatar;
    private final ImageView rightAvatar;
    private final LinearLayout column;
    private final int childCount;
    private final int[] padding;

    public MessageContentHolder(View itemView) {
        super(itemView);
        root = (RelativeLayout) itemView;
        content = itemView.findViewById(R.id.tuikit_message_content);
        time = itemView.findViewById(R.id.tuikit_message_time);
        tip = itemView.findViewById(R.id.tuikit_message_tip);
        leftAvatar = itemView.findViewById(R.id.tuikit_message_left_avatar);
        rightAvatar = itemView.findViewById(R.id.tuikit_message_right_avatar);
        column = itemView.findViewById(R.id.tuikit_message_column);
        childCount = root.getChildCount();
        padding = new int[]{root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(),
                root.getPaddingBottom()};
    }

    public ImageView getAvatar(MessageInfo info) {
        return info.isSelf() ? rightAvatar : leftAvatar;
    }

    public View getBubble() {
        return content;
    }

    /** Binds the message; previous is the one shown above it (null for the first). */
    public void bind(MessageInfo info, MessageInfo previous, String peerAvatar, int avatarRadius) {
        // undo what a custom message drew into this recycled item
        while (root.getChildCount() > childCount) {
            root.removeViewAt(childCount);
        }
        root.setPadding(padding[0], padding[1], padding[2], padding[3]);
        content.removeAllViews();

        boolean showTime = previous == null || info.getMsgTime() - previous.getMsgTime() > TIME_GAP;
        time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        time.setText(DateTimeUtil.getTimeFormatText(new Date(info.getMsgTime() * 1000)));

        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            tip.setVisibility(View.VISIBLE);
            tip.setText(info.isSelf() ? "您撤回了一条消息" : "对方撤回了一条消息");
            leftAvatar.setVisibility(View.GONE);
            rightAvatar.setVisibility(View.GONE);
            column.setVisibility(View.GONE);
            return;
        }
        tip.setVisibility(View.GONE);
        column.setVisibility(View.VISIBLE);
        leftAvatar.setVisibility(info.isSelf() ? View.INVISIBLE : View.VISIBLE);
        rightAvatar.setVisibility(info.isSelf() ? View.VISIBLE : View.INVISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) column.getLayoutParams();
        params.removeRule(info.isSelf() ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF);
        params.addRule(info.isSelf() ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF,
                info.isSelf() ? R.id.tuikit_message_right_avatar : R.id.tuikit_message_left_avatar);
        column.setLayoutParams(params);
        if (info.isSelf()) {
            rightAvatar.setImageResource(R.drawable.tuikit_default_avatar);
        } else {
            loadAvatar(leftAvatar, peerAvatar, avatarRadius);
        }
        content.setBackgroundResource(info.isSelf() ? R.drawable.tuikit_bubble_self : R.drawable.tuikit_bubble_other);
        bindContent(info);
    }

    protected void bindContent(MessageInfo info) {
        if (info.getMsgType() == MessageInfo.MSG_TYPE_IMAGE) {
            ImageView image = new ImageView(content.getContext());
            int size = (int) (160 * content.getResources().getDisplayMetrics().density);
            image.setAdjustViewBounds(true);
            image.setMaxWidth(size);
            image.setMaxHeight(size);
            content.addView(image);
            // Only the local file at the data path is loaded, and nothing is downloaded. TUIKit's
            // image holder, by contrast, first downloads a received image's thumbnail when there
            // is no local file yet.
            Glide.with(image).load(new File(info.getDataPath())).into(image);
        } else if (info.getMsgType() == MessageInfo.MSG_TYPE_AUDIO) {
            TextView voice = text("▶ " + ((TIMSoundElem) info.getElement()).getDuration() + "″");
            // The data path is played as it stands, with no download step. TUIKit's audio holder,
            // by contrast, downloads a received sound before playing it.
            voice.setOnClickListener(v -> AudioPlayer.getInstance().startPlay(info.getDataPath()));
        } else {
            text(String.valueOf(info.getExtra()));
        }
    }

    protected TextView text(String value) {
        TextView text = new TextView(content.getContext());
        text.setText(value);
        text.setTextColor(content.getResources().getColor(R.color.tuikit_text));
        text.setTextSize(16);
        content.addView(text);
        return text;
    }

    /** Loads an avatar URL, rounded by radius pixels; the default avatar when there is none. */
    public static void loadAvatar(ImageView view, String url, int radius) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.tuikit_default_avatar);
        } else if (radius > 0) {
            Glide.with(view).load(url).placeholder(R.drawable.tuikit_default_avatar)
                    .transform(new RoundedCorners(radius)).into(view);
        } else {
            Glide.with(view).load(url).placeholder(R.drawable.tuikit_default_avatar).into(view);
        }
    }
}
