/*
 * Turns an incoming IM message into notification info; extends Serializable so implementations fit
 * in Intent or Bundle extras.
 */
package com.garralin.kim.service;

import com.garralin.kim.bean.KimForegroundNotificationInfo;
import com.garralin.kim.bean.message.KimIMMessage;

import java.io.Serializable;

/**
 * 通知栏显示配置
 */
public interface KimNotificationDisplayAdapter extends Serializable {
    KimForegroundNotificationInfo onImMessageReceive(KimIMMessage message);
}
