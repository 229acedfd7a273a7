/*
 * Events of one message ad; unlike the other two callbacks, it has no failure event.
 */
package com.obnorex.merge;

/**
 * The game's listener for a message (native) ad.
 */
public interface MessageCallback {

    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
