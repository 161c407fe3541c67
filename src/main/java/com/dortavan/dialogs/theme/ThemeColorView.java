/*
 * Builds a scrollable theme picker. It holds a centred grid of colour swatches read from a
 * resource array, followed by three checkboxes for dark background, black background and automatic
 * dark theme, where checking one clears some of the others. buildSwatches constructs the whole
 * tree from scratch and runs again on each swatch click, so the check mark is drawn from
 * selectedColor, falling back to the stored theme colour before any click. Each checkbox click
 * updates other boxes and some AppPreferences flags. Every choice is reported through the
 * ThemePickerDialog.ThemeCallback in callback, which listeners read at click time.
 */
package com.dortavan.dialogs.theme;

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

import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.norronix.R;

/**
 * A view that lets the user choose a theme color and settings.
 */
public class ThemeColorView extends ScrollView {
    private Context context;
    private ThemePickerDialog.ThemeCallback callback;
    /**
     * Swatches per row; the row count is derived from it.
     */
    private int columnCount = 4;
    private String selectedColor;
    /**
     * Padding around the whole view, in dp; converted to pixels in init.
     */
    private int paddingDp = 25;
    /**
     * Margin on each side of every swatch, in dp, converted per swatch.
     */
    private int marginDp = 3;

    public ThemeColorView(Context context) {
        super(context);

        init(context);
    }

    /**
     * Stores the context used by every later view construction, applies padding and layout params,
     * then builds the content once.
     */
    private void init(Context context) {
        this.context = context;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int padding = (int) MovieUtils.dpToPx(this.context, this.paddingDp);

        setPadding(padding, padding, padding, padding);

        setLayoutParams(layoutParams);

        buildSwatches();
    }

    private void buildSwatches() {
        // Clears the previous tree so that a rebuild after a swatch click replaces the content
        // instead of appending to it; the checkbox states are re-read from preferences as part of
        // the rebuild.
        removeAllViews();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout container = new LinearLayout(this.context);
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);

        // Stored theme colour as an int; it only matters while selectedColor is empty.
        int currentColor = AppPreferences.getThemeColor(this.context);
        LinearLayout parentLinearLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams parentLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        parentLinearLayout.setLayoutParams(parentLayoutParams);

        String[] colorArray = this.context.getResources().getStringArray(R.array.theme_colors);

        // Ceiling division. For example, 10 colours over 4 columns give 10 / 4 = 2 rows plus one
        // for the remainder of 2, so 3 rows, with the last holding two swatches.
        int rowCount = colorArray.length / this.columnCount;

        if ((colorArray.length % this.columnCount) > 0) {
            rowCount++;
        }

