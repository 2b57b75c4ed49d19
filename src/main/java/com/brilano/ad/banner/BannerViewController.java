package com.brilano.ad.banner;

/**
 * One banner unit: its cache state, its load and its display.
 */
public interface BannerViewController {
    boolean cacheSucceeded();

    boolean cacheFailed();

    void playAnimation();

    void loadBannerAd();

    void showBannerAd();

    void hideBannerAd();

    void setPosition();

    String getUnitId();
}
