package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mirinor.mob.AdManager;

/**
 * Loads splash ads from one source of AdLoader's chain.
 *
 * The ad SDKs in this build are only initialised; none of them has an ad to give (there is no
 * ad service behind them), so every attempt here ends without an ad: the chain moves on to the
 * next source, or, after the last one, the listener gets onAdFail.
 */
public class SplashAdLoader {
    /** Per-request flags; AdLoader sets fresh ones before each chain of sources. */
    public static boolean[] loadFlags = {false, false, false};

    public static void loadTT(String adLoadTime, String requestId, String positionId, String codeId, Activity activity, ViewGroup container, AdManager.ISplashAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("TT", codeId, listener, next);
    }

    public static void loadGdt(int sdkId, String adLoadTime, String requestId, String positionId, String codeId, Activity activity, ViewGroup container, View customView, int mode, boolean isLocked, AdManager.ISplashAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd(sdkId == 6 ? "QuMeng" : "Gdt", codeId, listener, next);
    }

    public static void loadBaidu(String adLoadTime, String requestId, String positionId, String codeId, Activity activity, ViewGroup container, AdManager.ISplashAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("Baidu", codeId, listener, next);
    }

    public static void loadWind(String adLoadTime, String requestId, String positionId, String codeId, Activity activity, ViewGroup container, AdManager.ISplashAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("Wind", codeId, listener, next);
    }

    public static void loadKs(String adLoadTime, String requestId, String positionId, String codeId, Activity activity, ViewGroup container, AdManager.ISplashAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("Ks", codeId, listener, next);
    }

    private static void noAd(String source, String codeId, AdManager.ISplashAdLoadListener listener, AdLoader.NextAdCallback next) {
        Log.i("SplashAdLoader", source + " " + codeId + ": no ad");
        // AdLoader's 12 s timeout reads these outcomes; only a true entry counts as success.
        AdLoader.splashResults.add(false);
        if (next != null) {
            next.next();
        } else {
            listener.onAdFail("暂无广告");
        }
    }
}
