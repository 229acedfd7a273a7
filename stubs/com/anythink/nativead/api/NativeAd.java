package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: a filled native ad, drawn by
 * the app's renderer.
 */
public class NativeAd {

    private final String placementId;
    private final CustomNativeAd ad;
    private ATNativeEventListener listener;

    NativeAd(String placementId) {
        this.placementId = placementId;
        this.ad = new CustomNativeAd(placementId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    /** Asks the renderer for its view and has it render the ad; the renderer places the view. */
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        renderer.renderAdView(renderer.createView(view.getContext(), 0), ad);
    }

    /** Makes the given views report clicks, then reports the impression. */
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        ATAdInfo info = new ATAdInfo(placementId);
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> listener.onAdClicked(view, info));
        }
        // The impression is reported at once in this stub rather than when the SDK sees the view
        // on screen, and layoutParams is ignored.
        listener.onAdImpressed(view, info);
    }
}
