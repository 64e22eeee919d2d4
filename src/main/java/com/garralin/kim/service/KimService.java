/*
 * Runs the IM connection as a foreground Android service. Each start command stores the client's
 * user, profile, messenger, config and active conversation in KimServiceManager, queues a login on
 * the shared executor, refreshes the notification and hands the client the service messenger.
 * Login imports the user over HTTP, logs in over HTTP to get a socket address, opens the socket,
 * writes a login packet and starts a periodic ping. The client hears about results only as
 * callback messages sent through KimServiceManager, and the ping timer is cancelled when the
 * service is destroyed.
 */
package com.garralin.kim.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.text.TextUtils;

import com.garralin.kim.ErrCode;
import com.garralin.kim.PackageDataProto;
import com.garralin.kim.bean.KimForegroundNotificationInfo;
import com.garralin.kim.bean.KimServiceConfig;
import com.garralin.kim.bean.KimSysDTO;
import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kim.bean.LoginDTO;
import com.garralin.kim.log.Klog;
import com.garralin.kim.network.KimApi;
import com.garralin.kim.socket.SocketManager;
import com.garralin.kim.tools.OsMessagePacker;

import io.netty.channel.ChannelFuture;

import java.util.Timer;
import java.util.TimerTask;

public class KimService extends Service {
    /**
     * Intent extra keys the starting client must use; the callback id and conversation id are read
     * under the literal keys callback_id and convr_id instead.
     */
    public static final String KEY_KIM_SERVICE_CONFIG = "key_kim_service_config";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_SELF_INFO = "key_self_info";
    public static final String KEY_CLIENT_MESSENGER = "key_client_messenger";

