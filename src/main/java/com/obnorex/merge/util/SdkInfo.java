/*
 * A static holder that the agents read. The activity is null until AgentBridge.init sets it, and
 * the message ad's size is fixed.
 */
package com.obnorex.merge.util;

import android.app.Activity;

/**
 * What the agents share: the game's Activity, which AgentBridge.init sets, and the message ad's
 * size in dp.
 */
public class SdkInfo {

    private static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static float getMessageAdWidth() {
        return 300;
    }

    /** 0.92 of the width, as the renderer sizes a self-rendered ad. */
    public static float getMessageAdHeight() {
        // 300 × 0.92 = 276 dp, which the test sees as 276 px at density 1.
        return getMessageAdWidth() * 0.92f;
    }
}
