// Stand-in for Tencent IM SDK 4.x (com.tencent.imsdk, not usable here): an image element (a local file).
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    private String path = "";

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
