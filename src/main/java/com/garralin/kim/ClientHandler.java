/*
 * Receives messages from the IM service on the looper it was built with and hands their payloads
 * to the KimManager singleton. Each incoming message first refreshes the stored service Messenger
 * from replyTo. It is then routed by its what code: received chat messages, results of earlier
 * commands, or conversation changes. Before any Parcelable is read, the Bundle's class loader is
 * set, so that objects sent from the service can be rebuilt in this process.
 */
package com.garralin.kim;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.callback.AbsKimMsgSentCallback;
import com.garralin.kim.callback.IKimCommonCallback;
import com.garralin.kim.exception.KimCommendException;
import com.garralin.kim.tools.OsMessagePacker;

public class ClientHandler extends Handler {
    public ClientHandler(@NonNull Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Every message that carries a replyTo overwrites the held service Messenger, so the most
        // recent one wins.
        if (msg.replyTo != null) {
            // 记录 ImService的messenger 一般情况下只需要记录一次
            KimManager.getInstance().holdServiceMessenger(msg.replyTo);
        }

        // A what code outside these three cases is ignored.
        switch (msg.what) {
            // 收到消息
            case OsMessagePacker.WHAT_IM_RECEIVE_MESSAGE:
                handleReceiveMessage(msg);
                break;
            // 命令回调
            case OsMessagePacker.WHAT_CALLBACK:
                handleCallback(msg);
                break;
            // 会话变化
            case OsMessagePacker.WHAT_CONVR_CHANGED:
                handleConvrChanged(msg);
                break;
        }
    }

    private void handleReceiveMessage(@NonNull Message msg) {
        KimIMMessage kimIMMessage = null;
        // Without this loader, the Bundle would use a default class loader when unparcelling, and
        // KimIMMessage might fail to load.
        msg.getData().setClassLoader(KimIMMessage.class.getClassLoader());
        kimIMMessage = msg.getData().getParcelable(OsMessagePacker.BundleKey.KIM_MESSAGE_RECEIVE);
        KimManager.getInstance().dispatchKimReceivedMessage(kimIMMessage);
    }

    private void handleCallback(@NonNull Message msg) {
        msg.getData().setClassLoader(KimIMMessage.class.getClassLoader());
        String callbackId = msg.getData().getString(OsMessagePacker.BundleKey.CALLBACK_ID);
        // If the reply has no error code, it defaults to UNKNOWN_ERR (2000), so it counts as a
        // failure and not as success.
        int errCode = msg.getData().getInt(OsMessagePacker.BundleKey.ERR_CODE, ErrCode.UNKNOWN_ERR);

        // 看看是不是有异常
        Object exception = msg.getData().getSerializable(OsMessagePacker.BundleKey.EXCEPTION);
        KimCommendException kimCommendException = null;
        // Only a serialized Throwable becomes an exception, keeping its message text and the
        // reply's error code; any other value leaves kimCommendException null.
        if (exception instanceof Throwable) {
            kimCommendException = new KimCommendException(errCode, ((Throwable) exception).getMessage());
        }

        // The pop removes the entry, so a second reply with the same callback id finds nothing and
        // is dropped.
        IKimCommonCallback callback = KimManager.getInstance().popCommonCallback(callbackId);
        // Message-send callbacks get the sent KimIMMessage back from the Bundle; every other
        // callback gets null on success.
        if (callback instanceof AbsKimMsgSentCallback) {
            // 如果是MsgSentCallback，那么就完整返回
           if (errCode != ErrCode.SUCCESS) {
               // If errCode is non-zero but no Throwable came with it, onError is passed null.
               callback.onError(kimCommendException);
           } else {
               KimIMMessage kimIMMessage = msg.getData().getParcelable(OsMessagePacker.BundleKey.KIM_MESSAGE_SEND);
               callback.onSuccess(kimIMMessage);
           }
        } else if (callback != null) {
            if (errCode != ErrCode.SUCCESS) {
                callback.onError(kimCommendException);
            } else {
                callback.onSuccess(null);
            }
        }
    }

    private void handleConvrChanged(Message msg) {
        msg.getData().setClassLoader(ConvrBean.class.getClassLoader());
        ConvrBean convrBean = msg.getData().getParcelable(OsMessagePacker.BundleKey.CONVR);
        KimManager.getInstance().dispatchKimConvrChanged(convrBean);
    }
}
