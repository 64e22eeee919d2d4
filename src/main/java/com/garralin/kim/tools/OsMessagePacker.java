/*
 * Wraps data passed between the client and the IM service into android.os.Message objects. Each
 * packer takes a Message from Message.obtain, sets a what code from the constants below, and puts
 * its payload into the Message's Bundle under a BundleKey. The receiver dispatches on what and
 * reads the same keys back. The two BySysDTO variants turn a server reply into an error code and
 * an optional exception, then delegate to the plain callback packers.
 */
package com.garralin.kim.tools;

import android.os.Message;

import com.garralin.kim.ErrCode;
import com.garralin.kim.KimManager;
import com.garralin.kim.bean.ConvrBean;
import com.garralin.kim.bean.KimSysDTO;
import com.garralin.kim.bean.message.KimIMMessage;

public class OsMessagePacker {
    /**
     * 系统OS消息使用的what数据
     */
    public static final int WHAT_IM_SEND_MESSAGE = 1;
    /**
     * The what code tells the receiver which keys to expect. A receive carries a parcelable
     * message; a callback carries a callback id, an error code, an exception and possibly the sent
     * message.
     */
    public static final int WHAT_IM_RECEIVE_MESSAGE = 2;
    public static final int WHAT_CALLBACK = 3;
    public static final int WHAT_KIM_SERVICE_CONFIG_UPDATE = 4;
    public static final int WHAT_CONVR_ACTIVE = 5;
    public static final int WHAT_CONVR_CHANGED = 6;

    /**
     * Message内Bundle可能使用的key的枚举
     */
    public interface BundleKey {
        /**
         * Send and send-callback Messages share this key, so a callback returns the sent message
         * under the same key it went out with.
         */
        String KIM_MESSAGE_SEND = "kim_message_send";
        String KIM_MESSAGE_RECEIVE = "kim_message_receive";
        String KIM_SERVICE_CONFIG = "kim_config";
        String CALLBACK_ID = "callback_id";
        String ERR_CODE = "err_code";
        String EXCEPTION = "exception";
        String CONVR = "convr";
        String CONVR_ID = "convr_id";
    }

    /*
     * 根据不同的callbackId包装需要发送至Service线程的Message对象
     */

    /**
     * @param callbackId 回调ID
     * @param message    要发送的IM消息
     * @return 待发送的Message对象
     */
    public static Message packSentMessage(String callbackId, KimIMMessage message) {
        // getData() creates the Bundle when the Message has none. The Bundle is cleared before its
        // keys are written, so only this packer's entries remain.
        Message message1 = Message.obtain();
        message1.what = WHAT_IM_SEND_MESSAGE;
        message1.getData().clear();
        message1.getData().putString(BundleKey.CALLBACK_ID, callbackId);
        // The IM message is stored as a Parcelable, which it must be for this call to accept it.
        message1.getData().putParcelable(BundleKey.KIM_MESSAGE_SEND, message);
        return message1;
    }

    /**
     * @param message    IM消息
     * @return 接收到IM消息时包装的Message对象
     */
    public static Message packReceivedMessage(KimIMMessage message) {
        Message message1 = Message.obtain();
        message1.what = WHAT_IM_RECEIVE_MESSAGE;
        message1.getData().clear();
        message1.getData().putParcelable(BundleKey.KIM_MESSAGE_RECEIVE, message);
        return message1;
    }

    /**
     * Service线程对任务完成情况进行回调时包装的Message对象
     *
     * @param callbackId IM消息发送后的回调ID，客户端依据此ID调用其在客户端缓存的对应回调
     * @param errCode    任务的完成结果(如果任务完成失败，该errCode就是通过接口获取时附带的数值，EXP就是失败的详情
     * @param exception  任务失败的详情，失败时将由系统通过异常的形式抛出
     * @return Service线程回调时的Message对象
     */
    public static Message packVoidCallback(String callbackId, final int errCode, Throwable exception) {
        Message message = Message.obtain();
        message.what = WHAT_CALLBACK;
        message.getData().clear();
        message.getData().putString(BundleKey.CALLBACK_ID, callbackId);
        message.getData().putInt(BundleKey.ERR_CODE, errCode);
        // A null exception is stored as a null entry, so the key is present even on success.
        message.getData().putSerializable(BundleKey.EXCEPTION, exception);
        return message;
    }

