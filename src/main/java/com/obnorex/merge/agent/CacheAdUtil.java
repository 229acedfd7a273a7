/*
 * The contract between AgentBridge and one ad network. cache methods start a load from a per-type
 * config object, has*Cache reports whether a loaded ad is ready, and the show methods present it.
 * The two try flags let the bridge allow a single retry; the implementation just holds them.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * One ad network's agent, which AgentBridge registers, caches through and shows through.
 */
public interface CacheAdUtil {

    void init(JSONObject initObj);

    void cacheInterstitialAd(JSONObject adObj);

    boolean hasInterstitialCache();

    void showInterstitial(String positionName, InterstitialCallback callback);

    void cacheRewardVideo(JSONObject adObj);

    boolean hasRewardVideoCache();

    void showRewardVideo(String positionName, RewardVideoCallback callback);

    void cacheBanner(JSONObject adObj);

    boolean hasBannerCache();

    void showBanner(JSONObject adObj, ViewGroup banner, FrameLayout frameLayout);

    void destroyBanner();

    void showSplash(JSONObject adObj);

    void cacheMessageAd(JSONObject adObj);

    boolean hasMessageCache();

    void showMessageAd(JSONObject adObj, FrameLayout expressContainer, MessageCallback callback);

    void destroyMessageAd();

    /**
     * AgentBridge uses tryCache to allow one reload after a failed load, and tryShow to end a
     * banner's failure cycle.
     */
    boolean getTryCache();

    void setTryCache(boolean tryCache);

    boolean getTryShow();

    void setTryShow(boolean tryShow);
}
