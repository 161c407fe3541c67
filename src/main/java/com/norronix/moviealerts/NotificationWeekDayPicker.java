/*
 * Shows a dialog of weekday toggle buttons, lets the user pick one day, and reports it through
 * OnDaySetListener when Done is tapped. Callers set the listeners and the dark-theme flag before
 * the view is built, because setUIComponents reads mIsDarkTheme once, from onActivityCreated.
 * Buttons in the top row and then the bottom row are mapped in order to Sunday through Saturday.
 * Each button is labelled with a short localized name and tagged with its Calendar constant, and
 * the button matching the stored notification day starts checked. Each click moves mSelectedDay to
 * the clicked day; any dismissal notifies the dismiss listener.
 */
package com.norronix.moviealerts;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norronix.R;
import com.norronix.utils.PreferencesUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A dialog that allows users to select a day of the week.
 */
public class NotificationWeekDayPicker extends DialogFragment {

    /**
     * Optional; checked for null before each call in onDismiss.
     */
    private OnDialogWeekPickerDismissListener mDimissCallback;

    /*
     * Callback receiving the day of the week chosen in the dialog.
     */
    public interface OnDaySetListener {

        /**
         * @param date the day of the week the user selected
         */
        void onDaySet(int date);
    }


    private Button mDoneButton;
    /**
     * Optional; Done still closes the dialog when this is null.
     */
    private OnDaySetListener mDaySetCallback;

