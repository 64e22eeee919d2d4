/*
 * Handles every decoded protobuf package that arrives on the socket. It builds a KimIMMessage from
 * the package, lets withdraw and read-flash messages change the status of the stored message they
 * point at, and stores the new message, which also updates its conversation. It then forwards the
 * message to the client as an OS Message and asks the configured notification adapter for a
 * foreground notification. Small private helpers map protocol accounts, bodies, commands and
 * message types onto the app's own beans and int constants. The handler keeps no fields, which
 * fits its sharable marking, so one instance may sit in many pipelines.
 */
package com.garralin.kim.socket;

import com.garralin.kim.PackageDataProto;
import com.garralin.kim.bean.KimForegroundNotificationInfo;
import com.garralin.kim.bean.KimServiceConfig;
import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;
import com.garralin.kim.bean.message.content.MsgContentAudio;
import com.garralin.kim.bean.message.content.MsgContentBigEmoji;
import com.garralin.kim.bean.message.content.MsgContentCustomFlash;
import com.garralin.kim.bean.message.content.MsgContentHelper;
import com.garralin.kim.bean.message.content.MsgContentImage;
import com.garralin.kim.database.KimDatabaseManager;
import com.garralin.kim.log.Klog;
import com.garralin.kim.service.KimNotificationDisplayAdapter;
import com.garralin.kim.service.KimServiceForegroundNotificationManager;
import com.garralin.kim.service.KimServiceManager;
import com.garralin.kim.tools.KimMessageTools;
import com.garralin.kim.tools.OsMessagePacker;
import com.google.gson.Gson;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Objects;

@ChannelHandler.Sharable
public class KimChannelHandle extends SimpleChannelInboundHandler<PackageDataProto.PackageData> {
    @Override
    protected void messageReceived(ChannelHandlerContext channelHandlerContext, PackageDataProto.PackageData packageData) throws Exception {
        // Order matters: the message is built, then pretreated so that a withdraw or read-flash
        // updates its target row, and only then is the new message itself stored.
        KimIMMessage message = createReceivedMessageByPackage(packageData);
        pretreatmentMessage(message);
        //基础存储逻辑
        message.setTransportStatus(KimIMMessage.TRANSPORT_STATUS_SUCCESS);
        // The insert also derives the conversation id and refreshes the conversation. Its return
        // value becomes the message id. The -1 it returns for a null message cannot occur here,
        // because createReceivedMessageByPackage never returns null.
        message.setId(KimMessageTools.insertMessageIntoDatabaseAndUpdateConvr(KimServiceManager.getInstance().getSelfInfo().userId, message));
        //通知IM消息Handler进行后续处理
        KimServiceManager.getInstance().sendMessageToClient(OsMessagePacker.packReceivedMessage(message));
        //由配置中的通知适配器生成前台通知信息
        KimServiceConfig kimServiceConfig = KimServiceManager.getInstance().getKimServiceConfig();
        // Either the config or its adapter may be missing. Each null short-circuits to a null
        // notification info, which is still handed to notifyNotification.
        KimNotificationDisplayAdapter adapter = kimServiceConfig == null
                ? null : KimServiceManager.getInstance().getKimServiceConfig().getKimNotificationDisplayAdapter();
        KimForegroundNotificationInfo notificationInfo = adapter == null ? null : adapter.onImMessageReceive(message);
        //更新通知
        KimServiceForegroundNotificationManager.getInstance(KimServiceManager.getInstance().getContext()).notifyNotification(notificationInfo);

        // The log is written only after storing, forwarding and notifying have all run without
        // throwing.
        Klog.i("KimServiceManager", String.format("[ctx] %s; [msg] %s", channelHandlerContext, packageData));
    }

