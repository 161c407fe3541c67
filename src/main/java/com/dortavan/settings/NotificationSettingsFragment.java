/*
 * Sets up the notification settings screen: an enable switch, a reminder time and a reminder
 * weekday. The time and day items show the values stored in AppPreferences as their summaries.
 * When tapped, they start dialog activities through the host SettingsActivity2 with request codes
 * 103 and 106, so the results go to the host activity. Both items are enabled and selectable only
 * while notifications are enabled, both at setup and each time the switch is clicked.
 */
package com.dortavan.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavan.MovieApp;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.Navigation;
import com.norronix.R;

import java.text.DateFormatSymbols;

public class NotificationSettingsFragment extends PreferenceFragment {

    /**
     * Set in onCreate only when the host is SettingsActivity2; every setup step depends on it.
     */
    private SettingsActivity2 settingsActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // set correct background
        view.setBackgroundColor(AppPreferences.isThemeAmoled(view.getContext()) ?
                Color.BLACK : ContextCompat.getColor(view.getContext(),
                MovieApp.resolveThemeResourceId(getActivity(), R.attr.cardViewBackgroundColor)));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_fragment_notifications);

        if (getActivity() != null && getActivity() instanceof SettingsActivity2) {
            settingsActivity = (SettingsActivity2) getActivity();
            setupNotificationPreferences();
        }
    }

    private void setupNotificationPreferences() {
        if (settingsActivity == null) {
            return;
        }

        SwitchPreference enableNotifications = (SwitchPreference) findPreference(getString(R.string.settings_key_notification_enable));
        Preference notificationTime = findPreference(getString(R.string.settings_key_notification_time));

        if (enableNotifications != null) {
            enableNotifications.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The click listener runs after the switch has toggled, so isChecked already
                    // returns the new state, and that state is copied into AppPreferences.
                    AppPreferences.setNotificationEnabled(settingsActivity, ((SwitchPreference) preference).isChecked());

                    Preference timePref = findPreference(getString(R.string.settings_key_notification_time));
                    if (timePref != null) {
                        // The value is read back from AppPreferences, so the time and day items
                        // follow the stored setting.
                        timePref.setEnabled(AppPreferences.isNotificationEnabled(settingsActivity));
                        timePref.setSelectable(AppPreferences.isNotificationEnabled(settingsActivity));
                    }

                    Preference dayPref = findPreference(getString(R.string.settings_key_notification_day));
                    if (dayPref != null) {
                        dayPref.setEnabled(AppPreferences.isNotificationEnabled(settingsActivity));
                        dayPref.setSelectable(AppPreferences.isNotificationEnabled(settingsActivity));
                    }
                    // Returning false lets the normal preference click handling continue.
                    return false;
                }
            });
        }

        if (notificationTime != null) {
            int hour = AppPreferences.getNotificationHour(settingsActivity);
            int minute = AppPreferences.getNotificationMinute(settingsActivity);
            // Hour and minute are padded to two digits; for example, 7 and 5 give "07:05", and 14
            // and 30 give "14:30".
            String hourString = "" + hour;
            String minuteString = "" + minute;
            if (hourString.length() == 1) {
                hourString = "0" + hourString;
            }
            if (minuteString.length() == 1) {
                minuteString = "0" + minuteString;
            }
            notificationTime.setSummary(hourString + ":" + minuteString);

            notificationTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent startingIntent = Navigation.PreferenceDialogIntents.timerPreferenceIntent(settingsActivity);
                    if (startingIntent != null) {
                        // Request code 103 marks this as the time dialog's result when it reaches
                        // the host activity.
                        settingsActivity.startActivityForResult(startingIntent, 103);
                    }
                    return false;
                }
            });

            // Disable it if notifications are disabled
            notificationTime.setEnabled(AppPreferences.isNotificationEnabled(settingsActivity));
            notificationTime.setSelectable(AppPreferences.isNotificationEnabled(settingsActivity));
        }

        Preference notificationDay = findPreference(getString(R.string.settings_key_notification_day));
        if (notificationDay != null) {
            int day = AppPreferences.getNotificationDay(settingsActivity);
            // getWeekdays is indexed by Calendar day numbers, 1 for Sunday through 7 for Saturday,
            // so the stored day must fall in that range; an index below 0 or above 7 throws
            // ArrayIndexOutOfBoundsException.
            notificationDay.setSummary(new DateFormatSymbols().getWeekdays()[day]);

            notificationDay.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent startingIntent = Navigation.PreferenceDialogIntents.dayPreferenceIntent(settingsActivity);
                    if (startingIntent != null) {
                        // Request code 106 marks this as the day dialog's result when it reaches
                        // the host activity.
                        settingsActivity.startActivityForResult(startingIntent, 106);
                    }
                    return false;
                }
            });

            // Disable it if notifications are disabled
            notificationDay.setEnabled(AppPreferences.isNotificationEnabled(settingsActivity));
            notificationDay.setSelectable(AppPreferences.isNotificationEnabled(settingsActivity));
        }
    }
}