    /**
     * Replaced each time a login gets past its packet write, and cancelled before replacement and
     * in onDestroy, so at most one ping schedule runs.
     */
    private Timer mHeartBeatTimer;
    /**
     * Read and written only inside safeLogin's executor task; volatile because that task can run
     * on a different pool thread after the idle worker has ended.
     */
    private volatile String mLoggedInUserId;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients reach the service through the Messenger passed in the
        // start intent and the service messenger sent back to them.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first because later users, such as ServerHandler's notification refresh, take the
        // context from KimServiceManager.
        KimServiceManager.getInstance().init(getApplicationContext());
        // Goes foreground as soon as the service is created; while no config is held yet, the
        // notification uses the bundled icon, the app label and the label followed by running.
        startForegroundNotification();
        // onCreate runs on the main thread, so ServerHandler handles client requests on the main
        // looper.
        KimServiceManager.getInstance().createServiceMessenger(Looper.myLooper());
    }

    @Override
    public void onDestroy() {
        // Stops the daemon ping thread so no more pings are written once the service ends.
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra arrives as null and is stored as is.
        String userId = intent.getStringExtra(KEY_USER_ID);
        String callbackId = intent.getStringExtra("callback_id");

        KimServiceManager.getInstance().setUserId(intent.getStringExtra(KEY_USER_ID));
        KimServiceManager.getInstance().setSelfInfo((KimUserBriefly) intent.getParcelableExtra(KEY_SELF_INFO));
        KimServiceManager.getInstance().holdClientMessenger((Messenger) intent.getParcelableExtra(KEY_CLIENT_MESSENGER));
        KimServiceManager.getInstance().holdKimServiceConfig(intent.getSerializableExtra(KEY_KIM_SERVICE_CONFIG));
        KimServiceManager.getInstance().setActiveConvrId(intent.getStringExtra("convr_id"));
        // Login is queued on the executor and returns at once; its result reaches the client as a
        // callback under callbackId. It is queued after the user and self info above are held,
        // which it reads on the executor's thread.
        safeLogin(userId, callbackId);

        // 通知一下通知栏更新
        KimForegroundNotificationInfo fgInfo = KimServiceManager.getInstance().getKimServiceConfig() == null ? null
                : KimServiceManager.getInstance().getKimServiceConfig().getKimForegroundNotificationInfoDefault();
        // Posts only when a default notification info is configured; otherwise the notification
        // built in onCreate stays in place.
        KimServiceForegroundNotificationManager.getInstance(getApplicationContext())
                .notifyNotification(fgInfo);

        // Sent right away on the main thread, so the client may receive the service messenger
        // before the queued login has finished.
        KimServiceManager.getInstance().sendServiceMessengerToClient();

        // If the process is killed, the system restarts the service and redelivers this intent,
        // which runs the whole login again with the same extras.
        return START_REDELIVER_INTENT;
    }

    private void startForegroundNotification() {
        KimServiceConfig config = KimServiceManager.getInstance().getKimServiceConfig();
        KimForegroundNotificationInfo fgInfo = config == null ? null : config.getKimForegroundNotificationInfoDefault();
        startForeground(KimServiceForegroundNotificationManager.KIM_SERVICE_NOTIFICATION_ID,
                KimServiceForegroundNotificationManager.getInstance(getApplicationContext())
                        .createForegroundNotification(fgInfo));
    }

    private void safeLogin(String userId, String callbackId) {
        // The executor runs queued tasks one at a time in submission order, so logins from several
        // start commands never overlap.
        KimServiceManager.getInstance().getExecutor().execute(() -> {
            try {
                // A previously logged-in user triggers an HTTP logout before logging in again.
                String previousUserId = mLoggedInUserId;
                // The previous id is recorded before its login runs, so even a failed login is
                // logged out on the next start. If logout throws, the recorded id stays and the
                // new login is skipped.
                if (!TextUtils.isEmpty(previousUserId)) {
                    logout(previousUserId);
                }
                mLoggedInUserId = userId;

                // Re-applies the id this task was queued with, since a later start command may
                // have replaced it on the main thread in the meantime; the login packet reads it
                // from here.
                KimServiceManager.getInstance().setUserId(userId);
                login(userId, callbackId);
            } catch (Exception e) {
                // Exceptions from logout, the HTTP calls, the cast, address parsing, connecting or
                // the packet write all end here as a LOGIN_ERR callback.
                KimServiceManager.getInstance().sendMessageToClient(OsMessagePacker.packVoidCallback(callbackId, ErrCode.LOGIN_ERR, e));
            }
        });
    }

    /**2001-登录相关 */
    private void login(final String userId, final String callbackId) throws Exception {
        /**导入用户的http接口*/
        KimSysDTO dto = KimApi.importUser(KimServiceManager.getInstance().getSelfInfo());
        // A failed import reports IMPORT_ERR with the server's code and message and stops before
        // the login call.
        if (!dto.success()) {
            KimServiceManager.getInstance().sendMessageToClient(OsMessagePacker.packVoidCallback(callbackId, ErrCode.IMPORT_ERR,
                   new  Throwable( String.format("http/https err, when import, code = %s; message = %s", dto.errCode, dto.errMsg))));
            Klog.e("KimServiceManager", String.format("http/https err, when import, code = %s; message = %s", dto.errCode, dto.errMsg));
            return;
        }
        KimSysDTO loginDto = KimApi.login(userId);
        // A failed login reports LOGIN_ERR and returns before any socket is opened.
        if (loginDto.errCode != KimSysDTO.SUCCESS) {
            KimServiceManager.getInstance().sendMessageToClient(OsMessagePacker.packVoidCallback(callbackId, ErrCode.LOGIN_ERR,
                    new Throwable(String.format("http/https err. code = %s; message = %s", loginDto.errCode, loginDto.errMsg))));
            Klog.e("KimServiceManager", String.format("http/https err. code = %s; message = %s", loginDto.errCode, loginDto.errMsg));
            return;
        }
        // The cast expects the login reply's data to be a LoginDTO; any other type throws
        // ClassCastException, which is reported as LOGIN_ERR.
        LoginDTO daoLoginInfo = (LoginDTO) loginDto.data;

        /**将返回的ip地址和port分别赋值*/
        String ip_port[] = daoLoginInfo.socketAddr.split(":");
        // socketAddr is split at colons: for host:9000, ip is host and port is 9000. With no
        // colon, ip_port[1] throws ArrayIndexOutOfBoundsException, and a non-numeric port throws
        // NumberFormatException.
        String ip = ip_port[0];
        int port = Integer.parseInt(ip_port[1]);
        /**打开长连接*/
        SocketManager.getInstance().connect(ip, port);
        /**登录命令，带上用户id*/
        PackageDataProto.PackageData packageData = PackageDataProto.PackageData.newBuilder()
                .setCommand(PackageDataProto.PackageData.Command.login)
                .setUserId(KimServiceManager.getInstance().getUserId())
                .setBody(PackageDataProto.PackageData.Message.newBuilder()
                        .setBody(PackageDataProto.PackageData.MessageBody.newBuilder().setContent("android")))
                .build();
        /**给服务器发送登录请求*/
        ChannelFuture future = SocketManager.getInstance().mChannelFuture
                .channel()
                /**写消息并刷新缓存*/
                .writeAndFlush(packageData)
                /**阻塞方法，等待写入完成*/
                .sync();

        // 登录后开启心跳，20s发一次
        heartStartsBeating();

        // The callback is sent only after the packet write has returned and the ping has started.
        // sync() throws when the write fails, so that failure reaches the client through
        // safeLogin's catch instead.
        KimServiceManager.getInstance().sendMessageToClient(OsMessagePacker.packVoidCallback(callbackId,
                future.isSuccess()?ErrCode.SUCCESS:ErrCode.LOGIN_ERR, future.cause()));
        Klog.i("KimServiceManager", "login to socket : " + future);
    }

    private void heartStartsBeating() {
        // Cancelling the earlier timer keeps repeated logins from stacking ping schedules.
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
        }
        // Built once and reused on every tick; the ping carries only its command.
        PackageDataProto.PackageData beat = PackageDataProto.PackageData.newBuilder()
                .setCommand(PackageDataProto.PackageData.Command.ping)
                .build();

        // A daemon timer thread does not keep the process alive. The delay of 0 sends the first
        // ping right after the login packet.
        mHeartBeatTimer = new Timer(true);
        mHeartBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Exceptions are caught here so that a failed ping does not end the Timer
                    // and stop all later pings.
                    SocketManager.getInstance().mChannelFuture
                            .channel()
                            .writeAndFlush(beat)
                            .sync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 20000);
    }

    /**
     * Calls only the HTTP logout for the given id; its exceptions go to safeLogin.
     */
    private void logout(String userId) throws Exception {
        /**注销http接口*/
        KimApi.logout(userId);
    }
}
