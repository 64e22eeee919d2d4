/*
 * Classifies the active network: it gets the NetworkInfo from ConnectivityManager, checks first
 * that it is connected, then checks its type.
 */
package com.garbetix.lkapp.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state: -1 none, 0 mobile, 1 wifi (2 any other connected network).
 */
public final class NetUtil {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private NetUtil() {
    }

    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network are both treated as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The connection check comes first, so a Wi-Fi network that is still connecting reports
        // -1, not 1.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Any other connected type, such as Ethernet, returns 2, which has no constant.
        return 2;
    }
}
