/*
 * Persists IM messages in the local database. For an incoming message, the conversation id is
 * computed and the conversation updated before the message row is inserted. A sent message is
 * saved again once the server replies, with its transport status and, on success, the server-side
 * id. The remaining members are thin wrappers over the message DAO plus one read-flash API call
 * that swallows failures.
 */
package com.garralin.kim.tools;

import android.content.Context;

import com.garralin.kim.bean.KimSysDTO;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimRespSendMsg;
import com.garralin.kim.database.KimDatabaseManager;
import com.garralin.kim.network.KimApi;
import com.garralin.kim.service.KimServiceManager;

import java.util.Objects;

public class KimMessageTools {

    /**
     * 将新收到的IM消息存储进数据库中
     *
     * @param imMessage 新收到的IM消息
     * @return 存储结果，存储失败返回-1，其他返回实际rowId
     */
    public static long insertMessageIntoDatabaseAndUpdateConvr(String selfUserId, KimIMMessage imMessage) {
        // A null message stores nothing and reports -1, the same value the method documents for a
        // failed insert.
        if (imMessage == null) {
            return -1;
        }

        /*
         * 根据消息的内容计算该条消息所属会话ID
         */
        String convrId = ConvrTools.getConvrIdByFromUserAndToUser(Objects.equals(imMessage.getFrom().userId, selfUserId) ? imMessage.getFrom().userId : imMessage.getTo().userId, Objects.equals(imMessage.getFrom().userId, selfUserId) ? imMessage.getTo().userId : imMessage.getFrom().userId);
        imMessage.setConvrId(convrId);
        /*
         * 首先更新/创建会话对象，然后将消息数据存储进本地数据库
         */
        ConvrTools.updateConvrInDatabaseWithMessage(imMessage);
        // Runs after the conversation update, so the conversation already reflects this message
        // when the row is written; the DAO's return value is passed back as the row id.
        long row = KimDatabaseManager.getInstance(KimServiceManager.getInstance().getContext()).getDatabase().messageDao().insertOrReplaceMessage(imMessage);
        return row;
    }

    /**
     * 发信后根据服务器响应结果修改消息状态
     *
     * @param rowId   消息行号
     * @param message 消息对象（如果通过行号未从数据库中查询到消息对象，就将该对象升级至数据库
     * @param who     服务器响应结果
     */
    public static void updateMessageInDatabase(long rowId, KimIMMessage message, KimSysDTO<KimRespSendMsg> who) {
        if (message == null) {
            return;
        }
        // Without a server reply there is nothing to record, so the stored status stays as it was.
        if (who == null) {
            return;
        }
        //从数据库中查询本机的消息
        KimIMMessage messageFromDatabase = KimDatabaseManager.getInstance(KimServiceManager.getInstance().getContext()).getDatabase().messageDao().queryImMessageByRowId(rowId);
        // When rowId finds no row, the given message object is updated and saved in its place.
        if (messageFromDatabase == null) {
            //如果未从数据库中查询到数据，就将未存储进去的消息持久化
            messageFromDatabase = message;
        }

        //根据服务器响应结果更新发送状态
        if (who.success()) {
            messageFromDatabase.setTransportStatus(KimIMMessage.TRANSPORT_STATUS_SUCCESS);
            // The server id replaces the local messageId only when the reply carries data; a
            // successful reply without data keeps the old id.
            if (who.data != null) {
                //将本条消息的ID更新为服务器中保存的ID
                messageFromDatabase.setMessageId(who.data.msgId);
            }
        } else {
            // A failed reply changes only the transport status; the messageId is left as it was.
            messageFromDatabase.setTransportStatus(KimIMMessage.TRANSPORT_STATUS_FAIL);
        }

        //重新存储进数据库
        KimDatabaseManager.getInstance(KimServiceManager.getInstance().getContext()).getDatabase().messageDao().insertOrReplaceMessage(messageFromDatabase);
    }

    /**
     * 将IM消息更新至数据库中
     * @param context 上下文
     * @param message IM消息
     */
    public static void updateImMessageInDatabase(Context context, KimIMMessage message) {
        KimDatabaseManager.getInstance(context).getDatabase().messageDao().insertOrReplaceMessage(message);
    }

    public static void deleteMessageFromDatabaseByRowId(Context context, Long rowId) {
        KimDatabaseManager.getInstance(context).getDatabase().messageDao().deleteImMessageByRowId(rowId);
    }

    public static void deleteMessageFromDatabaseByMsgId(Context context, String msdId) {
        KimDatabaseManager.getInstance(context).getDatabase().messageDao().deleteImMessageByMsgId(msdId);
    }

    /**
     * 发送阅后即焚单向通信请求
     *
     * @param userId        自己的ID
     * @param toUserId      对方的ID
     * @param targetMsgInfo 阅后即焚爆破通知
     * @return 服务端响应结果
     */
    public static KimSysDTO<String> requestReadFlash(String userId, String toUserId, String targetMsgInfo) {
        try {
            // Any exception from the API call becomes a null result, so callers must treat null as
            // a failed request.
            return KimApi.requestReadFlashMsg(userId, toUserId, targetMsgInfo);
        } catch (Exception e) {
            return null;
        }
    }

}
