package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: a self-rendered native ad whose
 * texts and image URLs are plain values made from its placement id. It has no video and no views
 * of its own.
 */
public class CustomNativeAd {

    private final String placementId;

    public CustomNativeAd(String placementId) {
        this.placementId = placementId;
    }

    public boolean isNativeExpress() {
        return false;
    }

    /**
     * Always null in this stub, unlike the SDK, where video ads return a media view; the texts
     * below are fixed rather than the network's.
     */
    public View getAdMediaView(ViewGroup parent, int width) {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescriptionText() {
        return "Description of ad " + placementId;
    }

    public String getCallToActionText() {
        return "Install";
    }

    public String getAdFrom() {
        return "From " + placementId;
    }

    public String getIconImageUrl() {
        return "https://ads.invalid/" + placementId + "/icon.png";
    }

    public String getMainImageUrl() {
        return "https://ads.invalid/" + placementId + "/main.png";
    }

    public String getAdChoiceIconUrl() {
        return "https://ads.invalid/" + placementId + "/adchoice.png";
    }
}
