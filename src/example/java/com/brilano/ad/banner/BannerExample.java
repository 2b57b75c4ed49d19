/*
 * Drives the banner path end to end under Robolectric. It adds an AdMob channel with two
 * prioritised units and an AppLovin channel to the shared ZenAdManager, then shows and hides the
 * banner. Along the way it prints readiness, the "game" log and the content view's child count.
 * The main looper is idled after adding and after showing, so queued loads and display work finish
 * before anything is read.
 */
package com.brilano.ad.banner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.brilano.ad.ZenAdManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The banner module in the engine's activity: two AdMob units and AppLovin's one, shown then
 * hidden. Run with: mvn -q test -Dtest=BannerExample
 */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {
    @Test
    public void showAndHide() {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        ZenAdManager ads = ZenAdManager.getInstance();

        ZenBannerAdChannelAdmob admob = new ZenBannerAdChannelAdmob();
        admob.insertBannerController(activity, "admob-unit-low", 1);
        admob.insertBannerController(activity, "admob-unit-high", 5);
        // The order of adding sets precedence: showBannerImpl picks the first ready channel, so
        // AdMob wins over AppLovin when both are loaded.
        ads.addBannerAdChannel(admob);
        ads.addBannerAdChannel(new ZenBannerAdChannelApplovin(activity, "applovin-unit"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ready: " + ads.isBannerAdReady());

        ads.showBanner();
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
            System.out.println("shown: " + item.msg);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("views under the content: " + content.getChildCount());

        ads.hideBanner();
        System.out.println("views under the content after hiding: " + content.getChildCount());
    }
}
