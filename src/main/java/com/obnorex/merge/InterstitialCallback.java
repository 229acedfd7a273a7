/*
 * Events one agent reports while showing a single interstitial; onFail carries the failure's code
 * as text.
 */
package com.obnorex.merge;

/**
 * The game's listener for an interstitial ad.
 */
public interface InterstitialCallback {

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String code);
}
