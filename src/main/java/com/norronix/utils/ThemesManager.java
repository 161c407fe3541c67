/*
 * Applies the user's theme color, read through PreferencesUtils, to the action bar and the tab
 * strip, and derives darker status bar colors from it. The class holds no state; each static
 * method reads preferences and resources on every call. getStatusBarColor darkens the theme color,
 * and getStatusBarColorWithOpacity darkens that result further by an opacity factor.
 */
package com.norronix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.norronix.R;
import com.pagerSlidingTabStrip.PagerSlidingTabStrip;

public class ThemesManager {

    public static void setActionBarTheme(Activity context, ActionBar actionBar, boolean hasTabs) {
        if (actionBar != null) {
            // Without tabs, the actionbar_bottom drawable is layered over the theme color; with
            // tabs, a plain theme color is used, matching the tab strip background that
            // setTabsTheme sets.
            if (!hasTabs) {
                Drawable color = new ColorDrawable(getThemeColor(context));
                Drawable bottom = (context.getResources().getDrawable(R.drawable.actionbar_bottom));
                LayerDrawable ld = new LayerDrawable(new Drawable[]{
                        color,
                        bottom
                });
                actionBar.setBackgroundDrawable(ld);
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(getThemeColor(context)));
            }
            // Zero elevation removes the action bar shadow.
            actionBar.setElevation(0);
        }
    }

    public static void setTabsTheme(Context context, ViewPager viewPager, PagerSlidingTabStrip indicator) {
        if (indicator != null) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
            indicator.setIndicatorColor(context.getResources().getColor(R.color.white));
            indicator.setTextColor(context.getResources().getColor(R.color.white));
            // 13 dp and 4 dp are converted to pixels, and the int cast drops the fractional part.
            indicator.setTextSize((int) Utils.convertDpToPixel(context, 13));
            indicator.setBackgroundColor(getThemeColor(context));
            indicator.setIndicatorHeight((int) Utils.convertDpToPixel(context, 4));
            indicator.setIndicatorColorResource(R.color.white);
            indicator.setDividerColor(context.getResources().getColor(R.color.transparent));
            indicator.setSecondaryTextColor(context.getResources().getColor(R.color.white_60_opacity));
        }
    }

    public static int getThemeColor(Context context) {
        return PreferencesUtils.getThemeColor(context);
    }

    public static int getThemeTextColor(Context context) {
        // On the dark theme text is white; on the white theme text takes the theme color.
        if (!PreferencesUtils.isThemeWhite(context)) {
            return context.getResources().getColor(R.color.white);
        } else {
            return getThemeColor(context);
        }
    }

    public static int getStatusBarColorWithOpacity(Context context, int opacity) {
        int color = getStatusBarColor(context);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Opacity in the range 0 to 255 scales brightness, so 255 keeps the status bar color and 0
        // gives black; for example brightness 0.72 with opacity 128 becomes about 0.36.
        hsv[2] = hsv[2] * opacity / 255f;
        return Color.HSVToColor(hsv);
    }

    // Darkens the theme color by lowering its HSV value
    public static int getStatusBarColor(Context context) {
        float[] hsv = new float[3];
        int color = getThemeColor(context);
        Color.colorToHSV(color, hsv);
        // The distance from full brightness is stretched by 1.4, for example 0.9 becomes 0.86 and
        // 0.5 becomes 0.3.
        hsv[2] = 1 - 1.4f * (1 - hsv[2]);
        color = Color.HSVToColor(hsv);
        return color;
    }
}
