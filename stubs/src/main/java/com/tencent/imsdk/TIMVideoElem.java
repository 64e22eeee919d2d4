// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): a video element (the app only tests for it).
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    public TIMVideoElem() {
        super(TIMElemType.Video);
    }
}
