// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): one element of a message.
package com.tencent.imsdk;

public class TIMElem {
    private final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
