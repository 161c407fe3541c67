/*
 * Activity that shows one picker dialog, chosen by the intent action: notification time,
 * notification weekday or theme. It closes once that dialog reports a choice or a dismissal.
 * Chosen values are written to Prefs. A time or day choice reschedules the weekly notification
 * alarm. Theme choices post RefreshEvent: false when only the accent colour changes, true when the
 * light, AMOLED or auto-dark setting changes. A missing or unknown action shows no dialog.
 */
package com.norronix.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.norronix.BaseActivity;
import com.norronix.R;
import com.norronix.dialogs.WeekDayPickerDialog;
import com.norronix.dialogs.theme.ThemePickerDialog;
import com.norronix.events.AppEvents;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Prefs;

import org.greenrobot.eventbus.EventBus;

public class SettingsDialogActivity extends BaseActivity implements com.codetroopers.betterpickers.OnDialogDismissListener, RadialTimePickerDialogFragment.OnTimeSetListener, WeekDayPickerDialog.OnDaySelectedListener, ThemePickerDialog.ThemeCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.ThemeTransparentActivity);
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("action_preference_dialog_timer".equals(action)) {
                    showTimePicker();
                } else if ("action_preference_dialog_day".equals(action)) {
                    showDayPicker();
                }else if ("action_preference_dialog_color_picker".equals(action)) {
                    ThemePickerDialog.showThemePicker(activity, this);
                }
            }
        }
    }

    private void showTimePicker() {
        int h = Prefs.getNotificationHour(this);
        int m = Prefs.getNotificationMinute(this);
        RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                .setOnTimeSetListener(this)
                .setOnDismissListener(this)
                .setStartTime(h, m);
        // The light picker is used only for the white theme without AMOLED; white with AMOLED gets
        // the dark picker.
        if (Prefs.isThemeWhite(this) && !Prefs.isThemeAmoled(this)) {
            timePickerDialog.setThemeLight();
        } else {
            timePickerDialog.setThemeDark();
        }
        // The tag names the dialog in the fragment manager.
        timePickerDialog.show(getSupportFragmentManager(), "FRAG_TAG_TIME_PICKER");
    }

    private void showDayPicker() {
        WeekDayPickerDialog dialog = new WeekDayPickerDialog();
        // Closing the day dialog returns RESULT_OK and ends the activity; the chosen day is saved
        // in onDaySelected.
        dialog.setDismissListener(new WeekDayPickerDialog.OnDismissListener() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        dialog.setDaySelectedListener(this);
        // Uses the same light/dark rule as the time picker.
        if (Prefs.isThemeWhite(activity) && !Prefs.isThemeAmoled(this)) {
            dialog.setDarkTheme(false);
        } else {
            dialog.setDarkTheme(true);
        }
        dialog.show(getSupportFragmentManager(), "notificationDayDialog");
    }


    @Override
    public void onColorSelected(String hex) {
        Prefs.setThemeColor(activity, hex);
        EventBus.getDefault().post(new AppEvents.RefreshEvent(false));
        finish();
    }

    @Override
    public void onDarkThemeSelected(boolean isWhiteTheme) {
        Prefs.setThemeWhite(activity, isWhiteTheme);
        EventBus.getDefault().post(new AppEvents.RefreshEvent(true));
        finish();
    }

    @Override
    public void onBlackThemeSelected(boolean isBlackTheme) {
        Prefs.setThemeAmoled(activity, isBlackTheme);
        EventBus.getDefault().post(new AppEvents.RefreshEvent(true));
        finish();
    }

    @Override
    public void onAutoDarkSelected(boolean isAutoDark) {
        Prefs.setThemeAutoDark(activity, isAutoDark);
        EventBus.getDefault().post(new AppEvents.RefreshEvent(true));
        finish();
    }

    @Override
    public void onDismissed() {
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
        Prefs.setNotificationHour(this, hour);
        Prefs.setNotificationMinute(this, minute);
        // The alarm is rescheduled right after both time fields are stored, so it uses the new
        // hour and minute.
        AppUtils.NotificationAlarm.scheduleWeeklyAlarm(this, true);
    }

    @Override
    public void onDaySelected(int day) {
        Log.d("SettingsDialogActivity", "selected day: " + day);
        // The day is stored before the alarm is rescheduled; the day dialog's own dismiss listener
        // then ends the activity.
        Prefs.setNotificationDay(this, day);
        AppUtils.NotificationAlarm.scheduleWeeklyAlarm(this, true);
    }
}
