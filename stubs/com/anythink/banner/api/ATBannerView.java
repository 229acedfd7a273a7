package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: a banner that fills without
 * network work and shows a placeholder inside itself, with a control that closes it.
 */
public class ATBannerView extends FrameLayout {

    private ATBannerListener listener;
    private String unitId;
    private StandInAd ad;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Unlike the SDK's banner, loadAd sends no request: on the next main-looper turn it fills
     * whenever the unit id isn't empty, and reports show at once.
     */
    public void loadAd() {
        ad = new StandInAd(getContext(), unitId);
        ad.answer(() -> {
            ATAdInfo info = new ATAdInfo(unitId);
            addView(StandInAd.view(getContext(), Color.rgb(0xEF, 0x6C, 0x00), "Close",
                    () -> listener.onBannerClicked(info), () -> listener.onBannerClose(info)),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            listener.onBannerLoaded();
            listener.onBannerShow(info);
        }, adError -> listener.onBannerFailed(adError));
    }

    /** Drops a load answer still waiting. */
    public void destroy() {
        if (ad != null) {
            ad.onDestory();
        }
    }
}
