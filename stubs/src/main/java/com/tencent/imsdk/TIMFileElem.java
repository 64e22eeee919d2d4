// Stand-in for Tencent IM SDK (com.tencent.imsdk, cannot run here): a file element (the app only tests for it).
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    public TIMFileElem() {
        super(TIMElemType.File);
    }
}
