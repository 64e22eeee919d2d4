// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): result of a kit call.
package com.tencent.qcloud.tim.uikit.base;

/**
 * data and the strings are never null.
 */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
