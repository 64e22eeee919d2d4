package com.mirinor.ad_lib.config;

import com.mirinor.ad_lib.util.AdPrefs;

/**
 * The source under id "99" of the init config: its app id, on/off switch and request limits
 * (AdPrefs limit strings).
 */
public class SdkConfigHolder {
    public static boolean enabled;
    public static String appId = "";

    public static String splashLimit = AdPrefs.NO_LIMIT;
    public static String interactionLimit = AdPrefs.NO_LIMIT;
    public static String rewardVideoLimit = AdPrefs.NO_LIMIT;
}
