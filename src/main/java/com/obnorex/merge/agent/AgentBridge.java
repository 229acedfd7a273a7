/*
 * Holds the registered ad agents and their configs in static, insertion-ordered maps, and routes
 * the game's cache and show calls to them. init must run first, because every other method reads
 * those maps and the shared container that init builds. Caching goes to every agent, but shows and
 * per-type ad configs come from the first agent only, so with today's single topOn entry every
 * call lands on CacheTopOnUtil. After a failure, agents call back into cacheAd(name, type) and
 * showBanner, and the tests show that this allows one reload and then stops; each agent's tryCache
 * and tryShow flags carry that state between the calls.
 */
package com.obnorex.merge.agent;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.topon.CacheTopOnUtil;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's entry to the ads, and the agents' way back. The config names each agent's placement
 * per ad type:
 * {"topOn": {"appId": "...", "appKey": "...", "Interstitial": {"codeId": "...", "adSid": "..."},
 * "RVideo": {...}, "Msg": {...}, "Banner": {...}, "Splash": {...}}}
 * Shows go through the first agent registered.
 */
public class AgentBridge {

    /**
     * Keyed by the config's agent name. Insertion order makes the first entry the one that agent()
     * and adObj() pick, so both maps must be filled together with the same keys.
     */
    private static final Map<String, CacheAdUtil> sAgents = new LinkedHashMap<>();
    private static final Map<String, JSONObject> sConfigs = new LinkedHashMap<>();

    /** Banner and message ads share this container. */
    private static FrameLayout sExpressContainer;

    /**
     * Clearing first makes a second init replace the earlier agents rather than add to them. A
     * config without a topOn object leaves both maps empty, and any later show call then throws
     * NoSuchElementException from agent().
     */
    public static void init(Activity activity, JSONObject config) {
        SdkInfo.setActivity(activity);
        sExpressContainer = new FrameLayout(activity);
        sAgents.clear();
        sConfigs.clear();

        JSONObject topOn = config.optJSONObject("topOn");
        if (topOn != null) {
            CacheAdUtil agent = new CacheTopOnUtil();
            sAgents.put("topOn", agent);
            sConfigs.put("topOn", topOn);
            // The agent's init runs only after its entries are stored, and the cacheAd call below
            // then starts a load for each configured type.
            agent.init(topOn);
        }
        cacheAd();
    }

    /** Caches each ad type that an agent holds no cache of. */
    public static void cacheAd() {
        // Only interstitial, rewarded video and message ads are checked here; banners load when
        // shown, and splash loads in its own activity. A type missing from the config is skipped
        // inside cache.
        for (Map.Entry<String, CacheAdUtil> entry : sAgents.entrySet()) {
            CacheAdUtil agent = entry.getValue();
            if (!agent.hasInterstitialCache()) {
                cache(entry.getKey(), "Interstitial");
            }
            if (!agent.hasRewardVideoCache()) {
                cache(entry.getKey(), "RVideo");
            }
            if (!agent.hasMessageCache()) {
                cache(entry.getKey(), "Msg");
            }
        }
    }

    /** After a failed load: caches that type once more, and gives up when that fails too. */
    public static void cacheAd(String agentName, String type) {
        // An agent name that is not registered gives null here, and a NullPointerException on the
        // next line.
        CacheAdUtil agent = sAgents.get(agentName);
        // There is one flag per agent, shared by all types. Trace: a load fails with the flag
        // false, so the flag is set and the type reloads once; if that fails too, the flag is
        // found true, cleared and logged, and nothing more loads.
        if (agent.getTryCache()) {
            agent.setTryCache(false);
            LogInfo.error(agentName + " " + type + ": caching failed again, gave up");
            return;
        }
        agent.setTryCache(true);
        cache(agentName, type);
    }

    /**
     * Clears the agent's retry flag, so that its next load failure is retried once again.
     */
    public static void resetTryCache(String agentName, String type) {
        sAgents.get(agentName).setTryCache(false);
    }

