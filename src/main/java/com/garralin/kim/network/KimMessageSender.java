/*
 * Sends a user-composed chat message on behalf of one proxied caller. sendMessage first refreshes
 * the local conversation record, then dispatches on the content type to a per-type method. For
 * text, helper, big emoji, image, audio and custom content, that method stores the message locally
 * and posts it through KimApi. It then writes the local row id and server msgId onto the message,
 * updates the stored row with the server result and reports the outcome. Revoke and delete only
 * make the KimApi call and report, and each completed send ends in callbackSysDtoResult, which
 * logs and forwards a sent-callback to the client tagged with the proxyId.
 */
package com.garralin.kim.network;

import com.garralin.kim.ErrCode;
import com.garralin.kim.bean.KimSysDTO;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;
import com.garralin.kim.bean.message.KimRespSendMsg;
import com.garralin.kim.bean.message.content.MsgContentAudio;
import com.garralin.kim.bean.message.content.MsgContentBigEmoji;
import com.garralin.kim.bean.message.content.MsgContentCustomFlash;
import com.garralin.kim.bean.message.content.MsgContentImage;
import com.garralin.kim.exception.KimCommendException;
import com.garralin.kim.log.Klog;
import com.garralin.kim.service.KimServiceManager;
import com.garralin.kim.tools.ConvrTools;
import com.garralin.kim.tools.KimMessageTools;
import com.garralin.kim.tools.OsMessagePacker;
import com.google.gson.Gson;

import java.io.Serializable;

public class KimMessageSender {

    /**
     * volatile is needed for the double-checked locking in getInstance. It stops another thread
     * from seeing a non-null reference before construction has finished.
     */
    private static volatile KimMessageSender sKimMessageSender;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from building two senders.
     */
    public static KimMessageSender getInstance() {
        if (sKimMessageSender == null) {
            synchronized (KimMessageSender.class) {
                if (sKimMessageSender == null) {
                    sKimMessageSender = new KimMessageSender();
                }
            }
        }
        return sKimMessageSender;
    }

    private KimMessageSender() {
    }

