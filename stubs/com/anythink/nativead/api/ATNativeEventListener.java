package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: a shown native ad's events.
 */
public interface ATNativeEventListener {

    void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo entity);

    void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity);

    void onAdVideoStart(ATNativeAdView atNativeAdView);

    void onAdVideoEnd(ATNativeAdView atNativeAdView);

    void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress);
}
