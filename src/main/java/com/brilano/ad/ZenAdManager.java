package com.brilano.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.brilano.ad.banner.ZenSdkBannerAdChannel;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

/**
 * Joins the banner channels: the game adds them, asks for the banner and hides it.
 */
public class ZenAdManager {
    private static final String TAG = "ZenAdManager";
    private static final ZenAdManager s_instance = new ZenAdManager();

    private final ArrayList<ZenSdkBannerAdChannel> m_bannerChannels = new ArrayList<>();
    private boolean m_bannerRequested = false;

    public static ZenAdManager getInstance() {
        return s_instance;
    }

    public void addBannerAdChannel(ZenSdkBannerAdChannel channel) {
        m_bannerChannels.add(channel);
    }

    /**
     * Shows the first ready channel in the order added; when none is ready, failed loads are
     * retried and the banner shows once one of them loads.
     */
    public void showBanner() {
        m_bannerRequested = true;
        if (!showBannerImpl()) {
            for (ZenSdkBannerAdChannel channel : m_bannerChannels) {
                channel.tryLoadBanner();
            }
        }
    }

    public void hideBanner() {
        m_bannerRequested = false;
        for (ZenSdkBannerAdChannel channel : m_bannerChannels) {
            channel.hideBannerAd();
        }
    }

    public boolean isBannerAdReady() {
        for (ZenSdkBannerAdChannel channel : m_bannerChannels) {
            if (channel.isBannerAdReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when a unit loads. Returns whether a banner was shown.
     */
    public boolean showBannerImpl() {
        if (!m_bannerRequested) {
            return false;
        }
        for (ZenSdkBannerAdChannel channel : m_bannerChannels) {
            if (channel.isBannerAdReady()) {
                ZenLog.print(TAG, "the banner of channel [" + channel.getChannelName() + "] is shown");
                channel.showBannerAd();
                return true;
            }
        }
        return false;
    }

    public void playBannerAnimation(View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        view.setAnimation(fadeIn);
    }

    /**
     * Attaches a view that has no parent yet at the bottom centre of its activity's content.
     */
    public void setBannerAdPosition(View view) {
        if (view.getParent() == null) {
            ((Activity) view.getContext()).addContentView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }
}
