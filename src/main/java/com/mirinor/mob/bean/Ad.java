package com.mirinor.mob.bean;

/**
 * A loaded reward-video ad, handed back to AdLoader.showAd. No loader in this build fills one.
 */
public class Ad {
}
