/*
 * Loads ads from several third-party ad SDKs behind one set of static entry points. A one-time
 * init call fetches the app's per-source app ids from the server, turns on and initializes each
 * SDK whose id is non-empty, and reads the stored per-source request limits from AdPrefs. Each
 * format's load method (banner, feed, draw, interaction, native, splash, reward video) fetches
 * that position's config, decrypts and parses it, and passes it to fillPositions. fillPositions
 * writes position ids, callback switches and limits into the static config classes and builds an
 * ordered source list. The matching try method walks that list by index, hands the current source
 * to the format's loader class with a NextAdCallback that advances to the next entry, and skips
 * sources that are disabled, unconfigured or out of quota. The enabled flags and app ids the try
 * methods test are set only in init's response handler, so loads find sources enabled only after
 * that response has been handled.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;
import com.mirinor.ad_lib.config.AdSourceItem;
import com.mirinor.ad_lib.config.BaiduConfig;
import com.mirinor.ad_lib.config.GdtConfig;
import com.mirinor.ad_lib.config.KsConfig;
import com.mirinor.ad_lib.config.QuMengConfig;
import com.mirinor.ad_lib.config.SdkConfigHolder;
import com.mirinor.ad_lib.config.TTConfig;
import com.mirinor.ad_lib.config.WanNuoConfig;
import com.mirinor.ad_lib.config.WindConfig;
import com.mirinor.ad_lib.http.HttpCallback;
import com.mirinor.ad_lib.http.HttpClient;
import com.mirinor.ad_lib.util.AdPrefs;
import com.mirinor.ad_lib.util.CryptoUtils;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;
import com.mirinor.mob.bean.NativeShowRequest;
import com.mirinor.mob.utils.AppUtils;
import com.mirinor.mob.utils.TToast;
import com.mirinor.mob.utils.ValueUtils;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.wannuosili.sdk.WNAdConfig;
import com.wannuosili.sdk.WNAdSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Static facade; it is never instantiated, and all of its state lives in static fields here and in
 * the config and loader classes it writes to.
 */
public class AdLoader {
    /**
     * Read only by initTouTiao, so it changes behaviour only if it is set before init's response
     * handler runs initSdks.
     */
    private static boolean enabled = true;

    /**
     * Continuation handed to a loader together with one source. Each try method creates one only
     * when a later entry exists in the list, so null means "this is the last source". Calling
     * next() re-enters the same try method at the following index.
     */
    public interface NextAdCallback {
        void next();
    }

    /**
     * Only BannerAdLoader is released here. Feed, native, interaction and reward video state are
     * released through releaseFeed, resume, release and stop below.
     */
    public static void reset() {
        BannerAdLoader.release();
    }

    /**
     * 展示原生广告
     *
     * @param activity        展示广告的activity
     * @param ad              广告实例
     * @param params          展示广告需要的参数
     * @param nativeAdContent adView容器
     * @param adView          渲染的adView布局
     * @param mediaView       广点通需要的mediaView视图
     * @param render          是否为自渲染
     * @param listener        广告展示监听
     */
    public static void showNativeAd(Activity activity, NativeUnifiedADData ad, NativeShowRequest params,
                                    NativeAdContainer nativeAdContent, View adView, MediaView mediaView,
                                    boolean render, AdManager.INativeAdShowListener listener) {

        // Delegates directly to NativeAdLoader.show and does not consult or update any config or
        // limit state. Loading, not showing, is what counts against quota.
        NativeAdLoader.show(activity, ad, params, nativeAdContent, adView, mediaView, render, listener);
    }

