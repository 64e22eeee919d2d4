/*
 * Predicate checked per receiver; true lets a message reach that receiver.
 */
package com.garralin.kim.receiver;

import com.garralin.kim.bean.message.KimIMMessage;

public interface IKimMessageFilter {
    boolean filter(KimIMMessage message);
}
