/* Stand-in for the AppLovin SDK's entry point, which this build can't have: it only notes the start. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initialized for " + context.getPackageName());
    }
}