    /**
     * 展示激励视频广告
     *
     * @param activity      展示广告的activity
     * @param rewardVideoAd 广告实例
     */
    public static void showAd(Activity activity, Ad rewardVideoAd) {
        // Delegates to RewardVideoAdLoader.show. The Ad instance is expected to come from an
        // earlier loadRewardVideoAd callback.
        RewardVideoAdLoader.show(activity, rewardVideoAd);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * that thread must have one or class initialization fails.
     */
    static public Handler mainHandler = new Handler();

    /**
     * 拉取初始化配置并初始化各广告SDK
     *
     * @param context   上下文
     * @param appid     当前应用的appId
     */
    public static void init(Context context, String appid) {
        // HttpClient is initialized before the request below is issued, because the request is the
        // first use of the client.
        HttpClient.init(context);
        // The config callback does all SDK setup. Nothing in this method waits for it, so the
        // limit reads further down run right after the request is issued, independent of its
        // outcome.
        HttpClient.request(context, new HttpCallback() {
            @Override
            public void onFailure(String msg) {
                // On failure no SDK is initialized and the enabled flags and app ids keep whatever
                // values they held before.
                Log.e("AdManagerHolder", "init_onFailure_" + msg);
                TToast.show(msg);
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                // Only a response code of 1 counts as success. Any other code goes to the else
                // branch, which surfaces the server's msg.
                if (1 == ValueUtils.getInt(map.get("code"))) {
                    // The data field arrives encrypted. It is decrypted to a JSON string first and
                    // only then parsed into a map.
                    String result = CryptoUtils.decrypt(ValueUtils.getString(map.get("data")));
                    Map<String, Object> data = JSON.parseObject(result, Map.class);
                    // When the server sets init to false, the response is accepted but nothing is
                    // enabled or initialized in this call.
                    boolean isInit = ValueUtils.getBoolean(data.get("init"));
                    if (isInit) {
                        // The keys of this map are the same numeric source ids that fillPositions
                        // switches on (1–6 and 98), plus 99 for SdkConfigHolder. A missing map
                        // falls back to an empty HashMap.
                        Map<String, Object> thirdIdMap = ValueUtils.getValue(data.get("thirdIdMap"), new HashMap<>());
                        String touTiaoAppId = ValueUtils.getString(thirdIdMap.get("1"));
                        String gdtAppId = ValueUtils.getString(thirdIdMap.get("2"));
                        String baiDuAppId = ValueUtils.getString(thirdIdMap.get("3"));
                        String windAppId = ValueUtils.getString(thirdIdMap.get("4"));
                        String kuaishouAppId = ValueUtils.getString(thirdIdMap.get("5"));
                        String quMengAppId = ValueUtils.getString(thirdIdMap.get("6"));
                        String wanguoAppId = ValueUtils.getString(thirdIdMap.get("98"));
                        // Key 99 feeds SdkConfigHolder, which initSdks does not initialize. Only
                        // its enabled flag and limits are set here.
                        SdkConfigHolder.appId = ValueUtils.getString(thirdIdMap.get("99"));

                        // Each source is enabled exactly when the server supplied a non-empty app
                        // id for it. These flags gate both initSdks and every branch of the try
                        // methods.
                        TTConfig.enabled = !touTiaoAppId.isEmpty();  // 开启
                        GdtConfig.enabled = !gdtAppId.isEmpty();     // 开启
                        BaiduConfig.enabled = !baiDuAppId.isEmpty();   // 开启
                        WindConfig.enabled = !windAppId.isEmpty();   // 开启
                        KsConfig.enabled = !kuaishouAppId.isEmpty();   // 开启
                        QuMengConfig.enabled = !quMengAppId.isEmpty();   // 开启
                        WanNuoConfig.enabled = !wanguoAppId.isEmpty();   // 开启
                        SdkConfigHolder.enabled = !SdkConfigHolder.appId.isEmpty();   // 开启

                        // App ids are assigned before initSdks runs, because each init helper
                        // reads its config class's appId.
                        TTConfig.appId = touTiaoAppId;
                        GdtConfig.appId = gdtAppId;
                        BaiduConfig.appId = baiDuAppId;
                        WindConfig.appId = windAppId;
                        KsConfig.appId = kuaishouAppId;
                        QuMengConfig.appId = quMengAppId;
                        WanNuoConfig.appId = wanguoAppId;
                        // Runs only inside the success branch with init true, so each SDK is
                        // initialized at most once per successful init response.
                        initSdks(context);
                    }
                } else {
                    // The server message is both logged and toasted. The SDKs stay uninitialized.
                    Log.e("AdManagerHolder", "init_onResponse_" + ValueUtils.getString(map.get("msg")));
                    TToast.show(ValueUtils.getString(map.get("msg")));
                }
            }
        }, "/sets/init?appId=" + appid);

        // Each limit is an underscore-separated string whose second field the try methods parse as
        // the remaining count. Splash limits are read for every source except WanNuo.
        TTConfig.splashLimit = AdPrefs.getTTSplashLimit(context);         // 开屏广告剩余广告请求信息
        GdtConfig.splashLimit = AdPrefs.getGdtSplashLimit(context);         // 开屏广告剩余广告请求信息
        BaiduConfig.splashLimit = AdPrefs.getBaiduSplashLimit(context);         // 开屏广告剩余广告请求信息
        WindConfig.splashLimit = AdPrefs.getWindSplashLimit(context);         // 开屏广告剩余广告请求信息
        KsConfig.splashLimit = AdPrefs.getKsSplashLimit(context);         // 开屏广告剩余广告请求信息
        QuMengConfig.splashLimit = AdPrefs.getQuMengSplashLimit(context);         // 开屏广告剩余广告请求信息
        SdkConfigHolder.splashLimit = AdPrefs.getHolderSplashLimit(context);         // 开屏广告剩余广告请求信息
        // Interaction limits are read for TT, Gdt, Baidu, Ks, QuMeng and SdkConfigHolder. There is
        // no interaction branch for Wind or WanNuo in tryInteraction.
        TTConfig.interactionLimit = AdPrefs.getTTInteractionLimit(context);         // 插全屏广告剩余广告请求信息
        GdtConfig.interactionLimit = AdPrefs.getGdtInteractionLimit(context);         // 插全屏广告剩余广告请求信息
        BaiduConfig.interactionLimit = AdPrefs.getBaiduInteractionLimit(context);         // 插全屏广告剩余广告请求信息
        KsConfig.interactionLimit = AdPrefs.getKsInteractionLimit(context);         // 插全屏广告剩余广告请求信息
        QuMengConfig.interactionLimit = AdPrefs.getQuMengInteractionLimit(context);         // 插全屏广告剩余广告请求信息
        SdkConfigHolder.interactionLimit = AdPrefs.getHolderInteractionLimit(context);         // 插全屏广告剩余广告请求信息
        // Banner limits exist for TT, Gdt, Baidu and QuMeng only, matching the four source
        // branches in tryBanner.
        TTConfig.bannerLimit = AdPrefs.getTTBannerLimit(context);         // 横幅广告剩余广告请求信息
        GdtConfig.bannerLimit = AdPrefs.getGdtBannerLimit(context);         // 横幅广告剩余广告请求信息
        BaiduConfig.bannerLimit = AdPrefs.getBaiduBannerLimit(context);         // 横幅广告剩余广告请求信息
        QuMengConfig.bannerLimit = AdPrefs.getQuMengBannerLimit(context);         // 横幅广告剩余广告请求信息
        // Feed limits cover TT, Gdt, Baidu, Ks and QuMeng, the same five sources tryFeed can load.
        TTConfig.feedLimit = AdPrefs.getTTFeedLimit(context);         // 信息流广告剩余广告请求信息
        GdtConfig.feedLimit = AdPrefs.getGdtFeedLimit(context);         // 信息流广告剩余广告请求信息
        BaiduConfig.feedLimit = AdPrefs.getBaiduFeedLimit(context);         // 信息流广告剩余广告请求信息
        KsConfig.feedLimit = AdPrefs.getKsFeedLimit(context);         // 信息流广告剩余广告请求信息
        QuMengConfig.feedLimit = AdPrefs.getQuMengFeedLimit(context);         // 信息流广告剩余广告请求信息
        // Reward video is the only format for which a limit is read for all eight config holders,
        // including WanNuo and SdkConfigHolder.
        TTConfig.rewardVideoLimit = AdPrefs.getTTRewardVideoLimit(context);         // 激励视频广告剩余广告请求信息
        GdtConfig.rewardVideoLimit = AdPrefs.getGdtRewardVideoLimit(context);         // 激励视频广告剩余广告请求信息
        BaiduConfig.rewardVideoLimit = AdPrefs.getBaiduRewardVideoLimit(context);         // 激励视频广告剩余广告请求信息
        WindConfig.rewardVideoLimit = AdPrefs.getWindRewardVideoLimit(context);         // 激励视频广告剩余广告请求信息
        KsConfig.rewardVideoLimit = AdPrefs.getKsRewardVideoLimit(context);         // 激励视频广告剩余广告请求信息
        QuMengConfig.rewardVideoLimit = AdPrefs.getQuMengRewardVideoLimit(context);         // 激励视频广告剩余广告请求信息
        WanNuoConfig.rewardVideoLimit = AdPrefs.getWanNuoRewardVideoLimit(context);         // 激励视频广告剩余广告请求信息
        SdkConfigHolder.rewardVideoLimit = AdPrefs.getHolderRewardVideoLimit(context);         // 激励视频广告剩余广告请求信息
        // Draw limits cover TT, Gdt, Ks and QuMeng, matching tryDrawFeed's branches.
        TTConfig.drawLimit = AdPrefs.getTTDrawLimit(context);         // Draw信息流广告剩余广告请求信息
        GdtConfig.drawLimit = AdPrefs.getGdtDrawLimit(context);         // Draw信息流广告剩余广告请求信息
        KsConfig.drawLimit = AdPrefs.getKsDrawLimit(context);         // Draw信息流广告剩余广告请求信息
        QuMengConfig.drawLimit = AdPrefs.getQuMengDrawLimit(context);         // Draw信息流广告剩余广告请求信息
        // Native is served only by Gdt and QuMeng, so only their native limits are read.
        GdtConfig.nativeLimit = AdPrefs.getGdtNativeLimit(context);         // 原生广告剩余广告请求信息
        QuMengConfig.nativeLimit = AdPrefs.getQuMengNativeLimit(context);         // 原生广告剩余广告请求信息
    }

    /**
     * banner广告位数据请求
     *
     * @param positionId     广告位ID
     * @param channelNum     渠道号
     * @param channelVersion 渠道版本
     * @param width          期望广告展示的宽度，不大于0时为350
     * @param activity       请求广告的activity
     * @param container      渲染广告的容器
     * @param listener       广告监听
     */
    public static void loadBannerAd(String positionId, String channelNum, String channelVersion, int width, Activity activity, ViewGroup container, AdManager.IBannerAdLoadListener listener) {
        // Marks the start of the position-config request. Its round-trip time is later passed to
        // the loaders as adLoadTime.
        final Date startTime = new Date();
        // A non-positive width falls back to 350. For example, width 0 gives adWidth 350, and
        // width 320 is kept as 320.
        final int adWidth = width <= 0 ? 350 : width;
        HttpClient.request(activity, new HttpCallback() {
            @Override
            public void onFailure(String msg) {
                // A transport failure is reported with a fixed message, and the HttpClient's own
                // msg is dropped.
                listener.onAdFail("网络错误");
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                Date endTime = new Date();
                // Milliseconds between request and response, as a decimal string. For example, a
                // start at 1000 ms and an end at 1250 ms gives "250".
                long time = endTime.getTime() - startTime.getTime();
                String adLoadTime = Long.toString(time);
                if (1 == ValueUtils.getInt(map.get("code"))) {
                    String result = CryptoUtils.decrypt(ValueUtils.getString(map.get("data")));
                    Map<String, Object> data = JSON.parseObject(result, Map.class);
                    // A false or absent channelStatus means the channel is switched off for this
                    // position. Control falls through to the "无法请求到广告源" failure below.
                    boolean channelStatus = ValueUtils.getBoolean(data.get("channelStatus"));
                    if (channelStatus) {
                        List<AdSourceItem> positionSetList = new ArrayList<>();
                        positionSetList.clear();
                        // Fills positionSetList with sources in the order they will be tried. As a
                        // side effect it also stores the banner position ids, callback switches
                        // and limits in the config classes.
                        fillPositions("banner", activity, data, positionSetList);
                        if (positionSetList.size() != 0) {
                            // A fresh three-element array replaces BannerAdLoader's shared flags
                            // before the chain starts, so flags from an earlier banner request are
                            // not reused by this one.
                            BannerAdLoader.loadFlags = new boolean[]{false, false, false};
                            // A random UUID with its dashes removed gives a 32-character hex
                            // request id. The same id is passed to every source tried in this
                            // chain.
                            String uuid = UUID.randomUUID().toString();
                            String requestId = uuid.replace("-", "");
                            // The chain starts at index 0. The return keeps the fall-through
                            // failure below from firing once a chain has started.
                            tryBanner(0, positionSetList, adLoadTime, requestId, positionId, adWidth, activity, container, listener);
                            return;
                        }
                    }
                    // Reached when the channel is off or fillPositions produced no sources.
                    listener.onAdFail("无法请求到广告源");
                } else {
                    // For a non-success code the server's msg is shown as a toast and also passed
                    // to the listener.
                    TToast.show(ValueUtils.getString(map.get("msg")));
                    listener.onAdFail(ValueUtils.getString(map.get("msg")));
                }
            }
        }, "/sets/v2/position?positionId=" + positionId + "&os=1&channelNum=" + channelNum + "&channelVersion=" + channelVersion);
    }

    /**
     * feed广告位数据请求，高度为0
     *
     * @param positionId     广告位ID
     * @param channelNum     渠道号
     * @param channelVersion 渠道版本
     * @param width          期望广告展示的宽度
     * @param activity       请求广告的activity
     * @param container      渲染广告的容器
     * @param listener       广告监听
     */
    public static void loadFeedAd(String positionId, String channelNum, String channelVersion, int width, Activity activity, ViewGroup container, AdManager.IFeedAdLoadListener listener) {
        // Convenience overload. Passing height 0 means the feed loader receives 0, the same value
        // the full overload uses for any non-positive height.
        loadFeedAd(positionId, channelNum, channelVersion, width, 0, activity, container, listener);
    }

    /**
     * feed广告位数据请求
     *
     * @param positionId     广告位ID
     * @param channelNum     渠道号
     * @param channelVersion 渠道版本
     * @param width          期望广告展示的宽度，不大于0时为350
     * @param height         期望广告展示的高度，不大于0时为0
     * @param activity       请求广告的activity
     * @param container      渲染广告的容器
     * @param listener       广告监听
     */
    public static void loadFeedAd(String positionId, String channelNum, String channelVersion, int width, int height, Activity activity, ViewGroup container, AdManager.IFeedAdLoadListener listener) {
        final Date startTime = new Date();
        final int adWidth = width <= 0 ? 350 : width;
        // Unlike width, height has no substitute: zero or negative heights become 0. For example,
        // -5 becomes 0 and 200 stays 200.
        final int adHeight = height <= 0 ? 0 : height;
        HttpClient.request(activity, new HttpCallback() {
            @Override
            public void onFailure(String msg) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                Date endTime = new Date();
                long time = endTime.getTime() - startTime.getTime();
                String adLoadTime = Long.toString(time);
                if (1 == ValueUtils.getInt(map.get("code"))) {
                    String result = CryptoUtils.decrypt(ValueUtils.getString(map.get("data")));
                    Map<String, Object> data = JSON.parseObject(result, Map.class);
                    boolean channelStatus = ValueUtils.getBoolean(data.get("channelStatus"));
                    if (channelStatus) {
                        List<AdSourceItem> positionSetList = new ArrayList<>();
                        positionSetList.clear();
                        fillPositions("feed", activity, data, positionSetList);
                        if (positionSetList.size() != 0) {
                            // Resets FeedAdLoader's shared flags for this request, just as the
                            // banner path resets BannerAdLoader's.
                            FeedAdLoader.loadFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString();
                            String requestId = uuid.replace("-", "");
                            // Both the defaulted width and the clamped height travel unchanged
                            // through every step of the feed chain.
                            tryFeed(0, positionSetList, adLoadTime, requestId, positionId, adWidth, adHeight, activity, container, listener);
                            return;
                        }
                    }
                    listener.onAdFail("无法请求到广告源");
                } else {
                    TToast.show(ValueUtils.getString(map.get("msg")));
                    listener.onAdFail(ValueUtils.getString(map.get("msg")));
                }
            }
        }, "/sets/v2/position?positionId=" + positionId + "&os=1&channelNum=" + channelNum + "&channelVersion=" + channelVersion);
    }

