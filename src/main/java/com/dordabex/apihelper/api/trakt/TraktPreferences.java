/*
 * Stores authentication tokens and per-category last-activity timestamps in the app's default
 * SharedPreferences. Each timestamp setter writes a DateTime as epoch milliseconds and stores null
 * as 0, and each getter reads a long that defaults to 0, so 0 means nothing recorded.
 * saveLastActivities fans a LastActivities object out to fifteen individual setters, and
 * resetLastActivities sends null through the same setters. Saving tokens also records a renew
 * time, which getLastTokenRenewAt turns back into a DateTime or null. Every write goes through
 * apply(), so it is visible in memory at once and written to disk asynchronously.
 */
package com.dordabex.apihelper.api.trakt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dordabex.apihelper.api.trakt.entities.LastActivities;

import org.joda.time.DateTime;

/**
 * Static-only holder; all keys share the single default preferences file, so each key string must
 * stay unique and editing one makes values already saved under it unreachable.
 */
public class TraktPreferences {

    /**
     * Keys for the two tokens, written together by saveAccessTokenToPreferences and read back as
     * strings defaulting to "".
     */
    private static final String PREFERENCE_ACCESS_TOKEN = "token";
    private static final String PREFERENCE_REFRESH_TOKEN = "refresh_token";

    /**
     * Holds the renew time in epoch milliseconds, or 0 after tokens are saved with either one
     * empty.
     */
    private static final String PREFERENCE_LAST_TOKEN_RENEW = "last_token_renew";

    /**
     * Each last-activity key holds epoch milliseconds, with 0 for none recorded;
     * saveLastActivities and resetLastActivities both touch every key in this group.
     */
    private static final String PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHED_AT = "movies_watched_at";
    private static final String PREFERENCE_LAST_ACTIVITY_MOVIES_COLLECTED_AT = "movies_collected_at";
    private static final String PREFERENCE_LAST_ACTIVITY_MOVIES_HIDDEN_AT = "movies_hidden_at";
    private static final String PREFERENCE_LAST_ACTIVITY_SHOWS_HIDDEN_AT = "shows_hidden_at";
    private static final String PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHLISTED_AT = "movies_watchlisted_at";
    private static final String PREFERENCE_LAST_ACTIVITY_SHOWS_WATCHLISTED_AT = "shows_watchlisted_at";
    private static final String PREFERENCE_LAST_ACTIVITY_SEASONS_WATCHLISTED_AT =
            "seasons_watchlisted_at";
    private static final String PREFERENCE_LAST_ACTIVITY_EPISODES_WATCHLISTED_AT =
            "episodes_watchlisted_at";
    private static final String PREFERENCE_LAST_ACTIVITY_EPISODES_WATCHED_AT = "episodes_watched_at";
    private static final String PREFERENCE_LAST_ACTIVITY_EPISODES_COLLECTED_AT = "episodes_collected_at";
    // ratings
    private static final String PREFERENCE_LAST_ACTIVITY_MOVIES_RATED_AT = "movies_rated_at";
    private static final String PREFERENCE_LAST_ACTIVITY_SHOWS_RATED_AT = "shows_rated_at";
    private static final String PREFERENCE_LAST_ACTIVITY_SEASONS_RATED_AT = "seasons_rated_at";
    private static final String PREFERENCE_LAST_ACTIVITY_EPISODES_RATED_AT = "episodes_rated_at";
    // custom lists
    private static final String PREFERENCE_LAST_ACTIVITY_CUSTOM_LISTS
            = "custom_lists_updated_rated_at";

