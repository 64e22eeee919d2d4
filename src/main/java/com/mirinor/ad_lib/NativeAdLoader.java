package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.NativeShowRequest;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Loads native (self-rendered) ads from one source of AdLoader's chain, and shows them.
 *
 * The ad SDKs in this build are only initialised; none of them has an ad to give (there is no
 * ad service behind them), so every attempt here ends without an ad: the chain moves on to the
 * next source, or, after the last one, the listener gets onAdFail.
 */
public class NativeAdLoader {
    /** Per-request flags; AdLoader sets fresh ones before each chain of sources. */
    public static boolean[] loadFlags = {false, false, false};

    /** Drops the state of the last request; no ad is held. */
    public static void release() {
        loadFlags = new boolean[]{false, false, false};
    }

    /**
     * Shows a loaded native ad. No source here loads one, so there is never ad data to bind and
     * the listener gets onAdFail.
     */
    public static void show(Activity activity, NativeUnifiedADData ad, NativeShowRequest params, NativeAdContainer nativeAdContent,
                            View adView, MediaView mediaView, boolean render, AdManager.INativeAdShowListener listener) {
        listener.onAdFail("没有可展示的广告");
    }

    public static void load(int sdkId, String adLoadTime, String requestId, String positionId, String codeId, int adWidth, Activity activity, AdManager.INativeAdLoadListener listener, AdLoader.NextAdCallback next) {
        noAd(sdkId == 6 ? "QuMeng" : "Gdt", codeId, listener, next);
    }

    private static void noAd(String source, String codeId, AdManager.INativeAdLoadListener listener, AdLoader.NextAdCallback next) {
        Log.i("NativeAdLoader", source + " " + codeId + ": no ad");
        if (next != null) {
            next.next();
        } else {
            listener.onAdFail("暂无广告");
        }
    }
}
