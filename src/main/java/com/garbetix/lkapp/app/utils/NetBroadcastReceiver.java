/*
 * Handles only connectivity broadcasts. It reads the current state from NetUtil and passes it to
 * the NetEvevt that AppActivity holds; any other action, or no holder, is ignored.
 */
package com.garbetix.lkapp.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garbetix.lkapp.app.base.AppActivity;

/**
 * Tells the newest AppActivity (AppActivity.evevt) of each connectivity change, with NetUtil's state.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Receives NetUtil's value: -1, 0, 1 or 2.
     */
    public interface NetEvevt {
        void onNetChange(int netMobile);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Null when no activity has registered itself; the change is then dropped.
            NetEvevt evevt = AppActivity.Companion.getEvevt();
            if (evevt != null) {
                evevt.onNetChange(NetUtil.getNetWorkState(context));
            }
        }
    }
}
