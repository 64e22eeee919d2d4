package com.mirinor.mob;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mirinor.ad_lib.AdLoader;
import com.mirinor.mob.utils.TToast;

/**
 * The app's entry to the ad library: starts it and loads splash and feed ads through AdLoader,
 * and declares the listener types AdLoader reports to.
 */
public class AdManager {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface ISplashAdLoadListener {
        void onAdFail(String reason);

        void onAdDismiss();

        default void onAdExposure() {
        }
    }

    /** Splash listener as the app passes it to loadSplashAd. */
    public interface SplashAdLoadListener extends ISplashAdLoadListener {
    }

    public interface IFeedAdLoadListener {
        void onAdFail(String reason);

        void onAdLoad(View view);

        void onAdDismiss();

        void onVideoReady();

        void onVideoComplete();
    }

    /** Feed listener as the app passes it to loadFeedAd. */
    public interface FeedAdLoadListener extends IFeedAdLoadListener {
    }

    public interface IBannerAdLoadListener {
        void onAdFail(String reason);
    }

    public interface IDrawFeedAdLoadListener {
        void onAdFail(String reason);
    }

    public interface IInteractionAdLoadListener {
        void onAdFail(String reason);
    }

    public interface INativeAdLoadListener {
        void onAdFail(String reason);
    }

    public interface INativeAdShowListener {
        void onAdFail(String reason);
    }

    public interface IRewardVideoAdLoadListener {
        void onAdFail(String reason);
    }

    /**
     * Fetches the app's ad settings and starts the ad SDKs they name. Call on the main thread.
     */
    public static void init(Context context, String appId) {
        TToast.init(context);
        AdLoader.init(context, appId);
    }

    /**
     * Loads a splash ad into container; mode is passed to the GDT splash path.
     */
    public static void loadSplashAd(String positionId, String channelNum, String channelVersion, Activity activity,
                                    ViewGroup container, View customView, int mode, SplashAdLoadListener listener) {
        AdLoader.loadSplashAd(positionId, channelNum, channelVersion, activity, container, customView, mode, false, listener);
    }

    public static void loadFeedAd(String positionId, String channelNum, String channelVersion, int width, int height,
                                  Activity activity, ViewGroup container, FeedAdLoadListener listener) {
        AdLoader.loadFeedAd(positionId, channelNum, channelVersion, width, height, activity, container, listener);
    }

    /** Releases the feed ads loaded so far. */
    public static void destroyFeedAdAll() {
        AdLoader.releaseFeed();
    }
}
