/*
 * Builds, inside a scroll view, a grid of tappable color circles read from a string-array
 * resource, with a check mark on the chosen color and a checkbox for a dark background. Taps
 * record the choice in mSelectedColor or mDarkBackground and report it to the callback given
 * through setCallback; with no callback set, the choice is only stored. The whole layout is built
 * once, during construction, from the theme preferences stored at that moment.
 */
package com.norronix.colorpickerdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norronix.R;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.Utils;

/**
 * The view containing the available theme color and the option to set the
 * theme's background color.
 * <ul>
 * <li>Dark Background</li>
 * <li>Light Background</li>
 * </ul>
 */
public class ColorPickerView extends ScrollView {

	private Context mContext;

	private IColorPickerDialog mCallback;

	/**
	 * Hex string of the last tapped color. It is null until the first tap, and while null the
	 * check mark follows the theme color stored in preferences.
	 */
	private String mSelectedColor;

	/**
	 * True while the checkbox is checked; getIsThemeWhite returns its inverse.
	 */
	private boolean mDarkBackground;

	/**
	 * Circles per grid row, and also the divisor used to count rows.
	 */
	private int mNumberColorRow = 4;

	/**
	 * Padding around the whole view in dp, converted to pixels in init.
	 */
	private int mViewGlobalMargin = 25;

	/**
	 * Margin around each circle in dp, converted to pixels per circle.
	 */
	private int mColorCircleMargin = 3;

	public ColorPickerView(Context context) {
		super(context);
		init(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Initializes the view.
	 * 
	 * @param context
	 *            The current activity context.
	 */
	private void init(Context context) {

		this.mContext = context;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		int margin = (int) Utils.convertDpToPixel(mContext, mViewGlobalMargin);

		this.setPadding(margin, margin, margin, margin);

		this.setLayoutParams(params);

		setUiComponents();

	}

	/**
	 * Sets the {@link ColorPickerView} ui components.
	 */
	private void setUiComponents() {

		// Clears earlier children so a rebuild never stacks a second container, since a ScrollView
		// holds only one direct child.
		removeAllViews();

		LinearLayout mainContainer = new LinearLayout(mContext);
		FrameLayout.LayoutParams mainContainerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mainContainer.setLayoutParams(mainContainerParams);
		mainContainer.setOrientation(LinearLayout.VERTICAL);
		this.addView(mainContainer);

		int currentColor = PreferencesUtils.getThemeColor(mContext);

		LinearLayout colorsContainer = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		colorsContainer.setOrientation(LinearLayout.VERTICAL);
		colorsContainer.setLayoutParams(params);

		// Load the theme colors.
		String[] colors = mContext.getResources().getStringArray(R.array.theme_colors);

		// Rounds up so a partial last row still gets built. With 10 colors and 4 per row, 10 / 4 =
		// 2 with remainder 2, giving 3 rows.
		int numLines = colors.length / mNumberColorRow;
		if (colors.length % mNumberColorRow > 0) {
			numLines++;
		}

		for (int i = 0; i < numLines; i++) {

			LinearLayout row = new LinearLayout(mContext);
			LinearLayout.LayoutParams paramsRow = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			paramsRow.gravity = Gravity.CENTER_HORIZONTAL;
			row.setOrientation(LinearLayout.HORIZONTAL);
			paramsRow.weight = 1;
			row.setLayoutParams(paramsRow);

			for (int k = 0; k < mNumberColorRow; k++) {

				// Index into the flat color array. For row 2, slot 1, this is 4 * 2 + 1 = 9.
				int colorNumber = mNumberColorRow * i + k;

				// Ends the last, partial row. With 10 colors, row 2 holds indices 8 and 9 and
				// breaks at 10.
				if (colorNumber >= colors.length) {
					break;
				}

				String colorHex = colors[colorNumber];
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// so each array entry must be a valid color string.
				int color = Color.parseColor(colorHex);

				// Ui component initialization.
				Drawable circle = Utils.getColoredDrawable(mContext, R.drawable.circle, color);
				FrameLayout layout = new FrameLayout(mContext);
				FrameLayout.LayoutParams fmParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				fmParams.gravity = Gravity.CENTER;
				layout.setLayoutParams(fmParams);
				ImageView ivCircle = new ImageView(mContext);
				Utils.setBackgroundDrawable(ivCircle, circle);
				int margin = (int) Utils.convertDpToPixel(mContext, mColorCircleMargin);
				FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				ivParams.setMargins(margin, margin, margin, margin);
				ivCircle.setLayoutParams(ivParams);
				layout.addView(ivCircle);

				// An explicit selection wins and is compared by hex text, ignoring case. With no
				// selection, the stored int theme color is compared with the parsed value instead.
				if ((!TextUtils.isEmpty(mSelectedColor) && mSelectedColor.equalsIgnoreCase(colorHex))
						|| ((TextUtils.isEmpty(mSelectedColor) && currentColor == color))) {

					ImageView check = new ImageView(mContext);

					FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					checkParams.gravity = Gravity.CENTER;

					check.setImageResource(R.drawable.ic_check_circle);
					check.setScaleType(ScaleType.FIT_CENTER);
					check.setLayoutParams(checkParams);

					layout.addView(check);
				}

				// The tag carries the hex string to the click handler, which reads it back from
				// the clicked view.
				layout.setTag(colorHex);

				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the stored selection and the callback change here; the grid and its
						// check mark are not rebuilt.
						mSelectedColor = (String) v.getTag();
						if (mCallback != null) {
							mCallback.onColorSelected(mSelectedColor);
						}
					}
				});

				row.addView(layout);
			}

			colorsContainer.addView(row);

		}

		CheckBox checkBox = new CheckBox(mContext);
		checkBox.setText(R.string.dark_background);
		LinearLayout.LayoutParams paramsCheckbox = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		int margin = (int) Utils.convertDpToPixel(mContext, 10);
		paramsCheckbox.topMargin = margin;
		checkBox.setLayoutParams(paramsCheckbox);
		// The preference records white or not, so dark is its negation. It is set before the
		// listener is attached, so this initial setChecked does not reach the callback.
		mDarkBackground = !PreferencesUtils.isThemeWhite(mContext);
		checkBox.setChecked(mDarkBackground);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mDarkBackground = isChecked;
				if (mCallback != null) {
					// Inverted because the callback takes whiteTheme: checking the box sends
					// false, unchecking sends true.
					mCallback.onBackgroundColorSelected(!isChecked);
				}
			}
		});

		mainContainer.addView(colorsContainer);
		mainContainer.addView(checkBox);

	}

	/**
	 * Gets the color selected by the user.
	 * 
	 * @return The color selected by user.
	 */
	public String getSelectedColor() {
		return mSelectedColor;
	}

	/**
	 * Gets the theme color background selected by the user.
	 * 
	 * @return {@code true} if the background is white and {@code false}
	 *         otherwise.
	 */
	public boolean getIsThemeWhite() {
		// Reflects the checkbox, or the preference read at build time if the box was never
		// toggled.
		return !mDarkBackground;
	}

	public void setCallback(IColorPickerDialog cb) {
		mCallback = cb;
	}

}
