/*
 * Holds process-wide state shared by KimService, ServerHandler and the notification manager: the
 * context, a task executor, the current user and profile, the config, the active conversation and
 * the two messengers. KimService calls init and createServiceMessenger when it is created, and
 * fills the rest from each start intent. Every message to the client goes through
 * sendMessageToClient, which drops it while no client messenger is held.
 */
package com.garralin.kim.service;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.garralin.kim.bean.KimServiceConfig;
import com.garralin.kim.bean.KimUserBriefly;

import java.io.Serializable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KimServiceManager {
    public static final String TAG = "KimServiceManager";

    private static volatile KimServiceManager sInstance;

    private Context mContext;
    private Executor mExecutor;
    private String mUserId;
    private KimUserBriefly mSelfInfo;
    private Messenger mClientMessenger;
    private Messenger mServiceMessenger;
    private KimServiceConfig mKimServiceConfig;
    private String mActiveConvrId;

    public static KimServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (KimServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new KimServiceManager();
                }
            }
        }
        return sInstance;
    }

    private KimServiceManager() {
        internalInitialize();
    }

    private void internalInitialize() {
        // With zero core threads and an unbounded queue, ThreadPoolExecutor starts a worker only
        // when none exists, so tasks run one at a time in submission order. The idle worker ends
        // after 60 seconds, and a later task starts a fresh thread.
        mExecutor =  new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                runnable -> new Thread(runnable));
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Executor getExecutor() {
        return mExecutor;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public KimUserBriefly getSelfInfo() {
        return mSelfInfo;
    }

    public void setSelfInfo(KimUserBriefly selfInfo) {
        mSelfInfo = selfInfo;
    }

    public String getActiveConvrId() {
        return mActiveConvrId;
    }

    public void setActiveConvrId(String activeConvrId) {
        mActiveConvrId = activeConvrId;
    }

    public void createServiceMessenger(Looper looper) {
        // The handler runs on the given looper. Each call replaces the previous messenger, and
        // later sends carry the new one as replyTo.
        mServiceMessenger = new Messenger(new ServerHandler(looper));
    }

    public void holdClientMessenger(Messenger clientMessenger) {
        this.mClientMessenger = clientMessenger;
    }

    public void holdKimServiceConfig(Serializable serializable) {
        // Null or non-KimServiceConfig values are ignored, so the previous config is kept rather
        // than cleared.
        if (serializable instanceof KimServiceConfig) {
            this.mKimServiceConfig = (KimServiceConfig) serializable;
        }
    }

    public KimServiceConfig getKimServiceConfig() {
        return mKimServiceConfig;
    }

    public void sendServiceMessengerToClient() {
        if (mClientMessenger != null) {
            Message msg = Message.obtain();
            // An otherwise empty message; its replyTo gives the client the service messenger to
            // send requests through.
            msg.replyTo = mServiceMessenger;
            sendMessageToClient(msg);
        }
    }

    public void sendMessageToClient(Message msg) {
        // Read once into a local so the null check and the send use the same messenger even if it
        // is replaced in between.
        Messenger clientMessenger = mClientMessenger;
        if (clientMessenger != null && msg != null) {
            try {
                msg.replyTo = mServiceMessenger;
                clientMessenger.send(msg);
            } catch (RemoteException e) {
                // 客户端已不可达，忽略
            }
        }
    }
}
