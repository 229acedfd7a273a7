package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.StandInAd;

import java.util.Map;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: a native request that fills
 * without network work with one self-rendered ad made from the placement id.
 */
public class ATNative {

    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        // The map is only stored in this stub and never read, unlike the SDK, which passes local
        // extras into the ad request.
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        new StandInAd(context, placementId).answer(() -> {
            nativeAd = new NativeAd(placementId);
            listener.onNativeAdLoaded();
        }, adError -> listener.onNativeAdLoadFail(adError));
    }

    /** Hands the filled ad out once; null before a fill and after it was handed out. */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
