/*
 * Checks the settings rules against the running app. It checks the defaults the two preference
 * screens write, how a stored theme colour becomes the app bar colour and its darker shade, and
 * where the weekly notification alarm lands. It also checks that a promo code unlocks nothing
 * unless it is verified online. Each test reads and writes the same default shared preferences
 * through Prefs, and the UI steps go through the AppTest host's app helper.
 */
package com.norronix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import com.norronix.R;
import com.norronix.host.AppTest;
import com.norronix.main.MainActivity;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The rules the settings jobs rest on. */
public class SettingsRulesTest extends AppTest {

    @Test
    public void preferenceDefaultsAgreeWithTheXml() {
        Context context = app.context();
        for (int xml : new int[]{R.xml.settings_fragment_ui, R.xml.settings_fragment_notifications}) {
            // Passing true makes each XML's defaults be read again even if defaults were applied
            // before, so the asserts below compare against the XML and not against earlier writes.
            PreferenceManager.setDefaultValues(context, xml, true);
        }
        assertEquals("1", Prefs.getTextSize(context));
        assertEquals(3, Prefs.getGridColumnsPortrait(context));
        assertEquals(5, Prefs.getGridColumnsLandscape(context));
        assertEquals(0, Prefs.getDefaultTab(context));
        assertTrue(Prefs.isAnimations(context));
        assertTrue(Prefs.isNotificationEnabled(context));
        assertEquals(16, Prefs.getNotificationHour(context));
        assertEquals(0, Prefs.getNotificationMinute(context));
        assertEquals(Calendar.WEDNESDAY, Prefs.getNotificationDay(context));
        // Later tests expect this same default colour back when a stored colour cannot be parsed.
        assertEquals(0xFF3B5998, Prefs.getThemeColor(context));
        assertTrue(Prefs.isThemeWhite(context));
        assertFalse(Prefs.isPromoCodeValid(context));
    }

    @Test
    public void themeColourAndDarkThemeMapping() {
        Context context = app.context();
        Prefs.setThemeColor(context, "#4CAF50");
        assertEquals(0xFF4CAF50, ThemeUtils.getThemeColor(context));
        assertEquals(0xFF4CAF50, ThemeUtils.getAppBarColor(context));
        float[] hsv = new float[3];
        // The darker shade is checked through HSV brightness. 0x4CAF50's largest channel is 0xAF =
        // 175, and 175/255 ≈ 0.686, so the test expects about 0.686 × 0.6 ≈ 0.41.
        android.graphics.Color.colorToHSV(ThemeUtils.getDarkerThemeColor(context), hsv);
        assertEquals(0.686f * 0.6f, hsv[2], 0.01f);
        // Without the leading '#' the value is expected not to parse, so the getter falls back to
        // the default colour.
        Prefs.setThemeColor(context, "4CAF50");
        assertEquals(0xFF3B5998, ThemeUtils.getThemeColor(context));

        // "Dark background" in the picker: the white theme goes, open screens restart in night mode
        app.launch();
        app.drawer("Settings");
        app.click("User interface");
        app.click("Theme colour");
        app.click("Dark background");
        assertFalse(Prefs.isThemeWhite(context));
        // With the dark background the app bar is expected to use the white colour resource
        // instead of the theme colour.
        assertEquals(ContextCompat.getColor(context, R.color.white), ThemeUtils.getAppBarColor(context));
        assertTrue(app.current() instanceof SettingsActivity);
        app.back();
        assertTrue(app.current() instanceof MainActivity);
        // Only the night bits of uiMode are masked out and compared, because the other bits depend
        // on the device setup.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, app.current().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void alarmTimeFromTimeAndWeekday() {
        Context context = app.context();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        Calendar now = Calendar.getInstance();
        // The day, hour and minute are set to today's weekday at 00:00, so the chosen time has
        // already passed whenever the test runs.
        Prefs.setNotificationDay(context, now.get(Calendar.DAY_OF_WEEK));
        Prefs.setNotificationHour(context, 0);
        Prefs.setNotificationMinute(context, 0);
        Calendar midnight = (Calendar) now.clone();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        // today at 00:00 is past: kept as is without reschedule, a week ahead with it
        AppUtils.NotificationAlarm.scheduleWeeklyAlarm(context, false);
        assertEquals(midnight.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
        // The alarm repeats every seven days, so its interval is seven times INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms.peekNextScheduledAlarm().interval);
        AppUtils.NotificationAlarm.scheduleWeeklyAlarm(context, true);
        // Only one alarm remains after the second call, so rescheduling replaces the earlier alarm
        // instead of adding a new one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(midnight.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 7, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertTrue(AppUtils.NotificationAlarm.isNotificationScheduled(context));
    }

    @Test
    public void promoCheckRefusesOfflineAndUnencodedValues() {
        Context context = app.context();
        // A raw "true" is written straight into the stored hash key, and the test expects it not
        // to count as a valid code.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.settings_key_promo_code_sha), "true").commit();
        assertFalse(Prefs.isPromoCodeValid(context));
        // Ads stay on because the stored value is not accepted.
        assertFalse(AppUtils.adsDisabled());

        // offline, the code typed is kept with a toast, and still nothing is unlocked
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.launch();
        app.drawer("Promo code");
        app.type("", "ABC123");
        app.click("OK");
        assertEquals(context.getString(R.string.youOffline), ShadowToast.getTextOfLatestToast());
        // The typed code is saved under the plain promo-code key even though it could not be
        // checked.
        assertEquals("ABC123", PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.settings_key_promo_code), null));
        assertFalse(AppUtils.adsDisabled());
        // The buy entry is still offered, which shows the full version was not unlocked.
        assertTrue(app.texts().contains("Buy the full version"));
    }
}
