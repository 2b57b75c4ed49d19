/*
 * Gives the Java side static helpers to reach the game and the device. They post work to the main
 * thread or the engine's GL thread, and they send named events into the game's JavaScript. They
 * also read the package name, the first IPv4 address, the Android ID and the advertising ID.
 * Events reach the game asynchronously, because the script runs later on the GL thread. The
 * package, Android ID and advertising ID lookups use Cocos2dxActivity's static context.
 */
package com.brilano.zensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The bridge between the Java side and the game: threads, JS events and device facts.
 */
public class ZenSDK {
    private static final String TAG = "ZenSDK";

    public static void AsyncRunOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void AsyncRunOnGLThread(Runnable runnable) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(runnable);
    }

    /**
     * Calls the game's JS handler with the event name and its JSON, e.g.
     * ZenSDK.onNativeEvent("player.ready.to.play", {"media" : "..."});
     */
    public static void SendJsEvent(String event, String json) {
        // Only the event name is quoted, so json must already be a valid JSON value: event "a" and
        // json {"x":1} give ZenSDK.onNativeEvent("a", {"x":1});.
        final String script = "ZenSDK.onNativeEvent(" + JSONObject.quote(event) + ", " + json + ");";
        AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    private static Context getContext() {
        return Cocos2dxActivity.getContext();
    }

    public static String getAppPackageName() {
        return getContext().getPackageName();
    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order; if there is none, or
     * enumeration throws, it returns an empty string.
     */
    public static String getIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            ZenLog.print(TAG, "getIp failed: " + e);
        }
        return "";
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getGaid() {
        try {
            // Any failure, including a call on the main thread, which this client rejects, yields
            // an empty string.
            return AdvertisingIdClient.getAdvertisingIdInfo(getContext()).getId();
        } catch (Exception e) {
            ZenLog.print(TAG, "getGaid failed: " + e);
            return "";
        }
    }
}
