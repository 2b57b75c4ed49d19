/*
 * Schedules local notifications with AlarmManager and posts them when an alarm fires.
 * scheduleNotification packs the id, title, text and JSON into a broadcast to
 * NotificationReceiver. onReceive then builds a notification whose tap opens the launcher activity
 * carrying that JSON. Request codes are ids folded into a range of slots, and
 * unScheduleNotification walks the same range, so both calls need the same slots value.
 */
package net.brilano;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Local notifications through AlarmManager: each alarm's broadcast posts its notification, and a
 * tap on it opens the launcher activity with the notification's JSON.
 */
public class AlarmHelper {
    /**
     * These keys are shared with the receiver and with GameActivity, which reads EXTRA_JSON from
     * the launch intent to learn which notification opened the app.
     */
    static final String EXTRA_ID = "notification_id";
    static final String EXTRA_TITLE = "notification_title";
    static final String EXTRA_TEXT = "notification_text";
    static final String EXTRA_JSON = "notification_json";
    private static final String CHANNEL_ID = "game_notifications";

    private final Context mContext;
    private final AlarmManager mAlarmManager;

    public AlarmHelper(Context context) {
        mContext = context;
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Sets an alarm at when, repeating every intervalMillis when that is above 0. The alarm's
     * request code is the id within slots, so unScheduleNotification(slots) reaches it.
     */
    public void scheduleNotification(int id, String title, String text, String json, Calendar when, long intervalMillis, int slots) {
        Intent intent = new Intent(mContext, NotificationReceiver.class)
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_TEXT, text).putExtra(EXTRA_JSON, json);
        // floorMod keeps the request code in 0..slots-1 even for negative ids; id -1 with 8 slots
        // gives 7. Ids that fold to the same slot share one PendingIntent: FLAG_UPDATE_CURRENT
        // replaces its extras and the new alarm replaces the old one. A slots value of 0 throws
        // ArithmeticException.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, Math.floorMod(id, slots), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (intervalMillis > 0) {
            // RTC_WAKEUP reads when as wall-clock time and wakes the device to deliver the
            // broadcast.
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), intervalMillis, pendingIntent);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Cancels the alarms of every request code below slots.
     */
    public void unScheduleNotification(int slots) {
        // The lookup intent needs no extras, because PendingIntent matching ignores them.
        // FLAG_NO_CREATE returns null for slots that were never scheduled.
        Intent intent = new Intent(mContext, NotificationReceiver.class);
        for (int requestCode = 0; requestCode < slots; requestCode++) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent != null) {
                mAlarmManager.cancel(pendingIntent);
                // Cancelling the PendingIntent as well removes it, so a later FLAG_NO_CREATE
                // lookup finds nothing.
                pendingIntent.cancel();
            }
        }
    }

    /**
     * Posts the notification of a fired alarm.
     */
    public static class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id serves as both the notify id and the tap's request code, so a second
            // notification with the same id replaces the first one and its tap target. A missing
            // id reads as 0.
            int id = intent.getIntExtra(EXTRA_ID, 0);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    .putExtra(EXTRA_JSON, intent.getStringExtra(EXTRA_JSON));
            Notification.Builder builder;
            // From Android 8.0 a notification needs a channel. Creating one that already exists is
            // allowed and only updates its name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                    .setContentText(intent.getStringExtra(EXTRA_TEXT))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, id, launch,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            manager.notify(id, builder.build());
        }
    }
}
