/*
 * Static entry points for reading device and app facts and for starting platform actions: email,
 * store rating, settings screens and opening links. Local notifications are batched.
 * beginScheduleNotification clears the shared static notifyList, and each add call appends a
 * NotifyRec to it. endScheduleNotification then cancels earlier alarms, hands every queued record
 * to AlarmHelper and clears the list again, so the calls belong in that order. The deep-link URL
 * and launch notification are static strings that one caller sets and another reads back, and both
 * start empty.
 */
package net.brilano;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.brilano.backgroundservice.BackgroundTask;

public class ZNativeUtil {
    static final String TAG = "ZNativeUtil";

    /**
     * Returns the static GameActivity.app, so each caller acts on whatever activity that field
     * holds at call time.
     */
    private static GameActivity getGameActivity() {
        return GameActivity.app;
    }

    public static final String getUUID()
    {
        // Reads Settings.Secure.ANDROID_ID through the content resolver of GameActivity's context,
        // whereas GetAndroidId asks ZenSDK instead.
        return android.provider.Settings.Secure.getString(GameActivity.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static final String getDeployPlatform()
    {
        return GameApplication.appConfig.getPlatform().getDescription();
    }

    public static final boolean isInterfaceLandscape() {
        android.content.res.Configuration conf = GameActivity.getContext().getResources().getConfiguration();
        return conf.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Opens a mailto: view intent and appends the installed versionCode to the subject, e.g. title
     * "Help" with versionCode 42 becomes "Help(Android 42)". A failed package lookup or an intent
     * no app can handle is printed and dropped, not thrown.
     */
    public static final void sendEmail(String targetEmail, String title, String body) {
        try {
            Uri uri = Uri.parse( "mailto:" + targetEmail );
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            PackageInfo packageInfo = getGameActivity().getPackageManager().getPackageInfo(getGameActivity().getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String strTitle = title + "(Android " + versionCode + ")";
            intent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            getGameActivity().startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void rateApp() {
        getGameActivity().rateApp();
    }

    /**
     * One queued local notification; seconds counts from the moment endScheduleNotification runs,
     * and the plain addNotification stores an intervalSeconds of 0.
     */
    static class NotifyRec {
        public int id;
        public int seconds; // delay seconds
        public String text;
        public String title;
        public String strJson;
        public int intervalSeconds; // repeat interval seconds
    }
    /**
     * Batch filled by the add methods and drained by endScheduleNotification; records with the
     * same id are kept as separate entries.
     */
    static List<NotifyRec> notifyList = new ArrayList<>();

    public static final void beginScheduleNotification() {
        notifyList.clear();
    }

    /**
     * Same as the six-argument form with an interval of 0; both overloads only queue a record, and
     * nothing is scheduled until endScheduleNotification.
     */
    public static final void addNotification(int id, int seconds, String title, String text, String strJson) {
        Log.e(TAG, "addNotification");
        addRepeatNotification(id, seconds, title, text, strJson, 0);
    }

    public static final void addNotification(int id, int seconds, String title, String text, String strJson, int interval) {
        Log.e(TAG, "addNotification interval");
        addRepeatNotification(id, seconds, title, text, strJson, interval);
    }

    public static final void addRepeatNotification(int id, int seconds, String title, String text, String strJson, int intervalSec) {
        Log.e(TAG, "addRepeatNotification");
        NotifyRec nr = new NotifyRec();
        nr.id = id;
        nr.seconds = seconds;
        nr.title = title;
        nr.text = text;
        nr.strJson = strJson;
        nr.intervalSeconds = intervalSec;
        notifyList.add(nr);
    }

    /**
     * Cancels with unScheduleNotification before scheduling anything, then builds a Calendar for
     * each record at now plus its delay, e.g. seconds 60 fires one minute after this call. The
     * list is cleared even when scheduling throws partway, so records after the failure are
     * dropped, not retried.
     */
    public static final void endScheduleNotification() {
        try {
            AlarmHelper alarm = new AlarmHelper(getGameActivity());
            alarm.unScheduleNotification(1000);
            for (NotifyRec nr : notifyList) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.SECOND, nr.seconds);
                Log.e(TAG, "alarm.scheduleNotification" + nr.id + "," + nr.title + "," + nr.intervalSeconds);
                // The interval is converted to milliseconds as a long, e.g. 3600 becomes 3600000, so
                // a 30-day repeat does not overflow.
                alarm.scheduleNotification(nr.id, nr.title, nr.text, nr.strJson, calendar, nr.intervalSeconds * 1000L, 1000);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyList.clear();
    }

    public static final void requestOverLayPermission() {
        // The overlay permission screen is opened only on API 23 (M) and later; on older versions
        // this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            getGameActivity().startActivity(myIntent);
        }
    }

    /**
     * Opens linkUrl with any app handling ACTION_VIEW; there is no catch here, so an unhandled URI
     * throws to the caller.
     */
    public static final void goUpdate(String linkUrl) {
        Uri uri = Uri.parse(linkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getGameActivity().startActivity(intent);
    }

    /**
     * Kept until replaced; reading does not clear it, so every call returns the same link.
     */
    private static String deepLinkUrl = "";
    public static final void setDeepLinkUrl(String deepLinkUrl) {
        ZNativeUtil.deepLinkUrl = deepLinkUrl;
    }

    public static final String getDeepLinkUrl() {
        return ZNativeUtil.deepLinkUrl;
    }

    /**
     * Milliseconds since boot, counting deep sleep, as a decimal string, e.g. "3600000" one hour
     * after boot.
     */
    public static final String getSystemUpTime() {
        long uptime = android.os.SystemClock.elapsedRealtime();
        return Long.toString(uptime);
    }

    /**
     * Country of the default locale, which is an empty string when the locale has no country.
     */
    public static String getCountryCode(){
        return Locale.getDefault().getCountry();
    }

    /**
     * Like deepLinkUrl, it holds the last value set and starts as an empty string.
     */
    private static String notifications = "";
    public static final void setLaunchNotification(String notification){
        notifications = notification;
    }

    public static String getLaunchNotification(){
        return notifications;
    }

    public static String getAppPackageName() {
        return ZenSDK.getAppPackageName();
    }

    public static String getIP() {
        return ZenSDK.getIp();
    }

    public static String GetDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceCode() {
        return android.os.Build.MODEL;
    }

    public static String GetOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String GetLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String GetExternalStorageDirectory() {
        return android.os.Environment.getExternalStorageDirectory().getPath();
    }

    public static String GetAndroidId() {
        return ZenSDK.getAndroidId();
    }

    public static String getGaid() {
        return ZenSDK.getGaid();
    }

    public static void addAdFloor(String key, int floor) {
    }

    public static void initAD() {
    }

    public static void initBanner(String x) {
    }

    public static void addBannerAdFloor(String key, int floor) {
    }

    public static void initBannerAdFloor() {
    }

    public static void setLockScreenEnabled(boolean enabled) {
        GameApplication.setLockScreenEnabled(enabled);
    }

    public static boolean isLockScreenConfigValid() {
        return GameApplication.isLockScreenConfigValid();
    }

    public static void showLockScreenSetting() {
        GameApplication.showLockScreenSetting();
    }

    public static void backgroundServiceInit(String params, String appId) {
        BackgroundTask.init(GameActivity.getContext(), null, params, appId);
    }

    public static void setClientSettingNotifyEnabled(boolean bEnabled) {
        BackgroundTask.setClientSettingNotifyEnabled(GameActivity.getContext(), bEnabled);
    }

    /**
     * Asks the system whether this app may post notifications, which is separate from the flag
     * passed to setClientSettingNotifyEnabled.
     */
    public static boolean isNotificationSettingOn() {
        return NotificationManagerCompat.from(GameActivity.app).areNotificationsEnabled();
    }
}
