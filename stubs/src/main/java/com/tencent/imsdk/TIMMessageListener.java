// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): told of messages received by the
// logged-in user; returning true keeps them from the listeners added later.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
