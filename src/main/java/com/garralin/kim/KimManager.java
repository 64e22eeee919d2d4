/*
 * Process-side entry point to the IM service. initialize creates the client Messenger on the
 * calling thread's looper and fills in config defaults. login stores the user id and callback,
 * then starts KimService with the user, self info, callback id, client Messenger, active
 * conversation and config. Once the service's Messenger arrives through ClientHandler, commands
 * are sent with it, and their callbacks wait in mCommonCallbacks by id until a reply pops them.
 * Incoming messages and conversation changes fan out to registered receivers through two
 * dispatchers. initialize must run before login and before the manager getters, because they use
 * mContext.
 */
package com.garralin.kim;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.bean.KimForegroundNotificationInfo;
import com.garralin.kim.bean.KimServiceConfig;
import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.callback.IKimCommonCallback;
import com.garralin.kim.exception.KimCommendException;
import com.garralin.kim.log.Klog;
import com.garralin.kim.receiver.IKimConvrChangedReceiver;
import com.garralin.kim.receiver.IKimMessageFilter;
import com.garralin.kim.receiver.IKimMessageReceiver;
import com.garralin.kim.receiver.KimConvrChangedDispatcher;
import com.garralin.kim.receiver.KimMessageDispatcher;
import com.garralin.kim.service.KimService;
import com.garralin.kim.tools.OsMessagePacker;
import com.garralin.kim.tools.UserInfoStorageTools;

import java.util.HashMap;
import java.util.List;

public class KimManager {

    public static final String TAG = "KimManager";

    /**
     * volatile is required so the double-checked locking in getInstance never publishes a
     * half-built instance.
     */
    private static volatile KimManager sInstance;
    private Context mContext;
    private KimServiceConfig mKimServiceConfig;
    // 登入用户id，登入之前必须要先设置
    private String mUserId;
    // 自身的简要信息
    private KimUserBriefly mSelfInfo;

    // managers
    private KimMessageManager mKimMessageManager;
    /**
     * These are filled lazily by their getters and point at each manager's own singleton.
     */
    private KimConvrManager mKimConvrManager;
    private KimFriendManager mKimFriendManager;

    // 管理down下来的消息
    private final KimMessageDispatcher mKimMessageDispatcher = new KimMessageDispatcher();
    private final KimConvrChangedDispatcher mKimConvrChangedDispatcher = new KimConvrChangedDispatcher();

    /**
     * 本端的Messenger，传给ImService
     */
    private Messenger mClientMessenger;
    /**
     * IMService的Messeger
     */
    private Messenger mServiceMessenger;
    /**
     * 存储发送的命令及回调
     */
    private final HashMap<String, IKimCommonCallback<?>> mCommonCallbacks = new HashMap<>();

    private KimManager() {

    }

