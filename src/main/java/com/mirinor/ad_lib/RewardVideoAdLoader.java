package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;

import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;

/**
 * Loads reward-video ads from one source of AdLoader's chain, and shows them.
 *
 * The ad SDKs in this build are only initialised; none of them has an ad to give (there is no
 * ad service behind them), so every attempt here ends without an ad: the chain moves on to the
 * next source, or, after the last one, the listener gets onAdFail.
 */
public class RewardVideoAdLoader {
    /** Per-request flags; AdLoader sets fresh ones before each chain of sources. */
    public static boolean[] loadFlags = {false, false, false};

    /** Drops the state of the last request; no ad is held. */
    public static void release() {
        loadFlags = new boolean[]{false, false, false};
    }

    /**
     * Shows a loaded reward video. No source here loads one, so there is nothing to play.
     */
    public static void show(Activity activity, Ad ad) {
        Log.w("RewardVideoAdLoader", "show: no reward video loaded");
    }

    public static void loadTT(boolean isHolloen, String adLoadTime, String userId, String requestId, String positionId, String codeId, AdManager.Orientation orientation, Activity activity, String rewardName, int rewardCount, String extra, String mediaExtra, AdManager.IRewardVideoAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("TT", codeId, listener, next);
    }

    public static void loadGdt(int renderMethod, boolean isHolloen, int sdkId, String adLoadTime, String userId, String requestId, String positionId, String codeId, AdManager.Orientation orientation, Activity activity, String extra, AdManager.IRewardVideoAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd(sdkId == 6 ? "QuMeng" : "Gdt", codeId, listener, next);
    }

    public static void loadBaidu(boolean isHolloen, String adLoadTime, String userId, String requestId, String positionId, String codeId, AdManager.Orientation orientation, Activity activity, String extra, AdManager.IRewardVideoAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("Baidu", codeId, listener, next);
    }

    public static void loadWind(boolean isHolloen, String adLoadTime, String userId, String requestId, String positionId, String codeId, AdManager.Orientation orientation, Activity activity, String extra, AdManager.IRewardVideoAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("Wind", codeId, listener, next);
    }

    public static void loadKs(boolean isHolloen, String adLoadTime, String userId, String requestId, String positionId, String codeId, AdManager.Orientation orientation, Activity activity, String extra, AdManager.IRewardVideoAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("Ks", codeId, listener, next);
    }

    public static void loadWanNuo(boolean isHolloen, String adLoadTime, String userId, String requestId, String positionId, String codeId, AdManager.Orientation orientation, Activity activity, String extra, AdManager.IRewardVideoAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd("WanNuo", codeId, listener, next);
    }

    private static void noAd(String source, String codeId, AdManager.IRewardVideoAdLoadListener listener, AdLoader.NextAdCallback next) {
        Log.i("RewardVideoAdLoader", source + " " + codeId + ": no ad");
        if (next != null) {
            next.next();
        } else {
            listener.onAdFail("暂无广告");
        }
    }
}
