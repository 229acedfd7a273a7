/*
 * Runs the game's side from end to end. It builds an activity, initialises the bridge with a topOn
 * config that names interstitial, video and message placements, and lets the loads answer. It then
 * shows each ad with callbacks that print to stdout. It makes no assertions: its output is the
 * LogInfo lines mixed with the game's prints.
 */
package com.obnorex.merge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obnorex.merge.agent.AgentBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, run under Robolectric with the TopOn stand-in and printing the log; left out of
 * the default test run: mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // Sends the android.util.Log output that Robolectric captures to stdout, so LogInfo lines
        // appear among the prints.
        ShadowLog.stream = System.out;
        // setup() drives the activity through create, start and resume, so shows have a content
        // view to add their ads to.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // Banner and Splash are not configured, so init loads only these three types, and no
        // banner or splash is shown here.
        AgentBridge.init(game, new JSONObject("{\"topOn\": {\"appId\": \"a100\", \"appKey\": \"k100\","
                + " \"Interstitial\": {\"codeId\": \"b101\", \"adSid\": \"1\"},"
                + " \"RVideo\": {\"codeId\": \"b102\", \"adSid\": \"2\"},"
                + " \"Msg\": {\"codeId\": \"b103\", \"adSid\": \"3\"}}}"));
        // The ads load in the background; here the main looper hands their answers on.
        shadowOf(Looper.getMainLooper()).idle();

        // The loads answered in the idle above, so the interstitial is ready when it is shown.
        AgentBridge.showInterstitial("level_end", new InterstitialCallback() {
            public void onAdShow() { System.out.println("game: interstitial shown"); }
            public void onAdClicked() { System.out.println("game: interstitial clicked"); }
            public void onAdClosed() { System.out.println("game: interstitial closed"); }
            public void onFail(String code) { System.out.println("game: no interstitial, " + code); }
        });

        // Added over the interstitial, which nothing has closed.
        AgentBridge.showRewardVideo("double_coins", new RewardVideoCallback() {
            public void onAdShow() { System.out.println("game: video shown"); }
            public void onAdClick() { System.out.println("game: video clicked"); }
            public void onVideoComplete() { System.out.println("game: video watched"); }
            public void onReward(String positionName, String rewardName, int amount) {
                System.out.println("game: reward " + amount + " for " + positionName);
            }
            public void onAdClose() { System.out.println("game: video closed"); }
            public void onFail(String code) { System.out.println("game: no video, " + code); }
        });

        // An x and y of 0 leave the message ad centred on the screen.
        AgentBridge.showMessageAd("pause", 0, 0, new MessageCallback() {
            public void onAdShow() { System.out.println("game: message ad shown"); }
            public void onAdClicked() { System.out.println("game: message ad clicked"); }
            public void onAdClosed() { System.out.println("game: message ad closed"); }
        });
    }
}
