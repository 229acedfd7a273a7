/*
 * Sends every message of the layer through android.util.Log under one tag, which the tests filter
 * on through ShadowLog.
 */
package com.obnorex.merge.util;

import android.util.Log;

/**
 * The mediation layer's log, under one tag.
 */
public class LogInfo {

    public static final String TAG = "MergeAd";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
