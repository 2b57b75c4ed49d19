/*
 * Shared banner controller logic: public calls log and then defer to protected hooks that
 * subclasses override, and the base hooks only log a warning. It also keeps the per-unit cache
 * state, which starts INITIAL and becomes SUCCEEDED or FAILED only through the final
 * onAdLoadedImpl and onAdFailedToLoadImpl, so subclasses report SDK results through those two
 * methods. Loading is posted to the UI thread, while showing and hiding run on the caller's
 * thread.
 */
package com.brilano.ad.banner;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.brilano.ad.ZenAdManager;
import com.brilano.types.BANNER_CACHE_STATE;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

/**
 * The base Banner Ad Controller
 */
public class BannerViewControllerBase extends AdListener implements BannerViewController {
    public BannerViewControllerBase(String channelName, String unitId) {
        m_channelName = channelName;
        m_unitId = unitId;

    }

    @Override
    public boolean cacheSucceeded() {
        return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
    }

    @Override
    public boolean cacheFailed() {
        return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }

    @Override
    public void playAnimation() {
        ZenAdManager.getInstance().playBannerAnimation(getBannerAdView());
    }

    @Override
    public void loadBannerAd() {
        // The hook is handed to ZenSDK.AsyncRunOnUiThread instead of being called on the current
        // thread.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadBannerAdImpl();
            }
        });
    }

    @Override
    public void showBannerAd() {
        ZenLog.print(getTag(), "[" + m_unitId + "] the banner ad will be shown");
        // Position is applied before the view is made visible, and then the native side is told
        // which channel and unit are showing.
        setPosition();
        showBannerAdImpl();

        ZenBannerAdListener.onShowBannerAd(m_channelName, m_unitId);
    }

    @Override
    public void hideBannerAd() {
        ZenLog.print(getTag(), "[" + m_unitId + "] the banner ad will be hidden");
        hideBannerAdImpl();
    }

    @Override
    public void setPosition() {
        ZenAdManager.getInstance().setBannerAdPosition(getBannerAdView());
    }

    @Override
    public String getUnitId() {
        return m_unitId;
    }

    public String getTag() {
        ZenLog.print("banner_base", "[Suggestion] it's recommended that BannerViewControllerBase.getTag should be implemented in the derived class.");

        return "banner_base";
    }

    protected View getBannerAdView() {
        ZenLog.print(getTag(), "[Something Wrong] BannerViewControllerBase.getBannerAdView should be implemented in the derived class.");

        // Returning null here passes null on to ZenAdManager from playAnimation and setPosition
        // unless a subclass overrides it.
        return null;
    }

    protected void loadBannerAdImpl() {
        ZenLog.print(getTag(), "[Something Wrong] BannerViewControllerBase.loadBannerAdImpl should be implemented in the derived class.");
    }

    protected void showBannerAdImpl() {
        ZenLog.print(getTag(), "[Something Wrong] BannerViewControllerBase.showBannerAdImpl should be implemented in the derived class.");
    }

    protected void hideBannerAdImpl() {
        ZenLog.print(getTag(), "[Something Wrong] BannerViewControllerBase.hideBannerAdImpl should be implemented in the derived class.");
    }

    protected final void onAdFailedToLoadImpl(String errorMessage) {
        ZenLog.print(getTag(), "[" + m_unitId + "] the banner ad is failed to load (error: " + errorMessage + ")");
        // The state changes only here and in onAdLoadedImpl, and a failed unit is what
        // BannerViewManager.tryLoadBanner retries.
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }

    protected final void onAdLoadedImpl() {
        ZenLog.print(getTag(), "[" + m_unitId + "] the banner ad is loaded");
        // The state is set before ZenAdManager is notified, so cacheSucceeded already reports true
        // when showBannerImpl runs.
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;

        ZenAdManager.getInstance().showBannerImpl();
    }

    private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;
    private String m_channelName = null;
    private String m_unitId = null;
}
