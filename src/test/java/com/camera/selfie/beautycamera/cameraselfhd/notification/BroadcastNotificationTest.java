/*
 * Moves the Robolectric clock to a chosen local time, calls BroadcastNotification.onReceive
 * directly, and then reads the shadow managers for posted reminders and the next alarm. The
 * expected times show the slot behaviour. A broadcast at 12:00 posts a reminder and arms 17:00,
 * one at 10:00 arms 11:30, and one at 22:30 arms 8:30 the next day. Below API 26, an alarm at
 * exactly 8:30 posts a reminder. The last test arms twice through LocalNotificationScheduler to
 * show that the later extras replace the earlier ones.
 */
package com.camera.selfie.beautycamera.cameraselfhd.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.camera.selfie.beautycamera.cameraselfhd.MyHomeActivity;
import com.camera.selfie.beautycamera.cameraselfhd.R;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** The receiver's package is instrumented so that its clock is the host's, which the tests move. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.camera.selfie.beautycamera.cameraselfhd.notification")
public class BroadcastNotificationTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Gives epoch milliseconds for hour:minute in the system zone, daysAhead days from today; for
     * example, at(8, 30, 1) is 8:30 tomorrow.
     */
    private static long at(int hour, int minute, int daysAhead) {
        return LocalDate.now().plusDays(daysAhead).atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The host clock is moved to the given wall time, then the alarm's broadcast arrives. */
    private void receiveAt(long millis) {
        // The shift is the target minus the current uptime, so afterwards the uptime equals the
        // target in epoch milliseconds, the value the receiver reads as the time of day.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis - SystemClock.uptimeMillis()));
        // These icon extras use the same "smallIcon" key that LocalNotificationScheduler puts on
        // its alarm intent, as the last test confirms.
        Intent alarm = new Intent(context, BroadcastNotification.class)
                .putExtra("smallIcon", R.drawable.ic_launcher_196).putExtra("largeIcon", R.drawable.ic_launcher_196);
        new BroadcastNotification().onReceive(context, alarm);
    }

    private List<Notification> posted() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private long nextAlarm() {
        return shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime;
    }

    @Test
    public void insideASlotItPostsAReminderThatOpensHomeAndArmsTheNextSlot() {
        // Noon falls inside a slot, so exactly one reminder must be posted.
        receiveAt(at(12, 0, 0));
        assertEquals(1, posted().size());
        Notification reminder = posted().get(0);
        List<String> titles = Arrays.asList(context.getResources().getStringArray(R.array.array_title));
        List<String> messages = Arrays.asList(context.getResources().getStringArray(R.array.array_message));
        // The title and text must each come from the string arrays, and tapping the reminder must
        // open MyHomeActivity.
        assertTrue(titles.contains(reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString()));
        assertTrue(messages.contains(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MyHomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(at(17, 0, 0), nextAlarm());
    }

    @Test
    public void outsideTheSlotsItOnlyArmsTheNextSlotStart() {
        receiveAt(at(10, 0, 0));
        assertEquals(at(11, 30, 0), nextAlarm());
        // The clock moves on to 22:30 the same day, past the last slot, so the next alarm is 8:30
        // tomorrow. Neither broadcast posts anything.
        receiveAt(at(22, 30, 0));
        assertEquals(at(8, 30, 1), nextAlarm());
        assertEquals(0, posted().size());
    }

    @Test
    public void belowAndroid8AnAlarmInASlotsFirstMinutePostsTheReminder() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to N_MR1 for the broadcast only; the finally block restores it so
        // later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            receiveAt(at(8, 30, 0));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(1, posted().size());
        assertEquals(at(11, 30, 0), nextAlarm());
    }

    @Test
    public void aRescheduledReminderCarriesTheNewExtras() {
        LocalNotificationScheduler scheduler = new LocalNotificationScheduler(context);
        // Arms for tomorrow, then for the day after. The PendingIntent on the next scheduled alarm
        // must carry only the second call's body and icon.
        scheduler.startAlarm(at(9, 0, 1), "Hi", "first", R.drawable.ic_launcher_196, R.drawable.ic_launcher_196);
        scheduler.startAlarm(at(9, 0, 2), "Hello", "second", R.drawable.ic_home_camera, R.drawable.ic_home_camera);
        Intent fired = shadowOf(shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("second", fired.getStringExtra("body"));
        assertEquals(R.drawable.ic_home_camera, fired.getIntExtra("smallIcon", 0));
    }
}
