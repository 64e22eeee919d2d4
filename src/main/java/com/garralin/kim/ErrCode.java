/*
 * Integer result codes carried in service replies. 0 means success; codes from 2000 up mark
 * failures.
 */
package com.garralin.kim;

public interface ErrCode {
    int SUCCESS = 0;
    int UNKNOWN_ERR = 2000;
    int LOGIN_ERR = 2001;
    // 不支持发送的消息类型
    int SEND_UNSUPPORT_MESSAGE = 2002;
    int IM_SERVER_EXCEPTION = 2003;
    // 消息内容错误
    int IM_MESSAGE_CONTENT_ERR = 2004;
    // 消息发送失败
    int IM_SEND_ERR = 2005;
    // 导入错误
    int IMPORT_ERR = 2006;
}
