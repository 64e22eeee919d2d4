// Stand-in for the Sigmob Wind SDK (com.sigmob.windad, not served): app id and key for startWithOptions.
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
