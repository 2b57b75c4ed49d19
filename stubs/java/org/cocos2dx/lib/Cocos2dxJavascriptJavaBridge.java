/*
 * Stand-in for the Cocos2d-x engine's JS bridge, which this build can't have: there is no script
 * engine, so evalString logs the script it gets.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JsBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 1;
    }
}
