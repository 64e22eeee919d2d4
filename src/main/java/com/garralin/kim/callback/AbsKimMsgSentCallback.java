/*
 * Callback base for message sends; onSuccess receives the KimIMMessage.
 */
package com.garralin.kim.callback;

import com.garralin.kim.bean.message.KimIMMessage;

public abstract class AbsKimMsgSentCallback extends AbsKimCommonCallback<KimIMMessage> {
}
