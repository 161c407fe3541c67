/*
 * Derives UI colors from the theme color stored by Prefs and applies them to toolbars and the task
 * entry shown in recent apps. Brightness changes convert the color to HSV and scale only the value
 * component, so hue and saturation stay the same.
 */
package com.norronix.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.norronix.R;

/**
 * Convenience methods to work with color.
 */

public class ThemeUtils {
    public static void applyToolbarColor(final Activity activity, final Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        toolbar.setBackgroundColor(getThemeColor(activity));
    }

    public static int getThemeColor(Context context) {
        return Prefs.getThemeColor(context);
    }

    public static int getAppBarColor(Context context) {
        // The app bar takes the theme color only for a white theme that is not AMOLED; in every
        // other combination it is plain white.
        return Prefs.isThemeWhite(context) && !Prefs.isThemeAmoled(context) ?
                getThemeColor(context) : ContextCompat.getColor(context, R.color.white);
    }

    public static int getDarkerThemeColor(Context context) {
        float[] hsv = new float[3];
        Color.colorToHSV(getThemeColor(context), hsv);
        // Keeps 60 percent of the brightness, so a value component of 1.0 becomes 0.6.
        hsv[2] *= 0.6f; // value component
        return Color.HSVToColor(hsv);
    }

    /**
     * @param percent 0-100
     */
    public static int adjustBrightness(final int color, final int percent) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Dividing by 100f keeps the fraction; integer division would turn 50 into 0 instead of
        // halving the value component.
        hsv[2] *= percent / 100f; // value component
        return Color.HSVToColor(hsv);
    }

    public static void applyTaskColor(final Activity activity) {
        int darkTaskColor = getThemeColor(activity);
        setTaskDescriptionColor(activity, darkTaskColor);
    }

    public static void setTaskDescriptionColor(final Activity activity, int primaryColor) {
        // Colored task descriptions need API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The task entry gets the primary color passed through AppUtils.darkenColor with a
            // factor of 0.9.
            int darkColor = AppUtils.darkenColor(primaryColor, 0.9f);
            final ActivityManager.TaskDescription
                    td
                    = new ActivityManager.TaskDescription(null, null, darkColor);
            activity.setTaskDescription(td);
        }
    }
}
