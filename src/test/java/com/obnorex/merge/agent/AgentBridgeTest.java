/*
 * Drives AgentBridge through the real CacheTopOnUtil under Robolectric. Tests assert the
 * callbacks' order through Recorder, the views left in the activity, and the LogInfo lines read
 * back from ShadowLog. Each test calls init itself with a single ad type configured, so only that
 * type loads. idle() then runs the main looper, where StandInAd delivers load answers. Because the
 * counts live on across tests, each test uses adSids of its own.
 */
package com.obnorex.merge.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.minigame.lib_topon.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.topon.CacheTopOnUtil;
import com.obnorex.merge.agent.topon.activityt.SplashActivity;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Each test uses adSids of its own, since the counts live as long as the process. */
@RunWith(RobolectricTestRunner.class)
public class AgentBridgeTest {

    private Activity activity;
    private ViewGroup content;
    /**
     * One Recorder serves as every callback; JUnit builds a new test instance per test, so the
     * list starts empty each time.
     */
    private final Recorder events = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /**
     * Names only the given type, so init's cacheAd loads just that one; an empty codeId makes
     * StandInAd fail the load.
     */
    private void init(String type, String codeId, String adSid) throws Exception {
        AgentBridge.init(activity, new JSONObject().put("topOn", new JSONObject().put("appId", "app").put("appKey", "key")
                .put(type, new JSONObject().put("codeId", codeId).put("adSid", adSid))));
    }

    /**
     * StandInAd posts its load answers to the main looper; tests call this wherever those answers
     * must be delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> log() {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(LogInfo.TAG).forEach(item -> messages.add(item.msg));
        return messages;
    }

    private View lastChild(ViewGroup parent) {
        // Shown ads are added last to their parent, so the newest child is the ad just shown.
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    /** Taps the stand-in ad's close (or skip) control. */
    private static void close(View ad) {
        ((ViewGroup) ad).getChildAt(0).performClick();
    }

    @Test
    public void interstitialShowsTapsClosesAndIsCachedAgain() throws Exception {
        init("Interstitial", "inter", "sid-i");
        idle();
        // Shown after idle, so the interstitial cached by init is ready.
        AgentBridge.showInterstitial("level", events);
        View ad = lastChild(content);
        ad.performClick();
        close(ad);
        // Closing makes the agent load again, and this idle lets that second load fill: two
        // requests and two fills in the log.
        idle();

        // Recorder is itself the list, so it compares directly with the expected events.
        assertEquals(List.of("show", "click", "close"), events);
        assertFalse(ad.isAttachedToWindow());
        assertTrue(log().containsAll(List.of("count show level sid-i: 1", "count click level sid-i: 1",
                "Interstitial ad closed", "count request sid-i: 2", "count fill sid-i: 2")));
    }

    @Test
    public void rewardReachesTheCallbackWithThePositionName() throws Exception {
        init("RVideo", "reward", "sid-r");
        idle();
        // "chest" must come back through onReward; the empty rewardName leaves two spaces in
        // "reward chest  1".
        AgentBridge.showRewardVideo("chest", events);
        close(lastChild(content));

        assertEquals(List.of("show", "complete", "reward chest  1", "close"), events);
    }

    @Test
    public void bannerShowsInTheLayoutAndAnEmptyCodeIdStopsAfterOneTry() throws Exception {
        FrameLayout layout = new FrameLayout(activity);
        init("Banner", "banner", "sid-b");
        // No idle before the show: init doesn't load banners, so showBanner starts the load and
        // the idle after it delivers the answer.
        AgentBridge.showBanner("bottom", layout);
        idle();
        // The layout holds the shared container, which holds the ATBannerView, whose first child
        // is the placeholder.
        ViewGroup container = (ViewGroup) layout.getChildAt(0);
        View ad = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        ad.performClick();
        close(ad);

        // A count of 0 shows that on close the banner view itself left the shared container, not
        // only the placeholder.
        assertEquals(0, container.getChildCount());
        assertTrue(log().containsAll(List.of("count fill sid-b: 1", "count show bottom sid-b: 1", "count click bottom sid-b: 1")));

        // A second init gives a fresh agent with clear flags, and the empty codeId makes its load
        // fail.
        init("Banner", "", "sid-b0");
        AgentBridge.showBanner("bottom", layout);
        idle();
        // The agent's repeat call after the failure found tryShow set and gave up without loading
        // again.
        assertTrue(log().contains("Banner bottom: showing failed again, gave up"));
        AgentBridge.showBanner("bottom", layout);
        idle();
        // Each game call makes exactly one request: two calls give a count of 2, never 3.
        assertTrue(log().contains("count request sid-b0: 2"));
        assertFalse(log().contains("count request sid-b0: 3"));
    }

