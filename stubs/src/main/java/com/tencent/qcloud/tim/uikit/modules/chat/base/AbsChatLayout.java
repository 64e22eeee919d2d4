// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): the chat view over one conversation.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Layout tuikit_chat_layout: title bar, notice bar, message list and input. It shows the stored messages,
 * adds the ones received while open and marks them read, and sends what the input builds. Sending needs
 * the user's face check (setAuth); without it the auth callback is told instead.
 */
public class AbsChatLayout extends LinearLayout {
    /** Told when a send is refused because the user has not passed the face check. */
    public interface onUserAuthCallBack {
        void onAuthStatus(boolean isAuth);
    }

    protected final TitleBarLayout titleBar;
    protected final NoticeLayout noticeLayout;
    protected final MessageLayout messageLayout;
    protected final InputLayout inputLayout;
    private final TIMMessageListener messageListener = this::onNewMessages;
    private ChatInfo chatInfo;
    private boolean listening;
    private boolean auth = true;
    private onUserAuthCallBack userAuthCallBack;

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tuikit_chat_layout, this);
        titleBar = findViewById(R.id.tuikit_chat_title_bar);
        noticeLayout = findViewById(R.id.tuikit_chat_notice_layout);
        messageLayout = findViewById(R.id.tuikit_chat_message_layout);
        inputLayout = findViewById(R.id.tuikit_chat_input_layout);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public NoticeLayout getNoticeLayout() {
        return noticeLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public ImageView getRetureImg() {
        return titleBar.getLeftIcon();
    }

    public ImageView getSettingImg() {
        return titleBar.getRightIcon();
    }

    /** The title bar's add-friend button, hidden until shown. */
    public TextView getAddFriend() {
        return titleBar.getAddFriend();
    }

    /** Whether the user passed the face check; the gender is taken as given. */
    public void setAuth(boolean isFaceAuth, int gender) {
        auth = isFaceAuth;
    }

    public void setUserAuthCallBack(onUserAuthCallBack callBack) {
        userAuthCallBack = callBack;
    }

    /** Told when the avatar on the peer's card is tapped. */
    public void setClickListener(MessageHeaderHolder.onAvaterClickListener listener) {
        messageLayout.setOnAvaterClickListener(listener);
    }

    /** The peer's card at the head of the message list; gender "1" is male, "0" female. */
    public void setUserInfo(String avatar, String nickname, String gender, String birthInfo, String constellation,
                            String heightInfo, List<String> labels, String city) {
        List<String> details = new ArrayList<>();
        if ("1".equals(gender) || "0".equals(gender)) {
            details.add("1".equals(gender) ? "男" : "女");
        }
        for (String detail : new String[]{birthInfo, constellation, heightInfo, city}) {
            if (!TextUtils.isEmpty(detail)) {
                details.add(detail);
            }
        }
        messageLayout.setUserInfo(avatar, nickname == null ? "" : nickname, TextUtils.join(" · ", details),
                labels == null ? "" : TextUtils.join("  ", labels));
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /** Shows the conversation: its title, its stored messages (marked read), and the ones received from now on. */
    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        if (info == null) {
            return;
        }
        titleBar.getMiddleTitle().setText(info.getChatName());
        messageLayout.setPeerAvatar(info.getUserIcon());
        TIMConversation conversation = conversation();
        conversation.getLocalMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                if (chatInfo != info) {
                    return;
                }
                List<MessageInfo> infos = new ArrayList<>();
                for (TIMMessage message : messages) {
                    infos.addAll(MessageInfoUtil.TIMMessage2MessageInfo(message, false));
                }
                Collections.reverse(infos);
                messageLayout.setMessages(infos);
            }
        });
        conversation.setReadMessage(null, null);
        if (!listening) {
            listening = true;
            TIMManager.getInstance().addMessageListener(messageListener);
        }
    }

    /** Sends the message to the conversation and lists it; retry sends a listed message again. */
    public void sendMessage(MessageInfo info, boolean retry) {
        if (info == null || chatInfo == null) {
            return;
        }
        if (!auth) {
            if (userAuthCallBack != null) {
                userAuthCallBack.onAuthStatus(false);
            }
            return;
        }
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (retry) {
            messageLayout.refreshMessage(info);
        } else {
            messageLayout.addMessage(info);
        }
        conversation().sendMessage(info.getTimMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                messageLayout.refreshMessage(info);
                ToastUtil.toastShortMessage("发送失败: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage message) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                info.setFromUser(message.getSender());
                info.setMsgTime(message.timestamp());
                messageLayout.refreshMessage(info);
            }
        });
    }

    /** Leaves the conversation: stops listening and playing, marks everything read. */
    public void exitChat() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        listening = false;
        AudioPlayer.getInstance().stopPlay();
        if (chatInfo != null) {
            conversation().setReadMessage(null, null);
        }
    }

    private TIMConversation conversation() {
        return TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
    }

    private boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            TIMConversation conversation = message.getConversation();
            if (chatInfo != null && conversation.getType() == chatInfo.getType()
                    && conversation.getPeer().equals(chatInfo.getId()) && !messageLayout.contains(message)) {
                for (MessageInfo info : MessageInfoUtil.TIMMessage2MessageInfo(message, false)) {
                    messageLayout.addMessage(info);
                }
                conversation.setReadMessage(message, null);
            }
        }
        return false;
    }
}