    /**
     * Service线程对任务完成情况进行回调时包装的Message对象
     *
     * @param err_code 错误
     * @param sysDTO   服务端返回的数据对象
     * @return 包装后的Message
     */
    public static Message packVoidCallbackBySysDTO(String callbackId, final int err_code, final KimSysDTO<?> sysDTO) {
        // No reply keeps err_code and adds no exception. A reply whose errCode equals
        // KimSysDTO.SUCCESS is reported as ErrCode.SUCCESS. Any other reply keeps err_code and
        // adds an exception, e.g. status 500 with msg "busy" yields "HTTP/HTTPS Err,status =
        // 500,msg = busy".
        if (sysDTO == null) {
            //未获取到来自服务端的状态码
            return packVoidCallback(callbackId, err_code, null);
        } else {
            if (sysDTO.errCode == KimSysDTO.SUCCESS) {
                //如果服务返回状态码为200，系统认为运行正常，进行正常逻辑处理
                return packVoidCallback(callbackId, ErrCode.SUCCESS, null);
            } else {
                //如果服务返回状态码非200，系统认为发生异常，进行根据异常产生的回调产生逻辑
                return packVoidCallback(callbackId, err_code, new Exception(String.format("HTTP/HTTPS Err,status = %s,msg = %s", sysDTO.errCode, sysDTO.errMsg)));
            }
        }
    }

    /**
     * Service线程对IM消息发送结果进行回调时包装的Message对象
     *
     * @param callbackId IM消息发送后的回调ID，客户端依据此ID调用其在客户端缓存的对应回调
     * @param errCode    任务的完成结果(如果任务完成失败，该errCode就是通过接口获取时附带的数值，EXP就是失败的详情
     * @param message    要发送的IM消息
     * @param exception  任务失败的详情，失败时将由系统通过异常的形式抛出
     * @return Service线程回调时的Message对象
     */
    public static Message packImMsgSentCallback(String callbackId, KimIMMessage message, final int errCode, Throwable exception) {
        // Same layout as packVoidCallback, plus the sent message under KIM_MESSAGE_SEND, so the
        // client can match the result to the message it sent.
        Message message1 = Message.obtain();
        message1.what = WHAT_CALLBACK;
        message1.getData().clear();
        message1.getData().putString(BundleKey.CALLBACK_ID, callbackId);
        message1.getData().putInt(BundleKey.ERR_CODE, errCode);
        message1.getData().putParcelable(BundleKey.KIM_MESSAGE_SEND, message);
        message1.getData().putSerializable(BundleKey.EXCEPTION, exception);
        return message1;
    }

    /**
     * Service线程对IM消息发送结果进行回调时包装的Message对象
     *
     * @param errCode  错误
     * @param message  发送的消息
     * @param sysDTO   服务端返回的数据对象
     * @return 包装后的Message
     */
    public static Message packImMsgSentCallbackBySysDTO(String callbackId, KimIMMessage message, final int errCode, final KimSysDTO<?> sysDTO) {
        // Same three outcomes as packVoidCallbackBySysDTO, with the message attached in each of
        // them.
        if (sysDTO == null) {
            //未获取到来自服务端的状态码
            return packImMsgSentCallback(callbackId, message, errCode, null);
        } else {
            if (sysDTO.errCode == KimSysDTO.SUCCESS) {
                //如果服务返回状态码为200，系统认为运行正常，进行正常逻辑处理
                return packImMsgSentCallback(callbackId, message, ErrCode.SUCCESS, null);
            } else {
                //如果服务返回状态码非200，系统认为发生异常，进行根据异常产生的回调产生逻辑
                return packImMsgSentCallback(callbackId, message, errCode, new Exception(String.format("HTTP/HTTPS Err,status = %s,msg = %s", sysDTO.errCode, sysDTO.errMsg)));
            }
        }
    }

    /**
     * IM服务配置参数变化时包装的Message对象
     *
     * @return 携带当前服务配置的Message对象
     */
    public static Message packKimServiceConfigUpdate() {
        Message message = Message.obtain();
        message.what = WHAT_KIM_SERVICE_CONFIG_UPDATE;
        // The config is read from KimManager when this is called and stored as a Serializable.
        message.getData().putSerializable(BundleKey.KIM_SERVICE_CONFIG, KimManager.getInstance().getKimServiceConfig());
        return message;
    }

    /**
     * 会话激活时包装的Message对象
     *
     * @param convrId 会话ID
     * @return 对应的Message对象
     */
    public static Message packConvrActiveMessage(String convrId) {
        // Carries only the conversation id, under CONVR_ID.
        Message message = Message.obtain();
        message.what = WHAT_CONVR_ACTIVE;
        message.getData().putString(BundleKey.CONVR_ID, convrId);
        return message;
    }

    /**
     * ConvrTools.updateConvrInDatabaseWithMessage sends this before saving the conversation; the
     * ConvrBean goes in as a Parcelable under CONVR.
     */
    public static Message packConvrChangedMessage(ConvrBean convr) {
        Message message = Message.obtain();
        message.what = WHAT_CONVR_CHANGED;
        message.getData().putParcelable(BundleKey.CONVR, convr);
        return message;
    }
}
