/*
 * Stand-in for the background notification service and its server, which this build can't have:
 * it keeps what the game hands it (init's params and app id, the client's notify switch) in the
 * app's preferences, and runs no service.
 */
package net.brilano.backgroundservice;

import android.content.Context;
import android.content.SharedPreferences;

public class BackgroundTask {
    public static final String PREFERENCES = "background_task";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void init(Context context, Class<?> launchActivity, String params, String appId) {
        getPreferences(context).edit().putString("params", params).putString("app_id", appId).apply();
    }

    public static void setClientSettingNotifyEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("client_notify_enabled", enabled).apply();
    }
}