    /**
     * 这里发送消息指的是用户主动发送消息，不包括已读状态
     */
    public void sendMessage(String proxyId, KimIMMessage kimIMMessage) throws Exception {
        // The conversation is updated before the content type is checked. Even a message that ends
        // in the unsupported-type exception below has therefore already touched the local
        // conversation record.
        ConvrTools.updateConvrInDatabaseWithMessage(kimIMMessage);

        // content types: 1 text, 11 helper, 10 big emoji, 2 image, 3 audio, 4 video, 8 custom, 5 revoke, 7 delete
        if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_TEXT) {
            // Dispatch compares against the KimMessageContent constants one by one, so a new
            // content type needs both a branch here and its own send method.
            sendTextMessage(proxyId, kimIMMessage);
        } else if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_HELPER) {
            // Helper messages go out through the same text endpoint as plain text, sending the
            // content's toString().
            sendHelperMessage(proxyId, kimIMMessage);
        } else if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_BIG_EMOJI) {
            sendBigEmojiMessage(proxyId, kimIMMessage);
        } else if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_IMAGE) {
            sendImageMessage(proxyId, kimIMMessage);
        } else if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_AUDIO) {
            sendAudioMessage(proxyId, kimIMMessage);
        } else if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_VIDEO) {
            sendVideoMessage(proxyId, kimIMMessage);
        } else if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_CUSTOM) {
            sendCustomMessage(proxyId, kimIMMessage);
        } else if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_WITHDRAW_MSG) {
            sendRevokeMessage(proxyId, kimIMMessage);
        } else if (kimIMMessage.getMessageContent().getContentType() == KimMessageContent.CONTENT_TYPE_DELETE_MSG) {
            sendDeleteMessage(proxyId, kimIMMessage);
        } else {
            // Any other content type throws KimCommendException with SEND_UNSUPPORT_MESSAGE. This
            // happens after the conversation update above and before any message row is written.
            throw new KimCommendException(ErrCode.SEND_UNSUPPORT_MESSAGE, "unsupport send message content type : " + kimIMMessage.getMessageContent().getContentType());
        }
    }

    private void sendTextMessage(String proxyId, KimIMMessage kimIMMessage) throws Exception {
        // The row is inserted before the network call, keyed to the signed-in user's id. If KimApi
        // throws, the row stays as inserted, no callback is sent and the exception reaches the
        // caller.
        long id = KimMessageTools.insertMessageIntoDatabaseAndUpdateConvr(KimServiceManager.getInstance().getSelfInfo().userId, kimIMMessage);
        // The text sent is whatever the content's toString() returns.
        KimSysDTO<KimRespSendMsg> result = KimApi.sendTextMessage(kimIMMessage.getFrom().userId, kimIMMessage.getTo().userId, kimIMMessage.getMessageContent().getContent().toString());
        // The local id is attached only after the request returns, so the message has no id while
        // the call is running.
        kimIMMessage.setId(id);
        // A null result, or a reply without data, leaves messageId unchanged, but the row update
        // and callback still run with that result.
        if (result != null && result.data != null) {
            kimIMMessage.setMessageId(result.data.msgId);
        }
        KimMessageTools.updateMessageInDatabase(id, kimIMMessage, result);
        // Runs whether or not the send succeeded; callbackSysDtoResult chooses between the success
        // and failure logs.
        callbackSysDtoResult(proxyId, kimIMMessage, result);
    }

    private void sendHelperMessage(String proxyId, KimIMMessage kimIMMessage) throws Exception {
        long id = KimMessageTools.insertMessageIntoDatabaseAndUpdateConvr(KimServiceManager.getInstance().getSelfInfo().userId, kimIMMessage);
        KimSysDTO<KimRespSendMsg> result = KimApi.sendTextMessage(kimIMMessage.getFrom().userId, kimIMMessage.getTo().userId, kimIMMessage.getMessageContent().getContent().toString());
        kimIMMessage.setId(id);
        if (result != null && result.data != null) {
            kimIMMessage.setMessageId(result.data.msgId);
        }
        KimMessageTools.updateMessageInDatabase(id, kimIMMessage, result);
        callbackSysDtoResult(proxyId, kimIMMessage, result);
    }

    /**
     * Big emoji, image, audio and custom sends first check the content's class. A mismatch throws
     * IM_MESSAGE_CONTENT_ERR before anything is inserted or posted.
     */
    private void sendBigEmojiMessage(String proxyId, KimIMMessage kimIMMessage) throws Exception {
        Serializable content = kimIMMessage.getMessageContent().getContent();
        if (content instanceof MsgContentBigEmoji) {
            MsgContentBigEmoji emoji = (MsgContentBigEmoji) content;
            long id = KimMessageTools.insertMessageIntoDatabaseAndUpdateConvr(KimServiceManager.getInstance().getSelfInfo().userId, kimIMMessage);
            // Only the emoji's title and url are posted.
            KimSysDTO<KimRespSendMsg> result = KimApi.sendBigEmoji(kimIMMessage.getFrom().userId, kimIMMessage.getTo().userId, emoji.title, emoji.url);
            kimIMMessage.setId(id);
            if (result != null && result.data != null) {
                kimIMMessage.setMessageId(result.data.msgId);
            }
            KimMessageTools.updateMessageInDatabase(id, kimIMMessage, result);
            callbackSysDtoResult(proxyId, kimIMMessage, result);
        } else {
            throw new KimCommendException(ErrCode.IM_MESSAGE_CONTENT_ERR, "message type and content do not match");
        }
    }

    /**
     * Public, so callers outside the class can reach it directly. Doing so skips the conversation
     * update that sendMessage performs first.
     */
    public void sendImageMessage(String proxyId, KimIMMessage kimIMMessage) throws Exception {
        Serializable content = kimIMMessage.getMessageContent().getContent();
        if (content instanceof MsgContentImage) {
            MsgContentImage image = (MsgContentImage) content;
            long id = KimMessageTools.insertMessageIntoDatabaseAndUpdateConvr(KimServiceManager.getInstance().getSelfInfo().userId, kimIMMessage);
            // Width, height and the getRes() string are posted as image.width, image.height and
            // image.url.
            KimSysDTO<KimRespSendMsg> result = KimApi.sendImageMessage(kimIMMessage.getFrom().userId, kimIMMessage.getTo().userId, image.getWidth(), image.getHeight(), image.getRes());
            kimIMMessage.setId(id);
            if (result != null && result.data != null) {
                kimIMMessage.setMessageId(result.data.msgId);
            }
            KimMessageTools.updateMessageInDatabase(id, kimIMMessage, result);
            callbackSysDtoResult(proxyId, kimIMMessage, result);
        } else {
            throw new KimCommendException(ErrCode.IM_MESSAGE_CONTENT_ERR, "message type and content do not match");
        }
    }

    private void sendAudioMessage(String proxyId, KimIMMessage kimIMMessage) throws Exception {
        Serializable content = kimIMMessage.getMessageContent().getContent();
        if (content instanceof MsgContentAudio) {
            MsgContentAudio audio = (MsgContentAudio) content;
            long id = KimMessageTools.insertMessageIntoDatabaseAndUpdateConvr(KimServiceManager.getInstance().getSelfInfo().userId, kimIMMessage);
            // The duration and the getRes() string become the audio.duration and audio.url fields.
            KimSysDTO<KimRespSendMsg> result = KimApi.sendAudioMessage(kimIMMessage.getFrom().userId, kimIMMessage.getTo().userId, audio.getDuration(), audio.getRes());
            kimIMMessage.setId(id);
            if (result != null && result.data != null) {
                kimIMMessage.setMessageId(result.data.msgId);
            }
            KimMessageTools.updateMessageInDatabase(id, kimIMMessage, result);
            callbackSysDtoResult(proxyId, kimIMMessage, result);
        } else {
            throw new KimCommendException(ErrCode.IM_MESSAGE_CONTENT_ERR, "message type and content do not match");
        }
    }

    private void sendVideoMessage(String proxyId, KimIMMessage kimIMMessage) throws Exception {
        throw new KimCommendException(ErrCode.SEND_UNSUPPORT_MESSAGE, "unrealized");
    }

    /**
     * Public like sendImageMessage, so a direct call also skips the conversation update. Only
     * MsgContentCustomFlash is accepted as custom content.
     */
    public void sendCustomMessage(String proxyId, KimIMMessage kimIMMessage) throws Exception {
        Serializable content = kimIMMessage.getMessageContent().getContent();
        if (content instanceof MsgContentCustomFlash) {
            MsgContentCustomFlash flash = (MsgContentCustomFlash) content;
            long id = KimMessageTools.insertMessageIntoDatabaseAndUpdateConvr(KimServiceManager.getInstance().getSelfInfo().userId, kimIMMessage);
            // A fresh Gson serialises the whole flash object into one JSON string, which is sent
            // in the content field.
            KimSysDTO<KimRespSendMsg> result = KimApi.sendCustomMessage(kimIMMessage.getFrom().userId, kimIMMessage.getTo().userId, new Gson().toJson(flash));
            kimIMMessage.setId(id);
            if (result != null && result.data != null) {
                kimIMMessage.setMessageId(result.data.msgId);
            }
            KimMessageTools.updateMessageInDatabase(id, kimIMMessage, result);
            callbackSysDtoResult(proxyId, kimIMMessage, result);
        } else {
            throw new KimCommendException(ErrCode.IM_MESSAGE_CONTENT_ERR, "message type and content do not match");
        }
    }

    /**
     * No local row is inserted or updated here. The content's toString() is taken as the msgId to
     * revoke, and the reply's data is not copied onto the message.
     */
    private void sendRevokeMessage(String proxyId, KimIMMessage kimIMMessage) throws Exception {
        KimSysDTO<KimRespSendMsg> result = KimApi.sendRevoke(kimIMMessage.getFrom().userId, kimIMMessage.getTo().userId, kimIMMessage.getMessageContent().getContent().toString());
        callbackSysDtoResult(proxyId, kimIMMessage, result);
    }

    private void sendDeleteMessage(String proxyId, KimIMMessage kimIMMessage) throws Exception {
        // Sends no recipient; the content's toString() is taken as the msgId to delete.
        KimSysDTO<Void> result = KimApi.sendDeleteMsg(kimIMMessage.getFrom().userId, kimIMMessage.getMessageContent().getContent().toString());
        callbackSysDtoResult(proxyId, kimIMMessage, result);
    }

    /**
     * result is typed KimSysDTO<?> so it accepts both the send replies and the data-less delete
     * reply.
     */
    private void callbackSysDtoResult(String proxyId, KimIMMessage kimMessage, KimSysDTO<?> result) {
        // Only a non-null result whose errCode equals KimSysDTO.SUCCESS counts as success, and
        // this only picks the log level. Info lines disappear when Klog.sEnable is false; error
        // lines never do. The client callback is sent on both paths with ErrCode.IM_SEND_ERR
        // alongside the result, which may be null.
        if (result != null && result.errCode == KimSysDTO.SUCCESS) {
            Klog.i("KimServiceManager", String.format("Send message [%s]; result [%s]", kimMessage, result));
        } else {
            Klog.e("KimServiceManager", String.format("Send message [%s]; result [%s]", kimMessage, result));
        }

        // 2005: message-sent callback
        KimServiceManager.getInstance().sendMessageToClient(OsMessagePacker.packImMsgSentCallbackBySysDTO(
                proxyId,
                kimMessage,
                ErrCode.IM_SEND_ERR, result));
    }
}
