/*
 * Stand-in for the Cocos2d-x engine's activity, which this build can't have. It loads the game's
 * native library named by the application's "android.app.lib_name" meta-data, and its content is
 * mFrameLayout holding a blank view where the engine's GL view goes. The stand-in has no GL
 * thread: runOnGLThread posts to the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    private static Context sContext = null;

    protected FrameLayout mFrameLayout = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        loadNativeLibrary();

        mFrameLayout = new FrameLayout(this);
        mFrameLayout.addView(new View(this));
        setContentView(mFrameLayout);
    }

    private void loadNativeLibrary() {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            System.loadLibrary(metaData.getString("android.app.lib_name"));
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.e(TAG, "the game's native library is not loaded: " + e);
        }
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