        for (int i = 0; i < rowCount; i++) {
            LinearLayout linearLayout = new LinearLayout(this.context);
            LinearLayout.LayoutParams layoutParams2 =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            layoutParams2.weight = 1;

            linearLayout.setLayoutParams(layoutParams2);

            for (int n = 0; n < this.columnCount; n++) {
                // Flat index into colorArray, so row 2, column 1 reads entry 9. The break below
                // ends the last, partial row once the array is used up.
                int index = (i * this.columnCount) + n;

                if (index >= colorArray.length) {
                    break;
                }

                String colorData = colorArray[index];
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so every theme_colors entry must be a valid colour string.
                int color = Color.parseColor(colorData);

                // Setup the swatch
                Drawable drawableByDensity =
                        MovieUtils.tintDrawable(this.context, R.drawable.circle50dp, color);
                FrameLayout frameLayout = new FrameLayout(this.context);
                FrameLayout.LayoutParams layoutParams3 =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                layoutParams3.gravity = Gravity.CENTER;

                frameLayout.setLayoutParams(layoutParams3);

                ImageView colorImageView = new ImageView(this.context);

                MovieUtils.setViewBackground(colorImageView, drawableByDensity);

                int margin = (int) MovieUtils.dpToPx(this.context, this.marginDp);

                FrameLayout.LayoutParams imageViewLayoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                imageViewLayoutParams.setMargins(margin, margin, margin, margin);

                colorImageView.setLayoutParams(imageViewLayoutParams);

                frameLayout.addView(colorImageView);

                // Add the check mark if "color" matches the selected color.
                boolean colorSelected = (!TextUtils.isEmpty(selectedColor) &&
                        this.selectedColor.equalsIgnoreCase(colorData) ||
                        (TextUtils.isEmpty(this.selectedColor) && currentColor == color));

                // Because && binds tighter than ||, a swatch is marked in two cases. One is when a
                // clicked colour string equals its entry, ignoring case. The other is when nothing
                // has been clicked and the stored int colour equals the parsed one.
                if (colorSelected) {
                    ImageView colorSelectionImageView = new ImageView(this.context);

                    FrameLayout.LayoutParams colorSelectionLayout =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);

                    colorSelectionLayout.gravity = Gravity.CENTER;

                    // The check mark is layered over the circle in the same FrameLayout and
                    // centred on it.
                    colorSelectionImageView.setImageResource(R.drawable.ic_check_circle);
                    colorSelectionImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    colorSelectionImageView.setLayoutParams(colorSelectionLayout);

                    frameLayout.addView(colorSelectionImageView);
                }

                // Set data and listeners, then add the swatch to the row
                frameLayout.setTag(colorData);

                // The raw string from the array is the tag, so the click handler and the callback
                // receive the resource entry itself, not the parsed int.
                frameLayout.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        ThemeColorView.this.selectedColor = (String) v.getTag();
                        // Rebuilding moves the check mark to the new swatch before the callback
                        // runs; ThemePickerDialog's callback then dismisses the dialog.
                        buildSwatches();

                        if (ThemeColorView.this.callback != null) {
                            ThemeColorView.this.callback.onColorSelected(selectedColor);
                        }
                    }
                });

                linearLayout.addView(frameLayout);
            }

            parentLinearLayout.addView(linearLayout);
        }

        // Declared final so the three click listeners below can reach each other's boxes.
        final CheckBox darkThemeCheckBox = new CheckBox(this.context);
        final CheckBox blackBackgroundCheckBox = new CheckBox(this.context);
        final CheckBox autoDarkThemeCheckBox = new CheckBox(this.context);

        darkThemeCheckBox.setText(R.string.dark_background);

        LinearLayout.LayoutParams checkBoxLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        checkBoxLayoutParams.topMargin = (int) MovieUtils.dpToPx(this.context, 10);

        darkThemeCheckBox.setLayoutParams(checkBoxLayoutParams);
        // Checked when the stored theme is not white, so this box shows the inverse of the
        // white-theme flag.
        darkThemeCheckBox.setChecked(!AppPreferences.isThemeWhite(this.context));

        OnClickListener darkThemeOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checking changes other state here: it clears the black box and turns off
                // the amoled and auto-dark flags. Unchecking just reports. This listener does not
                // write the white-theme flag itself.
                if (darkThemeCheckBox.isChecked()) {
                    blackBackgroundCheckBox.setChecked(false);
                    AppPreferences.setThemeAmoled(context, false);
                    AppPreferences.setThemeAutoDark(context, false);
                }

                if (callback != null) {
                    // The inverse of the box is passed, so the callback gets true when the box is
                    // unchecked, the same sense as AppPreferences.isThemeWhite.
                    callback.onDarkThemeChanged(!darkThemeCheckBox.isChecked());
                }
            }
        };

        darkThemeCheckBox.setOnClickListener(darkThemeOnClickListener);

        blackBackgroundCheckBox.setText(R.string.black_background);

        LinearLayout.LayoutParams blackBackgroundLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        blackBackgroundLayoutParams.topMargin = (int) MovieUtils.dpToPx(this.context, 6);

        blackBackgroundCheckBox.setLayoutParams(blackBackgroundLayoutParams);
        blackBackgroundCheckBox.setChecked(AppPreferences.isThemeAmoled(this.context));

        OnClickListener blackBackgroundOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking black unchecks the dark box and writes white true and auto-dark false,
                // which matches the dark box's new unchecked state.
                if (blackBackgroundCheckBox.isChecked()) {
                    darkThemeCheckBox.setChecked(false);
                    AppPreferences.setThemeWhite(context, true);
                    AppPreferences.setThemeAutoDark(context, false);
                }

                if (callback != null) {
                    callback.onBlackBackgroundChanged(blackBackgroundCheckBox.isChecked());
                }
            }
        };

        blackBackgroundCheckBox.setOnClickListener(blackBackgroundOnClickListener);

        autoDarkThemeCheckBox.setText(R.string.auto_dark_theme);

        LinearLayout.LayoutParams checkBoxAutoDrawableLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        checkBoxAutoDrawableLayoutParams.topMargin = (int) MovieUtils.dpToPx(this.context, 6);

        autoDarkThemeCheckBox.setLayoutParams(checkBoxAutoDrawableLayoutParams);
        autoDarkThemeCheckBox.setChecked(AppPreferences.isThemeAutoDark(this.context));

        OnClickListener autoDarkOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking auto-dark clears both other boxes and resets their flags to white true
                // and amoled false.
                if (autoDarkThemeCheckBox.isChecked()) {
                    darkThemeCheckBox.setChecked(false);
                    blackBackgroundCheckBox.setChecked(false);
                    AppPreferences.setThemeWhite(context, true);
                    AppPreferences.setThemeAmoled(context, false);
                }

                if (callback != null) {
                    callback.onAutoDarkChanged(autoDarkThemeCheckBox.isChecked());
                }
            }
        };

        autoDarkThemeCheckBox.setOnClickListener(autoDarkOnClickListener);

        // The grid comes first, then the three boxes in order, each below the previous one in the
        // vertical container.
        container.addView(parentLinearLayout);
        container.addView(darkThemeCheckBox);
        container.addView(blackBackgroundCheckBox);
        container.addView(autoDarkThemeCheckBox);
    }

    /**
     * Can be set after construction, because every listener reads the field when clicked.
     */
    public void setCallback(ThemePickerDialog.ThemeCallback callback) {
        this.callback = callback;
    }
}