    public static KimManager getInstance() {
        if (sInstance == null) {
            synchronized (KimManager.class) {
                if (sInstance == null) {
                    sInstance = new KimManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looper.myLooper() is null on a thread without a looper, so this must be called from a looper
     * thread such as the main thread; replies are then handled there.
     */
    public void initialize(Context context, KimServiceConfig kimServiceConfig) {
        // 创建 ClientMessenger
        createClientMessenger();
        mContext = context.getApplicationContext();
        mKimServiceConfig = kimServiceConfig;
        // A null config is replaced, and a config lacking foreground notification info gets a
        // default, so the config handed to the service carries notification info.
        if (mKimServiceConfig == null) {
            mKimServiceConfig = new KimServiceConfig();
            mKimServiceConfig.setKimForegroundNotificationInfoDefault(new KimForegroundNotificationInfo());
        } else if (mKimServiceConfig.getKimForegroundNotificationInfoDefault() == null) {
            mKimServiceConfig.setKimForegroundNotificationInfoDefault(new KimForegroundNotificationInfo());
        }
    }

    /**
     * 设置是否启用log
     */
    public void setLogEnable(boolean enable) {
        // This is a static flag shared by every Klog call in the process.
        Klog.sEnable = enable;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * 设置本人信息
     */
    public void setSelfInfo(KimUserBriefly selfInfo) {
        mSelfInfo = selfInfo;
        // The value is also persisted through mContext, so this needs initialize to have run
        // first.
        UserInfoStorageTools.saveSelfInfo(mContext, selfInfo);
    }

    public KimUserBriefly getSelfInfo() {
        return mSelfInfo;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 登入IM，会开启相关的服务，没有调用login的情况下，无法发送消息和接收消息。
     */
    @SuppressWarnings("all")
    public void login(String userId, IKimCommonCallback<?> kimCommonCallback) {
        // The user id is set before the service starts, because the managers query by getUserId.
        mUserId = userId;
        String callbackId = kimCommonCallback == null? null : kimCommonCallback.id();
        synchronized (mCommonCallbacks) {
            // Registered before the service is started, so a reply carrying this callback_id can
            // find it in ClientHandler.
            mCommonCallbacks.put(callbackId, kimCommonCallback);
        }
        final Intent intent = new Intent(mContext, KimService.class);
        intent.putExtra(KimService.KEY_USER_ID, userId);
        intent.putExtra(KimService.KEY_SELF_INFO, getSelfInfo());
        intent.putExtra("callback_id", callbackId);
        intent.putExtra(KimService.KEY_CLIENT_MESSENGER, mClientMessenger);
        // Passing the currently open conversation lets a newly started service know which chat is
        // active.
        intent.putExtra("convr_id", getConvrManager().getActiveConvrId());
        startImServer(intent);
    }

    /**
     * The get and the remove happen under one lock, so each callback is handed out at most once;
     * an unknown id returns null.
     */
    public IKimCommonCallback<?> popCommonCallback(String id) {
        IKimCommonCallback<?> callback;
        synchronized (mCommonCallbacks) {
            callback = mCommonCallbacks.get(id);
            mCommonCallbacks.remove(id);
        }
        return callback;
    }

    /**
     * 创建 ClientMessenger
     */
    private void createClientMessenger() {
        mClientMessenger = new Messenger(new ClientHandler(Looper.myLooper()));
    }

    public void holdServiceMessenger(Messenger messenger) {
        // This is called by ClientHandler for every replyTo it sees; until the first one arrives,
        // it stays null and sends are skipped.
        mServiceMessenger = messenger;
    }

    public KimServiceConfig getKimServiceConfig() {
        return mKimServiceConfig;
    }

    public KimConvrManager getConvrManager() {
        // The lazy assignment is unsynchronized, but the manager's own singleton means repeated or
        // racing calls get the same object.
        if (mKimConvrManager == null) {
            mKimConvrManager = KimConvrManager.getsInstance(mContext);
        }
        return mKimConvrManager;
    }

    public KimMessageManager getMessageManager() {
        if (mKimMessageManager == null) {
            mKimMessageManager = KimMessageManager.getInstance(mContext);
        }
        return mKimMessageManager;
    }

    public KimFriendManager getFriendManager() {
        if (mKimFriendManager == null) {
            mKimFriendManager = KimFriendManager.getInstance(mContext);
        }
        return mKimFriendManager;
    }

    /**
     * 需要更新配置的时候可以调用，把配置更新通知给Service。不会重新登入。
     */
    public void updateKimServiceConfig() {
         // Does nothing before the service Messenger is known, and a RemoteException is swallowed.
         try {
            if (mServiceMessenger != null) {
                mServiceMessenger.send(OsMessagePacker.packKimServiceConfigUpdate());
            }
        } catch (RemoteException ignored) {

        }
    }

    /**
     * 当前活跃的业务，根据这个业务做消息的处理，如果 convrId == null,
     * 则认为当前没有任何的聊天。
     * 注意在发送后，要尽快的清除是否未读。
     */
    public void sendConvrActiveToService(String convrId) {
        // Dropped silently when the service Messenger is not yet held, for example before the
        // service has replied after login.
        if (mServiceMessenger != null) {
            try {
                mServiceMessenger.send(OsMessagePacker.packConvrActiveMessage(convrId));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送IM消息
     */
    @SuppressWarnings("all")
    public void sendImMessage(KimIMMessage kimIMMessage, IKimCommonCallback<?> kimCommonCallback) {
        // Fails at once with IM_SERVER_EXCEPTION (2003) instead of queuing the message until the
        // service connects.
        if (mServiceMessenger == null) {
            if (kimCommonCallback != null) {
                kimCommonCallback.onError(new KimCommendException(ErrCode.IM_SERVER_EXCEPTION, "messenger does not exist"));
            }
            return;
        }
        String callbackId = kimCommonCallback == null? null : kimCommonCallback.id();
        try {
            // Replies are handled on the ClientHandler looper. The put below completes before the
            // message is sent, so a reply on any thread can pop the callback.
            // 要先有值，后面回调才能获取到。
            synchronized (mCommonCallbacks) {
                mCommonCallbacks.put(callbackId, kimCommonCallback);
            }
            sendOsMessageToImService(OsMessagePacker.packSentMessage(callbackId, kimIMMessage));
        } catch (RemoteException e) {
            // 触发错误回调
            synchronized (mCommonCallbacks) {
                // Removing the entry keeps a late reply from firing a callback that has already
                // received its error.
                mCommonCallbacks.remove(callbackId);
            }
            if (kimCommonCallback != null) {
                kimCommonCallback.onError(new KimCommendException(ErrCode.IM_SERVER_EXCEPTION, e.getMessage()));
            }
        }
    }

    public void registerKimMessageReceiver(IKimMessageReceiver kimMessageReceiver, IKimMessageFilter kimMessageFilter) {
        mKimMessageDispatcher.registerKimMessageReceiver(kimMessageReceiver, kimMessageFilter);
    }

    public void registerKimMessageReceiver(IKimMessageReceiver kimMessageReceiver) {
        mKimMessageDispatcher.registerKimMessageReceiver(kimMessageReceiver);
    }

    public void unregisterKimMessageReceiver(IKimMessageReceiver kimMessageReceiver) {
        mKimMessageDispatcher.unregisterKimMessageReceiver(kimMessageReceiver);
    }

    public void registerKimConvrChangeReceiver(IKimConvrChangedReceiver kimConvrChangedReceiver) {
        mKimConvrChangedDispatcher.registerKimConvrChanged(kimConvrChangedReceiver);
    }

    public void unregisterKimConvrChangeReceiver(IKimConvrChangedReceiver kimConvrChangedReceiver) {
        mKimConvrChangedDispatcher.unregisterConvrChanged(kimConvrChangedReceiver);
    }

    public void dispatchKimReceivedMessage(KimIMMessage kimIMMessage) {
        mKimMessageDispatcher.dispatchKimReceivedMessage(kimIMMessage);
    }

    public void dispatchKimConvrChanged(ConvrBean convrBean) {
        mKimConvrChangedDispatcher.dispatchKimConvrChanged(convrBean);
    }

    private void sendOsMessageToImService(Message osMessage) throws RemoteException {
        if (mServiceMessenger == null) {
            return;
        }

        // Attaching replyTo lets the service answer this client's handler.
        osMessage.replyTo = mClientMessenger;
        mServiceMessenger.send(osMessage);
    }

    private void startImServer(Intent intent) {
        intent.putExtra(KimService.KEY_KIM_SERVICE_CONFIG, KimManager.getInstance().getKimServiceConfig());
        // From API 26 (O), starting a service from the background requires startForegroundService,
        // and the service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    // 获取当前进程名
    private String getProcessName(Context context) {
        // Matches this process's pid against the running-process list; it returns null if the list
        // is null or no entry matches.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == android.os.Process.myPid() && info.processName != null) {
                return info.processName;
            }
        }

        return null;
    }
}
