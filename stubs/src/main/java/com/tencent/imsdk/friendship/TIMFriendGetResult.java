// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): one answer of a friend lookup.
package com.tencent.imsdk.friendship;

public class TIMFriendGetResult {
    private final TIMFriend timFriend;

    public TIMFriendGetResult(TIMFriend timFriend) {
        this.timFriend = timFriend;
    }

    public TIMFriend getTimFriend() {
        return timFriend;
    }
}