    /**
     * draw广告位数据请求
     *
     * @param positionId     广告位ID
     * @param channelNum     渠道号
     * @param channelVersion 渠道版本
     * @param width          期望广告展示的宽度
     * @param activity       请求广告的activity
     * @param container      渲染广告的容器
     * @param listener       广告监听
     */
    public static void loadDrawFeedAd(String positionId, String channelNum, String channelVersion, int width, Activity activity, ViewGroup container, AdManager.IDrawFeedAdLoadListener listener) {
        // Width is not defaulted here. The caller's value, even zero or negative, is passed
        // straight to DrawFeedAdLoader.
        final Date startTime = new Date();
        HttpClient.request(activity, new HttpCallback() {
            @Override
            public void onFailure(String msg) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                Date endTime = new Date();
                long time = endTime.getTime() - startTime.getTime();
                String adLoadTime = Long.toString(time);
                if (1 == ValueUtils.getInt(map.get("code"))) {
                    String result = CryptoUtils.decrypt(ValueUtils.getString(map.get("data")));
                    Map<String, Object> data = JSON.parseObject(result, Map.class);
                    boolean channelStatus = ValueUtils.getBoolean(data.get("channelStatus"));
                    if (channelStatus) {
                        List<AdSourceItem> positionSetList = new ArrayList<>();
                        positionSetList.clear();
                        fillPositions("draw", activity, data, positionSetList);
                        if (positionSetList.size() != 0) {
                            DrawFeedAdLoader.loadFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString();
                            String requestId = uuid.replace("-", "");
                            // tryDrawFeed takes width before requestId, unlike the other try
                            // methods, so argument order matters when editing this call.
                            tryDrawFeed(0, positionSetList, adLoadTime, width, requestId, positionId, activity, container, listener);
                            return;
                        }
                    }
                    listener.onAdFail("无法请求到广告源");
                } else {
                    TToast.show(ValueUtils.getString(map.get("msg")));
                    listener.onAdFail(ValueUtils.getString(map.get("msg")));
                }
            }
        }, "/sets/v2/position?positionId=" + positionId + "&os=1&channelNum=" + channelNum + "&channelVersion=" + channelVersion);
    }

    /**
     * 插全屏广告位数据请求
     *
     * @param positionId     广告位ID
     * @param channelNum     渠道号
     * @param channelVersion 渠道版本
     * @param width          期望广告展示的宽度，不大于0时为450
     * @param activity       请求广告的activity
     * @param listener       广告监听
     */
    public static void loadInteractionAd(String positionId, String channelNum, String channelVersion, int width, Activity activity, AdManager.IInteractionAdLoadListener listener) {
        final Date startTime = new Date();
        // A non-positive width falls back to 450 for interaction ads, not the 350 used by banner
        // and feed.
        final int adWidth = width <= 0 ? 450 : width;
        HttpClient.request(activity, new HttpCallback() {
            @Override
            public void onFailure(String msg) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                Date endTime = new Date();
                long time = endTime.getTime() - startTime.getTime();
                String adLoadTime = Long.toString(time);
                if (1 == ValueUtils.getInt(map.get("code"))) {
                    String result = CryptoUtils.decrypt(ValueUtils.getString(map.get("data")));
                    Map<String, Object> data = JSON.parseObject(result, Map.class);
                    boolean channelStatus = ValueUtils.getBoolean(data.get("channelStatus"));
                    if (channelStatus) {
                        List<AdSourceItem> positionSetList = new ArrayList<>();
                        positionSetList.clear();
                        fillPositions("interaction", activity, data, positionSetList);
                        if (positionSetList.size() != 0) {
                            // Resets the shared InteractionAdLoader flags before the first source
                            // is tried.
                            InteractionAdLoader.loadFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString();
                            String requestId = uuid.replace("-", "");
                            // No container is passed, because interaction ads are not placed into
                            // a caller-supplied ViewGroup by this path.
                            tryInteraction(0, positionSetList, adLoadTime, requestId, positionId, adWidth, activity, listener);
                            return;
                        }
                    }
                    listener.onAdFail("无法请求到广告源");
                } else {
                    TToast.show(ValueUtils.getString(map.get("msg")));
                    listener.onAdFail(ValueUtils.getString(map.get("msg")));
                }
            }
        }, "/sets/v2/position?positionId=" + positionId + "&os=1&channelNum=" + channelNum + "&channelVersion=" + channelVersion);
    }

    /**
     * 原生广告数据请求
     *
     * @param positionId     广告位ID
     * @param channelNum     渠道号
     * @param channelVersion 渠道版本
     * @param width          期望广告展示的宽度
     * @param activity       请求广告的activity
     * @param listener       广告监听
     */
    public static void loadNativeAd(String positionId, String channelNum, String channelVersion, final int width, Activity activity, AdManager.INativeAdLoadListener listener) {
        // Width is final and passed through untouched. Only Gdt and QuMeng sources consume it, via
        // NativeAdLoader.load.
        final Date startTime = new Date();
        HttpClient.request(activity, new HttpCallback() {
            @Override
            public void onFailure(String msg) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                Date endTime = new Date();
                long time = endTime.getTime() - startTime.getTime();
                String adLoadTime = Long.toString(time);
                if (1 == ValueUtils.getInt(map.get("code"))) {
                    String result = CryptoUtils.decrypt(ValueUtils.getString(map.get("data")));
                    Map<String, Object> data = JSON.parseObject(result, Map.class);
                    boolean channelStatus = ValueUtils.getBoolean(data.get("channelStatus"));
                    if (channelStatus) {
                        List<AdSourceItem> positionSetList = new ArrayList<>();
                        positionSetList.clear();
                        fillPositions("native", activity, data, positionSetList);
                        if (positionSetList.size() != 0) {
                            // Resets NativeAdLoader's shared flags for the new request.
                            NativeAdLoader.loadFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString();
                            String requestId = uuid.replace("-", "");
                            tryNative(0, positionSetList, adLoadTime, requestId, positionId, width, activity, listener);
                            return;
                        }
                    }
                    listener.onAdFail("无法请求到广告源");
                } else {
                    TToast.show(ValueUtils.getString(map.get("msg")));
                    listener.onAdFail(ValueUtils.getString(map.get("msg")));
                }
            }
        }, "/sets/v2/position?positionId=" + positionId + "&os=1&channelNum=" + channelNum + "&channelVersion=" + channelVersion);
    }

    /**
     * Public, static and shared by all splash requests. loadSplashAd clears it at the start of
     * every request, and the 12 s watchdog treats any true entry as success.
     */
    static public List<Boolean> splashResults = new ArrayList<>();

    /**
     * 开屏广告数据请求
     *
     * @param positionId     广告位ID
     * @param channelNum     渠道号
     * @param channelVersion 渠道版本
     * @param activity       渲染的Activity
     * @param container      开屏展示的父容器
     * @param customView     自定义布局
     * @param isLocked       传给开屏广告加载的标志
     * @param listener       广告监听
     */
    public static void loadSplashAd(String positionId, String channelNum, String channelVersion, Activity activity, ViewGroup container, View customView, int mode, boolean isLocked, AdManager.ISplashAdLoadListener listener) {
        // Clearing here keeps results recorded for an earlier splash request from suppressing this
        // request's timeout.
        splashResults.clear();
        // A one-element array so the anonymous callback can set it and the watchdog Runnable can
        // read it. The watchdog stays silent once this is true.
        final boolean[] configFailed = {false};
        final Date startTime = new Date();
        HttpClient.request(activity, new HttpCallback() {
            @Override
            public void onFailure(String msg) {
                // The flag is set before the listener is called, so the pending timeout will not
                // report a second failure for the same request.
                configFailed[0] = true;
                listener.onAdFail("网络错误");
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                Date endTime = new Date();
                long time = endTime.getTime() - startTime.getTime();
                String adLoadTime = Long.toString(time);
                if (1 == ValueUtils.getInt(map.get("code"))) {
                    String result = CryptoUtils.decrypt(ValueUtils.getString(map.get("data")));
                    Map<String, Object> data = JSON.parseObject(result, Map.class);
                    boolean channelStatus = ValueUtils.getBoolean(data.get("channelStatus"));
                    if (channelStatus) {
                        List<AdSourceItem> positionSetList = new ArrayList<>();
                        positionSetList.clear();
                        fillPositions("splash", activity, data, positionSetList);
                        if (positionSetList.size() != 0) {
                            // Resets SplashAdLoader's shared flags before the chain starts.
                            SplashAdLoader.loadFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString();
                            String requestId = uuid.replace("-", "");
                            // customView, mode and isLocked are threaded through the whole chain.
                            // Only the Gdt and QuMeng branches of trySplash pass them on.
                            trySplash(0, positionSetList, adLoadTime, requestId, positionId, activity, container, customView, mode, isLocked, listener);
                            return;
                        }
                    }
                    // Marks the request as failed so the watchdog does not also report "请求超时".
                    configFailed[0] = true;
                    listener.onAdFail("无法请求到广告源");
                } else {
                    configFailed[0] = true;
                    TToast.show(ValueUtils.getString(map.get("msg")));
                    listener.onAdFail(ValueUtils.getString(map.get("msg")));
                }
            }
        }, "/sets/v2/position?positionId=" + positionId + "&os=1&channelNum=" + channelNum + "&channelVersion=" + channelVersion);

        // Timeout watchdog. After 12 s it reads splashResults, which this method cleared at its
        // start, and reports "请求超时" unless some entry is true or the config request has already
        // reported its own failure. It is scheduled whatever the
        // config request does. It is posted on a Handler created on the calling thread, so that
        // thread needs a Looper; without one the constructor throws, the catch only logs, and no
        // timeout is armed.
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess = false;
                    for (Boolean result : splashResults) {
                        if (result) {
                            isSuccess = true;
                            break;
                        }
                    }
                    // 12秒内没有成功结果则回调超时
                    if (!isSuccess && !configFailed[0]) {
                        listener.onAdFail("请求超时");
                    }
                }
            }, 12000);
        } catch (Exception e) {
            Log.e("AdManagerHolder", "loadSplashAd_12000毫秒超时_" + e.getMessage());
        }
    }

    /**
     * 开屏广告数据请求，isLocked为false
     *
     * @param positionId     广告位ID
     * @param channelNum     渠道号
     * @param channelVersion 渠道版本
     * @param activity       渲染的Activity
     * @param container      开屏展示的父容器
     * @param listener       广告监听
     */
    public static void loadSplashAdDefault(String positionId, String channelNum, String channelVersion, Activity activity, ViewGroup container, AdManager.ISplashAdLoadListener listener) {
        // Splash with no custom view, mode 0 and isLocked false.
        loadSplashAd(positionId, channelNum, channelVersion, activity, container, null, 0, false, listener);
    }

    /**
     * 开屏广告数据请求，isLocked为true
     *
     * @param positionId     广告位ID
     * @param channelNum     渠道号
     * @param channelVersion 渠道版本
     * @param activity       渲染的Activity
     * @param container      开屏展示的父容器
     * @param listener       广告监听
     */
    public static void loadSplashAdNoCache(String positionId, String channelNum, String channelVersion, Activity activity, ViewGroup container, AdManager.ISplashAdLoadListener listener) {
        // Same as the default variant except isLocked is true. The flag reaches only the Gdt-based
        // splash loader.
        loadSplashAd(positionId, channelNum, channelVersion, activity, container, null, 0, true, listener);
    }

    /**
     * 激励视频数据请求
     *
     * @param positionId     广告位ID
     * @param channelNum     渠道号
     * @param channelVersion 渠道版本
     * @param orientation    视频横竖屏的设置
     * @param activity       请求广告的Activity
     * @param listener       广告监听
     */
    public static void loadRewardVideoAd(boolean isHolloen, String positionId, String channelNum, String channelVersion, String extra, String userId, AdManager.Orientation orientation, Activity activity, AdManager.IRewardVideoAdLoadListener listener) {
        final Date startTime = new Date();
        HttpClient.request(activity, new HttpCallback() {
            @Override
            public void onFailure(String msg) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                Date endTime = new Date();
                long time = endTime.getTime() - startTime.getTime();
                String adLoadTime = Long.toString(time);
                if (1 == ValueUtils.getInt(map.get("code"))) {
                    String result = CryptoUtils.decrypt(ValueUtils.getString(map.get("data")));
                    Map<String, Object> data = JSON.parseObject(result, Map.class);
                    boolean channelStatus = ValueUtils.getBoolean(data.get("channelStatus"));
                    if (channelStatus) {
                        List<AdSourceItem> positionSetList = new ArrayList<>();
                        positionSetList.clear();
                        fillPositions("rewardVideo", activity, data, positionSetList);
                        // Resets RewardVideoAdLoader's shared flags before the chain starts.
                        if (positionSetList.size() != 0) {
                            RewardVideoAdLoader.loadFlags = new boolean[]{false, false, false};
                            String uuid = UUID.randomUUID().toString();
                            String requestId = uuid.replace("-", "");
                            // Reward name, count and media extra are fixed here rather than taken
                            // from the caller. Of the loaders, only the TT branch of
                            // tryRewardVideo receives them.
                            String rewardName = "金币";
                            int rewardCount = 3;
                            String mediaExtra = "media_extra";
                            // isHolloen comes first and the index second in this signature, unlike
                            // every other try method.
                            tryRewardVideo(isHolloen, 0, positionSetList, adLoadTime, userId, requestId, positionId, orientation, activity, rewardName, rewardCount, extra, mediaExtra, listener);
                            return;
                        }
                    }
                    listener.onAdFail("无法请求到广告源");
                } else {
                    TToast.show(ValueUtils.getString(map.get("msg")));
                    listener.onAdFail(ValueUtils.getString(map.get("msg")));
                }
            }
        }, "/sets/v2/position?positionId=" + positionId + "&os=1&channelNum=" + channelNum + "&channelVersion=" + channelVersion);
    }

    /**
     * Releases feed state only, through FeedAdLoader.
     */
    public static void releaseFeed() {
        FeedAdLoader.release();
    }

    /**
     * Despite its name, this call releases NativeAdLoader.
     */
    public static void resume() {
        NativeAdLoader.release();
    }

    /**
     * Releases only InteractionAdLoader.
     */
    public static void release() {
        InteractionAdLoader.release();
    }

    /**
     * Releases only RewardVideoAdLoader.
     */
    public static void stop() {
        RewardVideoAdLoader.release();
    }

    /**
     * 设置开关，开启时头条SDK会设置直接下载的网络类型
     *
     * @param enable
     */
    public static void setEnabled(boolean enable) {
        // The value takes effect only if it is set before initTouTiao runs, because it is read
        // nowhere else in this class.
        enabled = enable;
    }

    /**
     * 获取开关状态
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Each SDK is started only when its enabled flag is true. The order is TT, GDT, Baidu, Wind,
     * Ks, WanNuo. SdkConfigHolder has no init step here.
     */
    private static void initSdks(Context context) {
        if (TTConfig.enabled) {
            initTouTiao(context);
        }
        // Source 6 is loaded through the GDT loader methods with id 6, so GDTADManager is started
        // when either source is enabled. It is still initialized with GdtConfig.appId.
        if (GdtConfig.enabled || QuMengConfig.enabled) {
            initGdt(context);
        }
        if (BaiduConfig.enabled) {
            initBaidu(context);
        }
        if (WindConfig.enabled) {
            initWind(context);
        }
        if (KsConfig.enabled) {
            initKuaishou(context);
        }
        if (WanNuoConfig.enabled) {
            initWanNuo(context);
        }
    }

    /**
     * Builds the TT SDK config from TTConfig.appId and the app's display name, with debug logging
     * and multi-process support turned off.
     */
    private static void initTouTiao(Context context) {
        String appName = AppUtils.getAppName(context);
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(TTConfig.appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false);
        // 开启时设置直接下载的网络类型
        if (isEnabled()) {
            // The download network types are added only while isEnabled() is true at this moment.
            // Otherwise the builder keeps its own default.
            builder.directDownloadNetworkType(4, 5, 3);
        }
        // TTAdSdk.init receives the built config. Calling initSdks again would run this init
        // again.
        TTAdSdk.init(context, builder.build());
    }

    private static void initGdt(Context context) {
        // GDT is initialized through its manager singleton with the app id taken from GdtConfig.
        GDTADManager.getInstance().initWith(context, GdtConfig.appId);
    }

    private static void initBaidu(Context context) {
        // Baidu needs only the app sid set globally through AdView.
        AdView.setAppSid(context, BaiduConfig.appId);
    }

    private static void initWind(Context context) {
        WindAds wSdk = WindAds.sharedAds();
        String appId = "", appKey = "";
        // WindConfig.appId packs the app id and app key as "id_key". For example, "abc_def" yields
        // appId "abc" and appKey "def". A missing part stays "", and parts after the second are
        // ignored.
        String[] aidKidSplits = WindConfig.appId.split("_");
        for (int i = 0; i < aidKidSplits.length; i++) {
            if (i == 0) {
                appId = aidKidSplits[i];
            }
            if (i == 1) {
                appKey = aidKidSplits[i];
            }
        }
        // The shared WindAds instance is started with the id and key split above.
        wSdk.startWithOptions(context, new WindAdOptions(appId, appKey));
    }

    /**
     * Ks is initialized with its app id and the app's display name, notifications on and debug
     * off.
     */
    private static void initKuaishou(Context context) {
        String appName = AppUtils.getAppName(context);
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(KsConfig.appId)
                .appName(appName)
                .showNotification(true)
                .debug(false)
                .build());
    }

    private static void initWanNuo(Context context) {
        // WanNuo is initialized through a builder that carries the context, the app id and debug
        // off.
        WNAdSdk.initialize(new WNAdConfig.Builder()
                .setAppId(WanNuoConfig.appId)
                .setDebug(false)
                .setContext(context)
                .build());
    }

    /**
     * 设置要请求广告的渠道数据
     */
    private static void fillPositions(String type, Activity activity, Map<String, Object> data, List<AdSourceItem> positionSetList) {
        // Holds every non-empty source entry from the config. It is sorted by priority below and
        // becomes the fallback order.
        List<AdSourceItem> positionSortList = new ArrayList<>();
        // A missing positionSetList is treated as an empty list, so fillPositions adds nothing and
        // the caller reports "无法请求到广告源".
        for (Map<String, Object> position : ValueUtils.getValue(data.get("positionSetList"), new ArrayList<Map<String, Object>>())) {
            // sdkId is read before the size check, so an empty entry still reaches the switch
            // below but matches no case. Only non-empty entries become AdSourceItems.
            int sdkId = ValueUtils.getInt(position.get("sdkId"));
            if (position.size() > 0) {
                // renderMethod defaults to 1 when absent. Later, tryInteraction treats 2 as the
                // reward variant, and tryRewardVideo passes the value to the GDT loader.
                positionSortList.add(new AdSourceItem(sdkId, ValueUtils.getInt(position.get("callbackPriority")), ValueUtils.getInt(position.get("renderMethod"), 1)));
            }
            // For the current format, each source case copies the entry's callback switch,
            // position id and limit into that source's static config. A later entry for the same
            // source and format overwrites an earlier one.
            switch (sdkId) {
                case 1://头条
                    switch (type) {
                        case "splash":
                            TTConfig.splashCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            TTConfig.splashId = ValueUtils.getString(position.get("positionId"));
                            // The server period is multiplied by 1000 before it is stored, so a
                            // period of 3600 becomes 3,600,000 ms. The trailing false separates
                            // this server refresh from the per-load updates the try methods make
                            // with true.
                            TTConfig.updateSplashLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "interaction":
                            TTConfig.interactionCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            TTConfig.interactionId = ValueUtils.getString(position.get("positionId"));
                            TTConfig.updateInteractionLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "banner":
                            TTConfig.bannerCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            TTConfig.bannerId = ValueUtils.getString(position.get("positionId"));
                            TTConfig.updateBannerLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "feed":
                            TTConfig.feedCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            TTConfig.feedId = ValueUtils.getString(position.get("positionId"));
                            TTConfig.updateFeedLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "rewardVideo":
                            TTConfig.rewardVideoCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            TTConfig.rewardVideoId = ValueUtils.getString(position.get("positionId"));
                            TTConfig.updateRewardVideoLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "draw":
                            TTConfig.drawCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            TTConfig.drawId = ValueUtils.getString(position.get("positionId"));
                            TTConfig.updateDrawLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                    }
                    break;
                // Gdt handles all seven formats, including native, which only Gdt and QuMeng
                // support.
                case 2://广点通
                    switch (type) {
                        case "splash":
                            GdtConfig.splashCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            GdtConfig.splashId = ValueUtils.getString(position.get("positionId"));
                            GdtConfig.updateSplashLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "interaction":
                            GdtConfig.interactionCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            GdtConfig.interactionId = ValueUtils.getString(position.get("positionId"));
                            GdtConfig.updateInteractionLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "banner":
                            GdtConfig.bannerCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            GdtConfig.bannerId = ValueUtils.getString(position.get("positionId"));
                            GdtConfig.updateBannerLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "feed":
                            GdtConfig.feedCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            GdtConfig.feedId = ValueUtils.getString(position.get("positionId"));
                            GdtConfig.updateFeedLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "rewardVideo":
                            GdtConfig.rewardVideoCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            GdtConfig.rewardVideoId = ValueUtils.getString(position.get("positionId"));
                            GdtConfig.updateRewardVideoLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "draw":
                            GdtConfig.drawCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            GdtConfig.drawId = ValueUtils.getString(position.get("positionId"));
                            GdtConfig.updateDrawLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "native":
                            GdtConfig.nativeCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            GdtConfig.nativeId = ValueUtils.getString(position.get("positionId"));
                            GdtConfig.updateNativeLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                    }
                    break;
                // Baidu is configured for splash, interaction, banner, feed and reward video. Draw
                // and native entries for it are ignored.
                case 3://百度
                    switch (type) {
                        case "splash":
                            BaiduConfig.splashCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            BaiduConfig.splashId = ValueUtils.getString(position.get("positionId"));
                            BaiduConfig.updateSplashLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "interaction":
                            BaiduConfig.interactionCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            BaiduConfig.interactionId = ValueUtils.getString(position.get("positionId"));
                            BaiduConfig.updateInteractionLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "banner":
                            BaiduConfig.bannerCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            BaiduConfig.bannerId = ValueUtils.getString(position.get("positionId"));
                            BaiduConfig.updateBannerLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "feed":
                            BaiduConfig.feedCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            BaiduConfig.feedId = ValueUtils.getString(position.get("positionId"));
                            BaiduConfig.updateFeedLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "rewardVideo":
                            BaiduConfig.rewardVideoCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            BaiduConfig.rewardVideoId = ValueUtils.getString(position.get("positionId"));
                            BaiduConfig.updateRewardVideoLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                    }
                    break;
                // Wind is configured only for splash and reward video.
                case 4://Wind
                    switch (type) {
                        case "splash":
                            WindConfig.splashCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            WindConfig.splashId = ValueUtils.getString(position.get("positionId"));
                            WindConfig.updateSplashLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "rewardVideo":
                            WindConfig.rewardVideoCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            WindConfig.rewardVideoId = ValueUtils.getString(position.get("positionId"));
                            WindConfig.updateRewardVideoLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                    }
                    break;
                // Ks covers splash, interaction, feed, reward video and draw, but not banner or
                // native.
                case 5://快手
                    switch (type) {
                        case "splash":
                            KsConfig.splashCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            KsConfig.splashId = ValueUtils.getString(position.get("positionId"));
                            KsConfig.updateSplashLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "interaction":
                            KsConfig.interactionCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            KsConfig.interactionId = ValueUtils.getString(position.get("positionId"));
                            KsConfig.updateInteractionLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "feed":
                            KsConfig.feedCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            KsConfig.feedId = ValueUtils.getString(position.get("positionId"));
                            KsConfig.updateFeedLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "rewardVideo":
                            KsConfig.rewardVideoCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            KsConfig.rewardVideoId = ValueUtils.getString(position.get("positionId"));
                            KsConfig.updateRewardVideoLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "draw":
                            KsConfig.drawCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            KsConfig.drawId = ValueUtils.getString(position.get("positionId"));
                            KsConfig.updateDrawLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                    }
                    break;
                // QuMeng is configured for all seven formats, mirroring Gdt.
                case 6://趣盟
                    switch (type) {
                        case "splash":
                            QuMengConfig.splashCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            QuMengConfig.splashId = ValueUtils.getString(position.get("positionId"));
                            QuMengConfig.updateSplashLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "interaction":
                            QuMengConfig.interactionCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            QuMengConfig.interactionId = ValueUtils.getString(position.get("positionId"));
                            QuMengConfig.updateInteractionLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "banner":
                            QuMengConfig.bannerCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            QuMengConfig.bannerId = ValueUtils.getString(position.get("positionId"));
                            QuMengConfig.updateBannerLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "feed":
                            QuMengConfig.feedCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            QuMengConfig.feedId = ValueUtils.getString(position.get("positionId"));
                            QuMengConfig.updateFeedLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "rewardVideo":
                            QuMengConfig.rewardVideoCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            QuMengConfig.rewardVideoId = ValueUtils.getString(position.get("positionId"));
                            QuMengConfig.updateRewardVideoLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "draw":
                            QuMengConfig.drawCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            QuMengConfig.drawId = ValueUtils.getString(position.get("positionId"));
                            QuMengConfig.updateDrawLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                        case "native":
                            QuMengConfig.nativeCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            QuMengConfig.nativeId = ValueUtils.getString(position.get("positionId"));
                            QuMengConfig.updateNativeLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                    }
                    break;
                // Source 98 (WanNuo) is used only for reward video. Its entries for any other
                // format are ignored.
                case 98:
                    switch (type) {
                        case "rewardVideo":
                            WanNuoConfig.rewardVideoCallback = ValueUtils.getBoolean(position.get("callbackSwitch"));  // 开启
                            WanNuoConfig.rewardVideoId = ValueUtils.getString(position.get("positionId"));
                            WanNuoConfig.updateRewardVideoLimit(activity, ValueUtils.getInt(position.get("limit")), ValueUtils.getLong(position.get("period"), 0L) * 1000, false);
                            break;
                    }
                    break;
            }
        }
        // With no usable entries, positionSetList stays empty and the caller reports that no ad
        // source is available.
        if (positionSortList.size() > 0) {
            // An absent sdkCallType counts as 1, which keeps the plain priority order. Only 2
            // enables rotation.
            int sortType = ValueUtils.getInt(data.get("sdkCallType"), 1);  // 广告源调用方式，2为轮询
            // 按优先级从高到低排序
            Collections.sort(positionSortList, new Comparator<AdSourceItem>() {
                @Override
                public int compare(AdSourceItem o1, AdSourceItem o2) {
                    // Sorts by priority, highest first. Items with equal priority keep their
                    // config order, because Collections.sort is stable.
                    return o2.priority - o1.priority;
                }
            });
            // 如果广告渠道的调用顺序为轮询
            if (sortType == 2) {
                // The last source used for this format is stored in AdPrefs per type, so the
                // rotation continues across requests.
                String typeId = AdPrefs.getLastSource(activity, type);
                boolean isFind = true;
                if (!TextUtils.isEmpty(typeId)) {
                    for (int i = 0; i < positionSortList.size(); i++) {
                        AdSourceItem item = positionSortList.get(i);
                        // The key format is type_sdkId_priority, for example "splash_2_20" for
                        // source 2 at priority 20 on a splash position.
                        String getTypeId = type + "_" + item.sdkId + "_" + item.priority;
                        if (typeId.equals(getTypeId)) {
                            // Only a match that has a successor advances the rotation. If the
                            // stored key points at the last item, nothing is added and isFind
                            // stays true.
                            if ((i + 1) < positionSortList.size()) {
                                isFind = false;
                                AdSourceItem nextItem = positionSortList.get(i + 1);
                                String typeIdNext = type + "_" + nextItem.sdkId + "_" + nextItem.priority;
                                AdPrefs.saveLastSource(activity, typeIdNext, type);
                                // The chosen successor becomes the only entry so far. The merge
                                // below appends the remaining sources after it.
                                positionSetList.add(nextItem);
                            }
                        }
                    }
                }
                // Reached when no key was stored, the key matched nothing, or it matched the last
                // item. The first item's key is saved and the plain sorted order is used. Example
                // with A(p30), B(p20), C(p10): the stored key A gives [B,A,C], B gives [C,A,B],
                // and C wraps back to [A,B,C].
                if (isFind) {
                    AdSourceItem firstItem = positionSortList.get(0);
                    String typeIdFirst = type + "_" + firstItem.sdkId + "_" + firstItem.priority;
                    AdPrefs.saveLastSource(activity, typeIdFirst, type);
                }
            }
            // 如果下一次轮询获取的广告源不为空
            if (positionSetList.size() > 0) {
                List<AdSourceItem> positionSetSortList = new ArrayList<>();
                for (AdSourceItem positionSet : positionSetList) {
                    for (AdSourceItem positionSort : positionSortList) {
                        // Copies every sorted item except the rotated one, keeping the rotated
                        // source first and the rest in priority order.
                        if (positionSet.sdkId != positionSort.sdkId || positionSet.priority != positionSort.priority) {
                            positionSetSortList.add(positionSort);
                        }
                    }
                }
                positionSetList.addAll(positionSetSortList);
                // Returning here skips the addAll below, which would otherwise add every source a
                // second time.
                return;
            }
            // Non-rotating path: the list is simply the priority-sorted sources.
            positionSetList.addAll(positionSortList);
        }
    }

    /**
     * Tries splash source i. Once a load is issued, this method returns and the loader decides
     * whether to call nextAdCallback. Indexes past the end report "请求失败，请稍后再试".
     */
    private static void trySplash(int i, List<AdSourceItem> positionSetList, String adLoadTime, String requestId, String positionId, Activity activity, ViewGroup container, View customView, int mode, boolean isLocked, AdManager.ISplashAdLoadListener listener) {
        if (positionSetList.size() < (i + 1)) {
            listener.onAdFail("请求失败，请稍后再试");
            return;
        }
        AdSourceItem position = positionSetList.get(i);
        NextAdCallback nextAdCallback = null;
        // A continuation exists only when index i+1 is valid. Without one, the skip paths below
        // report failure instead of advancing.
        if (positionSetList.size() > (i + 1)) {
            nextAdCallback = new NextAdCallback() {
                @Override
                public void next() {
                    int j = i + 1;
                    trySplash(j, positionSetList, adLoadTime, requestId, positionId, activity, container, customView, mode, isLocked, listener);
                }
            };
        }
        // A branch matches only when the source is enabled, has a splash position id from
        // fillPositions, and the entry's sdkId equals the branch's source. Otherwise control falls
        // to the final else.
        if (TTConfig.enabled && !TextUtils.isEmpty(TTConfig.splashId) && position.sdkId == 1) {
            // The second underscore field is the remaining count. A value that cannot be parsed
            // becomes -1, which like any non-zero count still lets the request through. Only
            // exactly 0 blocks it.
            int limitCount = ValueUtils.getInt(TTConfig.splashLimit.split("_")[1], -1);
            if (limitCount != 0) {
                SplashAdLoader.loadTT(adLoadTime, requestId, positionId, TTConfig.splashId, activity, container, listener, nextAdCallback);
                // The load counts against the limit as soon as it is issued, whatever its outcome.
                // This method does not wait for the ad result.
                TTConfig.updateSplashLimit(activity, 1, 0, true);
            } else {
                // An exhausted quota skips to the next source when one exists. Only the last
                // source reports "超过请求次数".
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (GdtConfig.enabled && !TextUtils.isEmpty(GdtConfig.splashId) && position.sdkId == 2) {
            int limitCount = ValueUtils.getInt(GdtConfig.splashLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // The first argument 2 marks Gdt. The Gdt and QuMeng splash calls are the only
                // ones that receive customView, mode and isLocked.
                SplashAdLoader.loadGdt(2, adLoadTime, requestId, positionId, GdtConfig.splashId, activity, container, customView, mode, isLocked, listener, nextAdCallback);
                GdtConfig.updateSplashLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (BaiduConfig.enabled && !TextUtils.isEmpty(BaiduConfig.splashId) && position.sdkId == 3) {
            int limitCount = ValueUtils.getInt(BaiduConfig.splashLimit.split("_")[1], -1);
            if (limitCount != 0) {
                SplashAdLoader.loadBaidu(adLoadTime, requestId, positionId, BaiduConfig.splashId, activity, container, listener, nextAdCallback);
                BaiduConfig.updateSplashLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (WindConfig.enabled && !TextUtils.isEmpty(WindConfig.splashId) && position.sdkId == 4) {
            int limitCount = ValueUtils.getInt(WindConfig.splashLimit.split("_")[1], -1);
            if (limitCount != 0) {
                SplashAdLoader.loadWind(adLoadTime, requestId, positionId, WindConfig.splashId, activity, container, listener, nextAdCallback);
                WindConfig.updateSplashLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (KsConfig.enabled && !TextUtils.isEmpty(KsConfig.splashId) && position.sdkId == 5) {
            int limitCount = ValueUtils.getInt(KsConfig.splashLimit.split("_")[1], -1);
            if (limitCount != 0) {
                SplashAdLoader.loadKs(adLoadTime, requestId, positionId, KsConfig.splashId, activity, container, listener, nextAdCallback);
                KsConfig.updateSplashLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (QuMengConfig.enabled && !TextUtils.isEmpty(QuMengConfig.splashId) && position.sdkId == 6) {
            int limitCount = ValueUtils.getInt(QuMengConfig.splashLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // QuMeng splash goes through the same Gdt splash loader with 6 as the source id,
                // but uses its own position id and limit.
                SplashAdLoader.loadGdt(6, adLoadTime, requestId, positionId, QuMengConfig.splashId, activity, container, customView, mode, isLocked, listener, nextAdCallback);
                QuMengConfig.updateSplashLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else {
            // Reached for a disabled source, a source with no splash id, or an sdkId with no
            // splash branch such as 98. It skips when possible, and otherwise reports
            // "请求失败，请联系管理员".
            if (nextAdCallback != null) {
                nextAdCallback.next();
            } else {
                listener.onAdFail("请求失败，请联系管理员");
            }
        }
    }

    /**
     * The banner chain works like trySplash over TT, Gdt, Baidu and QuMeng. The same list, request
     * id and load time are reused at every index.
     */
    private static void tryBanner(int i, List<AdSourceItem> positionSetList, String adLoadTime, String requestId, String positionId, int adWidth, Activity activity, ViewGroup container, AdManager.IBannerAdLoadListener listener) {
        if (positionSetList.size() < (i + 1)) {
            listener.onAdFail("请求失败，请稍后再试");
            return;
        }
        AdSourceItem position = positionSetList.get(i);
        NextAdCallback nextAdCallback = null;
        if (positionSetList.size() > (i + 1)) {
            nextAdCallback = new NextAdCallback() {
                @Override
                public void next() {
                    int j = i + 1;
                    tryBanner(j, positionSetList, adLoadTime, requestId, positionId, adWidth, activity, container, listener);
                }
            };
        }
        if (TTConfig.enabled && !TextUtils.isEmpty(TTConfig.bannerId) && position.sdkId == 1) {
            int limitCount = ValueUtils.getInt(TTConfig.bannerLimit.split("_")[1], -1);
            if (limitCount != 0) {
                BannerAdLoader.loadTT(adLoadTime, requestId, positionId, TTConfig.bannerId, adWidth, activity, container, listener, nextAdCallback);
                TTConfig.updateBannerLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (GdtConfig.enabled && !TextUtils.isEmpty(GdtConfig.bannerId) && position.sdkId == 2) {
            int limitCount = ValueUtils.getInt(GdtConfig.bannerLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // The Gdt banner loader receives no width. Only the TT banner path uses adWidth.
                BannerAdLoader.loadGdt(2, adLoadTime, requestId, positionId, GdtConfig.bannerId, activity, container, listener, nextAdCallback);
                GdtConfig.updateBannerLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (BaiduConfig.enabled && !TextUtils.isEmpty(BaiduConfig.bannerId) && position.sdkId == 3) {
            int limitCount = ValueUtils.getInt(BaiduConfig.bannerLimit.split("_")[1], -1);
            if (limitCount != 0) {
                BannerAdLoader.loadBaidu(adLoadTime, requestId, positionId, BaiduConfig.bannerId, activity, container, listener, nextAdCallback);
                BaiduConfig.updateBannerLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (QuMengConfig.enabled && !TextUtils.isEmpty(QuMengConfig.bannerId) && position.sdkId == 6) {
            int limitCount = ValueUtils.getInt(QuMengConfig.bannerLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // QuMeng banners reuse loadGdt with id 6 and draw on QuMeng's own banner id and
                // limit.
                BannerAdLoader.loadGdt(6, adLoadTime, requestId, positionId, QuMengConfig.bannerId, activity, container, listener, nextAdCallback);
                QuMengConfig.updateBannerLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else {
            // Wind, Ks and WanNuo have no banner branch, so their entries always land here and are
            // skipped or end the chain.
            if (nextAdCallback != null) {
                nextAdCallback.next();
            } else {
                listener.onAdFail("请求失败，请联系管理员");
            }
        }
    }

    /**
     * The feed chain runs over TT, Gdt, Baidu, Ks and QuMeng. Every feed loader receives both
     * adWidth and adHeight.
     */
    private static void tryFeed(int i, List<AdSourceItem> positionSetList, String adLoadTime, String requestId, String positionId, int adWidth, int adHeight, Activity activity, ViewGroup container, AdManager.IFeedAdLoadListener listener) {
        if (positionSetList.size() < (i + 1)) {
            listener.onAdFail("请求失败，请稍后再试");
            return;
        }
        AdSourceItem position = positionSetList.get(i);
        NextAdCallback nextAdCallback = null;
        if (positionSetList.size() > (i + 1)) {
            nextAdCallback = new NextAdCallback() {
                @Override
                public void next() {
                    int j = i + 1;
                    tryFeed(j, positionSetList, adLoadTime, requestId, positionId, adWidth, adHeight, activity, container, listener);
                }
            };
        }
        if (TTConfig.enabled && !TextUtils.isEmpty(TTConfig.feedId) && position.sdkId == 1) {
            int limitCount = ValueUtils.getInt(TTConfig.feedLimit.split("_")[1], -1);
            if (limitCount != 0) {
                FeedAdLoader.loadTT(adLoadTime, requestId, positionId, TTConfig.feedId, adWidth, adHeight, activity, container, listener, nextAdCallback);
                TTConfig.updateFeedLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (GdtConfig.enabled && !TextUtils.isEmpty(GdtConfig.feedId) && position.sdkId == 2) {
            int limitCount = ValueUtils.getInt(GdtConfig.feedLimit.split("_")[1], -1);
            if (limitCount != 0) {
                FeedAdLoader.loadGdt(2, adLoadTime, requestId, positionId, GdtConfig.feedId, adWidth, adHeight, activity, container, listener, nextAdCallback);
                GdtConfig.updateFeedLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (BaiduConfig.enabled && !TextUtils.isEmpty(BaiduConfig.feedId) && position.sdkId == 3) {
            int limitCount = ValueUtils.getInt(BaiduConfig.feedLimit.split("_")[1], -1);
            if (limitCount != 0) {
                FeedAdLoader.loadBaidu(adLoadTime, requestId, positionId, BaiduConfig.feedId, adWidth, adHeight, activity, container, listener, nextAdCallback);
                BaiduConfig.updateFeedLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (KsConfig.enabled && !TextUtils.isEmpty(KsConfig.feedId) && position.sdkId == 5) {
            int limitCount = ValueUtils.getInt(KsConfig.feedLimit.split("_")[1], -1);
            if (limitCount != 0) {
                FeedAdLoader.loadKs(adLoadTime, requestId, positionId, KsConfig.feedId, adWidth, adHeight, activity, container, listener, nextAdCallback);
                KsConfig.updateFeedLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (QuMengConfig.enabled && !TextUtils.isEmpty(QuMengConfig.feedId) && position.sdkId == 6) {
            int limitCount = ValueUtils.getInt(QuMengConfig.feedLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // QuMeng feed reuses the Gdt feed loader with id 6.
                FeedAdLoader.loadGdt(6, adLoadTime, requestId, positionId, QuMengConfig.feedId, adWidth, adHeight, activity, container, listener, nextAdCallback);
                QuMengConfig.updateFeedLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else {
            if (nextAdCallback != null) {
                nextAdCallback.next();
            } else {
                listener.onAdFail("请求失败，请联系管理员");
            }
        }
    }

    /**
     * The draw chain runs over TT, Gdt, Ks and QuMeng, with the caller's raw width passed to each
     * loader.
     */
    private static void tryDrawFeed(int i, List<AdSourceItem> positionSetList, String adLoadTime, int width, String requestId, String positionId, Activity activity, ViewGroup container, AdManager.IDrawFeedAdLoadListener listener) {
        if (positionSetList.size() < (i + 1)) {
            listener.onAdFail("请求失败，请稍后再试");
            return;
        }
        AdSourceItem position = positionSetList.get(i);
        NextAdCallback nextAdCallback = null;
        if (positionSetList.size() > (i + 1)) {
            nextAdCallback = new NextAdCallback() {
                @Override
                public void next() {
                    int j = i + 1;
                    tryDrawFeed(j, positionSetList, adLoadTime, width, requestId, positionId, activity, container, listener);
                }
            };
        }
        if (TTConfig.enabled && !TextUtils.isEmpty(TTConfig.drawId) && position.sdkId == 1) {
            int limitCount = ValueUtils.getInt(TTConfig.drawLimit.split("_")[1], -1);
            if (limitCount != 0) {
                DrawFeedAdLoader.loadTT(adLoadTime, width, requestId, positionId, TTConfig.drawId, activity, container, listener, nextAdCallback);
                TTConfig.updateDrawLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (GdtConfig.enabled && !TextUtils.isEmpty(GdtConfig.drawId) && position.sdkId == 2) {
            int limitCount = ValueUtils.getInt(GdtConfig.drawLimit.split("_")[1], -1);
            if (limitCount != 0) {
                DrawFeedAdLoader.loadGdt(2, adLoadTime, width, requestId, positionId, GdtConfig.drawId, activity, container, listener, nextAdCallback);
                GdtConfig.updateDrawLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (KsConfig.enabled && !TextUtils.isEmpty(KsConfig.drawId) && position.sdkId == 5) {
            int limitCount = ValueUtils.getInt(KsConfig.drawLimit.split("_")[1], -1);
            if (limitCount != 0) {
                DrawFeedAdLoader.loadKs(adLoadTime, width, requestId, positionId, KsConfig.drawId, activity, container, listener, nextAdCallback);
                KsConfig.updateDrawLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (QuMengConfig.enabled && !TextUtils.isEmpty(QuMengConfig.drawId) && position.sdkId == 6) {
            int limitCount = ValueUtils.getInt(QuMengConfig.drawLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // QuMeng draw ads reuse the Gdt draw loader with id 6.
                DrawFeedAdLoader.loadGdt(6, adLoadTime, width, requestId, positionId, QuMengConfig.drawId, activity, container, listener, nextAdCallback);
                QuMengConfig.updateDrawLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else {
            if (nextAdCallback != null) {
                nextAdCallback.next();
            } else {
                listener.onAdFail("请求失败，请联系管理员");
            }
        }
    }

    /**
     * The interaction chain runs over TT, Gdt, Baidu, Ks and QuMeng. Only TT receives adWidth.
     */
    private static void tryInteraction(int i, List<AdSourceItem> positionSetList, String adLoadTime, String requestId, String positionId, int adWidth, Activity activity, AdManager.IInteractionAdLoadListener listener) {
        if (positionSetList.size() < (i + 1)) {
            listener.onAdFail("请求失败，请稍后再试");
            return;
        }
        AdSourceItem position = positionSetList.get(i);
        NextAdCallback nextAdCallback = null;
        if (positionSetList.size() > (i + 1)) {
            nextAdCallback = new NextAdCallback() {
                @Override
                public void next() {
                    int j = i + 1;
                    tryInteraction(j, positionSetList, adLoadTime, requestId, positionId, adWidth, activity, listener);
                }
            };
        }
        if (TTConfig.enabled && !TextUtils.isEmpty(TTConfig.interactionId) && position.sdkId == 1) {
            int limitCount = ValueUtils.getInt(TTConfig.interactionLimit.split("_")[1], -1);
            if (limitCount != 0) {
                InteractionAdLoader.loadTT(adLoadTime, requestId, positionId, TTConfig.interactionId, adWidth, activity, listener, nextAdCallback);
                TTConfig.updateInteractionLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (GdtConfig.enabled && !TextUtils.isEmpty(GdtConfig.interactionId) && position.sdkId == 2) {
            int limitCount = ValueUtils.getInt(GdtConfig.interactionLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // A renderMethod of 2 from the config selects the reward variant of the Gdt
                // interaction loader. Any other value, including the default 1, selects the normal
                // one.
                boolean isReward = position.renderMethod == 2;
                InteractionAdLoader.loadGdt(isReward, 2, adLoadTime, requestId, positionId, GdtConfig.interactionId, activity, listener, nextAdCallback);
                GdtConfig.updateInteractionLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (BaiduConfig.enabled && !TextUtils.isEmpty(BaiduConfig.interactionId) && position.sdkId == 3) {
            int limitCount = ValueUtils.getInt(BaiduConfig.interactionLimit.split("_")[1], -1);
            if (limitCount != 0) {
                InteractionAdLoader.loadBaidu(adLoadTime, requestId, positionId, BaiduConfig.interactionId, activity, listener, nextAdCallback);
                BaiduConfig.updateInteractionLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (KsConfig.enabled && !TextUtils.isEmpty(KsConfig.interactionId) && position.sdkId == 5) {
            int limitCount = ValueUtils.getInt(KsConfig.interactionLimit.split("_")[1], -1);
            if (limitCount != 0) {
                InteractionAdLoader.loadKs(adLoadTime, requestId, positionId, KsConfig.interactionId, activity, listener, nextAdCallback);
                KsConfig.updateInteractionLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (QuMengConfig.enabled && !TextUtils.isEmpty(QuMengConfig.interactionId) && position.sdkId == 6) {
            int limitCount = ValueUtils.getInt(QuMengConfig.interactionLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // QuMeng reads the same renderMethod rule and passes 6 as the source id.
                boolean isReward = position.renderMethod == 2;
                InteractionAdLoader.loadGdt(isReward, 6, adLoadTime, requestId, positionId, QuMengConfig.interactionId, activity, listener, nextAdCallback);
                QuMengConfig.updateInteractionLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else {
            if (nextAdCallback != null) {
                nextAdCallback.next();
            } else {
                listener.onAdFail("请求失败，请联系管理员");
            }
        }
    }

    /**
     * The native chain has only two branches, Gdt (2) and QuMeng (6). All other sdkIds are skipped
     * or end the chain.
     */
    private static void tryNative(int i, List<AdSourceItem> positionSetList, String adLoadTime, String requestId, String positionId, int adWidth, Activity activity, AdManager.INativeAdLoadListener listener) {
        if (positionSetList.size() < (i + 1)) {
            listener.onAdFail("请求失败，请稍后再试");
            return;
        }
        AdSourceItem position = positionSetList.get(i);
        NextAdCallback nextAdCallback = null;
        if (positionSetList.size() > (i + 1)) {
            nextAdCallback = new NextAdCallback() {
                @Override
                public void next() {
                    int j = i + 1;
                    tryNative(j, positionSetList, adLoadTime, requestId, positionId, adWidth, activity, listener);
                }
            };
        }
        if (GdtConfig.enabled && !TextUtils.isEmpty(GdtConfig.nativeId) && position.sdkId == 2) {
            int limitCount = ValueUtils.getInt(GdtConfig.nativeLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // NativeAdLoader.load distinguishes the two sources by its first argument and gets
                // the caller's raw width.
                NativeAdLoader.load(2, adLoadTime, requestId, positionId, GdtConfig.nativeId, adWidth, activity, listener, nextAdCallback);
                GdtConfig.updateNativeLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (QuMengConfig.enabled && !TextUtils.isEmpty(QuMengConfig.nativeId) && position.sdkId == 6) {
            int limitCount = ValueUtils.getInt(QuMengConfig.nativeLimit.split("_")[1], -1);
            if (limitCount != 0) {
                NativeAdLoader.load(6, adLoadTime, requestId, positionId, QuMengConfig.nativeId, adWidth, activity, listener, nextAdCallback);
                QuMengConfig.updateNativeLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else {
            if (nextAdCallback != null) {
                nextAdCallback.next();
            } else {
                listener.onAdFail("请求失败，请联系管理员");
            }
        }
    }

    /**
     * The reward video chain is the only one with seven branches, including Wind (4) and WanNuo
     * (98). The fixed reward values from loadRewardVideoAd are carried along at every index.
     */
    private static void tryRewardVideo(boolean isHolloen, int i, List<AdSourceItem> positionSetList, String adLoadTime, String userId, String requestId, String positionId, AdManager.Orientation orientation, Activity activity, String rewardName, int rewardCount, String extra, String mediaExtra, AdManager.IRewardVideoAdLoadListener listener) {
        if (positionSetList.size() < (i + 1)) {
            listener.onAdFail("请求失败，请稍后再试");
            return;
        }
        AdSourceItem position = positionSetList.get(i);
        NextAdCallback nextAdCallback = null;
        if (positionSetList.size() > (i + 1)) {
            nextAdCallback = new NextAdCallback() {
                @Override
                public void next() {
                    int j = i + 1;
                    tryRewardVideo(isHolloen, j, positionSetList, adLoadTime, userId, requestId, positionId, orientation, activity, rewardName, rewardCount, extra, mediaExtra, listener);
                }
            };
        }
        if (TTConfig.enabled && !TextUtils.isEmpty(TTConfig.rewardVideoId) && position.sdkId == 1) {
            int limitCount = ValueUtils.getInt(TTConfig.rewardVideoLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // Only the TT loader receives rewardName, rewardCount and mediaExtra. The other
                // loaders get just the caller's extra.
                RewardVideoAdLoader.loadTT(isHolloen, adLoadTime, userId, requestId, positionId, TTConfig.rewardVideoId, orientation, activity, rewardName, rewardCount, extra, mediaExtra, listener, nextAdCallback);
                TTConfig.updateRewardVideoLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (GdtConfig.enabled && !TextUtils.isEmpty(GdtConfig.rewardVideoId) && position.sdkId == 2) {
            int limitCount = ValueUtils.getInt(GdtConfig.rewardVideoLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // The GDT reward loader receives the raw renderMethod instead of a boolean, so it
                // interprets the value itself.
                RewardVideoAdLoader.loadGdt(position.renderMethod, isHolloen, 2, adLoadTime, userId, requestId, positionId, GdtConfig.rewardVideoId, orientation, activity, extra, listener, nextAdCallback);
                GdtConfig.updateRewardVideoLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (BaiduConfig.enabled && !TextUtils.isEmpty(BaiduConfig.rewardVideoId) && position.sdkId == 3) {
            int limitCount = ValueUtils.getInt(BaiduConfig.rewardVideoLimit.split("_")[1], -1);
            if (limitCount != 0) {
                RewardVideoAdLoader.loadBaidu(isHolloen, adLoadTime, userId, requestId, positionId, BaiduConfig.rewardVideoId, orientation, activity, extra, listener, nextAdCallback);
                BaiduConfig.updateRewardVideoLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (WindConfig.enabled && !TextUtils.isEmpty(WindConfig.rewardVideoId) && position.sdkId == 4) {
            int limitCount = ValueUtils.getInt(WindConfig.rewardVideoLimit.split("_")[1], -1);
            if (limitCount != 0) {
                RewardVideoAdLoader.loadWind(isHolloen, adLoadTime, userId, requestId, positionId, WindConfig.rewardVideoId, orientation, activity, extra, listener, nextAdCallback);
                WindConfig.updateRewardVideoLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (KsConfig.enabled && !TextUtils.isEmpty(KsConfig.rewardVideoId) && position.sdkId == 5) {
            int limitCount = ValueUtils.getInt(KsConfig.rewardVideoLimit.split("_")[1], -1);
            if (limitCount != 0) {
                RewardVideoAdLoader.loadKs(isHolloen, adLoadTime, userId, requestId, positionId, KsConfig.rewardVideoId, orientation, activity, extra, listener, nextAdCallback);
                KsConfig.updateRewardVideoLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (QuMengConfig.enabled && !TextUtils.isEmpty(QuMengConfig.rewardVideoId) && position.sdkId == 6) {
            int limitCount = ValueUtils.getInt(QuMengConfig.rewardVideoLimit.split("_")[1], -1);
            if (limitCount != 0) {
                RewardVideoAdLoader.loadGdt(position.renderMethod, isHolloen, 6, adLoadTime, userId, requestId, positionId, QuMengConfig.rewardVideoId, orientation, activity, extra, listener, nextAdCallback);
                QuMengConfig.updateRewardVideoLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else if (WanNuoConfig.enabled && !TextUtils.isEmpty(WanNuoConfig.rewardVideoId) && position.sdkId == 98) {
            int limitCount = ValueUtils.getInt(WanNuoConfig.rewardVideoLimit.split("_")[1], -1);
            if (limitCount != 0) {
                // WanNuo is reachable only from this reward video chain, because fillPositions
                // configures source 98 for no other format.
                RewardVideoAdLoader.loadWanNuo(isHolloen, adLoadTime, userId, requestId, positionId, WanNuoConfig.rewardVideoId, orientation, activity, extra, listener, nextAdCallback);
                WanNuoConfig.updateRewardVideoLimit(activity, 1, 0, true);
            } else {
                if (nextAdCallback != null) {
                    nextAdCallback.next();
                } else {
                    listener.onAdFail("超过请求次数，请一段时间后再试");
                }
            }
        } else {
            // The final fallback: it advances when a later source exists, and otherwise ends the
            // chain with "请求失败，请联系管理员".
            if (nextAdCallback != null) {
                nextAdCallback.next();
            } else {
                listener.onAdFail("请求失败，请联系管理员");
            }
        }
    }
}
