/*
 * Robolectric tests for the static ZNativeUtil calls that the game code uses. Before each test,
 * setUp starts the app's launcher activity, so these calls run with a live activity. Each test
 * then reads the effect through Robolectric's shadows: alarms scheduled by a batch of
 * notifications, the notification posted when an alarm fires, intents started from the activity or
 * the application, overlay and notification settings, device facts, and the values written to the
 * background service's SharedPreferences.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import net.brilano.backgroundservice.BackgroundTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZNativeUtilTest {
    /**
     * The activity from setUp. The mail, store, update and overlay tests read their intents from
     * this activity's shadow, so they expect ZNativeUtil to start those intents from the running
     * activity.
     */
    private Activity activity;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Uses the same launcher lookup as ZShowActivityTest, so both test classes start the app
        // the same way.
        activity = ZShowActivityTest.launch().get();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Asks Robolectric's AlarmManager shadow each time it is called, so a second batch is checked
     * against the alarms as they stand after that batch.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void aBatchSetsOneShotAndRepeatingAlarmsAndReplacesTheLastBatch() {
        // The calls run as begin, then adds, then end, and alarms are only checked after
        // endScheduleNotification.
        ZNativeUtil.beginScheduleNotification();
        // The id becomes the alarm's request code, and the second argument is a delay in seconds.
        ZNativeUtil.addNotification(1, 60, "Daily", "Come back", "{\"day\":1}");
        // The sixth argument is a repeat interval in seconds: 3600 gives 3,600,000 ms.
        ZNativeUtil.addNotification(2, 120, "Hourly", "Spin", "{}", 3600);
        ZNativeUtil.addRepeatNotification(3, 10, "Monthly", "Bonus", "{}", 30 * 24 * 3600);
        // Taken before endScheduleNotification, so each trigger time minus now is close to the
        // requested delay.
        long now = System.currentTimeMillis();
        ZNativeUtil.endScheduleNotification();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(3, alarms.size());
        // Indexed by request code minus one, so ids 1 to 3 fill slots 0 to 2 in whatever order the
        // shadow lists the alarms.
        long[] intervals = new long[3];
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            intervals[shadowOf(alarm.operation).getRequestCode() - 1] = alarm.getIntervalMs();
        }
        assertEquals(0, intervals[0]);
        assertEquals(3600000L, intervals[1]);
        // 30 * 24 * 3600 = 2,592,000 s, which is 2,592,000,000 ms.
        assertEquals(2592000000L, intervals[2]);
        // Only the first listed alarm is checked, so the bounds cover every delay in the batch: 10
        // s to 120 s, with about 1 s of slack on each side.
        long due = alarms.get(0).getTriggerAtMs() - now;
        assertTrue(due > 9000 && due < 121000);

        // A new batch is expected to cancel the three earlier alarms and leave only id 7.
        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(7, 60, "Only", "one", "{}");
        ZNativeUtil.endScheduleNotification();
        assertEquals(1, alarms().size());
        assertEquals(7, shadowOf(alarms().get(0).operation).getRequestCode());
    }

    @Test
    public void aFiredAlarmPostsANotificationWhoseTapBringsItsJson() throws Exception {
        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(5, 1, "Gift", "Open it", "{\"gift\":5}");
        ZNativeUtil.endScheduleNotification();
        // Sending the alarm's PendingIntent acts as the alarm firing; idling the main looper lets
        // the notification be posted before the manager is read.
        alarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Gift", shadowOf(posted.get(0)).getContentTitle());
        // The notification's tap intent is launched into ZShowActivity, and the JSON given to
        // addNotification is expected back from getLaunchNotification.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(ZShowActivity.class, tap).setup();
        assertEquals("{\"gift\":5}", ZNativeUtil.getLaunchNotification());
    }

    @Test
    public void intentsForMailStoreUpdateAndOverlayStart() {
        ZNativeUtil.sendEmail("help@example.com", "Help", "body");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("mailto:help@example.com"), mail.getData());
        // The subject is expected to gain the "(Android 1)" suffix under this test setup.
        assertEquals("Help(Android 1)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        ZNativeUtil.rateApp();
        assertEquals(Uri.parse("market://details?id=net.brilano"), shadowOf(activity).getNextStartedActivity().getData());
        ZNativeUtil.goUpdate("https://update.example/app");
        assertEquals(Uri.parse("https://update.example/app"), shadowOf(activity).getNextStartedActivity().getData());
        ZNativeUtil.requestOverLayPermission();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void lockScreenIsValidOnlyWithTheSwitchOnAndOverlaysAllowed() {
        // Overlays are allowed but the lock screen switch is still off, so the config is invalid;
        // it becomes valid only once both hold.
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse(ZNativeUtil.isLockScreenConfigValid());
        ZNativeUtil.setLockScreenEnabled(true);
        assertTrue(ZNativeUtil.isLockScreenConfigValid());
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(ZNativeUtil.isLockScreenConfigValid());

        ZNativeUtil.showLockScreenSetting();
        // Read from the application's shadow, not the activity's, so this intent is expected to be
        // started from the application context.
        Intent setting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        assertEquals(Uri.parse("package:net.brilano"), setting.getData());
    }

    @Test
    public void deviceSettingsAndFactsComeFromTheRunningApp() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The setting follows NotificationManager's enabled flag both ways.
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(ZNativeUtil.isNotificationSettingOn());
        shadowOf(manager).setNotificationsEnabled(true);
        assertTrue(ZNativeUtil.isNotificationSettingOn());

        assertEquals("googleplay", ZNativeUtil.getDeployPlatform());
        assertEquals("net.brilano", ZNativeUtil.getAppPackageName());
        assertEquals("00000000-0000-0000-0000-000000000000", ZNativeUtil.getGaid());
        // getUUID and GetAndroidId are both expected to return Settings.Secure.ANDROID_ID; it is
        // set here so the result doesn't rest on a default.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", ZNativeUtil.getUUID());
        assertEquals("a1b2", ZNativeUtil.GetAndroidId());
    }

    @Test
    public void interfaceLandscapeFollowsTheOrientation() {
        // setQualifiers changes the running configuration, and isInterfaceLandscape is expected to
        // follow it.
        RuntimeEnvironment.setQualifiers("land");
        assertTrue(ZNativeUtil.isInterfaceLandscape());
        RuntimeEnvironment.setQualifiers("port");
        assertFalse(ZNativeUtil.isInterfaceLandscape());
    }

    @Test
    public void backgroundServiceKeepsItsSettings() {
        ZNativeUtil.backgroundServiceInit("{\"push\":true}", "app-7");
        ZNativeUtil.setClientSettingNotifyEnabled(true);
        // The reads use null or false defaults, so a missing write fails the assertions.
        SharedPreferences kept = context.getSharedPreferences(BackgroundTask.PREFERENCES, Context.MODE_PRIVATE);
        assertEquals("{\"push\":true}", kept.getString("params", null));
        assertEquals("app-7", kept.getString("app_id", null));
        assertTrue(kept.getBoolean("client_notify_enabled", false));
    }
}
