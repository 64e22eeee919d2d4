// Stand-in for the WanNuo ad SDK (com.wannuosili.sdk, not served): the SDK configuration built by its Builder.
package com.wannuosili.sdk;

import android.content.Context;

public class WNAdConfig {
    final String appId;

    WNAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setContext(Context context) {
            return this;
        }

        public WNAdConfig build() {
            return new WNAdConfig(appId);
        }
    }
}
