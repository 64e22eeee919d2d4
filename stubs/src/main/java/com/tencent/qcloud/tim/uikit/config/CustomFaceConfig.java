// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): emoji settings (none to set).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
