/*
 * Tests the banner path through ZenAdManager and the AdMob and AppLovin channels. The cases cover
 * choosing the highest-priority loaded unit, retrying failed units on show, per-unit state and
 * hiding. They also cover priority ordering and error naming in the lower-level classes. Results
 * are read from the views attached to the content view and from the log under the "game" and
 * "banner_admob" tags.
 */
package com.brilano.ad.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brilano.ad.ZenAdManager;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private Cocos2dxActivity activity;
    private ZenAdManager ads;

    @Before
    public void setUp() throws Exception {
        // setup runs the activity through create, start and resume, so its content view exists for
        // banners to attach to.
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        ads = ZenAdManager.getInstance();
        // The manager is a process-wide singleton: start each test with no channel and no request.
        Field channels = ZenAdManager.class.getDeclaredField("m_bannerChannels");
        channels.setAccessible(true);
        ((List<?>) channels.get(ads)).clear();
        // Clears a show request left by an earlier test, so a later load cannot show a banner
        // unasked. Running after the clear, it touches no stale channel.
        ads.hideBanner();
    }

    /**
     * Runs every task queued on the main looper, which lets pending ad loads finish and their
     * callbacks run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private List<View> attached(Class<?> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                views.add(content.getChildAt(i));
            }
        }
        return views;
    }

    @Test
    public void showsTheHighestPriorityLoadedAdmobUnit() {
        ZenBannerAdChannelAdmob admob = new ZenBannerAdChannelAdmob();
        admob.insertBannerController(activity, "low", 1);
        admob.insertBannerController(activity, "high", 5);
        // The empty unit id fails to load, so despite priority 9 it is never ready, and the loaded
        // priority-5 unit wins.
        admob.insertBannerController(activity, "", 9);
        ads.addBannerAdChannel(admob);
        idle();

        assertTrue(ads.isBannerAdReady());
        ads.showBanner();
        idle();

        List<View> shown = attached(AdView.class);
        assertEquals(1, shown.size());
        assertEquals(View.VISIBLE, shown.get(0).getVisibility());
        assertEquals(List.of("nativeShowBannerAd admob high"), logs("game"));
    }

    @Test
    public void retriesOnlyFailedUnitsAndShowsOnceOneLoads() {
        ZenBannerAdChannelAdmob admob = new ZenBannerAdChannelAdmob();
        ads.addBannerAdChannel(admob);
        admob.insertBannerController(activity, "", 2);
        idle();
        // Inserted without idling, this unit is still loading when showBanner runs, so nothing is
        // ready.
        admob.insertBannerController(activity, "pending", 1);

        assertFalse(ads.isBannerAdReady());
        ads.showBanner();
        idle();

        List<String> log = logs("banner_admob");
        // The empty unit fails twice: once on its first load and again on the retry that
        // showBanner makes when nothing is ready.
        assertEquals(2, Collections.frequency(log, "[] the banner ad is failed to load (error: ERROR_CODE_INVALID_REQUEST)"));
        // One loaded line means the retry left the loading unit alone. When it finished loading,
        // the still-set request made it the shown banner.
        assertEquals(1, Collections.frequency(log, "[pending] the banner ad is loaded"));
        assertEquals(List.of("nativeShowBannerAd admob pending"), logs("game"));
    }

    @Test
    public void reportsReadinessAndStatePerUnit() {
        ZenBannerAdChannelAdmob admob = new ZenBannerAdChannelAdmob();
        assertArrayEquals(new int[0], admob.queryBannerAdStateByChannel());
        admob.insertBannerController(activity, "", 3);
        admob.insertBannerController(activity, "ok", 2);
        idle();
        admob.insertBannerController(activity, "loading", 1);

        // States follow descending priority (3, 2, 1): 1 for the loaded unit, and 0 for both the
        // failed unit and the loading one.
        assertArrayEquals(new int[] {0, 1, 0}, admob.queryBannerAdStateByChannel());
        assertTrue(admob.isBannerAdReady("ok"));
        assertFalse(admob.isBannerAdReady(""));
        assertFalse(admob.isBannerAdReady("loading"));
        assertFalse(admob.isBannerAdReady("unknown"));
    }

    @Test
    public void hidingDetachesTheAdmobView() {
        ZenBannerAdChannelAdmob admob = new ZenBannerAdChannelAdmob();
        admob.insertBannerController(activity, "unit", 1);
        ads.addBannerAdChannel(admob);
        idle();
        ads.showBanner();
        // No idle is needed: the view is attached by the time showBanner returns.
        View view = attached(AdView.class).get(0);

        ads.hideBanner();

        // Hiding an AdMob banner detaches the view and marks it GONE. The AppLovin view below only
        // turns INVISIBLE and stays attached.
        assertNull(view.getParent());
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(attached(AdView.class).isEmpty());
    }

    @Test
    public void applovinShowsAndHidesItsOneUnit() {
        ZenBannerAdChannelApplovin applovin = new ZenBannerAdChannelApplovin(activity, "zone");
        ads.addBannerAdChannel(applovin);
        applovin.showBannerAd("other");
        assertEquals(1, attached(View.class).size());
        idle();

        assertTrue(applovin.isBannerAdReady("zone"));
        assertFalse(applovin.isBannerAdReady("other"));
        // AppLovin returns null for its state array, where AdMob returns an empty one.
        assertNull(applovin.queryBannerAdStateByChannel());
        ads.showBanner();
        idle();
        View view = attached(com.applovin.adview.AppLovinAdView.class).get(0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(List.of("nativeShowBannerAd applovin zone"), logs("game"));

        ads.hideBanner();
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
    }

    @Test
    public void insertItemKeepsInsertionOrderForEqualPriorities() {
        BannerViewManager manager = new BannerViewManager("test");
        BannerViewControllerBase equalLater = new BannerViewControllerBase("admob", "c3");
        BannerViewControllerBase higher = new BannerViewControllerBase("admob", "d4");
        // b3 and c3 tie at priority 3, and c3 must land after b3; d4 comes in last yet must rise
        // above both.
        manager.insertItem(new BannerViewControllerBase("admob", "a5"), 5);
        manager.insertItem(new BannerViewControllerBase("admob", "b3"), 3);
        manager.insertItem(equalLater, 3);
        manager.insertItem(higher, 4);
        // These calls mark the two units loaded directly, with no network load or looper idle.
        equalLater.onAdLoadedImpl();
        higher.onAdLoadedImpl();

        // Order a5, d4, b3, c3: 1 marks the two loaded units.
        assertArrayEquals(new int[] {0, 1, 0, 1}, manager.queryBannerAdStateByChannel());
    }

    @Test
    public void namesAdmobErrorCodes() {
        AdmobBannerViewController controller = new AdmobBannerViewController(activity, "admob", "unit");
        // Codes 0, 2 and 3 get their names; 4 and -1 both fall back to UNKNOWN ERROR.
        for (int code : new int[] {0, 2, 3, 4, -1}) {
            controller.onAdFailedToLoad(code);
        }
        assertEquals(List.of(
                "[unit] the banner ad is failed to load (error: ERROR_CODE_INTERNAL_ERROR)",
                "[unit] the banner ad is failed to load (error: ERROR_CODE_NETWORK_ERROR)",
                "[unit] the banner ad is failed to load (error: ERROR_CODE_NO_FILL)",
                "[unit] the banner ad is failed to load (error: UNKNOWN ERROR)",
                "[unit] the banner ad is failed to load (error: UNKNOWN ERROR)"), logs("banner_admob"));
        assertTrue(controller.cacheFailed());
    }
}
