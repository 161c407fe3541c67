/*
 * Derives toolbar, action bar, status bar and task-switcher colors from the theme color stored by
 * AppPreferences, darkening it in HSV space where needed.
 */
package com.dortavan.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.norronix.R;

public class ThemeColors {

    public static void applyToolbarColor(Activity activity, Toolbar toolbar) {
        if (toolbar == null) return;
        int backgroundColor = getThemeColor(activity);
        toolbar.setBackgroundColor(backgroundColor);
    }
    
    public static int getThemeColor(Context context) {
        return AppPreferences.getThemeColor(context);
    }

    public static int getActionBarColor(Context context) {
        // Returns the theme color only for a white theme without AMOLED; every other combination
        // returns the white color resource.
        if (AppPreferences.isThemeWhite(context) && !AppPreferences.isThemeAmoled(context)) {
            return getThemeColor(context);
        }
        return ContextCompat.getColor(context, R.color.white);
    }

    /**
     * Scales the HSV value by 0.6 and keeps hue and saturation. For the default #3B5998, the value
     * 152/255 ≈ 0.60 becomes ≈ 0.36, so the brightest channel drops from 0x98 to about 0x5B.
     */
    public static int getStatusBarColor(Context context) {
        int color = getThemeColor(context);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.6f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }
    
    public static int adjustBrightness(int color, int percent) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The float cast matters: integer percent / 100 would be 0 for any percent below 100 and
        // turn the color black. Percentages above 100 brighten, and HSVToColor pins the value at
        // 1.
        hsv[2] *= ((float)percent / 100); // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    public static void applyTaskDescriptionColor(Activity activity) {
        int color = getThemeColor(activity);
        setTaskDescriptionColor(activity, color);
    }

    public static void setTaskDescriptionColor(Activity activity, int color) {
        // Task descriptions exist only from Lollipop on, so older devices skip this. The color is
        // first passed through MovieUtils.darkenColor with 0.9f.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            color = MovieUtils.darkenColor(color, 0.9f);
            ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(null, null, color);
            activity.setTaskDescription(description);
        }
    }
}
