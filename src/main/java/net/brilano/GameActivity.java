package net.brilano;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine's activity that ZNativeUtil reaches through app. A start from a
 * notification hands the notification's JSON to ZNativeUtil.
 */
public class GameActivity extends Cocos2dxActivity {
    public static GameActivity app = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        String notification = getIntent().getStringExtra(AlarmHelper.EXTRA_JSON);
        if (notification != null) {
            ZNativeUtil.setLaunchNotification(notification);
        }
    }

    /**
     * Opens the app's store page.
     */
    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
