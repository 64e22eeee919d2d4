// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): told of messages the user receives.
package com.tencent.imsdk;

import java.util.List;

/**
 * Returning true keeps the messages from the listeners added later.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