    /** Types that the agent's config doesn't name are not cached. */
    private static void cache(String agentName, String type) {
        // The type is looked up in this agent's own config; a type outside the three switch cases
        // does nothing even when it is configured.
        JSONObject adObj = sConfigs.get(agentName).optJSONObject(type);
        if (adObj == null) {
            return;
        }
        CacheAdUtil agent = sAgents.get(agentName);
        switch (type) {
            case "Interstitial":
                agent.cacheInterstitialAd(adObj);
                break;
            case "RVideo":
                agent.cacheRewardVideo(adObj);
                break;
            case "Msg":
                agent.cacheMessageAd(adObj);
                break;
        }
    }

    /**
     * The game's call, and the agent's again after a banner failed: the second try in a row gives
     * up instead.
     */
    public static void showBanner(String positionName, ViewGroup banner) {
        // Each game call makes one banner load. When that load fails, the agent's repeat call
        // finds tryShow set, clears it and returns without loading, so the next game call starts
        // fresh. The test shows two game calls with an empty codeId giving two requests, never
        // three.
        CacheAdUtil agent = agent();
        if (agent.getTryShow()) {
            agent.setTryShow(false);
            LogInfo.error("Banner " + positionName + ": showing failed again, gave up");
            return;
        }
        agent.setTryShow(true);
        // A view can have only one parent, so the shared container is detached first, whether it
        // sits in an earlier banner layout or in the content where showMessageAd put it; any
        // message ad inside it leaves with it.
        if (sExpressContainer.getParent() != null) {
            ((ViewGroup) sExpressContainer.getParent()).removeView(sExpressContainer);
        }
        banner.addView(sExpressContainer);
        // adObj copies the first agent's Banner config, or gives only positionName when no Banner
        // config exists.
        agent.showBanner(adObj("Banner", positionName), banner, sExpressContainer);
    }

    public static void resetTryShow(String agentName, String type) {
        sAgents.get(agentName).setTryShow(false);
    }

    public static void destroyBanner() {
        agent().destroyBanner();
    }

    public static void showInterstitial(String positionName, InterstitialCallback callback) {
        // Only the position name is passed on; the agent shows what it cached earlier from the
        // Interstitial config.
        agent().showInterstitial(positionName, callback);
    }

    public static void showRewardVideo(String positionName, RewardVideoCallback callback) {
        agent().showRewardVideo(positionName, callback);
    }

    public static void showSplash(String positionName) {
        // The tests show the agent answering this by starting SplashActivity, with the Splash
        // config's ids as intent extras.
        agent().showSplash(adObj("Splash", positionName));
    }

    /** x moves the ad right of the screen's centre and y moves it up. */
    public static void showMessageAd(String positionName, int x, int y, MessageCallback callback) {
        // adObj returns a fresh copy, so adding x and y never changes the stored config between
        // calls.
        JSONObject adObj = adObj("Msg", positionName);
        try {
            // org.json's put throws only for a null key or a non-finite number, which fixed names
            // and ints can't be.
            adObj.put("x", x).put("y", y);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // When a banner layout already holds the shared container, it stays there, and the message
        // ad is drawn inside that layout.
        if (sExpressContainer.getParent() == null) {
            SdkInfo.getActivity().addContentView(sExpressContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        agent().showMessageAd(adObj, sExpressContainer, callback);
    }

    public static void adClose(String type) {
        // Only logs; the type text is the caller's, and the test reads "Interstitial ad closed"
        // from here.
        LogInfo.info(type + " ad closed");
    }

    private static CacheAdUtil agent() {
        // Returns the first registered agent; with none registered, next() throws
        // NoSuchElementException.
        return sAgents.values().iterator().next();
    }

    /** A copy of the type's config with the position name added. */
    private static JSONObject adObj(String type, String positionName) {
        // Reads the first config, which matches agent(). The toString round trip copies the
        // object, so callers may add fields to it freely.
        JSONObject typeConfig = sConfigs.values().iterator().next().optJSONObject(type);
        try {
            return new JSONObject(typeConfig == null ? "{}" : typeConfig.toString()).put("positionName", positionName);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
