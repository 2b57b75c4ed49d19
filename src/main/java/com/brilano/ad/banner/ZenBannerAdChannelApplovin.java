/*
 * Runs a single AppLovin banner unit directly, without a BannerViewManager: it owns one
 * AppLovinAdView and tracks its cache state itself through the AppLovinAdLoadListener callbacks.
 * The constructor initializes the SDK, creates the view and requests the first ad; adReceived
 * marks success and asks ZenAdManager to show, while failedToReceiveAd marks failure so
 * tryLoadBanner can request again. Hiding only makes the view invisible, so it stays attached and
 * keeps its layout space.
 */
package com.brilano.ad.banner;

import android.app.Activity;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.brilano.ad.ZenAdManager;
import com.brilano.types.BANNER_CACHE_STATE;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * The Applovin Banner Channel. Currently, only one ad unit of Applovin channel is supported
 */
public class ZenBannerAdChannelApplovin extends ZenSdkBannerAdChannel implements AppLovinAdLoadListener {
    private static final String TAG = "banner_applovin";

    public ZenBannerAdChannelApplovin(Activity activity, String unitId) {
        m_activity = activity;
        m_unitId = unitId;

        // The SDK is initialized before the view is built and the first ad is requested.
        AppLovinSdk.initializeSdk(m_activity);

        m_bannerAdView = new AppLovinAdView(AppLovinAdSize.BANNER, m_activity);
        m_bannerAdView.setAdLoadListener(this);
        m_bannerAdView.loadNextAd();
        ZenAdManager.getInstance().playBannerAnimation(m_bannerAdView);

        m_bannerAdView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        ZenLog.print(TAG, "unit [" + m_unitId + "] received ad.");
        // The state is set before ZenAdManager.showBannerImpl is called, so isBannerAdReady
        // already reports true during that call.
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
        ZenAdManager.getInstance().showBannerImpl();
    }

    @Override
    public void failedToReceiveAd(int code) {
        ZenLog.print(TAG, "[" + m_unitId + "]  banner ad is failed to load (error code: " + code + ")");
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }

    @Override
    public String getChannelName() {
        return  ZenConstants.getBannerAdChannelNameApplovin();
    }

    @Override
    public void tryLoadBanner() {
        // Only a failed load is retried, and a unit still in the initial state or already loaded
        // is not requested again.
        if (m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED) {
            m_bannerAdView.loadNextAd();
        }
    }

    @Override
    public boolean isBannerAdReady() {
        return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
    }

    @Override
    public boolean isBannerAdReady(String unitId) {
        boolean ret = false;
        // Any other unit id answers false, since this channel holds only m_unitId.
        if (m_unitId.equals(unitId)) {
            ret = isBannerAdReady();
        }

        return ret;
    }

    private void showBannerAdImpl() {
        setPosition();

        // As in the AdMob controller, position is applied before the view becomes visible.
        m_bannerAdView.setVisibility(View.VISIBLE);
        ZenBannerAdListener.onShowBannerAd(getChannelName(), m_unitId);
    }

    @Override
    public void showBannerAd() {
        ZenLog.print(TAG, "[" + m_unitId + "] showBannerAd is called.");
        showBannerAdImpl();
    }

    @Override
    public void showBannerAd(String unitId) {
        // Calls for other unit ids are ignored.
        if (m_unitId.equals(unitId)) {
            showBannerAd();
        }
    }

    private void hideBannerImpl() {
        m_bannerAdView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideBannerAd() {
        ZenLog.print(TAG, "[" + m_unitId + "] the banner ad will be hidden");
        hideBannerImpl();
    }

    @Override
    public int[] queryBannerAdStateByChannel() {
        // No per-unit state array is built here, so callers receive null.
        return null;
    }

    @Override
    public void setPosition() {
        ZenAdManager.getInstance().setBannerAdPosition(m_bannerAdView);
    }

    private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;
    private AppLovinAdView m_bannerAdView = null;
    private final Activity m_activity;
    private final String m_unitId;
}
