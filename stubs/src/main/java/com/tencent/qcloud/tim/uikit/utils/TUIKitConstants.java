// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): text helpers of the kit.
package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextUtils;

public class TUIKitConstants {
    /** The text HTML-escaped and coloured as a name, for Html.fromHtml. */
    public static String covert2HTMLString(String original) {
        return "<font color=\"#5B6B92\">" + TextUtils.htmlEncode(original) + "</font>";
    }
}
