/*
 * Stores Trakt tokens and the last-seen sync activity times in the default SharedPreferences of
 * the given Context. Times are kept as epoch milliseconds, and 0 stands for unknown. Null
 * DateTimes are written as 0, and getLastTokenRenewAt turns 0 back into null. saveLastActivities
 * records the server's times after a sync, resetLastActivities clears them, and TraktHelper reads
 * them to decide what to refresh.
 */
package com.norronix.api.trakt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norronix.MovieMateApp;
import com.norronix.api.trakt.entities.LastActivities;

import e.a.a.DateTime;

public class TraktPreferences {
    private static final String PREFERENCE_ACCESS_TOKEN = "token";
    private static final String PREFERENCE_LAST_TOKEN_RENEW = "last_token_renew";
    private static final String PREFERENCE_REFRESH_TOKEN = "refresh_token";
    private static final String PREFERENCE_LAST_ACTIVITY_MOVIES_COLLECTED_AT = "movies_collected_at";
    private static final String PREFERENCE_LAST_ACTIVITY_MOVIES_RATED_AT = "movies_rated_at";
    private static final String PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHLISTED_AT = "movies_watchlisted_at";
    private static final String PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHED_AT = "movies_watched_at";
    private static final String PREFERENCE_LAST_ACTIVITY_CUSTOM_LISTS = "custom_lists_updated_rated_at";

    /**
     * A null context gives an empty string instead of an exception. A missing key also gives an
     * empty string, so callers cannot tell the two cases apart.
     */
    public static String getAccessTokenPreference(Context context) {
        if (context == null) {
            return "";
        }

        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCE_ACCESS_TOKEN, "");
    }

    /**
     * The activity getters have no null-context check, unlike the token getters, and pass the
     * context straight to PreferenceManager.
     */
    public static long getCustomListsUpdatedAt(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getLong(PREFERENCE_LAST_ACTIVITY_CUSTOM_LISTS, 0);
    }

    /**
     * Returns null when the context is null or the stored value is 0 or less. That covers both a
     * value never saved and tokens cleared by saveAccessTokenToPreferences.
     */
    public static DateTime getLastTokenRenewAt(Context context) {
        if (context != null) {
            long timestamp = PreferenceManager.getDefaultSharedPreferences(context).getLong(PREFERENCE_LAST_TOKEN_RENEW, 0);
            if (timestamp > 0) {
                return new DateTime(timestamp);
            }
        }

        return null;
    }

    public static long getMoviesActivityLastCollected(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getLong(PREFERENCE_LAST_ACTIVITY_MOVIES_COLLECTED_AT, 0);
    }

    public static long getMoviesActivityLastRated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getLong(PREFERENCE_LAST_ACTIVITY_MOVIES_RATED_AT, 0);
    }

    public static long getMoviesActivityLastWatchListed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getLong(PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHLISTED_AT, 0);
    }

    public static long getMoviesActivityLastWatched(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getLong(PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHED_AT, 0);
    }

    public static String getRefreshTokenPreference(Context context) {
        return context == null ? "" :
            PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCE_REFRESH_TOKEN, "");
    }

    /**
     * Passes null for all five activity keys, which stores 0 in each. Later needToUpdate checks
     * then treat any known server time as newer. Does nothing when the app context is null.
     */
    public static void resetLastActivities() {
        if (MovieMateApp.getContext() != null) {
            setMoviesActivityLastRated(MovieMateApp.getContext(), null);
            setMoviesActivityLastWatchListed(MovieMateApp.getContext(), null);
            setMoviesActivityLastWatched(MovieMateApp.getContext(), null);
            setMoviesActivityLastCollected(MovieMateApp.getContext(), null);
            setCustomListsUpdatedAt(MovieMateApp.getContext(), null);
        }
    }

    /**
     * The tokens are committed synchronously first. The renew time is then set to now only when
     * both tokens are non-empty, and to 0 otherwise, which getLastTokenRenewAt reports as null.
     * Passing empty strings therefore clears both the tokens and the renew time.
     */
    public static void saveAccessTokenToPreferences(Context context, String accessToken, String refreshToken) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREFERENCE_ACCESS_TOKEN, accessToken);
        editor.putString(PREFERENCE_REFRESH_TOKEN, refreshToken);
        editor.commit();

        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
            setLastTokenRenewAt(context, System.currentTimeMillis());
        } else {
            setLastTokenRenewAt(context, 0);
        }
    }

    /**
     * Copies the five server times, storing a null time as 0. getMovies() and getLists() are
     * dereferenced without checks, so the LastActivities passed in needs both sections.
     */
    public static void saveLastActivities(LastActivities lastActivities) {
        if (MovieMateApp.getContext() != null && lastActivities != null) {
            setMoviesActivityLastRated(
                MovieMateApp.getContext(), lastActivities.getMovies().getRatedAt());
            setMoviesActivityLastWatchListed(
                MovieMateApp.getContext(), lastActivities.getMovies().getWatchlistedAt());
            setMoviesActivityLastWatched(
                MovieMateApp.getContext(), lastActivities.getMovies().getWatchedAt());
            setMoviesActivityLastCollected(
                MovieMateApp.getContext(), lastActivities.getMovies().getCollectedAt());
            setCustomListsUpdatedAt(
                MovieMateApp.getContext(), lastActivities.getLists().getUpdatedAt());
        }
    }

    public static void setCustomListsUpdatedAt(Context context, DateTime dateTime) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // commit writes to disk before returning. setLastTokenRenewAt uses apply instead,
            // which updates memory at once and writes in the background.
            editor.putLong(PREFERENCE_LAST_ACTIVITY_CUSTOM_LISTS, dateTime != null ? dateTime.getMillis() : 0);
            editor.commit();
        }
    }

    /**
     * Stores the timestamp as given, including 0, which saveAccessTokenToPreferences uses to mark
     * the tokens as cleared.
     */
    public static void setLastTokenRenewAt(Context context, long timestamp) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong(PREFERENCE_LAST_TOKEN_RENEW, timestamp);
            editor.apply();
        }
    }

    /**
     * These four movie-activity setters have no null-context check, unlike
     * setCustomListsUpdatedAt, so callers pass a non-null context. resetLastActivities and
     * saveLastActivities check the app context before calling them.
     */
    public static void setMoviesActivityLastCollected(Context context, DateTime dateTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(PREFERENCE_LAST_ACTIVITY_MOVIES_COLLECTED_AT, dateTime != null ? dateTime.getMillis() : 0);
        editor.commit();
    }

    public static void setMoviesActivityLastRated(Context context, DateTime dateTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(PREFERENCE_LAST_ACTIVITY_MOVIES_RATED_AT, dateTime != null ? dateTime.getMillis() : 0);
        editor.commit();
    }

    public static void setMoviesActivityLastWatchListed(Context context, DateTime dateTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHLISTED_AT, dateTime != null ? dateTime.getMillis() : 0);
        editor.commit();
    }

    public static void setMoviesActivityLastWatched(Context context, DateTime dateTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHED_AT, dateTime != null ? dateTime.getMillis() : 0);
        editor.commit();
    }

}
