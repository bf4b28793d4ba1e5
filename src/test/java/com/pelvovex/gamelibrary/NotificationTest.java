/*
 * Checks helper.sendNotify end to end. Unity's JSON becomes an alarm at now plus interval, and
 * firing that alarm's PendingIntent runs NotificationUtil.NotifyReceiver, which posts the
 * notification. Alarms and notifications are read from Robolectric's shadows of AlarmManager and
 * NotificationManager.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotificationTest extends GameTestBase {
    /**
     * Builds the JSON Unity sends. The title holds the interval, so each alarm can be told apart
     * by its title extra.
     */
    private static String notify(int type, long interval) {
        return "{\"type\":" + type + ",\"sub_title\":\"Daily\",\"title\":\"Energy " + interval + "\",\"content\":\"Come back\",\"interval\":" + interval + "}";
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void alarmShowsTheNotificationThatOpensTheGame() throws Exception {
        // The trigger time must lie between the time before the call plus one hour and the time
        // after it plus one hour.
        long before = System.currentTimeMillis();
        helper.sendNotify(notify(1, 3600000));
        ScheduledAlarm alarm = alarms().get(0);
        assertTrue(alarm.triggerAtTime >= before + 3600000 && alarm.triggerAtTime <= System.currentTimeMillis() + 3600000);
        // Sending the alarm's broadcast and idling the main looper runs the receiver as the system
        // would.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Energy 3600000", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Daily", shown.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(R.drawable.push_icon, shown.getSmallIcon().getResId());
        // The notification's tap intent opens GameActivity.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void sameTypeReplacesThePendingOneAndBadJsonSchedulesNothing() {
        // Type 1 is sent twice and only its later interval, 5000, remains; type 2 stays. JSON
        // without content schedules nothing.
        helper.sendNotify(notify(1, 1000));
        helper.sendNotify(notify(2, 2000));
        helper.sendNotify(notify(1, 5000));
        helper.sendNotify("{\"type\":3,\"title\":\"no content\",\"interval\":1}");
        Set<String> pending = new HashSet<>();
        for (ScheduledAlarm alarm : alarms()) {
            pending.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
        }
        assertEquals(new HashSet<>(Arrays.asList("Energy 2000", "Energy 5000")), pending);
    }

    @Test
    public void startClearsNotificationsAndSwitchIsRead() {
        // A notification showing before the launch is removed by the launch.
        notifications().notify(9, new Notification());
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(helper.isNotifyOpen());
        // With notifications turned off for the app, isNotifyOpen reports false.
        shadowOf(notifications()).setNotificationsEnabled(false);
        assertFalse(helper.isNotifyOpen());
        // OpenNotify opens this app's page in the notification settings.
        helper.OpenNotify();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.pelvovex.gamelibrary", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