    /**
     * Writes both tokens in one edit, then records the renew time through a second, separate edit.
     * For example, saving "abc" and "def" stores the current time, while saving "" or null for
     * either stores 0. Passing null to putString removes that key, so the getters then return "".
     */
    public static void saveAccessTokenToPreferences(Context context, String accessToken, String refreshToken) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);


        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCE_ACCESS_TOKEN, accessToken);
        editor.putString(PREFERENCE_REFRESH_TOKEN, refreshToken);

        // The token edit is applied before setLastTokenRenewAt runs, so a reader in between can
        // see the new tokens with the old renew time.
        editor.apply();

        // TextUtils.isEmpty treats null and "" alike, so a renew time is only recorded when both
        // tokens are present.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
            setLastTokenRenewAt(context, System.currentTimeMillis());
        } else {
            setLastTokenRenewAt(context, 0);
        }
    }

    /**
     * Return the saved access token or an empty String if not found
     */
    public static String getAccessTokenPreference(Context context) {
        // A null context gives the same "" as a missing token, so callers cannot tell the two
        // apart.
        if (context == null) {
            return "";
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String token = pref.getString(PREFERENCE_ACCESS_TOKEN, "");
        return token;
    }

    /**
     * Same contract as getAccessTokenPreference: "" for a null context or when no refresh token is
     * stored.
     */
    public static String getRefreshTokenPreference(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String token = pref.getString(PREFERENCE_REFRESH_TOKEN, "");
        return token;
    }

    /**
     * Setter pattern shared by every activity setter below: a non-null DateTime is stored as
     * getMillis(), and null is stored as 0. Because 0 is also the getters' default, a cleared
     * value and one never written read back the same.
     */
    public static void setMoviesActivityLastWatched(Context context, DateTime lastWatchedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHED_AT,
                (lastWatchedAt != null ? lastWatchedAt.getMillis() : 0));

        lastActivitiesEditor.apply();
    }

    /**
     * Returns 0 when nothing is stored; a DateTime at 1000 ms after the epoch saved by the setter
     * reads back as 1000.
     */
    public static long getMoviesActivityLastWatched(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHED_AT, 0);
    }

    /**
     * Movies watchlist time; a null DateTime writes 0.
     */
    public static void setMoviesActivityLastWatchListed(Context context,
                                                        DateTime lastWatchListedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHLISTED_AT,
                lastWatchListedAt != null ? lastWatchListedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the movies watchlist time, defaulting to 0.
     */
    public static long getMoviesActivityLastWatchListed(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_MOVIES_WATCHLISTED_AT, 0);
    }

    /**
     * Movies collection time; null becomes 0.
     */
    public static void setMoviesActivityLastCollected(Context context,
                                                      DateTime lastCollectedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_MOVIES_COLLECTED_AT,
                lastCollectedAt != null ? lastCollectedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the movies collection time, 0 if absent.
     */
    public static long getMoviesActivityLastCollected(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_MOVIES_COLLECTED_AT, 0);
    }

    /**
     * Movies rating time; null becomes 0.
     */
    public static void setMoviesActivityLastRated(Context context, DateTime lastRatedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_MOVIES_RATED_AT,
                lastRatedAt != null ? lastRatedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the movies rating time, 0 if absent.
     */
    public static long getMoviesActivityLastRated(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_MOVIES_RATED_AT, 0);
    }

    /**
     * Shows watchlist time; null becomes 0.
     */
    public static void setShowsActivityLastWatchlisted(Context context,
                                                       DateTime lastWatchlistedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_SHOWS_WATCHLISTED_AT,
                lastWatchlistedAt != null ? lastWatchlistedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the shows watchlist time, 0 if absent.
     */
    public static long getShowsActivityLastWatchlisted(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_SHOWS_WATCHLISTED_AT, 0);
    }

    /**
     * Shows rating time; null becomes 0.
     */
    public static void setShowsActivityLastRated(Context context, DateTime lastRatedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_SHOWS_RATED_AT,
                lastRatedAt != null ? lastRatedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the shows rating time, 0 if absent.
     */
    public static long getShowsActivityLastRated(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_SHOWS_RATED_AT, 0);
    }

    /**
     * Seasons watchlist time; null becomes 0.
     */
    public static void setSeasonsActivityLastWatchlisted(Context context,
                                                         DateTime lastWatchlistedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_SEASONS_WATCHLISTED_AT,
                lastWatchlistedAt != null ? lastWatchlistedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the seasons watchlist time, 0 if absent.
     */
    public static long getSeasonsActivityLastWatchlisted(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_SEASONS_WATCHLISTED_AT, 0);
    }

    /**
     * Seasons rating time; null becomes 0.
     */
    public static void setSeasonsActivityLastRated(Context context, DateTime lastRatedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_SEASONS_RATED_AT,
                lastRatedAt != null ? lastRatedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the seasons rating time, 0 if absent.
     */
    public static long getSeasonsActivityLastRated(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_SEASONS_RATED_AT, 0);
    }

    /**
     * Episodes collection time; null becomes 0.
     */
    public static void setEpisodesActivityLastCollected(Context context,
                                                        DateTime lastCollectedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_EPISODES_COLLECTED_AT,
                lastCollectedAt != null ? lastCollectedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the episodes collection time, 0 if absent.
     */
    public static long getEpisodesActivityLastCollected(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_EPISODES_COLLECTED_AT, 0);
    }

    /**
     * Episodes watch time; null becomes 0.
     */
    public static void setEpisodesActivityLastWatched(Context context,
                                                      DateTime lastWatchedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_EPISODES_WATCHED_AT,
                lastWatchedAt != null ? lastWatchedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the episodes watch time, 0 if absent.
     */
    public static long getEpisodesActivityLastWatched(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_EPISODES_WATCHED_AT, 0);
    }

    /**
     * Episodes watchlist time; null becomes 0.
     */
    public static void setEpisodesActivityLastWatchlisted(Context context,
                                                          DateTime lastWatchlistedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_EPISODES_WATCHLISTED_AT,
                lastWatchlistedAt != null ? lastWatchlistedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the episodes watchlist time, 0 if absent.
     */
    public static long getEpisodesActivityLastWatchlisted(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_EPISODES_WATCHLISTED_AT, 0);
    }

    /**
     * Episodes rating time; null becomes 0.
     */
    public static void setEpisodesActivityLastRated(Context context, DateTime lastRatedAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_EPISODES_RATED_AT,
                lastRatedAt != null ? lastRatedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the episodes rating time, 0 if absent.
     */
    public static long getEpisodesActivityLastRated(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_EPISODES_RATED_AT, 0);
    }

    /**
     * Unlike the setters above, this one returns without writing when context is null; otherwise
     * it follows the same null-to-0 rule.
     */
    public static void setCustomListsUpdatedAt(Context context, DateTime lastUpdatedAt) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_CUSTOM_LISTS,
                lastUpdatedAt != null ? lastUpdatedAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the custom-lists update time, 0 if absent.
     */
    public static long getCustomListsUpdatedAt(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_CUSTOM_LISTS, 0);
    }

    /**
     * Movies hidden time; null becomes 0.
     */
    public static void setMoviesActivityLastHidden(Context context,
                                                   DateTime lastHiddenAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_MOVIES_HIDDEN_AT,
                lastHiddenAt != null ? lastHiddenAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the movies hidden time, 0 if absent.
     */
    public static long getMoviesActivityLastHidden(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_MOVIES_HIDDEN_AT, 0);
    }

    /**
     * Shows hidden time; null becomes 0.
     */
    public static void setShowsActivityLastHidden(Context context,
                                                  DateTime lastHiddenAt) {
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        lastActivitiesEditor.putLong(PREFERENCE_LAST_ACTIVITY_SHOWS_HIDDEN_AT,
                lastHiddenAt != null ? lastHiddenAt.getMillis() : 0);

        lastActivitiesEditor.apply();
    }

    /**
     * Reads the shows hidden time, 0 if absent.
     */
    public static long getShowsActivityLastHidden(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PREFERENCE_LAST_ACTIVITY_SHOWS_HIDDEN_AT, 0);
    }

    /**
     * Copies all fifteen timestamps from the LastActivities object, returning silently if either
     * argument is null. getMovies, getShows, getSeasons, getEpisodes and getLists are dereferenced
     * without checks, so each must be non-null. Every setter applies its own edit, so readers may
     * briefly see some categories updated and others not.
     */
    public static void saveLastActivities(Context context, LastActivities lastActivities) {
        if (context == null || lastActivities == null) {
            return;
        }

        // Movies: rated, watchlisted, watched, collected and hidden, matching the five movie keys.
        setMoviesActivityLastRated(context, lastActivities.getMovies().getRatedAt());
        setMoviesActivityLastWatchListed(context, lastActivities.getMovies()
                .getWatchlistedAt());
        setMoviesActivityLastWatched(context, lastActivities.getMovies().getWatchedAt());
        setMoviesActivityLastCollected(context, lastActivities.getMovies()
                .getCollectedAt());
        setMoviesActivityLastHidden(context, lastActivities.getMovies().getHiddenAt());

        // Shows carry only watchlisted, rated and hidden times here.
        setShowsActivityLastWatchlisted(context, lastActivities.getShows()
                .getWatchlistedAt());
        setShowsActivityLastRated(context, lastActivities.getShows().getRatedAt());
        setShowsActivityLastHidden(context, lastActivities.getShows().getHiddenAt());

        // Seasons carry only watchlisted and rated times.
        setSeasonsActivityLastWatchlisted(context, lastActivities.getSeasons()
                .getWatchlistedAt());
        setSeasonsActivityLastRated(context, lastActivities.getSeasons().getRatedAt());

        // Episodes: watchlisted, watched, collected and rated, with no hidden time.
        setEpisodesActivityLastWatchlisted(context, lastActivities.getEpisodes()
                .getWatchlistedAt());
        setEpisodesActivityLastWatched(context, lastActivities.getEpisodes()
                .getWatchedAt());
        setEpisodesActivityLastCollected(context, lastActivities.getEpisodes()
                .getCollectedAt());
        setEpisodesActivityLastRated(context, lastActivities.getEpisodes().getRatedAt());

        // Lists contribute only their updated time, stored under the custom-lists key.
        setCustomListsUpdatedAt(context, lastActivities.getLists().getUpdatedAt());
    }

    /**
     * Clears the same fifteen keys saveLastActivities writes, by passing null so each stores 0; a
     * key added to one method needs adding to the other. Tokens and the renew time are left
     * untouched.
     */
    public static void resetLastActivities(Context context) {
        if (context == null) {
            return;
        }

        // Each null here becomes 0 through the setter's null check, which the getters report as
        // never recorded.
        setMoviesActivityLastRated(context, null);
        setMoviesActivityLastWatchListed(context, null);
        setMoviesActivityLastWatched(context, null);
        setMoviesActivityLastCollected(context, null);
        setMoviesActivityLastHidden(context, null);

        setShowsActivityLastWatchlisted(context, null);
        setShowsActivityLastRated(context, null);
        setShowsActivityLastHidden(context, null);

        setSeasonsActivityLastWatchlisted(context, null);
        setSeasonsActivityLastRated(context, null);

        setEpisodesActivityLastWatchlisted(context, null);
        setEpisodesActivityLastWatched(context, null);
        setEpisodesActivityLastCollected(context, null);
        setEpisodesActivityLastRated(context, null);

        setCustomListsUpdatedAt(context, null);
    }

    /**
     * Returns null for a null context or when no positive renew time is stored. Otherwise it wraps
     * the stored long in a new DateTime.
     */
    public static DateTime getLastTokenRenewAt(Context context) {
        if (context != null) {
            final long time = PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getLong(PREFERENCE_LAST_TOKEN_RENEW, 0);

            // Zero or a negative value yields null rather than a DateTime, so callers must treat null
            // as no renew recorded. 0 is what saveAccessTokenToPreferences writes when either
            // token is empty.
            return time > 0 ? new DateTime(time) : null;
        }

        return null;
    }

    /**
     * Stores the given value as-is with no range check; 0 or a negative value is later read as
     * null by getLastTokenRenewAt.
     */
    public static void setLastTokenRenewAt(Context context, long updatedAt) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor lastActivitiesEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        // saveAccessTokenToPreferences passes System.currentTimeMillis() or 0 here.
        lastActivitiesEditor.putLong(PREFERENCE_LAST_TOKEN_RENEW, updatedAt);

        lastActivitiesEditor.apply();
    }

}
