/*
 * Wraps one AdMob AdView as a banner controller: the constructor builds the view hidden,
 * loadBannerAdImpl requests an ad, and the SDK's AdListener callbacks report the result to the
 * base class, which tracks cache state. Show makes the view visible, while hide makes it gone and
 * detaches it from its parent.
 */
package com.brilano.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brilano.zensdk.ZenConstants;

/**
 * The Banner Ad Controller for AdMob
 */
public class AdmobBannerViewController extends BannerViewControllerBase {
    @Override
    public String getTag() {
        return "banner_admob";
    }

    public AdmobBannerViewController(Activity activity, String channelName, String unitId) {
        super(channelName, unitId);

        m_bannerView = new AdView(activity);
        m_bannerView.setAdListener(this);
        // Width is fixed at 320, while the height comes from ZenConstants.
        m_bannerView.setAdSize(new AdSize(320, ZenConstants.getBannerAdHeight()));
        m_bannerView.setAdUnitId(unitId);
        m_bannerView.setBackgroundColor(Color.TRANSPARENT);
        // Starts gone, so nothing appears until showBannerAdImpl runs.
        m_bannerView.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String[] errorDesc = {
                "ERROR_CODE_INTERNAL_ERROR", // 0
                "ERROR_CODE_INVALID_REQUEST", // 1
                "ERROR_CODE_NETWORK_ERROR", // 2
                "ERROR_CODE_NO_FILL" // 3
        };

        // Codes 0 to 3 map by index, so 3 gives ERROR_CODE_NO_FILL, while a negative or larger
        // code such as 7 keeps this fallback.
        String message = "UNKNOWN ERROR";
        if (errorCode >= 0 && errorCode < errorDesc.length) {
            message = errorDesc[errorCode];
        }

        onAdFailedToLoadImpl(message);
    }

    @Override
    public void onAdLoaded() {
        onAdLoadedImpl();
    }

    @Override
    protected View getBannerAdView() {
        return m_bannerView;
    }

    @Override
    protected void loadBannerAdImpl() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("518CC31D3475CC11F4DC27A821B3C953")
                .build();
        m_bannerView.loadAd(adRequest);
    }
    @Override
    protected void showBannerAdImpl() {
        m_bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideBannerAdImpl() {
        m_bannerView.setVisibility(View.GONE);

        // Removing the view from its parent leaves it in no layout after hiding.
        ViewGroup parent = (ViewGroup) m_bannerView.getParent();
        if (parent != null) {
            parent.removeView(m_bannerView);
        }
    }

    private AdView m_bannerView = null;
}
