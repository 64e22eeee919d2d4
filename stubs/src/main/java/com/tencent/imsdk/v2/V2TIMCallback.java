// Stand-in for Tencent IM SDK 5.x V2 API (com.tencent.imsdk.v2, not usable here): result of a call without a value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
