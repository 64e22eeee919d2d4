// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): a file element (the app only tests
// for it; nothing here sends one).
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    public TIMFileElem() {
        super(TIMElemType.File);
    }
}
