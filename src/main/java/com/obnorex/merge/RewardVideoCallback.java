/*
 * Events of one rewarded video, from show through reward to close; onAdClick and onAdClose are
 * named unlike the other callbacks' events.
 */
package com.obnorex.merge;

/**
 * The game's listener for a rewarded video ad.
 */
public interface RewardVideoCallback {

    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onReward(String positionName, String rewardName, int amount);

    void onAdClose();

    void onFail(String code);
}
