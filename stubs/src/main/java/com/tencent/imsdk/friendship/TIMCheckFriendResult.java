// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): the relation to one checked user
// (0: none, 1: in my friend list).
package com.tencent.imsdk.friendship;

public class TIMCheckFriendResult {
    private final int resultType;

    public TIMCheckFriendResult(int resultType) {
        this.resultType = resultType;
    }

    public int getResultType() {
        return resultType;
    }
}
