/*
 * Wraps a ColorPickerView in an AlertDialog and relays its picks to the caller's
 * IColorPickerDialog. A color or background pick closes the dialog. The caller's callback may be
 * null, and every relay checks it first.
 */
package com.norronix.colorpickerdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norronix.R;

/**
 * Custom dialog to set the theme's color.
 */
public class ColorPickerDialog {

	/**
	 * Shows the dialog.
	 * 
	 * @param context
	 *            Current activity context.
	 * @param callback
	 *            The dialog callback {@link IColorPickerDialog} .
	 */
	public static void showDialog(Context context, final IColorPickerDialog callback) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(context.getString(R.string.theme));

		final ColorPickerView colorPickerView = new ColorPickerView(context);

		builder.setView(colorPickerView);

		builder.create();

		// The dialog returned by show() is the one the listeners below attach to and the one later
		// dismissed.
		final AlertDialog dialogDetails = builder.show();

		dialogDetails.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (callback != null) {
					callback.onDialogDismiss();
				}
			}
		});

		// Each pick is forwarded first and the dialog dismissed after. The caller therefore sees
		// onColorSelected or onBackgroundColorSelected, then onDialogDismiss from the dismiss
		// listener above.
		colorPickerView.setCallback(new IColorPickerDialog() {

			@Override
			public void onColorSelected(String color) {
				if (callback != null) {
					callback.onColorSelected(color);
				}
				dialogDetails.dismiss();
			}

			@Override
			public void onBackgroundColorSelected(boolean whiteTheme) {
				if (callback != null) {
					callback.onBackgroundColorSelected(whiteTheme);
				}
				dialogDetails.dismiss();
			}

			@Override
			public void onDialogDismiss() {
				if (callback != null) {
					callback.onDialogDismiss();
				}
			}
		});

	}
}
