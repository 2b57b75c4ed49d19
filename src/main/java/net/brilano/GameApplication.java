/*
 * Loads the shipped resource settings into the static appConfig in onCreate. It keeps the
 * lock-screen switch in private shared preferences named after the package. The static helpers
 * read sInstance, so they work only after onCreate has run.
 */
package net.brilano;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The app's application: it reads the shipped settings into appConfig at start, and keeps the
 * lock screen's switch.
 */
public class GameApplication extends Application {
    private static final String KEY_LOCK_SCREEN_ENABLED = "lock_screen_enabled";

    public static AppConfig appConfig = null;
    private static GameApplication sInstance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        appConfig = new AppConfig(this);
    }

    private static SharedPreferences getPreferences() {
        return sInstance.getSharedPreferences(sInstance.getPackageName(), MODE_PRIVATE);
    }

    public static void setLockScreenEnabled(boolean enabled) {
        // apply writes in the background, but the in-memory preferences update at once, so an
        // immediate read sees the new value.
        getPreferences().edit().putBoolean(KEY_LOCK_SCREEN_ENABLED, enabled).apply();
    }

    /**
     * The lock screen draws over other apps, so it needs that permission as well as the switch.
     */
    public static boolean isLockScreenConfigValid() {
        // The config is valid only when the stored switch is on (it is off by default) and, from
        // Android 6.0, the overlay permission is granted; older versions skip the permission
        // check.
        return getPreferences().getBoolean(KEY_LOCK_SCREEN_ENABLED, false)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(sInstance));
    }

    public static void showLockScreenSetting() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + sInstance.getPackageName()));
        // NEW_TASK is required because this starts an activity from the application context rather
        // than from an activity.
        sInstance.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static class AppConfig {
        public final boolean needHideBar;
        private final Platform platform;

        AppConfig(Context context) {
            needHideBar = context.getResources().getBoolean(R.bool.need_hide_bar);
            platform = new Platform(context.getString(R.string.deploy_platform));
        }

        public Platform getPlatform() {
            return platform;
        }
    }

    public static class Platform {
        private final String description;

        Platform(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
