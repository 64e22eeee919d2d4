// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): builds and converts messages.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the messages the input sends and turns IM messages into MessageInfo.
 */
public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return build(elem);
    }

    public static MessageInfo buildImageMessage(String path) {
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        return build(elem);
    }

    public static MessageInfo buildAudioMessage(String path, long durationSeconds) {
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(durationSeconds);
        return build(elem);
    }

    public static MessageInfo buildCustomMessage(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        return build(elem);
    }

    private static MessageInfo build(TIMElem elem) {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        MessageInfo info = fill(new MessageInfo(), message, false);
        info.setSelf(true);
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        return info;
    }

    /** One MessageInfo for the message (none when it has no element). */
    public static List<MessageInfo> TIMMessage2MessageInfo(TIMMessage message, boolean isGroup) {
        List<MessageInfo> infos = new ArrayList<>();
        if (message != null && message.getElementCount() > 0) {
            infos.add(fill(new MessageInfo(), message, isGroup));
        }
        return infos;
    }

    private static MessageInfo fill(MessageInfo info, TIMMessage message, boolean isGroup) {
        TIMElem elem = message.getElement(0);
        info.setTimMessage(message);
        info.setElement(elem);
        info.setFromUser(message.getSender() != null ? message.getSender() : "");
        info.setSelf(message.isSelf());
        info.setGroup(isGroup);
        info.setMsgTime(message.timestamp());
        switch (message.status()) {
            case HasRevoked:
                info.setStatus(MessageInfo.MSG_STATUS_REVOKE);
                break;
            case SendFail:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                break;
            case Sending:
                info.setStatus(MessageInfo.MSG_STATUS_SENDING);
                break;
            default:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        }
        switch (elem.getType()) {
            case Text:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(((TIMTextElem) elem).getText());
                break;
            case Image:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                info.setDataPath(((TIMImageElem) elem).getPath());
                break;
            case Sound:
                info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
                info.setExtra("[语音]");
                info.setDataPath(((TIMSoundElem) elem).getPath());
                break;
            case Video:
                info.setMsgType(MessageInfo.MSG_TYPE_VIDEO);
                info.setExtra("[视频]");
                break;
            case File:
                info.setMsgType(MessageInfo.MSG_TYPE_FILE);
                info.setExtra("[文件]");
                break;
            default:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra("[自定义消息]");
        }
        return info;
    }
}
