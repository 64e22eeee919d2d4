// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): result of a kit call; data and the
// strings are never null.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
