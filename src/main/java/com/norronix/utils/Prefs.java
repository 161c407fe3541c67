/*
 * Reads and writes user settings kept in the app's default shared preferences, keyed mostly by
 * string resources and a few literal keys. Each getter supplies its own default when the key is
 * absent. Numeric settings stored as strings are parsed, falling back to a resource value or zero.
 * Theme setters use commit, which writes synchronously, while the other setters use apply, which
 * writes in the background. Several getters accept a null context and return a fixed value without
 * touching preferences.
 */
package com.norronix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.norronix.R;

/**
 * Preferences class.
 */
public class Prefs {

    /**
     * The color is stored as a string such as "#3B5998". Any value Color.parseColor rejects, for
     * example "blueish", falls back to that same default instead of throwing.
     */
    public static int getThemeColor(Context context) {
        String color = PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.settings_key_theme_color),
                "#3B5998");
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor("#3B5998");
        }
    }

    /**
     * The string is stored without validation and is only checked when read back by getThemeColor.
     * commit makes the new value visible to an immediate reader.
     */
    public static void setThemeColor(Context context, String color) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putString(context.getString(R.string.settings_key_theme_color), color);
        editor.commit();
    }

    /**
     * Defaults to true when never stored; ThemeUtils.getAppBarColor combines this flag with the
     * AMOLED flag.
     */
    public static boolean isThemeWhite(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.settings_key_theme_white), true);
    }

    public static void setThemeWhite(Context context, boolean isWhite) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean(context.getString(R.string.settings_key_theme_white), isWhite);
        editor.commit();
    }

    /**
     * A null context yields false before preferences are touched.
     */
    public static boolean isThemeAmoled(Context context) {
        if (context == null)
            return false;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_theme_amoled), false);
    }

    public static void setThemeAmoled(Context context, boolean isAmoled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.settings_key_theme_amoled), isAmoled)
                .commit();
    }

    /**
     * Automatically choose the dark theme?
     *
     * @param context Context, returns false if null
     */
    public static boolean isThemeAutoDark(Context context) {
        if (context == null)
            return false;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_theme_auto_dark), false);
    }

    public static void setThemeAutoDark(Context context, boolean autoDark) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.settings_key_theme_auto_dark), autoDark)
                .commit();
    }

    /**
     * The column count is kept as a string, so "3" becomes 3. When the key is missing, the
     * resource default is formatted to a string and parsed back. Any parse failure, such as "" or
     * "three", returns the resource value directly.
     */
    public static int getGridColumnsPortrait(Context context) {
        int nr;
        try {
            nr = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                    context.getString(R.string.settings_key_grid_portrait),
                    context.getResources().getInteger(R.integer.grid_number_columns) + ""));
        } catch (Exception e) {
            nr = context.getResources().getInteger(R.integer.grid_number_columns);
        }
        return nr;
    }

    /**
     * Same scheme as the portrait count, using the landscape key and the landscape resource
     * default.
     */
    public static int getGridColumnsLandscape(Context context) {
        int nr;
        try {
            nr = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                    context.getString(R.string.settings_key_grid_landscape),
                    context.getResources().getInteger(R.integer.grid_number_columns_land) + ""));
        } catch (Exception e) {
            nr = context.getResources().getInteger(R.integer.grid_number_columns_land);
        }
        return nr;
    }

    /**
     * if true - grid will be used for main screen
     *
     * @param context Context
     */
    public static void setGridModeMain(Context context, boolean enabled) {
        // Stores the grid flag and, only when enabling, also flips the simple-mode flag to the
        // opposite of its current stored value; a stored false becomes true. Both edits share one
        // editor, so apply writes them together.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean(context.getString(R.string.settings_key_gridmode_main), enabled);
        if (enabled) {

            editor.putBoolean(context.getString(R.string.settings_key_simple_mode),
                    !isSimpleMode(context));
        }
        editor.apply();
    }

    /**
     * Defaults to false when never stored, which is the value setGridModeMain reads before
     * flipping it.
     */
    public static boolean isSimpleMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.settings_key_simple_mode), false);
    }

    /**
     * @param context Context
     * @return is grid view used for main screen?
     */
    public static boolean isGridModeMain(Context context) {
        // Grid mode counts as on until explicitly stored as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_gridmode_main), true);
    }

    /**
     * @param context Context
     * @return true if the stored promo code decodes to "true"
     */
    public static boolean isPromoCodeValid(Context context) {
        // Reads the stored encrypted value, or an empty string when absent, and passes it to
        // StringCipher.decrypt with AppConstants.supportEmail as the second argument.
        String shaEncrypted = PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.settings_key_promo_code_sha), "");
        String decoded = StringCipher.decrypt(shaEncrypted, AppConstants.supportEmail);
        // Only a decrypted value equal to "true" in any letter case, such as "TRUE", counts as
        // valid. TextUtils.isEmpty rejects a null or empty result first, so a null never reaches
        // equalsIgnoreCase.
        return !TextUtils.isEmpty(decoded) && decoded.equalsIgnoreCase("true");
    }

    /**
     * Both Trakt marking flags default to true when never stored.
     */
    public static boolean isTraktMarkAsSeen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_trakt_mark_as_seen), true);
    }

    public static boolean isTraktMarkRemoveWatchlist(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_trakt_mark_remove_watchlist), true);
    }

    public static boolean isUiIgnoreSmallWords(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_ui_ignore_small_words), false);
    }

    /**
     * A null context returns true, the same value as the stored default.
     */
    public static boolean isTraktSortCustomLists(Context context) {
        if (context == null)
            return true;
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(
                        context.getString(R.string.settings_key_trakt_sort_custom_lists),
                        true);
    }

    /**
     * A null context makes this a no-op instead of throwing.
     */
    public static void setTraktSortCustomLists(Context context, boolean flag) {
        if (context == null)
            return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(
                context.getString(R.string.settings_key_trakt_sort_custom_lists),
                flag);
        editor.apply();
    }

    /**
     * Returns true for a null context, but false as the default when a real context has nothing
     * stored.
     */
    public static boolean isShowMovieYear(Context context) {
        if (context == null)
            return true;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_show_movie_year), false);
    }

    /**
     * Notification settings use literal keys rather than string resources. Hour defaults to 16 and
     * minute to 0, so an unset schedule reads as 16:00.
     */
    public static int getNotificationHour(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "notification_time_hour", 16);
    }

    public static int getNotificationMinute(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "notification_time_minute", 0);
    }

    /**
     * The hour is stored exactly as given, with no range check.
     */
    public static void setNotificationHour(Context context, int hour) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putInt("notification_time_hour", hour);
        editor.apply();
    }

    /**
     * The minute is stored exactly as given, with no range check.
     */
    public static void setNotificationMinute(Context context, int min) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putInt("notification_time_minute", min);
        editor.apply();
    }

    /**
     * Day defaults to 4 when never stored.
     */
    public static int getNotificationDay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "notification_day", 4);
    }

    public static void setNotificationDay(Context context, int day) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putInt("notification_day", day);
        editor.apply();
    }

    /**
     * Notifications count as enabled until explicitly turned off.
     */
    public static boolean isNotificationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "notification_enable", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean("notification_enable", enabled);
        editor.apply();
    }

    /**
     * Stored under the literal key "app_rated" rather than a resource key.
     */
    public static void setAppRated(Context context, boolean flag) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean("app_rated", flag);
        editor.apply();
    }

    /**
     * Integer representing the position of the default tab. First tab is 0.
     *
     * @param context Context
     */
    public static int getDefaultTab(Context context) {
        // The tab index is kept as a string, so the integer resource default is turned into a
        // string to serve as the getString default. Any unparsable stored value maps to tab 0
        // through parseIntOrZero.
        return parseIntOrZero(PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.settings_key_default_tab),
                +context.getResources().getInteger(R.integer.dafault_tab) + ""));
    }

    /**
     * Integer.parseInt throws for null, empty, non-numeric or out-of-range input, and every such
     * case returns 0. For example, "2" gives 2 while "x" or "99999999999" give 0.
     */
    public static int parseIntOrZero(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Toolbar tinting defaults to on.
     */
    public static boolean isTintActionBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_tint_action_bar), true);
    }

    /**
     * Get size for images, "Medium" by default
     *
     * @param context Context
     * @return size
     */
    public static String getImageSize(Context context) {
        // The size is returned as the stored label, with no check against a fixed set of names.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.settings_key_image_size), "Medium");
    }

    public static void setUse24hFormat(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean(context.getString(R.string.settings_key_use_24h_format), enabled);
        editor.apply();
    }

    /**
     * When never stored, follows the device's own 12/24-hour setting, so the result tracks system
     * changes until the user saves a choice.
     */
    public static boolean isUse24hFormat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_use_24h_format),
                DateFormat.is24HourFormat(context));
    }

    public static void setPostalCode(Context context, String code) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putString(context.getString(R.string.settings_key_postal_code), code);
        editor.apply();
    }

    /**
     * Returns "90012" when no code has been stored.
     */
    public static String getPostalCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.settings_key_postal_code),
                "90012");
    }

    public static void setPostalCodePosition(Context context, int pos) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putInt(context.getString(R.string.settings_key_postal_code_position), pos);
        editor.apply();
    }

    /**
     * The position defaults to 12 and is stored independently of the code itself; nothing here
     * ties the two values together.
     */
    public static int getPostalCodePosition(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                context.getString(R.string.settings_key_postal_code_position), 12);
    }

    /**
     * Get text size.
     *
     * @return size as string, "1" by default
     */
    public static String getTextSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.settings_key_text_size), "1");
    }

    /**
     * True if transitions and animations should be used
     */
    public static boolean isAnimations(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_animations), true);
    }

    /**
     * Return user selected locale
     *
     * @param context Context
     */
    public static String getLanguage(Context context) {
        // An empty string means no language has been chosen.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.settings_key_language), "");
    }

    /**
     * Fullscreen defaults to off.
     */
    public static boolean isFullscreen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_fullscreen), false);
    }

    /**
     * Uses a key from the preferences_key group rather than settings_key; the matching getter
     * defaults to false.
     */
    public static void setShowBigAdd(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean(context.getString(R.string.preferences_key_show_big_add), enabled);
        editor.apply();
    }

    public static boolean isShowBigAdd(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.preferences_key_show_big_add), false);
    }

    /**
     * True if Trakt links should be shared when sharing episodes/movies.
     *
     * @param context Context
     */
    public static void setShareTraktLink(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean(context.getString(R.string.settings_key_share_trakt_link), enabled);
        editor.apply();
    }

    /**
     * @return True if Trakt links should be shared when sharing episodes/movies.
     */
    public static boolean isShareTraktLink(Context context) {
        // Trakt link sharing defaults to true, while IMDb link sharing defaults to false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_share_trakt_link), true);
    }

    /**
     * True if IMDb links should be shared when sharing episodes/movies.
     *
     * @param context Context
     */
    public static void setShareImdbLink(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean(context.getString(R.string.settings_key_share_imdb_link), enabled);
        editor.apply();
    }

    /**
     * @return True if IMDb links should be shared.
     */
    public static boolean isShareImdbLink(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_share_imdb_link), false);
    }

    /**
     * True => use translated title if available
     *
     * @param context Context
     */
    public static boolean isTranslatedTitleFirst(Context context) {
        // A null context returns true, the same as the stored default.
        if (context == null)
            return true;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.settings_key_translated_title_first), true);
    }

    /**
     * Sets the username
     *
     * @param context  Context
     * @param username Username
     */
    public static void setUsername(Context context, String username) {
        // Stored under the literal key "username" rather than a resource key, and written in the
        // background by apply.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putString("username", username);
        editor.apply();
    }

    /**
     * Returns the username in SharedPreferences
     *
     * @param context Context
     * @return username
     */
    public static String getUsername(Context context) {
        // Returns an empty string when no username has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("username", "");
    }
}
