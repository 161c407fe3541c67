/*
 * Runs as a transparent activity whose only job is to host a picker dialog chosen by the starting
 * intent's action: a time picker, a weekday picker or a theme picker. Time and day picks are saved
 * to AppPreferences, and the reminder alarm is then rescheduled. Each theme callback saves its
 * choice, posts a PersonDetails.FlagHolder event and finishes. Closing the time or day dialog sets
 * RESULT_OK before finishing, which a caller that used startActivityForResult receives.
 */
package com.dortavan.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dortavan.BaseActivity;
import com.dortavan.dialogs.WeekDayPickerDialog;
import com.dortavan.dialogs.theme.ThemePickerDialog;
import com.dortavan.events.PersonDetails;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.norronix.R;

import org.greenrobot.eventbus.EventBus;

public class SettingsDialogActivity2 extends BaseActivity implements RadialTimePickerDialogFragment.OnDialogDismissListener,
        RadialTimePickerDialogFragment.OnTimeSetListener,
        WeekDayPickerDialog.DaySelectListener,
        ThemePickerDialog.ThemeCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ThemeTransparentActivity);

        Intent startingIntent = getIntent();

        if (startingIntent != null) {
            String action = startingIntent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // An empty, null or unmatched action opens no dialog and leaves the activity
                // running.
                if ("action_preference_dialog_timer".equals(action)) {
                    showTimePicker();
                } else if ("action_preference_dialog_day".equals(action)) {
                    showDayPicker();
                } else if ("action_preference_dialog_color_picker".equals(action)) {
                    ThemePickerDialog.show(activity, this);
                }
            }
        }
    }

    private void showTimePicker() {
        // The picker opens at the currently stored reminder time.
        int hour = AppPreferences.getNotificationHour(this);
        int minute = AppPreferences.getNotificationMinute(this);

        RadialTimePickerDialogFragment timePicker = new RadialTimePickerDialogFragment()
                .setOnTimeSetListener((RadialTimePickerDialogFragment.OnTimeSetListener) this)
                .setOnDismissListener((RadialTimePickerDialogFragment.OnDialogDismissListener) this)
                .setStartTime(hour, minute);

        // The light picker is used only for the white theme without AMOLED; AMOLED always gets the
        // dark picker, even when white is also set.
        if (AppPreferences.isThemeWhite(this) && !AppPreferences.isThemeAmoled(this)) {
            timePicker.setThemeLight();
        } else {
            timePicker.setThemeDark();
        }

        timePicker.show(getSupportFragmentManager(), "FRAG_TAG_TIME_PICKER");
    }

    private void showDayPicker() {
        WeekDayPickerDialog weekDayPickerDialog = new WeekDayPickerDialog();
        weekDayPickerDialog.setDismissListener(new WeekDayPickerDialog.DismissListener() {

            @Override
            public void onDismissed(DialogInterface dialog) {
                // Closing the day dialog reports RESULT_OK and ends this transparent activity.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        weekDayPickerDialog.setDaySelectListener(this);
        if (AppPreferences.isThemeWhite(activity) && !AppPreferences.isThemeAmoled(this)) {
            weekDayPickerDialog.setDarkTheme(false);
        } else {
            weekDayPickerDialog.setDarkTheme(true);
        }
        weekDayPickerDialog.show(getSupportFragmentManager(), "notificationDayDialog");
    }

    @Override
    public void onColorSelected(String color) {
        AppPreferences.setThemeColor(activity, color);
        // A color change posts FlagHolder(false); the dark, AMOLED and auto-dark changes below
        // post true.
        EventBus.getDefault().post(new PersonDetails.FlagHolder(false));
        finish();
    }

    @Override
    public void onDarkThemeChanged(boolean isWhite) {
        AppPreferences.setThemeWhite(activity, isWhite);
        EventBus.getDefault().post(new PersonDetails.FlagHolder(true));
        finish();
    }

    @Override
    public void onBlackBackgroundChanged(boolean isAmoled) {
        AppPreferences.setThemeAmoled(activity, isAmoled);
        EventBus.getDefault().post(new PersonDetails.FlagHolder(true));
        finish();
    }

    @Override
    public void onAutoDarkChanged(boolean isAutoDark) {
        AppPreferences.setThemeAutoDark(activity, isAutoDark);
        EventBus.getDefault().post(new PersonDetails.FlagHolder(true));
        finish();
    }

    @Override
    public void onDismissed() {
        // Finishes without setting a result.
        finish();
    }

    @Override
    public void onDialogDismiss(DialogInterface dialog) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hour, int minute) {
        dialog.dismiss();
        Log.d("SettingsDialogActivity", "hour: " + hour);
        Log.d("SettingsDialogActivity", "minutes: " + minute);

        // Hour and minute are stored first, so the scheduleReminder call that follows uses the new
        // time.
        AppPreferences.setNotificationHour(this, hour);
        AppPreferences.setNotificationMinute(this, minute);

        MovieUtils.ReminderAlarm.scheduleReminder(this, true);
    }

    @Override
    public void onDaySelected(int selectedDay) {
        Log.d("SettingsDialogActivity", "selected day: " + selectedDay);

        // The day is stored exactly as the picker gives it, and the notification screen later uses
        // it as an index into the DateFormatSymbols weekdays.
        AppPreferences.setNotificationDay(this, selectedDay);
        MovieUtils.ReminderAlarm.scheduleReminder(this, true);
    }

}
