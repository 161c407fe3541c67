/*
 * Builds a scrollable theme chooser in code: a centered grid of tinted color circles from the
 * theme_colors array, followed by three check boxes for dark, black and auto-dark backgrounds. The
 * constructor sets padding and layout params and calls rebuildContent once. rebuildContent reads
 * Prefs to mark the active color and to preset the boxes. Each click is reported through the
 * ThemeCallback given to setCallback. The check box handlers also keep the three boxes exclusive
 * and write some theme prefs directly.
 */
package com.norronix.dialogs.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norronix.R;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Prefs;

public class ThemeColorView extends ScrollView {

	private Context context;
	/**
	 * Circles per row; also used to work out the row count.
	 */
	private int columns = 4;
	private int paddingDp = 25;
	/**
	 * Color string last clicked. When it is set, it takes precedence over the Prefs color for
	 * placing the check mark, compared case-insensitively.
	 */
	private String selectedColor;
	/**
	 * Margin around each circle, in dp; it is converted to pixels for each circle.
	 */
	private int swatchInsetDp = 3;
	private ThemePickerDialog.ThemeCallback callback;

	public ThemeColorView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		ViewGroup.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		int padding = (int) AppUtils.convertDpToPixel(context, paddingDp);
		setPadding(padding, padding, padding, padding);
		setLayoutParams(layoutParams);
		rebuildContent();
	}

	private void rebuildContent() {
		// Clears earlier children first, because a ScrollView may hold only one direct child and
		// mainView is added next.
		removeAllViews();

		LinearLayout mainView = new LinearLayout(context);
		mainView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		mainView.setOrientation(LinearLayout.VERTICAL);

		addView(mainView);

		int currentThemeColor = Prefs.getThemeColor(context);

		LinearLayout colorWrapper = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		colorWrapper.setOrientation(LinearLayout.VERTICAL);
		colorWrapper.setLayoutParams(layoutParams);

		String[] colorChoice = context.getResources().getStringArray(R.array.theme_colors);
		// Rounds up: with 10 colors and 4 columns, 10 / 4 = 2 and 10 % 4 = 2, so a third row is
		// added to hold the last two circles.
		int rows = colorChoice.length / columns;
		if (colorChoice.length % columns > 0) {
			rows += 1;
		}
		for (int row = 0; row < rows; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			rowParams.gravity = Gravity.CENTER_HORIZONTAL;
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowParams.weight = 1.0f;
			rowLayout.setLayoutParams(rowParams);

			for (int column = 0; column < columns; column++) {
				final int position = row * columns + column;
				// Ends the last, partial row once the colors run out, for example at position 10
				// of 10.
				if (position >= colorChoice.length) {
					break;
				}
				final String colorStr = colorChoice[position];
				// Color.parseColor throws IllegalArgumentException on a malformed string, so every
				// array entry must be a valid color string such as #RRGGBB.
				int color = Color.parseColor(colorStr);
				Drawable circle = AppUtils.tintDrawable(context, R.drawable.circle50dp, color);
				FrameLayout colorWrapperBg = new FrameLayout(context);
				FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				bgParams.gravity = Gravity.CENTER;
				colorWrapperBg.setLayoutParams(bgParams);
				ImageView circleView = new ImageView(context);
				AppUtils.setBackgroundCompat(circleView, circle);
				int circleInset = (int) AppUtils.convertDpToPixel(context, swatchInsetDp);
				FrameLayout.LayoutParams circleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				circleParams.setMargins(circleInset, circleInset, circleInset, circleInset);
				circleView.setLayoutParams(circleParams);
				colorWrapperBg.addView(circleView);

				// The check mark goes on the clicked color if one is stored; otherwise it goes on
				// the circle whose parsed value equals the Prefs theme color. rebuildContent runs
				// only from the constructor, where selectedColor is still empty, so the Prefs
				// branch decides.
				if (!TextUtils.isEmpty(this.selectedColor) && this.selectedColor.equalsIgnoreCase(colorStr)
						|| (TextUtils.isEmpty(this.selectedColor) && currentThemeColor == color)) {
					ImageView checkCircle = new ImageView(context);
					FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams1.gravity = Gravity.CENTER;
					checkCircle.setImageResource(R.drawable.ic_check_circle);
					checkCircle.setScaleType(ImageView.ScaleType.FIT_CENTER);
					checkCircle.setLayoutParams(layoutParams1);
					colorWrapperBg.addView(checkCircle);
				}

				// The tag carries the array string itself, so the click handler reports exactly
				// that entry.
				colorWrapperBg.setTag(colorStr);
				colorWrapperBg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedColor = (String) v.getTag();
						if (callback != null) {
							callback.onColorSelected(selectedColor);
						}
					}
				});

				rowLayout.addView(colorWrapperBg);

			}
			colorWrapper.addView(rowLayout);
		}

		final CheckBox checkBox = new CheckBox(context);
		final CheckBox blackBox = new CheckBox(context);
		final CheckBox autoDarkBox = new CheckBox(context);
		checkBox.setText(R.string.dark_background);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param.topMargin = (int) AppUtils.convertDpToPixel(context, 10f);
		checkBox.setLayoutParams(param);

		// Dark shows as checked whenever the theme is not white.
		checkBox.setChecked(!Prefs.isThemeWhite(context));
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking dark clears black and auto-dark, both the boxes and the prefs.
				if (checkBox.isChecked()) {
					blackBox.setChecked(false);
					autoDarkBox.setChecked(false);
					Prefs.setThemeAmoled(context, false);
					Prefs.setThemeAutoDark(context, false);
				}

				if (callback != null) {
					// Reports the inverse of the box, so the argument is true (white) when dark
					// was just unchecked.
					callback.onDarkThemeSelected(!checkBox.isChecked());
				}
			}
		});

		blackBox.setText(R.string.black_background);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param2.topMargin = (int) AppUtils.convertDpToPixel(context, 6f);
		blackBox.setLayoutParams(param2);

		blackBox.setChecked(Prefs.isThemeAmoled(context));
		blackBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checking black unchecks the other two boxes, sets the white pref and clears
				// auto-dark. The black pref itself is not written here; it is only passed on in
				// the callback. Unchecking changes no prefs.
				if (blackBox.isChecked()) {
					checkBox.setChecked(false);
					autoDarkBox.setChecked(false);
					Prefs.setThemeWhite(context, true);
					Prefs.setThemeAutoDark(context, false);
				}

				if (callback != null) {
					callback.onBlackThemeSelected(blackBox.isChecked());
				}
			}
		});

		autoDarkBox.setText(R.string.auto_dark_theme);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param3.topMargin = (int) AppUtils.convertDpToPixel(context, 6f);
		autoDarkBox.setLayoutParams(param3);

		autoDarkBox.setChecked(Prefs.isThemeAutoDark(context));
		autoDarkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mirrors the black handler: checking auto-dark clears the other two boxes, sets
				// the white pref and clears black.
				if (autoDarkBox.isChecked()) {
					checkBox.setChecked(false);
					blackBox.setChecked(false);
					Prefs.setThemeWhite(context, true);
					Prefs.setThemeAmoled(context, false);
				}

				if (callback != null) {
					callback.onAutoDarkSelected(autoDarkBox.isChecked());
				}
			}
		});

		// The grid comes first, then the boxes in the order dark, black, auto-dark.
		mainView.addView(colorWrapper);
		mainView.addView(checkBox);
		mainView.addView(blackBox);
		mainView.addView(autoDarkBox);
	}

	/**
	 * Until a callback is set, clicks only change the boxes, selectedColor and the prefs written
	 * above.
	 */
	public void setCallback(ThemePickerDialog.ThemeCallback callback) {
		this.callback = callback;
	}
}
