/*
 * Arms a single wake-up alarm that delivers the given title, message and icon ids to
 * BroadcastNotification, which then runs its own window checks and re-arms itself. startAlarm
 * keeps the manager and PendingIntent so that cancelAlarm can cancel that alarm. Calling
 * cancelAlarm before any startAlarm does nothing.
 */
package com.camera.selfie.beautycamera.cameraselfhd.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class LocalNotificationScheduler {
    private final Context context;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    public LocalNotificationScheduler(Context context) {
        this.context = context;
    }

    /**
     * Cancel the alarm
     */
    public final void cancelAlarm() {
        if (alarmManager != null && alarmIntent != null)
            alarmManager.cancel(alarmIntent);
    }

    /**
     * Start the alarm
     */
    public final void startAlarm(long time, String title, String message, int smallIcon, int largeIcon) {
        Log.v("LocalNoti", "startAlarm");
        Intent intent = new Intent(context, BroadcastNotification.class);
        intent.putExtra("title", title);
        intent.putExtra("body", message);
        intent.putExtra("smallIcon", smallIcon);
        intent.putExtra("largeIcon", largeIcon);
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 reuses any matching PendingIntent with this call's extras, so a new call
        // replaces the earlier alarm.
        alarmIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // time is an epoch-millisecond wall-clock value; on Android 4.4 and later, set may deliver
        // the alarm somewhat later than requested.
        if (alarmManager != null && alarmIntent != null)
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);
    }
}
