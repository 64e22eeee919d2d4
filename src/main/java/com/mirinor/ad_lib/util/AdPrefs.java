/*
 * Keeps per-source, per-ad-type request limits and the last round-robin source per ad type in one
 * private SharedPreferences file, each as a plain string. The limit getters and updateLimit share
 * the key form "limit_<source>_<type>", so the string updateLimit saves is what the matching
 * getter reads next. updateLimit parses the current string into four longs, checks whether the
 * period is over against the wall clock, then either resets, keeps or counts down the entry. It
 * saves the result and returns it.
 */
package com.mirinor.ad_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved ad-library state: per source and ad type a request limit, and per ad type the source
 * served last in round-robin order.
 *
 * A limit string is "limit_remaining_period_start": the server's limit, the requests left, the
 * period in ms after which the count starts again (0: a day), and when the current period began.
 * remaining -1 means no limit. The getters give NO_LIMIT when nothing is saved.
 */
public class AdPrefs {
    /**
     * Fields are limit 0, remaining -1, period 0, start 0; parse yields the same four values for
     * any string it can't read.
     */
    public static final String NO_LIMIT = "0_-1_0_0";
    /**
     * Used by isOver whenever the saved period is 0 or less.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means every caller, whatever context it passes,
        // reads and writes the same "ad_lib" file.
        return context.getApplicationContext().getSharedPreferences("ad_lib", Context.MODE_PRIVATE);
    }

    private static String getLimit(Context context, String source, String type) {
        // For example, source "Gdt" and type "feed" give the key "limit_Gdt_feed".
        return prefs(context).getString("limit_" + source + "_" + type, NO_LIMIT);
    }

    /**
     * consume false sets the server's limit and period: the count starts again when either
     * changed or the period is over, and a limit of 0 or less removes the limit. consume true
     * takes limit requests off the remaining number (starting a new period first if the last is
     * over). Saves and returns the new limit string.
     */
    public static String updateLimit(Context context, String source, String type, String current, int limit, long period, boolean consume) {
        // The indices are 0 for the limit, 1 for the remaining count, 2 for the period in ms and 3
        // for the period start.
        long[] f = parse(current);
        long now = System.currentTimeMillis();
        String updated;
        if (!consume) {
            if (limit <= 0) {
                updated = NO_LIMIT;
            } else if (limit != f[0] || period != f[2] || isOver(f, now)) {
                updated = limit + "_" + limit + "_" + period + "_" + now;
            } else {
                // This branch is reached only when current parsed, so it re-saves the same four
                // values.
                updated = f[0] + "_" + f[1] + "_" + f[2] + "_" + f[3];
            }
        } else if (f[0] > 0) {
            long start = f[3];
            long remaining = f[1];
            if (isOver(f, now)) {
                start = now;
                remaining = f[0];
            }
            // The count is clamped at 0 rather than going negative, so it can never turn into -1,
            // the no-limit marker. For example, "5_2_0_t" consumed by 3 within a day gives
            // "5_0_0_t".
            remaining = Math.max(0, remaining - limit);
            updated = f[0] + "_" + remaining + "_" + f[2] + "_" + start;
        } else {
            updated = NO_LIMIT;
        }
        // apply() writes in the background; the returned string is the value handed to it.
        prefs(context).edit().putString("limit_" + source + "_" + type, updated).apply();
        return updated;
    }

    private static boolean isOver(long[] f, long now) {
        // For example, saved "5_1_0_1000" has period 0, so it is over once now reaches 1000 +
        // 86400000.
        long period = f[2] > 0 ? f[2] : DAY_MS;
        // If the clock is set back before start, the difference is negative and the period counts
        // as not over.
        return now - f[3] >= period;
    }

    private static long[] parse(String limit) {
        // A null string or a wrong number of parts, such as a source containing '_', falls back to
        // the no-limit values.
        String[] parts = limit == null ? new String[0] : limit.split("_");
        if (parts.length != 4) {
            return new long[]{0, -1, 0, 0};
        }
        long[] f = new long[4];
        try {
            for (int i = 0; i < 4; i++) {
                f[i] = Long.parseLong(parts[i]);
            }
        } catch (NumberFormatException e) {
            return new long[]{0, -1, 0, 0};
        }
        return f;
    }

    /**
     * The "type_sdkId_priority" key of the source served last for this ad type; "" if none.
     */
    public static String getLastSource(Context context, String type) {
        return prefs(context).getString("last_source_" + type, "");
    }

