/*
 * Holds fixed banner values: a height of 50 and the two channel names.
 */
package com.brilano.zensdk;

public class ZenConstants {
    public static int getBannerAdHeight() {
        return 50;
    }

    public static String getBannerAdChannelNameAdmob() {
        return "admob";
    }

    public static String getBannerAdChannelNameApplovin() {
        return "applovin";
    }
}
