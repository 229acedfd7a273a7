package com.anythink.interstitial.api;

import android.content.Context;
import android.graphics.Color;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: an interstitial that fills
 * without network work and shows a placeholder over the activity's content.
 */
public class ATInterstitial extends StandInAd {

    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        answer(() -> listener.onInterstitialAdLoaded(), adError -> listener.onInterstitialAdLoadFail(adError));
    }

    /**
     * Shows a placeholder even when nothing has loaded, and reports show at once; the SDK can only
     * show a ready ad.
     */
    public void show() {
        ATAdInfo info = new ATAdInfo(placementId);
        showOverContent(Color.rgb(0x2E, 0x7D, 0x32),
                () -> listener.onInterstitialAdClicked(info), () -> listener.onInterstitialAdClose(info));
        listener.onInterstitialAdShow(info);
    }
}
