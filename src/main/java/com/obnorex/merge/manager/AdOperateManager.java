/*
 * A process-wide singleton that keeps every counter in one map. Each key is the event name and its
 * ids joined by spaces, such as "show level sid-i". Counts are never reset, so they outlive any
 * one init; a null id joins as the text "null".
 */
package com.obnorex.merge.manager;

import com.obnorex.merge.util.LogInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts, in memory, requests and fills per adSid, and shows and clicks per positionName and
 * adSid; each count is logged with its new total.
 */
public class AdOperateManager {

    private static final AdOperateManager sInstance = new AdOperateManager();

    private final Map<String, Integer> mCounts = new HashMap<>();

    public static AdOperateManager getInstance() {
        return sInstance;
    }

    public void countRequest(String adSid) {
        count("request " + adSid);
    }

    public void countFill(String adSid) {
        count("fill " + adSid);
    }

    public void countShow(String positionName, String adSid) {
        count("show " + positionName + " " + adSid);
    }

    public void countClick(String positionName, String adSid) {
        count("click " + positionName + " " + adSid);
    }

    private void count(String key) {
        // merge stores 1 for a new key and adds 1 otherwise, returning the total; a second show at
        // level for sid-i logs "count show level sid-i: 2".
        int total = mCounts.merge(key, 1, Integer::sum);
        LogInfo.info("count " + key + ": " + total);
    }
}