    @Test
    public void messageAdRendersAtItsMarginsReportsTapsAndClosesOnDislike() throws Exception {
        init("Msg", "msg", "sid-m");
        idle();
        // x = 10 moves the ad right and y = 20 moves it up.
        AgentBridge.showMessageAd("pause", 10, 20, events);
        ViewGroup container = (ViewGroup) lastChild(content);
        View ad = container.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();

        // Robolectric's screen is 320x470 px at density 1: the ad is 300x276, centred, moved by x and y.
        assertEquals(List.of(20, 77, 300, 276), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals("Ad msg", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        ad.findViewById(R.id.native_ad_install_btn).performClick();
        // The dislike icon closes the ad; idle then lets the reload that follows the close answer,
        // which is the second request.
        ad.findViewById(R.id.topon_dislike_icon).performClick();
        idle();

        assertEquals(0, container.getChildCount());
        assertEquals(List.of("show", "click", "close"), events);
        assertTrue(log().containsAll(List.of("count show pause sid-m: 1", "count request sid-m: 2")));

        // An express ad draws itself in its media view: one that brings none leaves the area empty.
        CacheTopOnUtil util = new CacheTopOnUtil();
        util.cacheMessageAd(new JSONObject().put("codeId", "msg"));
        idle();
        util.showMessageAd(new JSONObject(), new FrameLayout(activity), null);
        // NativeDemoRender is an inner class, so it is built through the util instance with
        // util.new.
        CacheTopOnUtil.NativeDemoRender render = util.new NativeDemoRender(activity);
        View express = render.createView(activity, 0);
        // An anonymous CustomNativeAd whose only change is to answer isNativeExpress with true.
        render.renderAdView(express, new CustomNativeAd("express") {
            public boolean isNativeExpress() { return true; }
        });
        // The image area has no child and the title is hidden: the express path adds no media view
        // and hides the self-rendered title.
        assertEquals(0, ((ViewGroup) express.findViewById(R.id.native_ad_content_image_area)).getChildCount());
        assertEquals(View.GONE, express.findViewById(R.id.native_ad_title).getVisibility());
    }

    @Test
    public void failedLoadIsRetriedOnceThenGivenUp() throws Exception {
        // With an empty codeId, every Interstitial load fails with StandInAd.NO_PLACEMENT.
        init("Interstitial", "", "sid-f");
        // Shown while the first load is still waiting; the callback then hears the failure and the
        // failed retry.
        AgentBridge.showInterstitial("level", events);
        idle();

        assertEquals(List.of("fail 2002", "fail 2002"), events);
        assertTrue(log().containsAll(List.of("count request sid-f: 2", "topOn Interstitial: caching failed again, gave up")));
        // The retry flag allows exactly one reload: the request count reaches 2 but never 3.
        assertFalse(log().contains("count request sid-f: 3"));
    }

    private SplashActivity splash(String codeId, String adSid) throws Exception {
        // showSplash starts SplashActivity from the game's activity. Robolectric records that
        // intent, building with it runs onCreate, and onCreate starts the load that idle answers.
        init("Splash", codeId, adSid);
        AgentBridge.showSplash("launch");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        return splash;
    }

    @Test
    public void splashShowsCountsAndFinishesOnSkip() throws Exception {
        SplashActivity splash = splash("splash", "sid-s");
        // Two levels down: first the container SplashActivity made, then the placeholder shown
        // into it.
        View ad = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ad = ((ViewGroup) ad).getChildAt(0);
        ad.performClick();
        // fill, show and click come from SplashActivity's listener, each counted once.
        assertTrue(log().containsAll(List.of("count request sid-s: 1", "count fill sid-s: 1",
                "count show launch sid-s: 1", "count click launch sid-s: 1")));
        // A tap alone doesn't end the splash; only the skip control does.
        assertFalse(splash.isFinishing());

        close(ad);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutPlacementOrDefaultSourceFinishes() throws Exception {
        // Empty pos_id and no default-source ids: the load fails and onNoAdError finishes the
        // activity.
        assertTrue(splash("", "sid-s0").isFinishing());
    }

    /** Records the callbacks' events in order. */
    static class Recorder extends ArrayList<String> implements InterstitialCallback, RewardVideoCallback, MessageCallback {

        public void onAdShow() { add("show"); }

        public void onAdClicked() { add("click"); }

        public void onAdClick() { add("click"); }

        public void onAdClosed() { add("close"); }

        public void onAdClose() { add("close"); }

        public void onVideoComplete() { add("complete"); }

        public void onReward(String positionName, String rewardName, int amount) {
            // Joins with single spaces, so an empty rewardName gives a double space.
            add("reward " + positionName + " " + rewardName + " " + amount);
        }

        public void onFail(String code) { add("fail " + code); }
    }
}
