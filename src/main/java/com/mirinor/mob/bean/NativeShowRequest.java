package com.mirinor.mob.bean;

/**
 * Display options passed with a native ad to AdLoader.showNativeAd.
 */
public class NativeShowRequest {
}
