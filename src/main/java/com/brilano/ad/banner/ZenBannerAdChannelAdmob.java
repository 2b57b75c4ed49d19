/*
 * Exposes the AdMob channel through the channel interface by forwarding every call to a single
 * BannerViewManager, and lets callers add units one at a time with a priority. Each inserted unit
 * gets its own AdmobBannerViewController, which begins loading as soon as it is created.
 */
package com.brilano.ad.banner;

import android.app.Activity;

import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * The Banner Ad Channel of AdMob
 */
public class ZenBannerAdChannelAdmob extends ZenSdkBannerAdChannel implements ZenInsertBannerControllerProtocol {
    private static final String TAG = "banner_admob";

    @Override
    public String getChannelName() {
        return ZenConstants.getBannerAdChannelNameAdmob();
    }

    @Override
    public void tryLoadBanner() {
        m_admobBannerViewManager.tryLoadBanner();
    }

    @Override
    public boolean isBannerAdReady() {
        return m_admobBannerViewManager.isBannerAdReady();
    }

    @Override
    public boolean isBannerAdReady(String unitId) {
        return m_admobBannerViewManager.isBannerAdReady(unitId);
    }

    @Override
    public void showBannerAd() {
        m_admobBannerViewManager.showBanner();
    }

    @Override
    public void showBannerAd(String unitId) {
        m_admobBannerViewManager.showBanner(unitId);
    }

    @Override
    public void hideBannerAd() {
        m_admobBannerViewManager.hideBanner();
    }

    /**
     * Returns one flag per inserted unit, ordered by priority rather than insertion order.
     */
    @Override
    public int[] queryBannerAdStateByChannel() {
        return m_admobBannerViewManager.queryBannerAdStateByChannel();
    }

    @Override
    public void setPosition() {
        m_admobBannerViewManager.setPosition();
    }

    @Override
    public void insertBannerController(Activity activity, String adUnitId, int priority) {
        ZenLog.print(TAG, "admob banner unit [" + adUnitId + "] with the priority " + priority + " is inserted.");

        AdmobBannerViewController admobBannerController = new AdmobBannerViewController(activity, getChannelName(), adUnitId);
        // Loading starts before the controller joins the manager, and it is chosen for showing
        // only once its listener reports success.
        admobBannerController.loadBannerAd();
        admobBannerController.playAnimation();
        m_admobBannerViewManager.insertItem(admobBannerController, priority);
    }

    /**
     * The channel tag is shared with the manager for its log lines.
     */
    private BannerViewManager m_admobBannerViewManager = new BannerViewManager(TAG);
}
