package com.anythink.rewardvideo.api;

import android.content.Context;
import android.graphics.Color;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: a rewarded video that fills
 * without network work and, when shown, plays at once: a placeholder over the activity's content
 * that reports play start, play end and the reward.
 */
public class ATRewardVideoAd extends StandInAd {

    private ATRewardVideoListener listener;
    String userId;
    String customData;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setUserData(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        answer(() -> listener.onRewardedVideoAdLoaded(), adError -> listener.onRewardedVideoAdFailed(adError));
    }

    public void show() {
        ATAdInfo info = new ATAdInfo(placementId);
        showOverContent(Color.rgb(0x6A, 0x1B, 0x9A),
                () -> listener.onRewardedVideoAdPlayClicked(info), () -> listener.onRewardedVideoAdClosed(info));
        // Unlike the SDK, which reports these as the video plays and is watched, this stub fires
        // start, end and reward at once.
        listener.onRewardedVideoAdPlayStart(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onReward(info);
    }
}
