// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): the relation to one checked user.
package com.tencent.imsdk.friendship;

/**
 * 0: none, 1: in my friend list.
 */
public class TIMCheckFriendResult {
    private final int resultType;

    public TIMCheckFriendResult(int resultType) {
        this.resultType = resultType;
    }

    public int getResultType() {
        return resultType;
    }
}
