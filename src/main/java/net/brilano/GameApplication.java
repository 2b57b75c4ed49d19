package net.brilano;

import android.app.Application;
import android.content.Context;

/**
 * The app's application: it reads the shipped settings into appConfig at start.
 */
public class GameApplication extends Application {
    public static AppConfig appConfig = null;

    @Override
    public void onCreate() {
        super.onCreate();
        appConfig = new AppConfig(this);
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
