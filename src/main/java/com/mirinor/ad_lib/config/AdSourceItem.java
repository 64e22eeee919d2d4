package com.mirinor.ad_lib.config;

/**
 * One candidate ad source of a position: which SDK, its priority (higher first) and render method.
 */
public class AdSourceItem {
    public final int sdkId;
    public final int priority;
    public final int renderMethod;

    public AdSourceItem(int sdkId, int priority, int renderMethod) {
        this.sdkId = sdkId;
        this.priority = priority;
        this.renderMethod = renderMethod;
    }
}
