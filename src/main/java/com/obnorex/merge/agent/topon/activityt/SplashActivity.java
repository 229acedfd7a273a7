/*
 * Started with extras that carry the position name, the placement pos_id, the adSid and optional
 * default-source ids. onCreate builds a full-screen container, creates the splash with a listener,
 * and only then starts the load. The listener counts fill, show and click in AdOperateManager
 * under the position name and adSid, shows the ad into the container once it has loaded, and
 * finishes the activity on dismissal or load failure.
 */
package com.obnorex.merge.agent.topon.activityt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;

/**
 * Loads the TopOn splash ad that CacheTopOnUtil.showSplash asks for, shows it full screen and
 * finishes when it is dismissed or fails to load.
 */
public class SplashActivity extends Activity {

    /**
     * Kept as a field so that onAdLoaded can reach the ad; the load starts only at loadAd, after
     * this field is set, so callbacks never see it null.
     */
    ATSplashAd mSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        Intent intent = getIntent();
        String positionName = intent.getStringExtra("positionName");
        String adSid = intent.getStringExtra("adSid");
        String csjAppId = intent.getStringExtra("csjAppId");
        String csjPlacementId = intent.getStringExtra("csjPlacementId");
        // The default ad source is handed on only when both of its ids are set.
        boolean hasDefaultSource = !TextUtils.isEmpty(csjAppId) && !TextUtils.isEmpty(csjPlacementId);

        // pos_id is the placement id, and the same adSid tags the fill, show and click counts.
        mSplashAd = new ATSplashAd(this, intent.getStringExtra("pos_id"), new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                AdOperateManager.getInstance().countFill(adSid);
                mSplashAd.show(container);
            }

            @Override
            public void onNoAdError(AdError adError) {
                // A failed load is not counted; finishing returns the user to the activity that
                // started the splash.
                LogInfo.error("splash onNoAdError:" + adError.printStackTrace());
                finish();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                AdOperateManager.getInstance().countShow(positionName, adSid);
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                AdOperateManager.getInstance().countClick(positionName, adSid);
            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {
                // finish only marks the activity as finishing; the test checks isFinishing right
                // after the skip control is tapped.
                finish();
            }
        }, hasDefaultSource ? csjAppId : null, hasDefaultSource ? csjPlacementId : null);
        mSplashAd.loadAd();
    }
}
