// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2, cannot run here): a push token and its business id.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    public V2TIMOfflinePushConfig(long businessID, String token) {
    }
}
