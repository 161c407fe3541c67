/*
 * Shows ThemeColorView inside an AlertDialog and relays its events to the caller's callback, which
 * may be null. Each selection is forwarded first and then dismisses the dialog. The dismiss
 * listener then sends onDismissed, so one selection produces two calls: the choice, then
 * onDismissed.
 */
package com.norronix.dialogs.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.norronix.R;

public class ThemePickerDialog {

	public static void showThemePicker(Context context, final ThemeCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.theme));
		final ThemeColorView themeColorView = new ThemeColorView(context);
		builder.setView(themeColorView);
		builder.create();
		// show builds and displays a dialog and returns it; that instance is the one the wrapper
		// below dismisses.
		final AlertDialog dialog = builder.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (callback != null) {
					callback.onDismissed();
				}
			}
		});
		// Wraps the caller's callback so that every choice also closes the dialog.
		themeColorView.setCallback(new ThemeCallback() {
			@Override
			public void onColorSelected(String color) {
				if (callback != null) {
					callback.onColorSelected(color);
				}
				dialog.dismiss();
			}

			@Override
			public void onDarkThemeSelected(boolean whiteTheme) {
				if (callback != null) {
					callback.onDarkThemeSelected(whiteTheme);
				}
				dialog.dismiss();
			}

			@Override
			public void onBlackThemeSelected(boolean blackTheme) {
				if (callback != null) {
					callback.onBlackThemeSelected(blackTheme);
				}
				dialog.dismiss();
			}

			@Override
			public void onAutoDarkSelected(boolean autoDark) {
				if (callback != null) {
					callback.onAutoDarkSelected(autoDark);
				}
				dialog.dismiss();

			}

			@Override
			public void onDismissed() {
				if (callback != null) {
					callback.onDismissed();
				}
			}
		});
	}

	public interface ThemeCallback {
		void onColorSelected(String colorString);

		/**
		 * true means white, matching the inverted value ThemeColorView sends.
		 */
		void onDarkThemeSelected(boolean whiteTheme);

		void onBlackThemeSelected(boolean blackTheme);

		void onAutoDarkSelected(boolean autoDark);

		void onDismissed();
	}
}
