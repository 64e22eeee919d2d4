// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit, not served): general kit settings; the defaults are
// all the app uses, so there is nothing to set.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
