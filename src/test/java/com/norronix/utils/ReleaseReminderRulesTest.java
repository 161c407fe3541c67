/*
 * Pins down when a release counts as due and where the weekly reminder alarm is set. The day test
 * freezes Joda's clock with DateTimeUtils and releases it in a finally block, so later tests see
 * the real time again. The alarm test checks that launching the app and opening the notification
 * settings leave exactly one alarm in place. It then sets the weekday, hour and minute in Prefs
 * and checks the next trigger time that scheduleWeeklyAlarm chooses.
 */
package com.norronix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.norronix.host.AppTest;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The rules the release reminders rest on: which releases are due, and when the weekly alarm fires. */
public class ReleaseReminderRulesTest extends AppTest {

    private static DateTime utc(int day, int hour, int minute, int second) {
        // Returns a UTC instant on the given day of one fixed month, so that day boundaries in the
        // checks do not depend on when the test runs.
        return new DateTime(2026, 3, day, hour, minute, second, DateTimeZone.UTC);
    }

    @Test
    public void todayOrTomorrowAcrossTheDaysEnd() {
        try {
            DateTimeUtils.setCurrentMillisFixed(utc(10, 23, 59, 59).getMillis());
            // With the clock at the last second of the 10th, the due window runs from the start of
            // the 10th to the end of the 11th. The first two dates fall inside it, and the first
            // instants before and after it fall outside.
            assertTrue(AppUtils.isTodayOrTomorrow(utc(10, 0, 0, 0)));
            assertTrue(AppUtils.isTodayOrTomorrow(utc(11, 23, 59, 59)));
            assertFalse(AppUtils.isTodayOrTomorrow(utc(12, 0, 0, 0)));
            assertFalse(AppUtils.isTodayOrTomorrow(utc(9, 23, 59, 59)));
            // A missing date is never due.
            assertFalse(AppUtils.isTodayOrTomorrow(null));

            // one second later the day has turned: yesterday drops out, the day after comes in
            DateTimeUtils.setCurrentMillisFixed(utc(11, 0, 0, 0).getMillis());
            assertFalse(AppUtils.isTodayOrTomorrow(utc(10, 23, 59, 59)));
            assertTrue(AppUtils.isTodayOrTomorrow(utc(12, 0, 0, 0)));
        } finally {
            // Without this, Joda's clock would stay frozen for every test that runs afterwards.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void alarmIsSetOnceAndNextFiresAtTheChosenTimeAndWeekday() {
        Context context = app.context();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        app.launch();
        assertTrue(AppUtils.NotificationAlarm.isNotificationScheduled(context));
        // Launching schedules the alarm, and its time is saved so the next steps can show it is
        // not moved.
        long first = alarms.peekNextScheduledAlarm().triggerAtTime;
        app.drawer("Notifications");
        app.back();
        // Visiting the notification settings and coming back leaves the single alarm where it was.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(first, alarms.peekNextScheduledAlarm().triggerAtTime);

        // tomorrow's weekday at 21:30: tomorrow, even when tomorrow starts the next week
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 21);
        tomorrow.set(Calendar.MINUTE, 30);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        // For example, if today is Saturday (DAY_OF_WEEK 7), the chosen day is Sunday (1), which
        // has a lower weekday number, but the alarm must still fire tomorrow and not six days
        // later.
        Prefs.setNotificationDay(context, tomorrow.get(Calendar.DAY_OF_WEEK));
        Prefs.setNotificationHour(context, 21);
        Prefs.setNotificationMinute(context, 30);
        AppUtils.NotificationAlarm.scheduleWeeklyAlarm(context, true);
        // Rescheduling replaces the existing alarm, so the count stays at one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(tomorrow.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms.peekNextScheduledAlarm().interval);

        // today at 00:00 has passed: rescheduled a week on; kept (fires at once) without reschedule
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Prefs.setNotificationDay(context, today.get(Calendar.DAY_OF_WEEK));
        Prefs.setNotificationHour(context, 0);
        Prefs.setNotificationMinute(context, 0);
        AppUtils.NotificationAlarm.scheduleWeeklyAlarm(context, true);
        assertEquals(today.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 7, alarms.peekNextScheduledAlarm().triggerAtTime);
        AppUtils.NotificationAlarm.scheduleWeeklyAlarm(context, false);
        // Without reschedule, the past time is kept as the trigger, so the alarm fires at once.
        assertEquals(today.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
    }
}
