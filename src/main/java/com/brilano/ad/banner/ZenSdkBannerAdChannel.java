/*
 * Sets out what each ad network's banner channel must do for ZenAdManager, which calls the
 * no-argument forms; the unitId overloads address a single unit.
 */
package com.brilano.ad.banner;

/**
 * One ad network's banners, as ZenAdManager drives them.
 */
public abstract class ZenSdkBannerAdChannel {
    public abstract String getChannelName();

    public abstract void tryLoadBanner();

    public abstract boolean isBannerAdReady();

    public abstract boolean isBannerAdReady(String unitId);

    public abstract void showBannerAd();

    public abstract void showBannerAd(String unitId);

    public abstract void hideBannerAd();

    public abstract int[] queryBannerAdStateByChannel();

    public abstract void setPosition();
}
