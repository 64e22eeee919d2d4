/*
 * Builds outgoing chat messages ready to send. Each create method first calls
 * createImMessageShell, which stamps the sender from KimManager's self info, the recipient, the
 * message command and the current time. It then wraps a payload in a KimMessageContent whose
 * content type tells the receiver how to read it. Text and helper messages carry the raw String.
 * Emoji, image, audio and flash messages carry a typed content object instead.
 */
package com.garralin.kim.tools;

import com.garralin.kim.KimManager;
import com.garralin.kim.bean.KimUserBriefly;
import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kim.bean.message.KimMessageContent;
import com.garralin.kim.bean.message.content.MsgContentAudio;
import com.garralin.kim.bean.message.content.MsgContentBigEmoji;
import com.garralin.kim.bean.message.content.MsgContentCustomFlash;
import com.garralin.kim.bean.message.content.MsgContentImage;

public class SentMessageFactory {

  /**
   * Convenience overload: wraps the id in a KimUserBriefly that has only userId set, so the
   * recipient carries no nickname, avatar or gender.
   */
  public static KimIMMessage createTextMessage(String toUserId, String rawText) {
    KimUserBriefly toUser = new KimUserBriefly();
    toUser.userId = toUserId;
    return createTextMessage(toUser, rawText);
  }

  public static KimIMMessage createTextMessage(KimUserBriefly to, String rawText) {
    KimIMMessage IMMessage = createImMessageShell(to);
    KimMessageContent messageContent = new KimMessageContent();
    messageContent.setContentType(KimMessageContent.CONTENT_TYPE_TEXT);
    messageContent.setContent(rawText);
    IMMessage.setMessageContent(messageContent);
    return IMMessage;
  }

  /**
   * Same shape as a text message, but typed CONTENT_TYPE_HELPER so the receiving side can tell
   * helper text apart from a plain chat text.
   */
  public static KimIMMessage createHelperTextMessage(KimUserBriefly to, String rawText) {
    KimIMMessage IMMessage = createImMessageShell(to);
    KimMessageContent messageContent = new KimMessageContent();
    messageContent.setContentType(KimMessageContent.CONTENT_TYPE_HELPER);
    messageContent.setContent(rawText);
    IMMessage.setMessageContent(messageContent);
    return IMMessage;
  }

  public static KimIMMessage createBigEmojiMessage(KimUserBriefly to, String title, String url) {
    KimIMMessage IMMessage = createImMessageShell(to);
    KimMessageContent messageContent = new KimMessageContent();
    messageContent.setContentType(KimMessageContent.CONTENT_TYPE_BIG_EMOJI);
    MsgContentBigEmoji msgContentBigEmoji = new MsgContentBigEmoji();
    msgContentBigEmoji.title = title;
    msgContentBigEmoji.url = url;
    messageContent.setContent(msgContentBigEmoji);
    IMMessage.setMessageContent(messageContent);
    return IMMessage;
  }

  /**
   * A flash message has no dedicated content type: it is sent as CONTENT_TYPE_CUSTOM, and the
   * MsgContentCustomFlash payload identifies it.
   */
  public static KimIMMessage createFlashMessage(KimUserBriefly to, String nickname) {
    KimIMMessage IMMessage = createImMessageShell(to);
    KimMessageContent messageContent = new KimMessageContent();
    messageContent.setContentType(KimMessageContent.CONTENT_TYPE_CUSTOM);
    messageContent.setContent(new MsgContentCustomFlash(nickname));
    IMMessage.setMessageContent(messageContent);
    return IMMessage;
  }

  public static KimIMMessage createImageMessage(KimUserBriefly to, String imageRes) {
    KimIMMessage IMMessage = createImMessageShell(to);
    KimMessageContent messageContent = new KimMessageContent();
    messageContent.setContentType(KimMessageContent.CONTENT_TYPE_IMAGE);
    MsgContentImage msgContentImage = new MsgContentImage();
    msgContentImage.setRes(imageRes);
    messageContent.setContent(msgContentImage);
    IMMessage.setMessageContent(messageContent);
    return IMMessage;
  }

  /**
   * The duration is stored as given; its unit and range are up to the caller.
   */
  public static KimIMMessage createAudioMessage(KimUserBriefly to, String audioRes, int duration) {
    KimIMMessage imMessage = createImMessageShell(to);
    KimMessageContent messageContent = new KimMessageContent();
    messageContent.setContentType(KimMessageContent.CONTENT_TYPE_AUDIO);
    MsgContentAudio msgContentAudio = new MsgContentAudio();
    msgContentAudio.setRes(audioRes);
    msgContentAudio.setDuration(duration);
    messageContent.setContent(msgContentAudio);
    imMessage.setMessageContent(messageContent);
    return imMessage;
  }

  /**
   * Like the String overload of createTextMessage, this builds a recipient with only userId filled
   * in.
   */
  public static KimIMMessage createImMessageShell(String toUserId) {
    KimUserBriefly toUser = new KimUserBriefly();
    toUser.userId = toUserId;
    return createImMessageShell(toUser);
  }

  /**
   * Returns the envelope without content; callers must still call setMessageContent. The sender is
   * read from KimManager at call time, so the self info should be set before any message is built.
   */
  public static KimIMMessage createImMessageShell(KimUserBriefly toUser) {
    KimIMMessage IMMessage = new KimIMMessage();
    IMMessage.setFrom(KimManager.getInstance().getSelfInfo());
    IMMessage.setTo(toUser);
    IMMessage.setCommend(KimIMMessage.COMMEND_MSG);
    IMMessage.setTimestamp(System.currentTimeMillis());
    return IMMessage;
  }
}
