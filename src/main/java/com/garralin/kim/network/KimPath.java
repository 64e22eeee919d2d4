/*
 * Relative endpoint paths that KimApi passes to KimUrlProvider.createUrl, which appends them to
 * the host unchanged. None has a leading slash, so the host value must supply the separator
 * before, for example, "friend/fit".
 */
package com.garralin.kim.network;

public interface KimPath {
    String LOGIN = "login";
    String LOGOUT = "logout";

    String IMPORT_USER = "user/import";

    String SEND_TEXT = "sendText";
    String SEND_BIG_EMOJI = "sendEmoticons";
    String SEND_IMAGE = "sendImage";
    String SEND_AUDIO = "sendAudio";
    String SEND_CUSTOM = "sendCustom";
    String SEND_SYS_READ_CONVR = "readMsg";
    String SEND_SYS_READ_FLASH = "sendRead";
    String SEND_SYS_REVOKE_MESSAGE = "sendWithdraw";
    String SEND_SYS_DEL_MESSAGE = "delMsg";

    String GET_CONVERSATION_LIST = "conversation";

    String SET_DOT_DISTURB_STATUS = "friend/updateMute";
    String QUERY_TARGET_USER_STATUS = "friend/fit";
    String GET_GREETING = "setting/greetings";
}
