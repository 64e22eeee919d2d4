/*
 * Holds the title, text and icon resource id for the foreground service notification.
 */
package com.garralin.kim.bean;

import java.io.Serializable;

///前台服务, 通知属性.
public class KimForegroundNotificationInfo implements Serializable {
    public CharSequence title;
    public CharSequence content;
    public int iconRes;

}
