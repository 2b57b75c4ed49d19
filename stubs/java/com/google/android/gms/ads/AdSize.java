/* Stand-in for AdMob's AdSize (Google Mobile Ads SDK), which this build can't have. */
package com.google.android.gms.ads;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
