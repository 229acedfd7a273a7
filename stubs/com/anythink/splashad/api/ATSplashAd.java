package com.anythink.splashad.api;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: a splash ad that fills without
 * network work from its placement, or else from the default ad source when one is given, and
 * shows a placeholder with a "Skip" control.
 */
public class ATSplashAd extends StandInAd {

    private final ATSplashAdListener listener;

    /** defaultAppId and defaultPlacementId name the default ad source, or are null for none. */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener,
                      String defaultAppId, String defaultPlacementId) {
        super(context, TextUtils.isEmpty(placementId) && defaultPlacementId != null
                ? defaultAppId + "/" + defaultPlacementId : placementId);
        this.listener = listener;
    }

    public void loadAd() {
        answer(listener::onAdLoaded, listener::onNoAdError);
    }

    public void show(ViewGroup container) {
        ATAdInfo info = new ATAdInfo(placementId);
        container.addView(StandInAd.view(context, Color.rgb(0x00, 0x83, 0x8F), "Skip",
                () -> listener.onAdClick(info), () -> listener.onAdDismiss(info)),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
    }
}
