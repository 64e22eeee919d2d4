// Stand-in for the vivo push SDK (com.vivo.push, not served): no vivo push service here, so no reg id.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** The state a push call reports when the device has no vivo push service. */
    static final int NOT_SUPPORTED = 101;

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public void initialize() {
    }

    public boolean isSupport() {
        return false;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(NOT_SUPPORTED);
    }

    public String getRegId() {
        return null;
    }
}
