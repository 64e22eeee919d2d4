/*
 * Callback through which KimConvrChangedDispatcher hands out each changed, non-null conversation.
 */
package com.garralin.kim.receiver;

import com.garralin.kim.bean.ConvrBean;

public interface IKimConvrChangedReceiver {
    void onConvrChanged(ConvrBean convr);
}
