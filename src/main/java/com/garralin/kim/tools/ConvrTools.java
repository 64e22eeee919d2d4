/*
 * Builds, merges and stores conversation records from IM messages. The conversation id joins two
 * user ids. The sender goes first when it is the local user; otherwise the recipient goes first.
 * An existing record is loaded and merged with the message's participants, preview, timestamp,
 * unread count, do-not-disturb flag and type. The result is then sent to the client and written
 * back to the database. Two thin helpers clear unread counts and look up a conversation by id.
 */
package com.garralin.kim.tools;

import android.content.Context;
import android.text.TextUtils;

import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;
import com.garralin.kim.database.KimDatabaseManager;
import com.garralin.kim.service.KimServiceManager;

import java.io.Serializable;
import java.util.Objects;

public class ConvrTools {

    /**
     * 通过消息的发送接收人生成对话ID
     *
     * @param fromUserId 发送人ID
     * @param toUserId   接收人ID
     * @return 对话ID
     */
    public static String getConvrIdByFromUserAndToUser(String fromUserId, String toUserId) {
        // Argument order matters: ids "7" and "9" give "C2C_7_9", while swapping them gives a
        // different id, "C2C_9_7". A null id renders as the text "null".
        return String.format("C2C_%s_%s", fromUserId, toUserId);
    }

    /**
     * 将IM消息转换为会话对象
     *
     * @param message IM消息
     * @return 会话对象
     */
    public static ConvrBean getConvrBeanByMessage(KimIMMessage message) {
        if (message == null) {
            return null;
        }
        // The sender counts as self only when its id equals the service's user id. If so,
        // participant1 is the sender; otherwise it is the recipient. A message from 9 to 7, seen
        // by user 7, therefore still maps to C2C_7_9.
        boolean fromIsSelf = Objects.equals(KimServiceManager.getInstance().getUserId(), message.getFrom() == null ? null : message.getFrom().userId);
        KimUserBriefly participant1 = fromIsSelf ? message.getFrom() : message.getTo();
        KimUserBriefly participant2 = fromIsSelf ? message.getTo() : message.getFrom();
        String convrId = getConvrIdByFromUserAndToUser(participant1 == null ? null : participant1.userId, participant2 == null ? null : participant2.userId);
        // An existing conversation is reused, so stored fields that this message does not carry
        // are kept.
        ConvrBean convr = KimDatabaseManager.getInstance(KimServiceManager.getInstance().getContext()).getDatabase().convrDao().queryConvrById(convrId);
        if (convr == null) {
            convr = new ConvrBean();
            convr.convrId = convrId;
        }
        // Empty strings and negative genders never overwrite stored values, so a package without a
        // nickname keeps the nickname already saved.
        convr.form = convr.form == null ? new KimUserBriefly() : convr.form;
        if (participant1 != null) {
            convr.form.userId = TextUtils.isEmpty(participant1.userId) ? convr.form.userId : participant1.userId;
            convr.form.avatar = TextUtils.isEmpty(participant1.avatar) ? convr.form.avatar : participant1.avatar;
            convr.form.nickname = TextUtils.isEmpty(participant1.nickname) ? convr.form.nickname : participant1.nickname;
            convr.form.gender = participant1.gender < 0 ? convr.form.gender : participant1.gender;
        }

        convr.to = convr.to == null ? new KimUserBriefly() : convr.to;
        if (participant2 != null) {
            convr.to.userId = TextUtils.isEmpty(participant2.userId) ? convr.to.userId : participant2.userId;
            convr.to.avatar = TextUtils.isEmpty(participant2.avatar) ? convr.to.avatar : participant2.avatar;
            convr.to.nickname = TextUtils.isEmpty(participant2.nickname) ? convr.to.nickname : participant2.nickname;
            convr.to.gender = participant2.gender < 0 ? convr.to.gender : participant2.gender;
        }

        // Only text, image, audio and withdraw messages change the preview and its time; any other
        // type leaves the last preview untouched.
        convr.lastMessage = convr.lastMessage == null ? new ConvrBean.MessageBriefly() : convr.lastMessage;
        if (message.getMessageContent() != null) {
            if (message.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_TEXT) {
                Serializable content = message.getMessageContent().getContent();
                convr.lastMessage.showMsg = content == null ? "" : content.toString();
                convr.lastMessage.time = message.getTimestamp();
            } else if (message.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_IMAGE) {
                convr.lastMessage.showMsg = "[图片]";
                convr.lastMessage.time = message.getTimestamp();
            } else if (message.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_AUDIO) {
                convr.lastMessage.showMsg = "[语音]";
                convr.lastMessage.time = message.getTimestamp();
            } else if (message.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_WITHDRAW_MSG) {
                convr.lastMessage.showMsg = "对方撤回了一条消息";
                convr.lastMessage.time = message.getTimestamp();
            }
        }

        // If this conversation is the active one, its unread count resets to 0. Otherwise the
        // count grows by one for each message not sent by self, except withdraw and delete
        // messages.
        if (!Objects.equals(KimServiceManager.getInstance().getActiveConvrId(), convr.convrId)) {
            if (!fromIsSelf && message.getMessageContent() != null) {
                if (message.getMessageContent().getContentType() != KimMessageContent.CONTENT_TYPE_WITHDRAW_MSG
                        && message.getMessageContent().getContentType() != KimMessageContent.CONTENT_TYPE_DELETE_MSG) {
                    convr.unreadCount = convr.unreadCount + 1;
                }
            }
        } else {
            convr.unreadCount = 0;
        }
        convr.mNotDisturb = message.isNotDisturb();
        // Do-not-disturb overrides both branches above and leaves the count at 0 whenever the
        // message carries it.
        if(message.isNotDisturb()){
            convr.unreadCount = 0;
        }
        // The type follows the latest message, so a single helper message turns the whole
        // conversation into a helper conversation until a non-helper message arrives.
        if(message.getMessageContent() != null && message.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_HELPER) {
            convr.type = ConvrBean.TYPE_HELPER;
        } else {
            convr.type = ConvrBean.TYPE_C2C;
        }
        return convr;
    }

    /**
     * 将新收到的消息转换为对话存储进数据库，并向客户端发送对话变化消息
     *
     * @param message 新收到的IM消息
     */
    public static void updateConvrInDatabaseWithMessage(KimIMMessage message) {
        // The changed conversation is sent to the client before it is written to the database.
        ConvrBean convr = getConvrBeanByMessage(message);
        KimServiceManager.getInstance().sendMessageToClient(OsMessagePacker.packConvrChangedMessage(convr));
        KimDatabaseManager.getInstance(KimServiceManager.getInstance().getContext()).getDatabase().convrDao().insertOrReplaceConvr(convr);
    }

    /**
     * 清除指定对话的消息未读
     *
     * @param context 上下文引用
     * @param convrId 对话ID
     */
    public static void clearUnread(Context context, String convrId) {
        KimDatabaseManager.getInstance(context).getDatabase().convrDao().clearUnread(convrId);
    }

    /**
     * 通过对话ID查询指定的对话
     *
     * @param context 上下文引用
     * @param convrId 对话ID
     */
    public static ConvrBean queryConvrById(Context context, String convrId) {
        return KimDatabaseManager.getInstance(context).getDatabase().convrDao().queryConvrById(convrId);
    }
}
