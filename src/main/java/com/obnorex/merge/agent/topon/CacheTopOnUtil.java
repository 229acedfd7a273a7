/*
 * Adapts the AnyThink (TopOn) ad SDK to the CacheAdUtil interface for interstitial, rewarded
 * video, banner, splash and native message ads. Interstitial, rewarded and message ads are loaded
 * ahead by the cache methods and later displayed by the show methods, which act only once an ad is
 * ready. Banners load when shown, and splash passes its ids to SplashActivity. The SDK listeners
 * count requests, fills, shows and clicks through AdOperateManager and forward events to the
 * stored caller callback. They also call AgentBridge to reset retry state after a load or to hand
 * off failures and closes. Fields such as mAdSid, mPositionName and mExpressContainer are shared
 * by all ad types, so each call overwrites what the previous one set.
 */
package com.obnorex.merge.agent.topon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.minigame.lib_topon.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.topon.activityt.SplashActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CacheTopOnUtil implements CacheAdUtil {

    /**
     * Set when a native message ad finishes loading and cleared when showMessageAd consumes it; a
     * load failure leaves it unchanged.
     */
    boolean hasMessageCache = false;

    /**
     * Position of the last show call, read by the show and click counters when they fire; the
     * banner and splash paths take it from their request JSON.
     */
    String mPositionName;

    /**
     * Retry flags held only for the CacheAdUtil getters and setters; nothing in this class reads
     * them itself.
     */
    private boolean mTryCache;
    private boolean mTryShow;
    /**
     * Static, so the SDK is initialised once per process even if several instances call init.
     */
    private static boolean hasInit;
    /**
     * Ad source id of the most recent cache or show call; listeners read it when they fire, so a
     * newer call for another ad type changes the id that an older listener counts against.
     */
    String mAdSid;


    @Override
    public void cacheBanner(JSONObject adObj) {

    }

    /**
     * Lays a native ad out in the topon_native_ad_message layout and places it in the outer
     * mExpressContainer, using the outer x/y offsets and messageCallback, while collecting the
     * views that should respond to clicks.
     */
    public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {

        /**
         * Views that renderAdView marks clickable; showMessageAd passes this list to prepare after
         * rendering, so it must be filled first. Express ads leave it empty.
         */
        List<View> mClickView = new ArrayList<>();
        Context mContext;

        /**
         * Converts dp to pixels with the activity's density, rounding half up: 10 dp at density
         * 2.75 gives 27.5 + 0.5 = 28.
         */
        public int dip2px(float dpValue) {
            final float scale = SdkInfo.getActivity().getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }


        public NativeDemoRender(Context context) {
            mContext = context;
        }

        View mDevelopView;

        int mNetworkType;

        @Override
        public View createView(Context context, int networkType) {

            // The layout is inflated once per renderer; showMessageAd creates a new renderer for
            // each ad, so every show gets a fresh view.
            if (mDevelopView == null) {
                mDevelopView = LayoutInflater.from(context).inflate(R.layout.topon_native_ad_message, null);
            }

            mNetworkType = networkType;

            // Detached so the view can be handed to a new parent, since Android rejects adding a
            // view that already has one.
            if (mDevelopView.getParent() != null) {
                ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
            }

            return mDevelopView;
        }

        @Override
        public void renderAdView(View view, CustomNativeAd customNativeAd) {
            // Cleared first so the list never carries views registered for an earlier ad.
            mClickView.clear();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            // The ad is placed by margins from the container's top-left corner, not by gravity
            // alone.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;


            // With a 1080 x 1920 screen, density 3, a 300 dp ad width and x = y = 0, the ad is 900
            // px wide and its left margin is 540 + 0 - 450 = 90; a positive x moves it right.
            DisplayMetrics displayMetrics = SdkInfo.getActivity().getResources().getDisplayMetrics();

            // Center the ad on screen, shifted by the requested x/y offsets
            layoutParams.leftMargin = displayMetrics.widthPixels / 2 + messageViewx - dip2px(SdkInfo.getMessageAdWidth()) / 2;
            layoutParams.width = dip2px(SdkInfo.getMessageAdWidth());

            // Express ads are 0.7 of the width high and other ads 0.92, both centred vertically; y
            // is subtracted, so a positive y moves the ad up. In the example above an express ad
            // is 630 px high with top margin 960 - 0 - 315 = 645.
            if(customNativeAd.isNativeExpress()){


                layoutParams.height = dip2px(SdkInfo.getMessageAdWidth() * 0.7f);
                layoutParams.topMargin = displayMetrics.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getMessageAdWidth() * 0.7f) / 2;

            }else{

                // In the same example this gives 276 dp, so 828 px high with top margin 960 - 414
                // = 546.
                layoutParams.height = dip2px(SdkInfo.getMessageAdWidth() * 0.92f);
                layoutParams.topMargin = displayMetrics.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getMessageAdWidth() * 0.92f) / 2;

            }


            // Added to the container before its contents are bound, so its size comes from the
            // params above.
            mExpressContainer.addView(view, layoutParams);


            // The dislike icon acts as a close button: it empties the shared container, asks
            // AgentBridge to cache again and reports the close to the caller.
            ImageView dislikeIcon = view.findViewById(R.id.topon_dislike_icon);
            dislikeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mExpressContainer != null) {
                        mExpressContainer.removeAllViews();
                    }

                    AgentBridge.cacheAd();

                    if (messageCallback != null) {
                        messageCallback.onAdClosed();
                    }
                }
            });


            TextView mTitleView = view.findViewById(R.id.native_ad_title);
            TextView mDescView = view.findViewById(R.id.native_ad_desc);

            TextView mCTAView = view.findViewById(R.id.native_ad_install_btn);

            TextView mAdFromView = view.findViewById(R.id.native_ad_from);

            FrameLayout mMediaViewContainer = view.findViewById(R.id.native_ad_content_image_area);
            FrameLayout mIconView = view.findViewById(R.id.native_ad_image);
            ATNativeImageView mLogoView = view.findViewById(R.id.native_ad_logo);

            // Every text, container and logo is reset before binding, so nothing from a previous
            // ad stays visible.
            mTitleView.setText("");
            mDescView.setText("");
            mCTAView.setText("");
            mAdFromView.setText("");

            mMediaViewContainer.removeAllViews();
            mIconView.removeAllViews();
            mLogoView.setImageDrawable(null);


            // Requested once and used by whichever branch follows; both branches handle a null
            // result.
            View mediaView = customNativeAd.getAdMediaView(mMediaViewContainer, mMediaViewContainer.getWidth());


            // Express ads draw themselves inside the media view, so the text, logo and icon slots
            // are hidden and the method returns before adding anything to the click list.
            if(customNativeAd.isNativeExpress()){

                mTitleView.setVisibility(View.GONE);
                mDescView.setVisibility(View.GONE);
                mCTAView.setVisibility(View.GONE);
                mLogoView.setVisibility(View.GONE);
                mIconView.setVisibility(View.GONE);

                if (mediaView != null) {
                    if (mediaView.getParent() != null) {
                        ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                    }
                    mMediaViewContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return;
            }else{
                // Made visible again because these slots may have been hidden for an express ad.
                mTitleView.setVisibility(View.VISIBLE);
                mDescView.setVisibility(View.VISIBLE);
                mCTAView.setVisibility(View.VISIBLE);
                mLogoView.setVisibility(View.VISIBLE);
                mIconView.setVisibility(View.VISIBLE);
            }

            // Uses the network's own icon view when given; otherwise loads the icon URL into a new
            // image view, which is then made clickable.
            View iconView = customNativeAd.getAdIconView();
            ATNativeImageView imageView = new ATNativeImageView(mContext);
            if (iconView == null) {
                mIconView.addView(imageView);
                imageView.setImage(customNativeAd.getIconImageUrl());
                mClickView.add(imageView);
            } else {
                mIconView.addView(iconView);
            }

            // The ad-choice logo is set only when a URL is present; otherwise the slot stays blank
            // but visible.
            if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
                mLogoView.setImage(customNativeAd.getAdChoiceIconUrl());
            }
            if (mediaView != null) {
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                mMediaViewContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ATNativeImageView mainImageView = new ATNativeImageView(mContext);
                mainImageView.setImage(customNativeAd.getMainImageUrl());
                FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainImageView.setLayoutParams(mainLayoutParams);
                mMediaViewContainer.addView(mainImageView, mainLayoutParams);
                mClickView.add(mainImageView);
            }

            LogInfo.info("ad.getTitle():" + customNativeAd.getTitle());
            mTitleView.setText(customNativeAd.getTitle());
            mDescView.setText(customNativeAd.getDescriptionText());
            mCTAView.setText(customNativeAd.getCallToActionText());

            // The source label is hidden when getAdFrom is null or empty.
            if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
                mAdFromView.setText(customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "");
                mAdFromView.setVisibility(View.VISIBLE);
            } else {
                mAdFromView.setVisibility(View.GONE);
            }

            // Title, description and call-to-action are clickable for every non-express ad.
            mClickView.add(mTitleView);
            mClickView.add(mDescView);
            mClickView.add(mCTAView);
        }

        public List<View> getClickView() {
            return mClickView;
        }
    }


    /**
     * Reads appId and appKey, which are empty strings when missing, and on the first call only
     * enables network debug logging, runs integration checking and starts the SDK on the
     * application context.
     */
    @Override
    public void init(JSONObject initObj) {

        String appId = initObj.optString("appId");
        String appKey = initObj.optString("appKey");

        if (!hasInit) {
            hasInit = true;

            ATSDK.setNetworkLogDebug(true);
            ATSDK.integrationChecking(SdkInfo.getActivity().getApplicationContext());
            ATSDK.init(SdkInfo.getActivity().getApplicationContext(), appId, appKey);
        }


    }

    /**
     * Current interstitial; destroyed and replaced on each cache call.
     */
    ATInterstitial mInterstitialAd;

    /**
     * Destroys any previous interstitial, creates one for codeId, attaches the listener and starts
     * the load; the request is counted after load is called.
     */
    @Override
    public void cacheInterstitialAd(JSONObject adObj) {

        String interstitialPlacementId = adObj.optString("codeId");
        mAdSid = adObj.optString("adSid");

        if (mInterstitialAd != null) {
            mInterstitialAd.onDestory();
            mInterstitialAd = null;
        }

        mInterstitialAd = new ATInterstitial(SdkInfo.getActivity(), interstitialPlacementId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LogInfo.info("onInterstitialAdLoaded");
                // A fill is counted and AgentBridge's retry state for topOn interstitials is
                // reset.
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryCache("topOn", "Interstitial");

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogInfo.error("onInterstitialAdLoadFail:" + adError.getCode() + " " + adError.getDesc());
                // Hands the failed load to AgentBridge with platform and ad type, then tells the
                // stored show callback, if any.
                AgentBridge.cacheAd("topOn", "Interstitial");
                if (interstitialCallback != null) {
                    interstitialCallback.onFail(adError.getCode());
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {

                LogInfo.info("onInterstitialAdClicked");
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                LogInfo.info("onInterstitialAdShow");
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
                if (interstitialCallback != null) {
                    interstitialCallback.onAdShow();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                LogInfo.info("onInterstitialAdClose");
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClosed();
                }

                // After the caller hears the close, AgentBridge is asked to cache again and told
                // that an interstitial closed.
                AgentBridge.cacheAd();
                AgentBridge.adClose("Interstitial");

            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                LogInfo.info("onInterstitialAdVideoStart");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                LogInfo.info("onInterstitialAdVideoEnd");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                LogInfo.info("onInterstitialAdVideoError");
                // Playback errors reach onFail with the SDK error code, like load failures.
                if (interstitialCallback != null) {
                    interstitialCallback.onFail(adError.getCode());
                }
            }
        });

        mInterstitialAd.load();
        AdOperateManager.getInstance().countRequest(mAdSid);
    }


    @Override
    public boolean hasInterstitialCache() {
        // True only when an instance exists and the SDK reports it ready.
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    /**
     * Set by showInterstitial and kept until the next call, so events from a later load also reach
     * it; null before the first show.
     */
    InterstitialCallback interstitialCallback;

    /**
     * Stores the position and callback, then shows only if the ad is ready; otherwise it returns
     * without calling the callback.
     */
    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

        mPositionName = positionName;
        interstitialCallback = callback;


        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Native loader for message ads; set by cacheMessageAd and cleared by showMessageAd, so a
     * non-null value means a request is pending or loaded.
     */
    ATNative atNatives;


    ATRewardVideoAd mRewardVideoAd;

    /**
     * Same flow as cacheInterstitialAd, except that a fixed user id is set and the request is
     * counted before load is called.
     */
    @Override
    public void cacheRewardVideo(JSONObject adObj) {
        String rewardVideoPlacementId = adObj.optString("codeId");
        mAdSid = adObj.optString("adSid");

        if (mRewardVideoAd != null) {
            mRewardVideoAd.onDestory();
            mRewardVideoAd = null;
        }
        mRewardVideoAd = new ATRewardVideoAd(SdkInfo.getActivity(), rewardVideoPlacementId);
        mRewardVideoAd.setUserData("test_userid_001", "");
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogInfo.info("onRewardedVideoAdLoaded");
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryCache("topOn", "RVideo");

            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                LogInfo.error("onRewardedVideoAdFailed error:" + errorCode.getCode() + " " + errorCode.getDesc());
                // Failure handling mirrors the interstitial one under the RVideo type.
                AgentBridge.cacheAd("topOn", "RVideo");
                if (rewardCallback != null) {
                    rewardCallback.onFail(errorCode.getCode());
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // The show is counted at playback start, as there is no separate show event here.
                LogInfo.info("onRewardedVideoAdPlayStart");
                if (rewardCallback != null) {
                    rewardCallback.onAdShow();
                }
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                LogInfo.info("onRewardedVideoAdPlayEnd");
                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete();
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                LogInfo.info("onRewardedVideoAdPlayFailed error:" + errorCode.printStackTrace());
                if (rewardCallback != null) {
                    rewardCallback.onFail(errorCode.getCode());
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                LogInfo.info("onRewardedVideoAdClosed ");

                // AgentBridge is told of the close before the caller, the reverse of the
                // interstitial order.
                AgentBridge.cacheAd();
                AgentBridge.adClose("RVideo");

                if (rewardCallback != null) {
                    rewardCallback.onAdClose();
                }

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {

                LogInfo.info("onRewardedVideoAdPlayClicked");

                if (rewardCallback != null) {
                    rewardCallback.onAdClick();
                }

                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            }

            @Override
            public void onReward(ATAdInfo entity) {
                LogInfo.info("onReward");
                if (rewardCallback != null) {
                    // Rewards are reported with the current position name, an empty string and an
                    // amount of 1.
                    rewardCallback.onReward(mPositionName, "", 1);
                }
            }
        });

        AdOperateManager.getInstance().countRequest(mAdSid);
        mRewardVideoAd.load();
    }


    @Override
    public boolean hasRewardVideoCache() {


        return mRewardVideoAd != null && mRewardVideoAd.isAdReady();
    }

    /**
     * Like interstitialCallback, kept from the last showRewardVideo call.
     */
    RewardVideoCallback rewardCallback;

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {

        mPositionName = positionName;
        rewardCallback = callback;

        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show();
        }
    }

    /**
     * Banner currently in the container; removed, destroyed and replaced on each showBanner.
     */
    ATBannerView mBannerView;


    /**
     * Kept only so onBannerFailed can pass it back to AgentBridge.showBanner.
     */
    ViewGroup mBannerLayout;


    /**
     * Loads and shows a banner in one step; the request is counted before the view is even
     * created.
     */
    @Override
    public void showBanner(JSONObject adObj, ViewGroup banner, FrameLayout frameLayout) {

        String bannerPlacementId = adObj.optString("codeId");
        mPositionName = adObj.optString("positionName");
        mAdSid = adObj.optString("adSid");


        AdOperateManager.getInstance().countRequest(mAdSid);

        mBannerLayout = banner;

        // Shared with the message ad path; whichever of showBanner and showMessageAd ran last sets
        // it.
        mExpressContainer = frameLayout;


        // The banner view is added to the container before loading, so it occupies the container
        // even if the load fails, until the next showBanner replaces it.
        if (mBannerView != null) {
            if (mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
            mBannerView.destroy();
        }
        mBannerView = new ATBannerView(SdkInfo.getActivity());
        mExpressContainer.addView(mBannerView);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogInfo.info("onBannerLoaded");
                AdOperateManager.getInstance().countFill(mAdSid);
                // A banner fill resets the show retry rather than the cache retry, since banners
                // load at show time.
                AgentBridge.resetTryShow("topOn", "Banner");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogInfo.error("onBannerFailed：" + adError.printStackTrace());
                // On failure AgentBridge.showBanner is called with the same position and layout,
                // and no fill is counted.
                AgentBridge.showBanner(mPositionName, mBannerLayout);
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                LogInfo.info("onBannerClicked");
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);

            }

            @Override
            public void onBannerShow(ATAdInfo entity) {

                LogInfo.info("onBannerShow");
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);

            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                LogInfo.info("onBannerClose");

                // Closing clears the whole shared container; mBannerView keeps its reference until
                // the next showBanner or destroyBanner destroys it.
                mExpressContainer.removeAllViews();


            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                LogInfo.info("onBannerAutoRefreshed");

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogInfo.info("onBannerAutoRefreshFail");
            }
        });

        // The unit id is set after the listener and just before loadAd.
        mBannerView.setUnitId(bannerPlacementId);
        mBannerView.loadAd();
    }


    /**
     * Same conversion as the renderer's dip2px; used here to size native requests in pixels.
     */
    public int dip2px(float dpValue) {
        final float scale = SdkInfo.getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Container for both banners and rendered message ads.
     */
    FrameLayout mExpressContainer;

    /**
     * Acts only once a container exists: clears every view in it, which also removes any message
     * ad placed there, then destroys and drops the banner.
     */
    @Override
    public void destroyBanner() {

        if (mExpressContainer != null) {

            mExpressContainer.removeAllViews();
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = null;
        }

    }


    /**
     * Static ids forwarded to SplashActivity; null until setCSJAppIdPlacementId is called.
     */
    static String mCsjAppId;
    static String mCsjPlacementId;

    public static void setCSJAppIdPlacementId(String appId, String placementId) {

        mCsjAppId = appId;
        mCsjPlacementId = placementId;

    }

    /**
     * Splash ads are not cached here: the request is counted and SplashActivity is started with
     * the placement id, position, source id and the stored static ids as extras.
     */
    @Override
    public void showSplash(JSONObject adObj) {

        String splashPlacementId = adObj.optString("codeId");

        mPositionName = adObj.optString("positionName");

        mAdSid = adObj.optString("adSid");

        AdOperateManager.getInstance().countRequest(mAdSid);

        Intent intent = new Intent(SdkInfo.getActivity(), SplashActivity.class);

        intent.putExtra("pos_id", splashPlacementId);
        intent.putExtra("positionName", mPositionName);
        intent.putExtra("adSid", mAdSid);

        intent.putExtra("csjAppId", mCsjAppId);
        intent.putExtra("csjPlacementId", mCsjPlacementId);

        SdkInfo.getActivity().startActivity(intent);

    }

    /**
     * Creates a new native loader on each call without releasing the old one, passes the expected
     * size in pixels through local extras, then requests the ad and counts the request.
     */
    @Override
    public void cacheMessageAd(JSONObject adObj) {

        String messagePlacementId = adObj.optString("codeId");
        mAdSid = adObj.optString("adSid");

        atNatives = new ATNative(SdkInfo.getActivity(), messagePlacementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                hasMessageCache = true;
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryCache("topOn", "Msg");

                LogInfo.info("topon onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogInfo.error("topon onNativeAdLoadFail:" + adError.printStackTrace());
                AgentBridge.cacheAd("topOn", "Msg");
            }
        });
        if (atNatives != null) {

            Map<String, Object> localExtra = new HashMap<String, Object>();
            // Sizes are sent in pixels: a 300 dp width at density 3 becomes 900.
            localExtra.put("key_width", dip2px(SdkInfo.getMessageAdWidth()));
            localExtra.put("key_height", dip2px(SdkInfo.getMessageAdHeight()));
            atNatives.setLocalExtra(localExtra);

            atNatives.makeAdRequest();
            AdOperateManager.getInstance().countRequest(mAdSid);

        }
    }

    @Override
    public boolean hasMessageCache() {
        // True only while a loader exists and its load has succeeded since the last show.
        return atNatives != null && hasMessageCache;
    }

    MessageCallback messageCallback;

    /**
     * Offsets from the request JSON, 0 when absent, read by NativeDemoRender when placing the ad.
     */
    int messageViewx;
    int messageViewy;

    @Override
    public void showMessageAd(JSONObject adObj, FrameLayout expressContainer, MessageCallback callback) {

        // Returns before storing the callback or position when nothing has been cached.
        if (atNatives == null) {
            return;
        }

        messageCallback = callback;
        mPositionName = adObj.optString("positionName");

        // Must be set before rendering, since renderAdView reads them.
        messageViewx = adObj.optInt("x");
        messageViewy = adObj.optInt("y");

        mExpressContainer = expressContainer;

        // If getNativeAd returns null, nothing is shown or counted, but the cache is still
        // consumed below.
        NativeAd nativead = atNatives.getNativeAd();
        if (nativead != null) {
            ATNativeAdView atNativeAdView = new ATNativeAdView(SdkInfo.getActivity());
            nativead.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    LogInfo.info("native ad onAdImpressed:\n" + entity.toString());
                    if (messageCallback != null) {
                        messageCallback.onAdShow();
                    }

                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    LogInfo.info("native ad onAdClicked:\n" + entity.toString());
                    if (messageCallback != null) {
                        messageCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    LogInfo.info("native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    LogInfo.info("native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                    LogInfo.info("native ad onAdVideoProgress:" + progress);
                }
            });

            // A new renderer per show; renderAdView fills its click list, which prepare then
            // registers, so these two calls must stay in this order.
            NativeDemoRender mRenderer = new NativeDemoRender(SdkInfo.getActivity());
            nativead.renderAdView(atNativeAdView, mRenderer);
            nativead.prepare(atNativeAdView, mRenderer.getClickView(), null);

            // The show is counted as soon as rendering is done, while the caller's onAdShow waits
            // for the SDK impression event.
            AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
        }

        // The loaded native ad is used only once
        atNatives = null;

        // Cleared together with atNatives so hasMessageCache reports false until cacheMessageAd
        // loads again.
        hasMessageCache = false;
    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        mTryShow = tryShow;
    }

    /**
     * Always true, since showBanner loads its own ad and nothing is cached beforehand.
     */
    @Override
    public boolean hasBannerCache() {
        return true;
    }
}