    /**
     * typeId is the stored value and type the key suffix, the reverse of the order the parameter
     * names suggest.
     */
    public static void saveLastSource(Context context, String typeId, String type) {
        prefs(context).edit().putString("last_source_" + type, typeId).apply();
    }

    /**
     * The getters below only fix the source and type parts of the key; updateLimit must be called
     * with the same two strings to change what they read.
     */
    public static String getTTSplashLimit(Context context) {
        return getLimit(context, "TT", "splash");
    }

    public static String getTTInteractionLimit(Context context) {
        return getLimit(context, "TT", "interaction");
    }

    public static String getTTBannerLimit(Context context) {
        return getLimit(context, "TT", "banner");
    }

    public static String getTTFeedLimit(Context context) {
        return getLimit(context, "TT", "feed");
    }

    public static String getTTRewardVideoLimit(Context context) {
        return getLimit(context, "TT", "rewardVideo");
    }

    public static String getTTDrawLimit(Context context) {
        return getLimit(context, "TT", "draw");
    }

    public static String getGdtSplashLimit(Context context) {
        return getLimit(context, "Gdt", "splash");
    }

    public static String getGdtInteractionLimit(Context context) {
        return getLimit(context, "Gdt", "interaction");
    }

    public static String getGdtBannerLimit(Context context) {
        return getLimit(context, "Gdt", "banner");
    }

    public static String getGdtFeedLimit(Context context) {
        return getLimit(context, "Gdt", "feed");
    }

    public static String getGdtRewardVideoLimit(Context context) {
        return getLimit(context, "Gdt", "rewardVideo");
    }

    public static String getGdtDrawLimit(Context context) {
        return getLimit(context, "Gdt", "draw");
    }

    public static String getGdtNativeLimit(Context context) {
        return getLimit(context, "Gdt", "native");
    }

    public static String getBaiduSplashLimit(Context context) {
        return getLimit(context, "Baidu", "splash");
    }

    public static String getBaiduInteractionLimit(Context context) {
        return getLimit(context, "Baidu", "interaction");
    }

    public static String getBaiduBannerLimit(Context context) {
        return getLimit(context, "Baidu", "banner");
    }

    public static String getBaiduFeedLimit(Context context) {
        return getLimit(context, "Baidu", "feed");
    }

    public static String getBaiduRewardVideoLimit(Context context) {
        return getLimit(context, "Baidu", "rewardVideo");
    }

    public static String getWindSplashLimit(Context context) {
        return getLimit(context, "Wind", "splash");
    }

    public static String getWindRewardVideoLimit(Context context) {
        return getLimit(context, "Wind", "rewardVideo");
    }

    public static String getKsSplashLimit(Context context) {
        return getLimit(context, "Ks", "splash");
    }

    public static String getKsInteractionLimit(Context context) {
        return getLimit(context, "Ks", "interaction");
    }

    public static String getKsFeedLimit(Context context) {
        return getLimit(context, "Ks", "feed");
    }

    public static String getKsRewardVideoLimit(Context context) {
        return getLimit(context, "Ks", "rewardVideo");
    }

    public static String getKsDrawLimit(Context context) {
        return getLimit(context, "Ks", "draw");
    }

    public static String getQuMengSplashLimit(Context context) {
        return getLimit(context, "QuMeng", "splash");
    }

    public static String getQuMengInteractionLimit(Context context) {
        return getLimit(context, "QuMeng", "interaction");
    }

    public static String getQuMengBannerLimit(Context context) {
        return getLimit(context, "QuMeng", "banner");
    }

    public static String getQuMengFeedLimit(Context context) {
        return getLimit(context, "QuMeng", "feed");
    }

    public static String getQuMengRewardVideoLimit(Context context) {
        return getLimit(context, "QuMeng", "rewardVideo");
    }

    public static String getQuMengDrawLimit(Context context) {
        return getLimit(context, "QuMeng", "draw");
    }

    public static String getQuMengNativeLimit(Context context) {
        return getLimit(context, "QuMeng", "native");
    }

    public static String getWanNuoRewardVideoLimit(Context context) {
        return getLimit(context, "WanNuo", "rewardVideo");
    }

    public static String getHolderSplashLimit(Context context) {
        return getLimit(context, "Holder", "splash");
    }

    public static String getHolderInteractionLimit(Context context) {
        return getLimit(context, "Holder", "interaction");
    }

    /**
     * As with every getter here, a missing key gives NO_LIMIT rather than null.
     */
    public static String getHolderRewardVideoLimit(Context context) {
        return getLimit(context, "Holder", "rewardVideo");
    }
}
