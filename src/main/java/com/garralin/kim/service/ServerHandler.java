/*
 * Handles requests the client sends through the service messenger, on the looper given at
 * construction, choosing by msg.what. It sends an IM message, replaces the service config, or
 * records the active conversation; other what values are ignored. Send problems go back to the
 * client as IM_SEND_ERR callbacks keyed by the client's callback id.
 */
package com.garralin.kim.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garralin.kim.ErrCode;
import com.garralin.kim.bean.KimForegroundNotificationInfo;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.network.KimMessageSender;
import com.garralin.kim.tools.OsMessagePacker;

import java.io.Serializable;

/**
 * 处理 client 端发送过来的消息
 */
public class ServerHandler extends Handler {

    public ServerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case OsMessagePacker.WHAT_IM_SEND_MESSAGE:
                handleSendMessage(msg);
                break;
            case OsMessagePacker.WHAT_KIM_SERVICE_CONFIG_UPDATE:
                handleConfigUpdateMessage(msg);
                break;
            case OsMessagePacker.WHAT_CONVR_ACTIVE:
                handleConvrActive(msg);
                break;
        }
    }

    public void handleSendMessage(Message msg) {
        // Set before the first read: the bundle unparcels lazily, and without this class loader
        // the KimIMMessage parcelable may fail to load.
        msg.getData().setClassLoader(KimIMMessage.class.getClassLoader());
        final String callbackId = msg.getData().getString(OsMessagePacker.BundleKey.CALLBACK_ID);
        final KimIMMessage messageSend = (KimIMMessage) msg.getData().getParcelable(OsMessagePacker.BundleKey.KIM_MESSAGE_SEND);
        // A missing message is answered at once with IM_SEND_ERR, and nothing is queued.
        if (messageSend == null) {
            KimServiceManager.getInstance().sendMessageToClient(
                    OsMessagePacker.packVoidCallback(callbackId, ErrCode.IM_SEND_ERR, new NullPointerException("sent message is null")));
            return;
        }
        // When the sender is missing or has an empty user id, the logged-in user's self info
        // becomes the sender.
        if (messageSend.getFrom() == null || TextUtils.isEmpty(messageSend.getFrom().userId)) {
            messageSend.setFrom(KimServiceManager.getInstance().getSelfInfo());
        }
        // The timestamp is always the service's clock at receipt, overwriting any value set by the
        // client.
        messageSend.setTimestamp(System.currentTimeMillis());

        // Sending runs on the shared executor, off the looper thread and behind any queued login
        // task.
        KimServiceManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KimMessageSender.getInstance().sendMessage(callbackId, messageSend);
                } catch (Exception e) {
                    KimServiceManager.getInstance().sendMessageToClient(
                            OsMessagePacker.packVoidCallback(callbackId, ErrCode.IM_SEND_ERR, e));
                }
            }
        });
    }

    private void handleConfigUpdateMessage(Message msg) {
        // An absent or wrongly typed value leaves the held config unchanged, but the notification
        // is still refreshed from whatever config is held.
        Serializable serializable = msg.getData().getSerializable(OsMessagePacker.BundleKey.KIM_SERVICE_CONFIG);
        KimServiceManager.getInstance().holdKimServiceConfig(serializable);

        // 通知一下通知栏更新
        KimForegroundNotificationInfo fgInfo = KimServiceManager.getInstance().getKimServiceConfig() == null ? null
                : KimServiceManager.getInstance().getKimServiceConfig().getKimForegroundNotificationInfoDefault();
        KimServiceForegroundNotificationManager.getInstance(KimServiceManager.getInstance().getContext())
                .notifyNotification(fgInfo);
    }

    private void handleConvrActive(Message msg) {
        String activeId = msg.getData().getString(OsMessagePacker.BundleKey.CONVR_ID);
        // A message without a conversation id sets the active conversation to null.
        KimServiceManager.getInstance().setActiveConvrId(activeId);
    }
}
