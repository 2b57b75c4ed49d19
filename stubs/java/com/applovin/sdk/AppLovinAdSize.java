/* Stand-in for the AppLovin SDK's AppLovinAdSize, which this build can't have. */
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
}
