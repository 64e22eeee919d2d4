package com.mirinor.ad_lib.config;

import android.content.Context;

import com.mirinor.ad_lib.util.AdPrefs;

/**
 * GDT (广点通): app id and on/off switch from the init config, and per ad type the position id,
 * callback switch and request limit from the position config. Limits are AdPrefs limit strings
 * ("limit_remaining_period_start"); remaining -1 means no limit.
 */
public class GdtConfig {
    public static boolean enabled;
    public static String appId = "";

    public static String splashId = "";
    /** The server's callbackSwitch for this position. */
    public static boolean splashCallback;
    public static String splashLimit = AdPrefs.NO_LIMIT;

    public static String interactionId = "";
    /** The server's callbackSwitch for this position. */
    public static boolean interactionCallback;
    public static String interactionLimit = AdPrefs.NO_LIMIT;

    public static String bannerId = "";
    /** The server's callbackSwitch for this position. */
    public static boolean bannerCallback;
    public static String bannerLimit = AdPrefs.NO_LIMIT;

    public static String feedId = "";
    /** The server's callbackSwitch for this position. */
    public static boolean feedCallback;
    public static String feedLimit = AdPrefs.NO_LIMIT;

    public static String rewardVideoId = "";
    /** The server's callbackSwitch for this position. */
    public static boolean rewardVideoCallback;
    public static String rewardVideoLimit = AdPrefs.NO_LIMIT;

    public static String drawId = "";
    /** The server's callbackSwitch for this position. */
    public static boolean drawCallback;
    public static String drawLimit = AdPrefs.NO_LIMIT;

    public static String nativeId = "";
    /** The server's callbackSwitch for this position. */
    public static boolean nativeCallback;
    public static String nativeLimit = AdPrefs.NO_LIMIT;

    /**
     * consume false: applies the server's limit and period (ms). consume true: counts limit
     * requests against the remaining number.
     */
    public static void updateSplashLimit(Context context, int limit, long period, boolean consume) {
        splashLimit = AdPrefs.updateLimit(context, "Gdt", "splash", splashLimit, limit, period, consume);
    }

    /**
     * consume false: applies the server's limit and period (ms). consume true: counts limit
     * requests against the remaining number.
     */
    public static void updateInteractionLimit(Context context, int limit, long period, boolean consume) {
        interactionLimit = AdPrefs.updateLimit(context, "Gdt", "interaction", interactionLimit, limit, period, consume);
    }

    /**
     * consume false: applies the server's limit and period (ms). consume true: counts limit
     * requests against the remaining number.
     */
    public static void updateBannerLimit(Context context, int limit, long period, boolean consume) {
        bannerLimit = AdPrefs.updateLimit(context, "Gdt", "banner", bannerLimit, limit, period, consume);
    }

    /**
     * consume false: applies the server's limit and period (ms). consume true: counts limit
     * requests against the remaining number.
     */
    public static void updateFeedLimit(Context context, int limit, long period, boolean consume) {
        feedLimit = AdPrefs.updateLimit(context, "Gdt", "feed", feedLimit, limit, period, consume);
    }

    /**
     * consume false: applies the server's limit and period (ms). consume true: counts limit
     * requests against the remaining number.
     */
    public static void updateRewardVideoLimit(Context context, int limit, long period, boolean consume) {
        rewardVideoLimit = AdPrefs.updateLimit(context, "Gdt", "rewardVideo", rewardVideoLimit, limit, period, consume);
    }

    /**
     * consume false: applies the server's limit and period (ms). consume true: counts limit
     * requests against the remaining number.
     */
    public static void updateDrawLimit(Context context, int limit, long period, boolean consume) {
        drawLimit = AdPrefs.updateLimit(context, "Gdt", "draw", drawLimit, limit, period, consume);
    }

    /**
     * consume false: applies the server's limit and period (ms). consume true: counts limit
     * requests against the remaining number.
     */
    public static void updateNativeLimit(Context context, int limit, long period, boolean consume) {
        nativeLimit = AdPrefs.updateLimit(context, "Gdt", "native", nativeLimit, limit, period, consume);
    }
}
