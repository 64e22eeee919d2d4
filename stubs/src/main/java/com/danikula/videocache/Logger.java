// Stand-in for VideoCache (com.danikula.videocache, not served): its log.
package com.danikula.videocache;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug(String message) {
        Log.d("ProxyCache", message);
    }
}
