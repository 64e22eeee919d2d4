// Stand-in for Umeng push (see com.umeng.message.IUmengRegisterCallback): a push message.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
