// Stand-in for Tencent IM SDK 5.x V2 API (com.tencent.imsdk.v2, not usable here): a phone maker's push token and
// its business id.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    public V2TIMOfflinePushConfig(long businessID, String token) {
    }
}
