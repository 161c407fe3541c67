/*
 * Shows a dialog of day-of-week toggle buttons split across two rows, lets one day be picked, and
 * reports that day when Done is pressed. onCreateView inflates the layout without a title, and
 * onActivityCreated then calls setupViews. setupViews labels each toggle with the locale's short
 * weekday name, checks the toggle that matches the stored notification day, and applies light or
 * dark colors. The listeners from createDayClickListener keep at most one toggle checked and
 * update selectedDay, which the Done handler reads. setDarkTheme and the listener setters must be
 * called before the view is set up, because colors are applied only once.
 */
package com.norronix.dialogs;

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

import com.norronix.R;
import com.norronix.utils.Prefs;

import java.text.DateFormatSymbols;

public class WeekDayPickerDialog extends DialogFragment {

	/**
	 * Calendar-style day numbers 1 to 7. They index the short weekday array, whose slot 0 is
	 * empty, and they are also the values stored in toggle tags and selectedDay. Top-row child i
	 * takes entry i.
	 */
	private final int[] dayOrder = new int[]{1, 2, 3, 4, 5, 6, 7};

	private ViewGroup weekDayTopRow;
	private ViewGroup weekDayBottomRow;
	private Button doneButton;
	private OnDismissListener dismissListener;
	private OnDaySelectedListener daySelectedListener;
	private TextView weekTitle;
	/**
	 * Day number (1 to 7) chosen so far; it starts from the stored notification day and is the
	 * value the Done button reports.
	 */
	private int selectedDay;
	private View topWrapper;
	private View divider;
	/**
	 * Read only inside setupViews, so it must be set before onActivityCreated runs.
	 */
	private boolean darkTheme;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is null when no view was created, and then none of the lookups in setupViews
		// could run.
		if (getActivity() == null || getView() == null) {
			return;
		}
		setupViews();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismissed(dialog);
		}
	}

	private void setupViews() {
		weekDayTopRow = (ViewGroup) getView().findViewById(R.id.week_day_wrapper_top);
		weekDayBottomRow = (ViewGroup) getView().findViewById(R.id.week_day_wrapper_bottom);
		// getShortWeekdays is indexed by Calendar day constants, so index 1 holds Sunday's short
		// name and index 0 is empty.
		String weekdays[] = new DateFormatSymbols().getShortWeekdays();
		selectedDay = Prefs.getNotificationDay(getActivity());
		if (weekDayTopRow != null) {
			for (int i = 0; i < weekDayTopRow.getChildCount(); i++) {
				View child = weekDayTopRow.getChildAt(i);
				if (child instanceof ToggleButton) {
					ToggleButton toggle = (ToggleButton) child;
					toggle.setTextOff(weekdays[dayOrder[i]]);
					toggle.setTextOn(weekdays[dayOrder[i]]);
					if (selectedDay == dayOrder[i]) {
						toggle.setChecked(true);
					} else {
						toggle.setChecked(false);
					}
					toggle.setOnClickListener(createDayClickListener(i, toggle));
					toggle.setTag(dayOrder[i]);
					if (darkTheme) {
						toggle.setBackgroundResource(R.drawable.recurrence_bubble_fill_dark);
					} else {
						toggle.setBackgroundResource(R.drawable.recurrence_bubble_fill);
					}
				}
			}
		}
		if (weekDayBottomRow != null && weekDayTopRow != null) {
			for (int i = 0; i < weekDayBottomRow.getChildCount(); i++) {
				View child = weekDayBottomRow.getChildAt(i);
				if (child instanceof ToggleButton) {
					ToggleButton toggle = (ToggleButton) child;
					// Bottom-row child i continues numbering after the top row: with four top-row
					// children, bottom child 0 gets dayOrder[4] = 5, Thursday's short name. The
					// offset counts every top-row child, whether or not it is a toggle.
					toggle.setTextOff(weekdays[dayOrder[weekDayTopRow.getChildCount() + i]]);
					toggle.setTextOn(weekdays[dayOrder[weekDayTopRow.getChildCount() + i]]);
					if (selectedDay == dayOrder[weekDayTopRow.getChildCount() + i]) {
						toggle.setChecked(true);
					} else {
						toggle.setChecked(false);
					}
					toggle.setOnClickListener(createDayClickListener(i, toggle));
					toggle.setTag(dayOrder[weekDayTopRow.getChildCount() + i]);
					if (darkTheme) {
						toggle.setBackgroundResource(R.drawable.recurrence_bubble_fill_dark);
					} else {
						toggle.setBackgroundResource(R.drawable.recurrence_bubble_fill);
					}
				}
			}
		}
		doneButton = (Button) getView().findViewById(R.id.done_button);
		if (doneButton != null) {
			doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first and then reports selectedDay. Nothing here writes the choice
					// back to Prefs, so saving it is up to the listener.
					dismissAllowingStateLoss();
					if (daySelectedListener != null) {
						daySelectedListener.onDaySelected(selectedDay);
					}
				}
			});
		}

		// The styling from here on uses done_button, week_title, top_wrapper and line directly, so
		// the layout is expected to contain all four.
		if (darkTheme) {
			doneButton.setBackgroundResource(R.drawable.week_day_picker_black_done_bg);
			doneButton.setTextColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_black_done));
		} else {
			doneButton.setBackgroundResource(R.drawable.week_day_picker_white_done_bg);
			doneButton.setTextColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_white_done));
		}

		weekTitle = (TextView) getView().findViewById(R.id.week_title);
		if (darkTheme) {
			weekTitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_back_title_bg));
			weekTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_black_title));
		} else {
			weekTitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_white_title_bg));
			weekTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.week_day_picker_white_title));
		}

		topWrapper = getView().findViewById(R.id.top_wrapper);
		if (darkTheme) {
			topWrapper.setBackgroundColor(getResources().getColor(R.color.week_day_picker_back_top_bg));
		} else {
			topWrapper.setBackgroundColor(getResources().getColor(R.color.week_day_picker_white_top_bg));
		}

		divider = getView().findViewById(R.id.line);
		if (darkTheme) {
			divider.setBackgroundColor(getResources().getColor(R.color.week_day_picker_back_line));
		} else {
			divider.setBackgroundColor(getResources().getColor(R.color.week_day_picker_white_line));
		}
	}

	/**
	 * index is not read. ToggleButton flips its own state before the listener runs, so isChecked
	 * gives the new state. If the click checked it, every toggle in both rows is cleared and this
	 * one is checked again; if the click unchecked it, the others stay as they were. Either way
	 * selectedDay takes the toggle's tag, so clicking the selected day again leaves it unchecked
	 * but still selected.
	 */
	private View.OnClickListener createDayClickListener(final int index, final CompoundButton ckBox) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean check = ckBox.isChecked();

				if (check) {
					if (weekDayTopRow != null) {
						uncheckAll(weekDayTopRow);
					}
					if (weekDayBottomRow != null) {
						uncheckAll(weekDayBottomRow);
					}
				}
				ckBox.setChecked(check);

				Object day = ckBox.getTag();
				if (day instanceof Integer) {
					selectedDay = (int) day;
				}
			}
		};
	}

	/**
	 * Clears every compound-button child of one row; a null row does nothing.
	 */
	private void uncheckAll(ViewGroup viewGroup) {
		if (viewGroup != null) {
			for (int j = 0; j < viewGroup.getChildCount(); j++) {
				View child = viewGroup.getChildAt(j);
				if (child instanceof CompoundButton) {
					ToggleButton toggle = (ToggleButton) child;
					toggle.setChecked(false);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature must be requested before the window gets its content, so it is done
		// here, before the inflated view is attached.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return inflater.inflate(R.layout.week_day_picker, container, false);
	}

	public void setDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public void setDaySelectedListener(OnDaySelectedListener listener) {
		this.daySelectedListener = listener;
	}

	public interface OnDismissListener {
		void onDismissed(DialogInterface dialogInterface);
	}

	public interface OnDaySelectedListener {
		/**
		 * Receives the 1-to-7 day number held in selectedDay.
		 */
		void onDaySelected(int pos);
	}


	public void setDarkTheme(boolean darkTheme) {
		this.darkTheme = darkTheme;
	}
}
