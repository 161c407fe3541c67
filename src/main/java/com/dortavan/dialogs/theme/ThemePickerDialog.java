/*
 * Opens an AlertDialog around a ThemeColorView and relays its choices to the caller's
 * ThemeCallback, closing the dialog after any colour or checkbox choice. Because each choice
 * dismisses the dialog, the caller receives the choice first and then onDismissed from the
 * dialog's dismiss listener. Cancelling without a choice yields onDismissed alone. A null callback
 * is allowed and only shows the dialog.
 */
package com.dortavan.dialogs.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.norronix.R;

/**
 * Shows an {@link AlertDialog} that lets the user select a theme color.
 */
public class ThemePickerDialog {

    public static void show(Context context, final ThemeCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.theme));

        ThemeColorView themeColorView = new ThemeColorView(context);
        builder.setView(themeColorView);

        builder.create();

        final AlertDialog dialog = builder.show();

        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        };

        // Attached after show(); the listener is read when dismissal happens, so it still applies.
        dialog.setOnDismissListener(onDismissListener);

        // ThemeColorView calls only the four choice methods, so dismissal reaches the caller
        // through the listener above.
        themeColorView.setCallback(new ThemeCallback() {
            @Override
            public void onColorSelected(String color) {
                if (callback != null) {
                    callback.onColorSelected(color);
                }

                dialog.dismiss();
            }

            @Override
            public void onDarkThemeChanged(boolean checked) {
                if (callback != null) {
                    callback.onDarkThemeChanged(checked);
                }

                dialog.dismiss();
            }

            @Override
            public void onBlackBackgroundChanged(boolean checked) {
                if (callback != null) {
                    callback.onBlackBackgroundChanged(checked);
                }

                dialog.dismiss();
            }

            @Override
            public void onAutoDarkChanged(boolean checked) {
                if (callback != null) {
                    callback.onAutoDarkChanged(checked);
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
        void onColorSelected(String color);

        void onDarkThemeChanged(boolean checked);

        void onBlackBackgroundChanged(boolean checked);

        void onAutoDarkChanged(boolean checked);

        void onDismissed();
    }
}
