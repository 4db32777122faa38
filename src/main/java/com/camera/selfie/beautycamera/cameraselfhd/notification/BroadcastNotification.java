/*
 * Runs as an alarm-driven receiver that shows a reminder notification inside three daily windows
 * (8:30–9:30, 11:30–13:30, 17:00–22:00) and keeps a chain of one-shot alarms going. onReceive
 * compares the current time with those windows. Outside them, scheduleAt arms an alarm for the
 * next window start; inside one, dispatchNotification shows the notification through
 * showNotification and arms the next window. Each alarm targets this same receiver through
 * scheduleAlarm, so every firing repeats the check. Titles and bodies are picked at random from
 * string-array resources, and only the icon ids are read from the extras.
 */
package com.camera.selfie.beautycamera.cameraselfhd.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.camera.selfie.beautycamera.cameraselfhd.MyHomeActivity;
import com.camera.selfie.beautycamera.cameraselfhd.R;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Random;

public final class BroadcastNotification extends BroadcastReceiver {
    /**
     * Extras of the broadcast being handled, set on each onReceive; scheduleAt reads the icon ids
     * from it and does nothing while it is null.
     */
    private Bundle extras;
    /**
     * Set only by scheduleAlarm on this instance and read by cancelAlarm.
     */
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    /**
     * Arms an alarm at millis with a freshly picked title and body plus the icon ids from the
     * current extras; a null context or null extras makes it a no-op.
     */
    private final void scheduleAt(Context context,long millis){
        if (context != null){
            Bundle bundle = this.extras ;
            if (bundle != null){
                String[] arrayTitle = context.getResources().getStringArray(R.array.array_title);
                String[] arrayMessage = context.getResources().getStringArray(R.array.array_message);
                String title = pickRandom(arrayTitle);
                String body = pickRandom(arrayMessage);
                // Bundle.getInt gives 0 when the key is absent, so a missing icon id is passed on
                // as 0.
                int smallIcon = bundle.getInt("smallIcon");
                int largeIcon = bundle.getInt("largeIcon");
                this.scheduleAlarm(context,title,body,millis,smallIcon,largeIcon);
            }
        }
    }
    /**
     * Seconds and milliseconds are set to zero, as the java.time path gives.
     */
    private final long timeInMillisAt(int hour, int minute, boolean isTomorrow) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adds a fixed 24 hours rather than a calendar day.
        if (isTomorrow) return calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY;
        return calendar.getTimeInMillis();
    }
    /**
     * Shows the notification only when now lies inside one of the three windows, bounds included,
     * then re-arms for the start of the next window. For example, now 12:00 falls in 11:30–13:30,
     * so it shows and schedules today's 17:00; the evening window targets 8:30 tomorrow. Outside
     * all windows it does nothing.
     */
    private final void dispatchNotification(Context context, long now, String title, String body, int smallIcon, int largeIcon) {
        if (timeAt(8,30,false) <= now && timeAt(9,30,false) >= now) {
            showNotification(context, title, body, smallIcon, largeIcon);
            // Cancels only an alarm armed earlier by this same instance; if there is none, nothing
            // happens.
            cancelAlarm();
            scheduleAlarm(context, title, body, timeAt(11,30,false), smallIcon, largeIcon);

        } else if (timeAt(11,30,false) <= now && timeAt(13,30,false) >= now ) {
            showNotification(context, title, body, smallIcon, largeIcon);
            cancelAlarm();
            scheduleAlarm(context, title, body, timeAt(17,0,false), smallIcon, largeIcon);

        } else if (timeAt(17,0,false) <= now && timeAt(22,0,false) >= now ) {
            showNotification(context, title, body, smallIcon, largeIcon);
            cancelAlarm();
            scheduleAlarm(context, title, body, timeAt(8,30,true), smallIcon, largeIcon);
        }
   }

    private final void showNotification(Context context, String title, String body, int smallIcon, int largeIcon) {
        Intent intent = new Intent(context, MyHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing home activity to the top instead of stacking
        // another; the FROM extra carries the home activity's simple class name.
        intent.putExtra("FROM", MyHomeActivity.class.getSimpleName());

        // FLAG_ONE_SHOT lets this tap intent fire once; FLAG_IMMUTABLE keeps its extras from being
        // filled in by whoever sends it.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );

        // The app name serves as both the channel id and the channel's visible name.
        String channelId = context.getString(R.string.app_name);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(smallIcon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),largeIcon));
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(Notification.PRIORITY_HIGH);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        builder.setStyle(bigTextStyle);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Channels exist from Android O on; creating one that already exists keeps the user's
            // settings for it, so repeating this on each call leaves them as they are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // Fixed id 0, so each new notification replaces the previous one if it is still shown.
            notificationManager.notify(0, builder.build());
        }
    }

    /**
     * Arms a one-shot RTC_WAKEUP alarm that delivers back to this receiver. Title and body go into
     * the extras, but onReceive picks new ones.
     */
    private final void scheduleAlarm(Context context, String title, String body, long timeMillis, int smallIcon, int largeIcon) {
        Intent intent = new Intent(context, BroadcastNotification.class);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("smallIcon", smallIcon);
        intent.putExtra("largeIcon", largeIcon);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The request code is timeMillis cast to int, its low 32 bits, so alarms for different
        // target times get separate PendingIntents unless those bits match; FLAG_UPDATE_CURRENT
        // refreshes the extras of one with the same code.
        alarmIntent = PendingIntent.getBroadcast(context, (int) timeMillis, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null && alarmIntent != null)
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, alarmIntent);

    }

    public final void cancelAlarm() {
        if (alarmManager != null && alarmIntent != null)
            alarmManager.cancel(alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored.
        this.extras = intent.getExtras();
        if (extras != null) {
            long now = System.currentTimeMillis();
            // Outside every window the receiver only re-arms: before 8:30 for 8:30, in each gap
            // for the next window start, after 22:00 for 8:30 tomorrow. A time equal to a boundary
            // falls to the else branch; exactly 9:30 reaches dispatchNotification and counts as
            // inside the first window.
            if (now <timeAt(8,30,false)){
                scheduleAt(context,timeAt(8,30,false));
            }else if(now > timeAt(9,30,false) && now < timeAt(11,30,false)){
                scheduleAt(context,timeAt(11,30,false));
            }else if(now > timeAt(13,30,false) && now < timeAt(17,0,false)){
                scheduleAt(context,timeAt(17,0,false));
            } else if (now >timeAt(22,0,false)){
                scheduleAt(context,timeAt(8,30,true));
            }else {
                Log.v("asdadadasdsad","validate");
                String[] arrayTitle = context.getResources().getStringArray(R.array.array_title);
                String[] arrayMessage = context.getResources().getStringArray(R.array.array_message);
                String title = pickRandom(arrayTitle);
                String body = pickRandom(arrayMessage);
                int smallIcon = extras.getInt("smallIcon");
                int largeIcon = extras.getInt("largeIcon");
                dispatchNotification(context, now, title, body, smallIcon, largeIcon);
            }
        }
    }
    /**
     * Creates a new Random on each call; an empty array makes nextInt(0) throw
     * IllegalArgumentException.
     */
    public final String pickRandom(String[] items){
        Random rand = new Random();
        return items[rand.nextInt(items.length)];
    }

    /**
     * Builds the epoch millis for hour:minute today or tomorrow in the system time zone, with
     * seconds at zero.
     */
    private final long timeAt(int hour, int minute, boolean isTomorrow) {
        long millis;
        if (isTomorrow) {
            // java.time exists from API 26; older devices log and fall through to the Calendar
            // path below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalDate localDate = LocalDate.now().plus(1, ChronoUnit.DAYS);
                millis = localDate.atTime(hour, minute)
                        .atZone(ZoneId.systemDefault())
                        .toInstant()
                        .toEpochMilli();
                return millis;
            } else {
                Log.e("LocalNoti", "An operation is not implemented: VERSION.SDK_INT < O");
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Example: called at 10:00 local with (17, 0, false), this gives today's
                // 17:00:00.000 as epoch milliseconds.
                millis = LocalDate.now().atTime(hour, minute)
                        .atZone(ZoneId.systemDefault())
                        .toInstant()
                        .toEpochMilli();
                return millis;
            }
            else {
                Log.e("LocalNoti", "An operation is not implemented: VERSION.SDK_INT < O");
            }
        }

        // Calendar fallback for devices without java.time
        return timeInMillisAt(hour, minute, isTomorrow);
    }
}
