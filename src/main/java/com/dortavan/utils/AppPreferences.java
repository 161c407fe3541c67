/*
 * Reads and writes the app's user settings in the default SharedPreferences, with static getter
 * and setter methods that fetch the preferences from the passed Context on every call. Most keys
 * come from string resources, while the notification, app-rated and username keys are literal
 * strings. Getters supply a default when a key is absent, and a few parse stored strings into a
 * color or an integer, falling back when the text is unusable. The four theme setters write with
 * commit, which blocks until the data is saved; the other setters use apply, which updates memory
 * at once and writes in the background. Only setGridModeMain reads one setting to decide another.
 */
package com.dortavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.norronix.R;

/**
 * Holds no state of its own; every member is static, so all callers share whatever the preference
 * store currently holds.
 */
public class AppPreferences {
    /**
     * The color is stored as text. A string Color.parseColor cannot read, such as "#12", throws
     * inside the try and falls back to the same "#3B5998" default, so a bad stored string yields
     * the default color instead of an error.
     */
    public static int getThemeColor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String strCol = preferences.getString(context.getString(R.string.settings_key_theme_color), "#3B5998");
        try {
            return Color.parseColor(strCol);
        } catch (Exception e) {
            return Color.parseColor("#3B5998");
        }
    }
    
    /**
     * Stores the string without validating it; a bad value only surfaces when getThemeColor reads
     * it back. commit blocks the calling thread until the write finishes, and its boolean result
     * is ignored.
     */
    public static void setThemeColor(Context context, String color) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = preferences.edit();
        edit.putString(context.getString(R.string.settings_key_theme_color), color);
        edit.commit();
    }

    /**
     * Defaults to true, so the white theme is on until a value is stored.
     */
    public static boolean isThemeWhite(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.settings_key_theme_white), true);
    }

    public static void setThemeWhite(Context context, boolean isWhite) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = preferences.edit();
        edit.putBoolean(context.getString(R.string.settings_key_theme_white), isWhite);
        edit.commit();
    }

    /**
     * A null Context returns false instead of failing on the preference lookup.
     */
    public static boolean isThemeAmoled(Context context) {
        if (context == null) return false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.settings_key_theme_amoled), false);
    }

    public static void setThemeAmoled(Context context, boolean amoled) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = preferences.edit();
        edit.putBoolean(context.getString(R.string.settings_key_theme_amoled), amoled);
        edit.commit();
    }

    /**
     * Same null guard as isThemeAmoled; defaults to false when unset.
     */
    public static boolean isThemeAutoDark(Context context) {
        if (context == null) return false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.settings_key_theme_auto_dark), false);
    }

    public static void setThemeAutoDark(Context context, boolean autoDark) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = preferences.edit();
        edit.putBoolean(context.getString(R.string.settings_key_theme_auto_dark), autoDark);
        edit.commit();
    }
    
    /**
     * The column count is stored as a string. Both the read and the parse sit inside the try, so
     * an unset key, a non-number such as "abc", or a value stored under another type all leave
     * number at the R.integer.grid_number_columns resource value.
     */
    public static int getGridColumnsPortrait(Context context) {
        int defValue = context.getResources().getInteger(R.integer.grid_number_columns);
        int number = defValue;
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String strNumber = preferences.getString(context.getString(R.string.settings_key_grid_portrait), "" + defValue);
            number = Integer.parseInt(strNumber);
        } catch (Exception e) {
         
        }
        return number;
    }
    
    /**
     * Works like getGridColumnsPortrait, but with the landscape key and the
     * R.integer.grid_number_columns_land fallback.
     */
    public static int getGridColumnsLandscape(Context context) {
        int defValue = context.getResources().getInteger(R.integer.grid_number_columns_land);
        int number = defValue;
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String strNumber = preferences.getString(context.getString(R.string.settings_key_grid_landscape), "" + defValue);
            number = Integer.parseInt(strNumber);
        } catch (Exception e) {
         
        }
        return number;
    }
    
    /**
     * Always writes the grid-mode flag. Both writes go into one editor and are applied together.
     */
    public static void setGridModeMain(Context context, boolean gridMode) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = sharedPrefs.edit();
        edit.putBoolean(context.getString(R.string.settings_key_gridmode_main), gridMode);
        // When turning grid mode on, the simple-mode flag is replaced with the negation of its
        // current value. Two calls with true therefore flip it false to true, then back to false,
        // because apply has already updated the in-memory value before the second read.
        if (gridMode) {
            // This read happens before apply, so it sees the value from before this edit.
            boolean isSimpleMode = isSimpleMode(context);
            edit.putBoolean(context.getString(R.string.settings_key_simple_mode), !isSimpleMode);
        }
        edit.apply();
    }

    /**
     * Defaults to false when unset.
     */
    public static boolean isSimpleMode(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(context.getString(R.string.settings_key_simple_mode), false);
    }
    
    /**
     * Defaults to true, so grid mode is on until something stores false.
     */
    public static boolean isGridModeMain(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(context.getString(R.string.settings_key_gridmode_main), true);
    }
    
    /**
     * The stored string, empty when unset, is passed with AppConstants.supportEmail to
     * Hashing.hash. The result decides everything: the method returns true only when that return
     * value is non-empty and equals "true" ignoring case, and false for any other result.
     */
    public static boolean isPromoUnlocked(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String sha256 = sharedPrefs.getString(context.getString(R.string.settings_key_promo_code_sha), "");
        sha256 = Hashing.hash(sha256, AppConstants.supportEmail);
        // TextUtils.isEmpty treats null as empty, so a null from Hashing.hash never reaches
        // equalsIgnoreCase.
        if (!TextUtils.isEmpty(sha256)) {
            if (sha256.equalsIgnoreCase("true")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Defaults to true when unset.
     */
    public static boolean isTraktMarkAsSeen(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(context.getString(R.string.settings_key_trakt_mark_as_seen), true);
    }
    
    /**
     * Defaults to true when unset.
     */
    public static boolean isTraktMarkRemoveWatchlist(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(context.getString(R.string.settings_key_trakt_mark_remove_watchlist), true);
    }

    /**
     * Defaults to false when unset.
     */
    public static boolean isIgnoreSmallWords(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(context.getString(R.string.settings_key_ui_ignore_small_words), false);
    }
    
    /**
     * A null Context returns true, the same as the stored default.
     */
    public static boolean isTraktSortCustomLists(Context context) {
        if (context == null) return true;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(context.getString(R.string.settings_key_trakt_sort_custom_lists), true);
    }
    
    /**
     * A null Context writes nothing and returns silently.
     */
    public static void setTraktSortCustomLists(Context context, boolean isSorted) {
        if (context == null) return;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = sharedPreferences.edit();
        edit.putBoolean(context.getString(R.string.settings_key_trakt_sort_custom_lists), isSorted);
        edit.apply();
    }

    /**
     * A null Context gives true, while a non-null Context with nothing stored gives false.
     */
    public static boolean isShowMovieYear(Context context) {
        if (context == null) return true;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(context.getString(R.string.settings_key_show_movie_year), false);
    }
    
    /**
     * Uses a literal key rather than a string resource; returns 16 when unset.
     */
    public static int getNotificationHour(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("notification_time_hour", 16);
    }
    
    /**
     * Returns 0 when unset.
     */
    public static int getNotificationMinute(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("notification_time_minute", 0);
    }
    
    /**
     * There is no range check; any int is stored as given, and the same holds for the minute and
     * day setters.
     */
    public static void setNotificationHour(Context context, int hour) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = prefs.edit();
        edit.putInt("notification_time_hour", hour);
        edit.apply();
    }
    
    public static void setNotificationMinute(Context context, int minute) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = prefs.edit();
        edit.putInt("notification_time_minute", minute);
        edit.apply();
    }
    
    /**
     * Returns 4 when unset. The value is stored as an int, unlike the string-typed grid and tab
     * settings.
     */
    public static int getNotificationDay(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("notification_day", 4);
    }
    
    public static void setNotificationDay(Context context, int day) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = prefs.edit();
        edit.putInt("notification_day", day);
        edit.apply();
    }
    
    /**
     * Defaults to true, so notifications are on until disabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("notification_enable", true);
    }
    
    public static void setNotificationEnabled(Context context, boolean bool) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = prefs.edit();
        edit.putBoolean("notification_enable", bool);
        edit.apply();
    }
    
    /**
     * Written under the literal key "app_rated" with apply.
     */
    public static void setAppRated(Context context, boolean bool) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = prefs.edit();
        edit.putBoolean("app_rated", bool);
        edit.apply();
    }
    
    /**
     * The resource default is turned into a string to match the stored string form, then parsed by
     * parseIntSafe. Unlike the grid getters, an unparseable stored value such as "x" gives 0, not
     * the resource default.
     */
    public static int getDefaultTab(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int value = context.getResources().getInteger(R.integer.dafault_tab);
        String strNumber = prefs.getString(context.getString(R.string.settings_key_default_tab), "" + value);
        return parseIntSafe(strNumber);
    }
    
    /**
     * Returns 0 for null, empty or non-numeric text, such as " 2" with a leading space, because
     * Integer.parseInt rejects all of these. A stored "0" cannot be told apart from a failed
     * parse.
     */
    public static int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return 0;
    }
    
    /**
     * Defaults to true when unset.
     */
    public static boolean isTintActionBar(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(context.getString(R.string.settings_key_tint_action_bar), true);
    }
    
    /**
     * Returns the stored label text unchanged, or "Medium" when unset.
     */
    public static String getImageSize(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String defImageSize = "Medium";
        String imageSize = defImageSize;
        imageSize = sharedPrefs.getString(context.getString(R.string.settings_key_image_size), defImageSize);
        return imageSize;
    }

    public static void set24HourFormat(Context context, boolean value) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = sharedPrefs.edit();
        edit.putBoolean(context.getString(R.string.settings_key_use_24h_format), value);
        edit.apply();
    }

    /**
     * Until set24HourFormat stores a value, the result follows the device's own 24-hour setting
     * through DateFormat.is24HourFormat. Once a value is stored, the saved flag wins even if the
     * device setting later changes.
     */
    public static boolean is24HourFormat(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(context.getString(R.string.settings_key_use_24h_format), DateFormat.is24HourFormat(context));
    }
    
    /**
     * The postal code is stored as given, with no format check.
     */
    public static void setPostalCode(Context context, String postalCode) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = sharedPrefs.edit();
        edit.putString(context.getString(R.string.settings_key_postal_code), postalCode);
        edit.apply();
    }

    /**
     * Returns "90012" when unset.
     */
    public static String getPostalCode(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String defCode = "90012";
        String postalCode = defCode;
        postalCode = sharedPrefs.getString(context.getString(R.string.settings_key_postal_code), defCode);
        return postalCode;
    }
    
    /**
     * Stored under its own key, independent of the postal code itself.
     */
    public static void setPostalCodePosition(Context context, int value) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = sharedPrefs.edit();
        edit.putInt(context.getString(R.string.settings_key_postal_code_position), value);
        edit.apply();
    }

    /**
     * Returns 12 when unset. The value is not checked against getPostalCode.
     */
    public static int getPostalCodePosition(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        int position = sharedPrefs.getInt(context.getString(R.string.settings_key_postal_code_position), 12);
        return position;
    }
    
    /**
     * Kept as a string, "1" when unset; no parsing is done here.
     */
    public static String getTextSize(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String defTextSize = "1";
        String textSize = defTextSize;
        textSize = sharedPrefs.getString(context.getString(R.string.settings_key_text_size), defTextSize);
        return textSize;
    }
    
    /**
     * Defaults to true when unset.
     */
    public static boolean isAnimationsEnabled(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(context.getString(R.string.settings_key_animations), true);
    }
    
    /**
     * Returns an empty string when no language has been stored.
     */
    public static String getLanguage(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getString(context.getString(R.string.settings_key_language), "");
    }
    
    /**
     * Defaults to false when unset.
     */
    public static boolean isFullscreen(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(context.getString(R.string.settings_key_fullscreen), false);
    }

    public static void setShowBigAdd(Context context, boolean showAds) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = sharedPrefs.edit();
        edit.putBoolean(context.getString(R.string.preferences_key_show_big_add), showAds);
        edit.apply();
    }

    /**
     * Defaults to false when unset.
     */
    public static boolean isShowBigAdd(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(context.getString(R.string.preferences_key_show_big_add), false);
    }
    
    public static void setShareTraktLink(Context context, boolean shareTrakt) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = sharedPrefs.edit();
        edit.putBoolean(context.getString(R.string.settings_key_share_trakt_link), shareTrakt);
        edit.apply();
    }

    /**
     * Defaults to true when unset.
     */
    public static boolean isShareTraktLink(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(context.getString(R.string.settings_key_share_trakt_link), true);
    }

    /**
     * The showBigAdd argument is stored under the share-IMDb-link key.
     */
    public static void setShareImdbLink(Context context, boolean showBigAdd) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = sharedPrefs.edit();
        edit.putBoolean(context.getString(R.string.settings_key_share_imdb_link), showBigAdd);
        edit.apply();
    }

    /**
     * Defaults to false when unset.
     */
    public static boolean isShareImdbLink(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(context.getString(R.string.settings_key_share_imdb_link), false);
    }
    
    /**
     * Returns true both for a null Context and when nothing is stored.
     */
    public static boolean isTranslatedTitleFirst(Context context) {
        if (context == null) return true;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(context.getString(R.string.settings_key_translated_title_first), true);
    }

    /**
     * Uses the literal key "username", the same key getUsername reads.
     */
    public static void setUsername(Context context, String username) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = prefs.edit();
        edit.putString("username", username);
        edit.apply();
    }

    /**
     * Returns an empty string when unset.
     */
    public static String getUsername(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("username", "");
    }
}