    /**
     * Maps button position to Calendar constants, from position 0 = Calendar.SUNDAY (1) to
     * position 6 = Calendar.SATURDAY (7). The same constants index the array from
     * getShortWeekdays, which gives each button its label.
     */
    private final int[] TIME_DAY_TO_CALENDAR_DAY = new int[] {
            Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY
    };
    private ViewGroup mWeekDayTop;
    private ViewGroup mWeekDayBottom;
    /**
     * Holds a Calendar day constant (1 to 7); it is loaded from preferences, changed by clicks and
     * reported by Done.
     */
    private int mSelectedDay;
    /**
     * Read only while setUIComponents runs, so a later change does not restyle an open dialog.
     */
    private boolean mIsDarkTheme;
    private TextView mTitle;
    private View mTopView;
    private View mLine;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist only after onCreateView, so wiring runs here; with no view, no button is
        // wired.
        if (getActivity() != null && getView() != null) {
            setUIComponents();
        }
    }

    /**
     * Runs for every dismissal, whether from Done, back or a touch outside, so the dismiss
     * listener fires even when no day was reported.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDimissCallback != null) mDimissCallback.onDialogDismiss(dialog);
    }

    private void setUIComponents() {
        mWeekDayTop = (ViewGroup) getView().findViewById(R.id.week_day_wrapper_top);
        mWeekDayBottom = (ViewGroup) getView().findViewById(R.id.week_day_wrapper_bottom);
        // Short names follow the default locale and are indexed by Calendar constants, so index
        // Calendar.MONDAY gives the short Monday name.
        String[] dayOfWeekString = new DateFormatSymbols().getShortWeekdays();
        // A button starts checked only if this stored value equals its Calendar constant.
        mSelectedDay = PreferencesUtils.getNotificationDay(getActivity());
        if (mWeekDayTop != null) {
            for (int i = 0; i < mWeekDayTop.getChildCount(); i++) {
                View v = mWeekDayTop.getChildAt(i);
                if (v instanceof ToggleButton) {
                    ToggleButton weekDay = (ToggleButton) v;
                    weekDay.setTextOff(dayOfWeekString[TIME_DAY_TO_CALENDAR_DAY[i]]);
                    weekDay.setTextOn(dayOfWeekString[TIME_DAY_TO_CALENDAR_DAY[i]]);
                    if (mSelectedDay == TIME_DAY_TO_CALENDAR_DAY[i]) {
                        weekDay.setChecked(true);
                    } else {
                        weekDay.setChecked(false);
                    }
                    // The listener does its work through the button and its tag.
                    weekDay.setOnClickListener(getDayClickListener(i, weekDay));
                    // The tag carries the Calendar constant that the click listener copies into
                    // mSelectedDay.
                    weekDay.setTag(Integer.valueOf(TIME_DAY_TO_CALENDAR_DAY[i]));
                    if (mIsDarkTheme) {
                        weekDay.setBackgroundResource(R.drawable.recurrence_bubble_fill_dark);
                    } else {
                        weekDay.setBackgroundResource(R.drawable.recurrence_bubble_fill);
                    }
                }
            }
        }
        // The bottom row continues the mapping after the top row. With 4 top children, bottom
        // child 0 reads index 4, which is Thursday. The offset counts every top child, not only
        // toggle buttons, and the two rows together must not pass seven children, or the lookup
        // runs past the array.
        if (mWeekDayBottom != null && mWeekDayTop != null) {
            for (int i = 0; i < mWeekDayBottom.getChildCount(); i++) {
                View v = mWeekDayBottom.getChildAt(i);
                if (v instanceof ToggleButton) {
                    ToggleButton weekDay = (ToggleButton) v;
                    weekDay.setTextOff(dayOfWeekString[
                            TIME_DAY_TO_CALENDAR_DAY[mWeekDayTop.getChildCount() + i]]);
                    weekDay.setTextOn(dayOfWeekString[
                            TIME_DAY_TO_CALENDAR_DAY[mWeekDayTop.getChildCount() + i]]);
                    if (mSelectedDay == TIME_DAY_TO_CALENDAR_DAY[mWeekDayTop.getChildCount() + i]) {
                        weekDay.setChecked(true);
                    } else {
                        weekDay.setChecked(false);
                    }
                    weekDay.setOnClickListener(getDayClickListener(i, weekDay));
                    weekDay.setTag(Integer.valueOf(
                            TIME_DAY_TO_CALENDAR_DAY[mWeekDayTop.getChildCount() + i]));
                    if (mIsDarkTheme) {
                        weekDay.setBackgroundResource(R.drawable.recurrence_bubble_fill_dark);
                    } else {
                        weekDay.setBackgroundResource(R.drawable.recurrence_bubble_fill);
                    }
                }
            }
        }

        // Done closes the dialog first and then reports mSelectedDay. dismissAllowingStateLoss
        // avoids the exception a plain dismiss would throw after the activity state is saved.
        mDoneButton = (Button) getView().findViewById(R.id.done_button);
        if (mDoneButton != null) {
            mDoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                    if (mDaySetCallback != null) {
                        mDaySetCallback.onDaySet(mSelectedDay);
                    }
                }
            });
        }
        // This styling and the lookups below dereference the views directly, so the
        // week_day_picker layout has to provide done_button, week_title, top_wrapper and line.
        if (mIsDarkTheme) {
            mDoneButton.setBackgroundResource(R.drawable.week_day_picker_black_done_bg);
            mDoneButton.setTextColor(getResources().getColor(R.color.week_day_picker_black_done));
        } else {
            mDoneButton.setBackgroundResource(R.drawable.week_day_picker_white_done_bg);
            mDoneButton.setTextColor(getResources().getColor(R.color.week_day_picker_white_done));
        }
        mTitle = (TextView) getView().findViewById(R.id.week_title);
        if (mIsDarkTheme) {
            mTitle.setBackgroundColor(
                    getResources().getColor(R.color.week_day_picker_back_title_bg));
            mTitle.setTextColor(getResources().getColor(R.color.week_day_picker_black_title));
        } else {
            mTitle.setBackgroundColor(
                    getResources().getColor(R.color.week_day_picker_white_title_bg));
            mTitle.setTextColor(getResources().getColor(R.color.week_day_picker_white_title));
        }
        mTopView = getView().findViewById(R.id.top_wrapper);
        if (mIsDarkTheme) {
            mTopView.setBackgroundColor(
                    getResources().getColor(R.color.week_day_picker_back_top_bg));
        } else {
            mTopView.setBackgroundColor(
                    getResources().getColor(R.color.week_day_picker_white_top_bg));
        }
        mLine = getView().findViewById(R.id.line);
        if (mIsDarkTheme) {
            mLine.setBackgroundColor(getResources().getColor(R.color.week_day_picker_back_line));
        } else {
            mLine.setBackgroundColor(getResources().getColor(R.color.week_day_picker_white_line));
        }
    }

    /**
     * Builds the click handler for one day button. A ToggleButton flips its own state before
     * onClick runs, so isChecked is the new state. When a day becomes checked, every toggle in
     * both rows is cleared, and this one is then rechecked, which keeps at most one day checked.
     */
    private View.OnClickListener getDayClickListener(final int i, final CompoundButton button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = button.isChecked();

                // when a day is checked, unselect all other days
                if (isChecked) {
                    if (mWeekDayTop != null) {
                        unselectChildViews(mWeekDayTop);
                    }
                    if (mWeekDayBottom != null) {
                        unselectChildViews(mWeekDayBottom);
                    }
                }
                // Puts back the state that unselectChildViews just cleared on this button along
                // with all the others.
                button.setChecked(isChecked);
                Object obj = button.getTag();
                if (obj instanceof Integer) {
                    // Because the tag holds the Calendar constant, the last clicked day is the one
                    // Done reports.
                    mSelectedDay = (Integer) obj;
                }
            }

        };
    }

    // unselect all checkboxes
    private void unselectChildViews(ViewGroup viewGroup) {
        // Each CompoundButton found is cast to ToggleButton, so the rows may hold no other kind of
        // compound button.
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View v = viewGroup.getChildAt(i);
                if (v instanceof CompoundButton) {
                    ((ToggleButton) v).setChecked(false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Removes the dialog's title bar. requestFeature must come before the dialog's content
        // view is set, and that happens only after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.week_day_picker, container, false);
    }

    /**
     * Maps the default locale's first day of the week to android.text.format.Time constants, which
     * count Sunday as 0 where Calendar counts it as 1. Saturday and Monday map directly, and any
     * other start day falls back to Sunday.
     */
    public static int getFirstDayOfWeek(Context context) {
        int startDay = Calendar.getInstance().getFirstDayOfWeek();
        if (startDay == Calendar.SATURDAY) {
            return Time.SATURDAY;
        } else if (startDay == Calendar.MONDAY) {
            return Time.MONDAY;
        } else {
            return Time.SUNDAY;
        }
    }

    /**
     * Set a listener to be called whenever the dialog is dismissed.
     *
     * @param onDialogDismissListener the listener to call
     */
    public void setOnWeekPickerDismissListener(
            OnDialogWeekPickerDismissListener onDialogDismissListener) {
        mDimissCallback = onDialogDismissListener;
    }

    public void setOnDaySetListener(OnDaySetListener onDaySetListener) {
        mDaySetCallback = onDaySetListener;
    }

    /**
     * Set if the widget should be themed dark.
     *
     * @param isThemeDark True to enable dark, False to unset
     */
    public void setThemeDark(boolean isThemeDark) {
        // Must be set before the dialog builds its view, since setUIComponents reads it only once.
        mIsDarkTheme = isThemeDark;

    }

    /**
     * Listener called when the dialog is dismissed.
     */
    public interface OnDialogWeekPickerDismissListener {
        /**
         * Receives the same DialogInterface that onDismiss was given.
         */
        void onDialogDismiss(DialogInterface dialoginterface);
    }
}
