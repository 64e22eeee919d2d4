/*
 * Serializable holder for service-wide settings: a default foreground notification description and
 * a custom notification display adapter. Each is a plain field with a getter and setter. Each
 * stays null until its setter is called, and nothing here checks the values passed in.
 */
package com.garralin.kim.bean;

import com.garralin.kim.service.KimNotificationDisplayAdapter;

import java.io.Serializable;

/**
 *  KimService 可设置的全局属性:
 *
 */
public class KimServiceConfig implements Serializable {

    ///前台服务默认通知各参数
    private KimForegroundNotificationInfo mKimForegroundNotificationInfoDefault;

    public KimForegroundNotificationInfo getKimForegroundNotificationInfoDefault() {
        return mKimForegroundNotificationInfoDefault;
    }

    public void setKimForegroundNotificationInfoDefault(KimForegroundNotificationInfo kimForegroundNotificationInfoDefault) {
        mKimForegroundNotificationInfoDefault = kimForegroundNotificationInfoDefault;
    }

    //自定义外部通知接口
    private KimNotificationDisplayAdapter mKimNotificationDisplayAdapter;

    public KimNotificationDisplayAdapter getKimNotificationDisplayAdapter() {
        return mKimNotificationDisplayAdapter;
    }

    public void setKimNotificationDisplayAdapter(KimNotificationDisplayAdapter kimNotificationDisplayAdapter) {
        mKimNotificationDisplayAdapter = kimNotificationDisplayAdapter;
    }
}
