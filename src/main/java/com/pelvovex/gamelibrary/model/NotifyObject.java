/*
 * Carries one notification to NotificationUtil.notifyByAlarm, which copies every field except type
 * into the alarm's intent. activityClass must be set, because its name is read.
 */
package com.pelvovex.gamelibrary.model;

/**
 * A local notification to show at firstTime (ms since the epoch). notifyId identifies both its
 * alarm and the notification, so either can be cancelled.
 */
public class NotifyObject {
    public int type;
    public String subText;
    public String title;
    public String content;
    public long firstTime;
    public Class<?> activityClass;
    public int icon;
    public int notifyId;
}
