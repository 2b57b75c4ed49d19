/* Stand-in for AdMob's AdListener (Google Mobile Ads SDK), which this build can't have. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
