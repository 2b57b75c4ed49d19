/* Stand-in for the AppLovin SDK's AppLovinAdLoadListener, which this build can't have. */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
