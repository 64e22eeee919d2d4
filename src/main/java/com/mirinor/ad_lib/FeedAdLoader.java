package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.mirinor.mob.AdManager;

/**
 * Loads feed ads from one source of AdLoader's chain.
 *
 * The ad SDKs in this build are only initialised; none of them has an ad to give (there is no
 * ad service behind them), so every attempt here ends without an ad: the chain moves on to the
 * next source, or, after the last one, the listener gets onAdFail.
 */
public class FeedAdLoader {
    /** Per-request flags; AdLoader sets fresh ones before each chain of sources. */
    public static boolean[] loadFlags = {false, false, false};

    /** Drops the state of the last request; no ad is held. */
    public static void release() {
        loadFlags = new boolean[]{false, false, false};
    }

    public static void loadTT(String adLoadTime, String requestId, String positionId, String codeId, int adWidth, int adHeight, Activity activity, ViewGroup container, AdManager.IFeedAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("TT", codeId, listener, next);
    }

    public static void loadGdt(int sdkId, String adLoadTime, String requestId, String positionId, String codeId, int adWidth, int adHeight, Activity activity, ViewGroup container, AdManager.IFeedAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd(sdkId == 6 ? "QuMeng" : "Gdt", codeId, listener, next);
    }

    public static void loadBaidu(String adLoadTime, String requestId, String positionId, String codeId, int adWidth, int adHeight, Activity activity, ViewGroup container, AdManager.IFeedAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("Baidu", codeId, listener, next);
    }

    public static void loadKs(String adLoadTime, String requestId, String positionId, String codeId, int adWidth, int adHeight, Activity activity, ViewGroup container, AdManager.IFeedAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("Ks", codeId, listener, next);
    }

    private static void noAd(String source, String codeId, AdManager.IFeedAdLoadListener listener, AdLoader.NextAdCallback next) {
        Log.i("FeedAdLoader", source + " " + codeId + ": no ad");
        if (next != null) {
            next.next();
        } else {
            listener.onAdFail("暂无广告");
        }
    }
}