    /**
     * 消息送达时对消息进行预处理
     *
     * @param message 接收到的消息
     */
    private void pretreatmentMessage(KimIMMessage message) {
        // A message without content cannot name a target message, so no stored row is touched.
        if (message == null) {
            return;
        }
        if (message.getMessageContent() == null || message.getMessageContent().getContent() == null) {
            return;
        }

        //如果消息类型为WITHDRAW，将本地数据库中的原消息标记为已撤回
        if (message.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_WITHDRAW_MSG) {
            // For a withdraw, the content is the target message id kept as raw text. For example,
            // content "m42" marks the stored message whose msgId is "m42" as revoked.
            String msgIdOfWithdrawMessage = message.getMessageContent().getContent().toString();
            KimDatabaseManager.getInstance(KimServiceManager.getInstance().getContext()).getDatabase().messageDao().setMessageStatusByMessageId(msgIdOfWithdrawMessage, KimIMMessage.STATUS_REVOKE);
            if (message.getFrom() == null || message.getTo() == null) {
                return;
            }
        } else if (message.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_READ_FLASH) {
            //更新内容中指定的原消息的状态
            String msgIdOfWithdrawMessage = message.getMessageContent().getContent().toString();
            // For type 9 the content is likewise a target message id, and that message gets status
            // 2.
            KimDatabaseManager.getInstance(KimServiceManager.getInstance().getContext()).getDatabase().messageDao().setMessageStatusByMessageId(msgIdOfWithdrawMessage, KimIMMessage.STATUS_DELETE);
        }

    }

    /**
     * 通过接收到的数据包创建IM消息
     *
     * @param packageData 从服务端拿到的网络数据包
     * @return IM消息
     */
    private KimIMMessage createReceivedMessageByPackage(PackageDataProto.PackageData packageData) {
        // A null package still yields an empty message, so messageReceived can carry on without
        // its own null checks.
        KimIMMessage message = new KimIMMessage();
        if (packageData == null) {
            return message;
        }

        message.setMessageId(packageData.getBody().getMsgId());
        message.setFrom(createUserBrieflyByAccount(packageData.getBody().getFrom()));
        message.setTo(createUserBrieflyByAccount(packageData.getBody().getTo()));
        // The protocol command is reduced to the app's int constant; unmatched commands become
        // COMMEND_UNKNOWN.
        message.setCommend(convertCommend(packageData.getCommand()));
        // notDisturb is true only when the body's disturb flag equals N; every other flag value
        // leaves notifications allowed.
        message.setNotDisturb(packageData.getBody().getDisturb() == PackageDataProto.PackageData.Disturb.N);
        message.setTimestamp(packageData.getBody().getTime());
        // The package body wraps a nested message body, which holds the type and the raw content
        // string.
        message.setMessageContent(createMessageContentByMessageBody(packageData.getBody().getBody()));
        return message;
    }

    /**
     * 根据数据包协议内的Account对象创建UserBriefly对象
     *
     * @param account 数据包协议内的Account对象
     * @return UserBriefly对象
     */
    private KimUserBriefly createUserBrieflyByAccount(PackageDataProto.PackageData.Account account) {
        // A null account still gives an empty briefly object, so from and to are never null on a
        // message built here.
        KimUserBriefly userBriefly = new KimUserBriefly();
        if (account == null) {
            return userBriefly;
        }
        // The numeric protocol id becomes a string, so userId 1001 becomes "1001". This string
        // form is what gets compared with the self id when conversation ids are built.
        userBriefly.userId = String.valueOf(account.getUserId());
        userBriefly.nickname = account.getNickname();
        userBriefly.avatar = account.getAvatar();
        userBriefly.gender = account.getGender();
        return userBriefly;
    }

    /**
     * 通过数据包内的消息体创建IM消息体
     *
     * @param messageBody 消息体
     * @return IM消息体
     */
    private KimMessageContent createMessageContentByMessageBody(PackageDataProto.PackageData.MessageBody messageBody) {
        KimMessageContent messageContent = new KimMessageContent();
        if (messageBody == null) {
            return messageContent;
        }
        // The content type is set first from the protocol type. The raw content string is then
        // parsed with Gson into the bean for that type. TEXT, READ and every other type, including
        // VIDEO and WITHDRAW, keep the raw string. That is why pretreatmentMessage can read a
        // withdraw or read target id through toString().
        messageContent.setContentType(convertMessageContentType(messageBody.getType()));
        if (messageBody.getType() == PackageDataProto.PackageData.MessageType.TEXT) {
            //文本类型消息，不需要转化
            messageContent.setContent(messageBody.getContent());
        } else if (messageBody.getType() == PackageDataProto.PackageData.MessageType.EMOTICONS) {
            //大表情类型消息，将其转化为大表情消息体
            messageContent.setContent(new Gson().fromJson(messageBody.getContent(), MsgContentBigEmoji.class));
        } else if (messageBody.getType() == PackageDataProto.PackageData.MessageType.IMAGE) {
            //图片类型消息，将其转化为图片消息体
            messageContent.setContent(new Gson().fromJson(messageBody.getContent(), MsgContentImage.class));
        } else if (messageBody.getType() == PackageDataProto.PackageData.MessageType.AUDIO) {
            //语音类型消息，将其转化为语音消息体
            messageContent.setContent(new Gson().fromJson(messageBody.getContent(), MsgContentAudio.class));
        } else if (messageBody.getType() == PackageDataProto.PackageData.MessageType.CUSTOM) {
            //自定义类型消息，将其转化为自定义消息体
            messageContent.setContent(new Gson().fromJson(messageBody.getContent(), MsgContentCustomFlash.class));
        } else if (messageBody.getType() == PackageDataProto.PackageData.MessageType.READ) {
            //已读类型消息，不需要转化
            messageContent.setContent(messageBody.getContent());
        } else if (messageBody.getType() == PackageDataProto.PackageData.MessageType.HELPER) {
            //反馈回复类型消息，将其转化为反馈回复消息体
            messageContent.setContent(new Gson().fromJson(messageBody.getContent(), MsgContentHelper.class));
        } else {
            //对于其他不认识消息类型的消息，不需要转化
            messageContent.setContent(messageBody.getContent());
        }
        return messageContent;
    }

