package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: the app's part in drawing a
 * self-rendered native ad.
 */
public interface ATNativeAdRenderer<T extends CustomNativeAd> {

    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
