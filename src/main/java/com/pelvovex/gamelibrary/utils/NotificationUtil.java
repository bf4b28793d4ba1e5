/*
 * Schedules a local notification as a wall-clock wake-up alarm whose broadcast carries the text,
 * icon and target activity as extras. When the alarm fires, NotifyReceiver rebuilds the
 * notification from those extras and posts it. notifyId is used three times: as the request code
 * of the alarm's PendingIntent, as the notification id, and as the request code of its tap intent.
 * That lets cancelNotify rebuild a matching PendingIntent and remove both a pending alarm and a
 * notification already showing. Nothing is kept between calls except what the system holds.
 */
package com.pelvovex.gamelibrary.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelvovex.gamelibrary.model.NotifyObject;

/**
 * Local notifications: an alarm per notification, and a receiver that shows it when the alarm
 * fires.
 */
public class NotificationUtil {
    /**
     * The receiver creates this channel on every alarm from Android 8 on. Creating an existing
     * channel again does not reset the settings the user gave it.
     */
    private static final String CHANNEL_ID = "game_notify";

    public static void notifyByAlarm(Context context, NotifyObject notifyObject) {
        Intent intent = new Intent(context, NotifyReceiver.class);
        intent.putExtra("notifyId", notifyObject.notifyId);
        intent.putExtra("icon", notifyObject.icon);
        intent.putExtra("title", notifyObject.title);
        intent.putExtra("content", notifyObject.content);
        intent.putExtra("subText", notifyObject.subText);
        // Only the class name travels. The receiver resolves it with setClassName against its own
        // package.
        intent.putExtra("activityClass", notifyObject.activityClass.getName());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A second call with the same notifyId matches the same PendingIntent, because matching
        // compares component and request code but ignores extras. FLAG_UPDATE_CURRENT then
        // refreshes the extras, and set() replaces the earlier alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, notifyObject.firstTime, alarmIntent(context, notifyObject.notifyId, intent));
    }

    public static void cancelNotify(Context context, int notifyId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A bare intent with no extras is enough, since PendingIntent matching ignores extras; the
        // same receiver and request code find the alarm notifyByAlarm scheduled.
        alarmManager.cancel(alarmIntent(context, notifyId, new Intent(context, NotifyReceiver.class)));
        // Also removes the notification if its alarm has already fired and it is showing.
        notificationManager(context).cancel(notifyId);
    }

    public static void clearAllNotifyMsg(Context context) {
        // Removes only notifications already shown by this app. Alarms still pending will fire and
        // show theirs later.
        notificationManager(context).cancelAll();
    }

    private static PendingIntent alarmIntent(Context context, int notifyId, Intent intent) {
        // Android 12 and later require an explicit mutability flag. FLAG_UPDATE_CURRENT makes a
        // reused request code take the new extras.
        return PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Shows the notification that an alarm of notifyByAlarm carries. */
    public static class NotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Gives 0 if the extra is missing, and that value then also serves as the notification
            // id and the tap request code.
            int notifyId = intent.getIntExtra("notifyId", 0);
            // NEW_TASK is added because the activity is started from a notification, not from
            // inside an activity.
            Intent open = new Intent().setClassName(context, intent.getStringExtra("activityClass"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Notification.Builder builder;
            // Notification channels exist from Android 8, so the channel must be created before a
            // builder that names it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager(context).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Game", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            // Auto-cancel removes the notification on tap. Using notifyId as the tap request code
            // keeps the tap intents of different notifications apart.
            builder.setSmallIcon(intent.getIntExtra("icon", 0))
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("content"))
                    .setSubText(intent.getStringExtra("subText"))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, notifyId, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // Posting under notifyId makes a later alarm with the same id replace the shown
            // notification, and lets cancelNotify remove it.
            notificationManager(context).notify(notifyId, builder.build());
        }
    }
}