    /**
     * 将消息包协议中的Command类型转化为整形数据
     *
     * @param command 消息包协议中的Command对象
     * @return 将转化后的整形值
     */
    private int convertCommend(PackageDataProto.PackageData.Command command) {
        // Objects.equals tolerates a null command; null, like any unlisted command, falls through
        // to COMMEND_UNKNOWN.
        if (Objects.equals(command, PackageDataProto.PackageData.Command.login)) {
            return KimIMMessage.COMMEND_LOGIN;
        } else if (Objects.equals(command, PackageDataProto.PackageData.Command.ping)) {
            return KimIMMessage.COMMEND_PING;
        } else if (Objects.equals(command, PackageDataProto.PackageData.Command.msg)) {
            return KimIMMessage.COMMEND_MSG;
        } else if (Objects.equals(command, PackageDataProto.PackageData.Command.push)) {
            return KimIMMessage.COMMEND_PUSH;
        }
        return KimIMMessage.COMMEND_UNKNOWN;
    }

    /**
     * 将消息包协议中的MessageType类型转化为整形数据
     *
     * @param type 消息包协议中的MessageType对象
     * @return 将转化后的整形值
     */
    private int convertMessageContentType(PackageDataProto.PackageData.MessageType type) {
        // VIDEO and WITHDRAW get their own content types here, although
        // createMessageContentByMessageBody parses neither of them. Any unmatched or null type
        // maps to CONTENT_TYPE_UNKNOWN.
        if (Objects.equals(type, PackageDataProto.PackageData.MessageType.TEXT)) {
            return KimMessageContent.CONTENT_TYPE_TEXT;
        } else if (Objects.equals(type, PackageDataProto.PackageData.MessageType.EMOTICONS)) {
            return KimMessageContent.CONTENT_TYPE_BIG_EMOJI;
        } else if (Objects.equals(type, PackageDataProto.PackageData.MessageType.IMAGE)) {
            return KimMessageContent.CONTENT_TYPE_IMAGE;
        } else if (Objects.equals(type, PackageDataProto.PackageData.MessageType.AUDIO)) {
            return KimMessageContent.CONTENT_TYPE_AUDIO;
        } else if (Objects.equals(type, PackageDataProto.PackageData.MessageType.VIDEO)) {
            return KimMessageContent.CONTENT_TYPE_VIDEO;
        } else if (Objects.equals(type, PackageDataProto.PackageData.MessageType.WITHDRAW)) {
            return KimMessageContent.CONTENT_TYPE_WITHDRAW_MSG;
        } else if (Objects.equals(type, PackageDataProto.PackageData.MessageType.CUSTOM)) {
            return KimMessageContent.CONTENT_TYPE_CUSTOM;
        } else if (Objects.equals(type, PackageDataProto.PackageData.MessageType.READ)) {
            return KimMessageContent.CONTENT_TYPE_READ_FLASH;
        } else if (Objects.equals(type, PackageDataProto.PackageData.MessageType.HELPER)) {
            return KimMessageContent.CONTENT_TYPE_HELPER;
        }
        return KimMessageContent.CONTENT_TYPE_UNKNOWN;
    }
}
