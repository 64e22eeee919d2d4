// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): a video element (the app only tests
// for it; nothing here sends one).
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    public TIMVideoElem() {
        super(TIMElemType.Video);
    }
}
