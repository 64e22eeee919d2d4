// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): states of a message.
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending,
    SendSucc,
    SendFail,
    HasRevoked
}
