package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: the SDK's entry point only
 * records the arguments of its calls.
 */
public class ATSDK {

    static boolean networkLogDebug;
    static Context checkedContext;
    static Context initContext;
    static String appId;
    static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        checkedContext = context;
    }

    public static void init(Context context, String id, String key) {
        initContext = context;
        appId = id;
        appKey = key;
    }
}
