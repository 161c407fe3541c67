/*
 * Shows a seven-day picker whose toggle buttons are spread over two layout rows, keeps at most one
 * day checked, and hands the chosen day to a listener when Done is pressed. The caller sets the
 * theme and listeners before the dialog is shown. onCreateView inflates the layout, then
 * onActivityCreated runs setupViews, which labels, checks, tags and styles every view in one pass.
 * Day clicks update selectedDay through createDayClickListener and uncheckAll, and the Done button
 * dismisses the dialog and reports that value. The starting day comes from AppPreferences, and
 * nothing here writes it back.
 */
package com.dortavan.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dortavan.utils.AppPreferences;
import com.norronix.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A {@link DialogFragment} for selecting a day of the week.
 */
public class WeekDayPickerDialog extends DialogFragment {
    /**
     * Maps a button's position across both rows to its Calendar constant, Sunday first. The same
     * constants index the array from DateFormatSymbols.getShortWeekdays, whose slots 1 to 7 hold
     * the day names.
     */
    private final int[] dayValues = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};
    private DismissListener dismissListener;
    private DaySelectListener daySelectListener;
    private Button doneButton;
    private TextView titleView;
    private ViewGroup topWrapper;
    private ViewGroup bottomWrapper;
    /**
     * Calendar day constant of the current choice. It is seeded from the stored notification day,
     * replaced on every day click, and reported by Done.
     */
    private int selectedDay;
    private View topBar;
    private View divider;
    /**
     * Read only inside setupViews, so it takes effect only if set before the view is created.
     */
    private boolean darkTheme;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupViews dereferences getView() and reads preferences through getActivity(), so it
        // runs only when both exist, which for a dialog with a view is after onCreateView has
        // returned.
        if (this.getActivity() != null && this.getView() != null) {
            setupViews();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener is optional. Dismissal started by the Done button also arrives here.
        if (dismissListener != null) {
            dismissListener.onDismissed(dialog);
        }
    }

    private void setupViews() {
        this.topWrapper = (ViewGroup) getView().findViewById(R.id.week_day_wrapper_top);
        this.bottomWrapper = (ViewGroup) getView().findViewById(R.id.week_day_wrapper_bottom);

        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();

        // The stored day is compared against Calendar constants below, so a value outside
        // SUNDAY..SATURDAY leaves every button unchecked.
        selectedDay = AppPreferences.getNotificationDay(getActivity());

        if (this.topWrapper != null) {
            // The index counts every child, not just toggle buttons, so child i of the top row is
            // bound to dayValues[i]; a child that is not a button still uses up a day.
            for (int i = 0; i < this.topWrapper.getChildCount(); i++) {
                View childAt = this.topWrapper.getChildAt(i);

                if (childAt instanceof ToggleButton) {
                    ToggleButton dayButton = (ToggleButton) childAt;

                    dayButton.setTextOff(shortWeekdays[dayValues[i]]);
                    dayButton.setTextOn(shortWeekdays[dayValues[i]]);

                    if (this.selectedDay == dayValues[i]) {
                        dayButton.setChecked(true);
                    } else {
                        dayButton.setChecked(false);
                    }

                    dayButton.setOnClickListener(createDayClickListener(i, dayButton));
                    // The tag carries the Calendar constant that the click listener copies into
                    // selectedDay.
                    dayButton.setTag(dayValues[i]);

                    if (this.darkTheme) {
                        dayButton.setBackgroundResource(R.drawable.recurrence_bubble_fill_dark);
                    } else {
                        dayButton.setBackgroundResource(R.drawable.recurrence_bubble_fill);
                    }
                }
            }
        }

        // Bottom-row buttons continue the sequence after the top row. With four children on top,
        // bottom child 0 maps to dayValues[4] (Thursday) and child 2 to Saturday. Together the two
        // rows must hold no more than seven children, or the dayValues lookup runs past its end.
        if (this.bottomWrapper != null && this.topWrapper != null) {
            for (int i = 0; i < this.bottomWrapper.getChildCount(); i++) {
                View childAt = this.bottomWrapper.getChildAt(i);

                if (childAt instanceof ToggleButton) {
                    ToggleButton dayButton = (ToggleButton) childAt;

                    dayButton.setTextOff(shortWeekdays[dayValues[this.topWrapper.getChildCount() + i]]);
                    dayButton.setTextOn(shortWeekdays[dayValues[this.topWrapper.getChildCount() + i]]);

                    if (this.selectedDay == dayValues[this.topWrapper.getChildCount() + i]) {
                        dayButton.setChecked(true);
                    } else {
                        dayButton.setChecked(false);
                    }

                    dayButton.setOnClickListener(createDayClickListener(i, dayButton));
                    dayButton.setTag(dayValues[this.topWrapper.getChildCount() + i]);

                    if (this.darkTheme) {
                        dayButton.setBackgroundResource(R.drawable.recurrence_bubble_fill_dark);
                    } else {
                        dayButton.setBackgroundResource(R.drawable.recurrence_bubble_fill);
                    }
                }
            }
        }

        doneButton = (Button) getView().findViewById(R.id.done_button);

        if (doneButton != null) {
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports selectedDay as it stands, which is still the stored starting day if
                    // no day was clicked.
                    WeekDayPickerDialog.this.dismissAllowingStateLoss();

                    if (daySelectListener != null) {
                        daySelectListener.onDaySelected(selectedDay);
                    }
                }
            });
        }

        // Each themed view below picks its drawable or colours from darkTheme, pairing background
        // and text resources of the same theme.
        if (darkTheme) {
            doneButton.setBackgroundResource(R.drawable.week_day_picker_black_done_bg);
            doneButton.setTextColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_black_done));
        } else {
            doneButton.setBackgroundResource(R.drawable.week_day_picker_white_done_bg);
            doneButton.setTextColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_white_done));
        }

        titleView = (TextView) getView().findViewById(R.id.week_title);

        if (darkTheme) {
            titleView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_back_title_bg));
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_black_title));
        } else {
            titleView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_white_title_bg));
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_white_title));
        }

        topBar = getView().findViewById(R.id.top_wrapper);

        if (darkTheme) {
            topBar.setBackgroundColor(getResources().getColor(R.color.week_day_picker_back_top_bg));
        } else {
            topBar.setBackgroundColor(getResources().getColor(R.color.week_day_picker_white_top_bg));
        }

        divider = getView().findViewById(R.id.line);

        if (darkTheme) {
            divider.setBackgroundColor(getResources().getColor(R.color.week_day_picker_back_line));
        } else {
            divider.setBackgroundColor(getResources().getColor(R.color.week_day_picker_white_line));
        }
    }

    /**
     * Builds the click handler for one day button. A ToggleButton has already flipped its own
     * state when onClick runs, so checked is the new state. When it became checked, every button
     * in both rows is cleared and this one re-checked, which keeps a single selection. When the
     * click unchecked it, the other buttons are left alone.
     */
    private View.OnClickListener createDayClickListener(final int index,
                                                        final CompoundButton button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = button.isChecked();

                if (checked) {
                    if (WeekDayPickerDialog.this.topWrapper != null) {
                        uncheckAll(WeekDayPickerDialog.this.topWrapper);
                    }

                    if (WeekDayPickerDialog.this.bottomWrapper != null) {
                        uncheckAll(WeekDayPickerDialog.this.bottomWrapper);
                    }
                }

                // Restores this button after uncheckAll cleared it; when checked is false this
                // call changes nothing.
                button.setChecked(checked);

                Object tag = button.getTag();

                // The tag is copied whether the click checked or unchecked the button.
                if (tag instanceof Integer) {
                    selectedDay = (Integer) tag;
                }
            }
        };
    }

    /**
     * Clears every CompoundButton child of the group; a null group and children that are not
     * buttons are skipped.
     */
    private void uncheckAll(ViewGroup viewGroup) {
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);

                if (childAt instanceof CompoundButton) {
                    CompoundButton checkWrapper = (ToggleButton) childAt;

                    checkWrapper.setChecked(false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features can only be requested before content is set, so this runs ahead of
        // inflation; the layout supplies its own title view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Inflated with attachToRoot false because the fragment adds the returned view itself.
        return inflater.inflate(R.layout.week_day_picker, container, false);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setDaySelectListener(DaySelectListener daySelectListener) {
        this.daySelectListener = daySelectListener;
    }

    /**
     * setupViews reads this flag once, so changes made after the view exists do not restyle it.
     */
    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    public interface DismissListener {
        void onDismissed(DialogInterface dialog);
    }

    /**
     * Receives the Calendar day constant held when Done is pressed.
     */
    public interface DaySelectListener {
        void onDaySelected(int day);
    }
}
