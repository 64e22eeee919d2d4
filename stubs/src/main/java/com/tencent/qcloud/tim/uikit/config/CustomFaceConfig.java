// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): custom emoji settings; the stand-in has no
// emoji panel, so there is nothing to set.
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
