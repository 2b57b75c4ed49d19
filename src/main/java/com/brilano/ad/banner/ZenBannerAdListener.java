/*
 * Forwards a banner-shown event, with its channel and unit ids, to native code by posting the call
 * to the GL thread.
 */
package com.brilano.ad.banner;

import com.brilano.zensdk.ZenSDK;

public class ZenBannerAdListener {
    public static void onShowBannerAd(final String channelName, final String adId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeShowBannerAd(channelName, adId);
            }
        });
    }

    private static native void nativeShowBannerAd(String channelName, String adId);
}
