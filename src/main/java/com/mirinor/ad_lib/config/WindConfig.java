package com.mirinor.ad_lib.config;

import android.content.Context;

import com.mirinor.ad_lib.util.AdPrefs;

/**
 * Sigmob Wind: app id and on/off switch from the init config, and per ad type the position id,
 * callback switch and request limit from the position config. Limits are AdPrefs limit strings
 * ("limit_remaining_period_start"); remaining -1 means no limit.
 */
public class WindConfig {
    public static boolean enabled;
    public static String appId = "";

    public static String splashId = "";
    /** The server's callbackSwitch for this position. */
    public static boolean splashCallback;
    public static String splashLimit = AdPrefs.NO_LIMIT;

    public static String rewardVideoId = "";
    /** The server's callbackSwitch for this position. */
    public static boolean rewardVideoCallback;
    public static String rewardVideoLimit = AdPrefs.NO_LIMIT;

    /**
     * consume false: applies the server's limit and period (ms). consume true: counts limit
     * requests against the remaining number.
     */
    public static void updateSplashLimit(Context context, int limit, long period, boolean consume) {
        splashLimit = AdPrefs.updateLimit(context, "Wind", "splash", splashLimit, limit, period, consume);
    }

    /**
     * consume false: applies the server's limit and period (ms). consume true: counts limit
     * requests against the remaining number.
     */
    public static void updateRewardVideoLimit(Context context, int limit, long period, boolean consume) {
        rewardVideoLimit = AdPrefs.updateLimit(context, "Wind", "rewardVideo", rewardVideoLimit, limit, period, consume);
    }
}
