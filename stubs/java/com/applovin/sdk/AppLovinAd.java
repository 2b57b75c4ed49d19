/* Stand-in for the AppLovin SDK's AppLovinAd, which this build can't have. */
package com.applovin.sdk;

public interface AppLovinAd {
}
