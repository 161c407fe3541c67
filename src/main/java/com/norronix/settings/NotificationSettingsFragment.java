/*
 * Builds the notification settings screen from an XML preference resource and keeps its rows in
 * step with values stored through Prefs. onCreate loads the resource and, only when the host is a
 * SettingsActivity, keeps that activity and calls setupPreferences, which fills the time and day
 * summaries and wires the click listeners. The enable switch writes its checked state to Prefs and
 * then turns the time and day rows on or off to match. Clicking the time or day row starts a
 * dialog activity for a result on the host activity, and onActivityResult reruns setupPreferences
 * so the summaries show what was stored.
 */
package com.norronix.settings;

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

import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;

import java.text.DateFormatSymbols;

public class NotificationSettingsFragment extends PreferenceFragment {
    /**
     * Host activity, set only in onCreate when it is a SettingsActivity; while it stays null,
     * setupPreferences returns at once and no row gets listeners.
     */
    private SettingsActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Uses pure black when the AMOLED theme flag is set in Prefs, otherwise the colour that
        // the current theme's cardViewBackgroundColor attribute resolves to.
        rootView.setBackgroundColor(Prefs.isThemeAmoled(rootView.getContext()) ? Color.BLACK :
                ContextCompat.getColor(rootView.getContext(),
                        MovieMateApp.resolveThemeResourceId(getActivity(), R.attr.cardViewBackgroundColor)));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_fragment_notifications);

        // Any other host leaves activity null, so the rows keep only what the XML resource gives
        // them.
        if (getActivity() != null && getActivity() instanceof SettingsActivity) {
            activity = (SettingsActivity) getActivity();
            setupPreferences();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SettingsActivity hands on the time (103) and day (106) dialogs' results: the rows show
        // the values just stored.
        setupPreferences();
    }

    /**
     * Can run more than once, as onActivityResult does; each run re-reads Prefs, rewrites both
     * summaries and replaces each row's click listener rather than stacking a new one.
     */
    private void setupPreferences() {
        if (activity == null) return;

        SwitchPreference enableNotification = (SwitchPreference) findPreference(getString(R.string.settings_key_notification_enable));
        final Preference settingNotificationTime = findPreference(getString(R.string.settings_key_notification_time));

        if (enableNotification != null) {
            // A click listener runs after the switch has already toggled itself, so isChecked
            // gives the new state; returning false leaves the click unconsumed.
            enableNotification.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Prefs.setNotificationEnabled(activity, ((SwitchPreference) preference).isChecked());
                    // Looks the row up again and re-reads the flag just written to Prefs, so both
                    // rows follow the stored value rather than the switch alone.
                    Preference settingNotificationTime = findPreference(getString(R.string.settings_key_notification_time));
                    if (settingNotificationTime != null) {
                        settingNotificationTime.setEnabled(Prefs.isNotificationEnabled(activity));
                        settingNotificationTime.setSelectable(Prefs.isNotificationEnabled(activity));
                    }

                    Preference settingNotificationDay = findPreference(getString(R.string.settings_key_notification_day));
                    if (settingNotificationDay != null) {
                        settingNotificationDay.setEnabled(Prefs.isNotificationEnabled(activity));
                        settingNotificationDay.setSelectable(Prefs.isNotificationEnabled(activity));
                    }
                    return false;
                }
            });
        }

        if (settingNotificationTime != null) {
            int hour = Prefs.getNotificationHour(activity);
            int minute = Prefs.getNotificationMinute(activity);

            String hourStr = hour + "";
            // Pads each part to two digits: hour 7 and minute 5 give "07:05", while hour 14 and
            // minute 30 stay "14:30".
            if (hourStr.length() == 1) hourStr = "0" + hourStr;

            String minuteStr = minute + "";
            if (minuteStr.length() == 1) minuteStr = "0" + minuteStr;

            settingNotificationTime.setSummary(hourStr + ":" + minuteStr);
            settingNotificationTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = Navigation.SettingsDialogIntents.timerDialogIntent(activity);
                    if (intent != null) {
                        // Started on the host activity, so the result reaches it first; the
                        // request code tells the time and day dialogs apart there.
                        activity.startActivityForResult(intent, 103);
                    }
                    return false;
                }
            });

            // Both the time and day rows are greyed out and unclickable whenever notifications are
            // off in Prefs.
            settingNotificationTime.setEnabled(Prefs.isNotificationEnabled(activity));
            settingNotificationTime.setSelectable(Prefs.isNotificationEnabled(activity));
        }

        Preference settingNotificationDay = findPreference(getString(R.string.settings_key_notification_day));
        if (settingNotificationDay != null) {
            int day = Prefs.getNotificationDay(activity);

            // getWeekdays() is indexed by Calendar day constants, 1 for Sunday through 7 for
            // Saturday, in the default locale; a stored day of 2 shows that locale's name for
            // Monday.
            String dayName = new DateFormatSymbols().getWeekdays()[day];
            settingNotificationDay.setSummary(dayName);
            settingNotificationDay.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = Navigation.SettingsDialogIntents.dayDialogIntent(activity);
                    if (intent != null) {
                        activity.startActivityForResult(intent, 106);
                    }
                    return false;
                }
            });

            settingNotificationDay.setEnabled(Prefs.isNotificationEnabled(activity));
            settingNotificationDay.setSelectable(Prefs.isNotificationEnabled(activity));
        }
    }
}
