/*
 * Gathers static helpers around Trakt data. These cover a Gson setup that reads and writes Joda
 * DateTime values, mappings from the item and hidden-section enums to lower-case strings, the
 * choice of an identifier for an item, and slug building from titles. The needToUpdate methods
 * compare timestamps from a LastActivities response against values stored through TraktPreferences
 * and answer whether that list should be fetched again. The only state kept is the static
 * formatter and the two compiled patterns.
 */
package com.dordabex.apihelper.api.trakt;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.trakt.entities.LastActivities;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import java.lang.reflect.Type;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class TraktHelper {
    /**
     * Joda's general ISO parser accepts dates with or without a time, a fraction and an offset.
     * withZoneUTC makes every parsed value carry UTC, so "2015-06-01T10:00:00.000Z" and
     * "2015-06-01" both parse, the latter as midnight UTC.
     */
    private final static DateTimeFormatter ISO_8601_WITH_MILLIS = ISODateTimeFormat
            .dateTimeParser().withZoneUTC();
    /**
     * Matches every character that is not an ASCII letter, digit, underscore or dash, since \w
     * without the Unicode flag is ASCII-only. makeSlug deletes these characters after NFD has
     * split accents off their base letters.
     */
    private static final Pattern NONLATIN = Pattern.compile("[^\\w_-]");
    /**
     * Also matches underscore, which \p{Punct} includes, so makeSlug turns underscores into
     * dashes.
     */
    private static final Pattern SEPARATORS = Pattern.compile("[\\s\\p{Punct}&&[^-]]"); // separators except dash (-)

    /**
     * Returns a new builder on each call, so callers can add their own settings before create().
     * Both adapters below are registered for DateTime, one for each direction.
     */
    public static GsonBuilder getGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();

        builder.registerTypeAdapter(org.joda.time.DateTime.class,
                new JsonDeserializer<org.joda.time.DateTime>() {
                    @Override
                    public org.joda.time.DateTime deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws JsonParseException {
                        // Any failure, whether a malformed string or a JSON value that is not a
                        // primitive, yields null instead of aborting the whole parse.
                        try {
                            return ISO_8601_WITH_MILLIS.parseDateTime(json.getAsString());
                        } catch (Exception ignored) {
                        }

                        return null;
                    }
                });

        builder.registerTypeAdapter(org.joda.time.DateTime.class,
                new JsonSerializer<org.joda.time.DateTime>() {
                    @Override
                    public JsonElement serialize(org.joda.time.DateTime src, Type typeOfSrc,
                                                        JsonSerializationContext context) {
                        // DateTime.toString prints ISO 8601 with millis and the value's own
                        // offset, which the parser above reads back.
                        return new JsonPrimitive(src.toString());
                    }
                });

        return builder;
    }

    /**
     * An unlisted enum value gives an empty string, while a null argument throws
     * NullPointerException from the switch.
     */
    public static String getItemTypeParameter(Values.ITEM type) {
        switch (type) {
            case MOVIE:
                return "movies";
            case SHOW:
                return "shows";
            case SEASON:
                return "seasons";
            case EPISODE:
                return "episodes";
            default:
                return "";
        }
    }

    /**
     * Same convention as getItemTypeParameter: an unmapped section gives an empty string.
     */
    public static String getHiddedSection(Values.HIDDEN_SECTION section) {
        switch (section) {
            case CALENDAR:
                return "calendar";
            case PROGRESS_COLLECTED:
                return "progress_collected";
            case PROGRESS_WATCHED:
                return "progress_watched";
            case RECOMMENDATIONS:
                return "recommendations";
            default:
                return "";
        }
    }

    /**
     * Singular counterparts of getItemTypeParameter's strings, with the same empty-string
     * fallback.
     */
    public static String getItemTypeParameterSingular(Values.ITEM type) {
        switch (type) {
            case MOVIE:
                return "movie";
            case SHOW:
                return "show";
            case SEASON:
                return "season";
            case EPISODE:
                return "episode";
            default:
                return "";
        }
    }

    /**
     * Prefers the IMDb ID, then the slug, then a positive Trakt ID, and returns null when none is
     * set. This order differs from getBestTraktItemID; for example, an empty IMDb ID, slug "x" and
     * Trakt ID 5 give "x" here but "5" there.
     */
    public static String getItemID(TraktItem item) {
        if (!TextUtils.isEmpty(item.getIds().getImdb())) {
            return item.getIds().getImdb();
        } else if (!TextUtils.isEmpty(item.getIds().getSlug())) {
            return item.getIds().getSlug();
        } else if (item.getIds().getTrakt() > 0) {
            return String.valueOf(item.getIds().getTrakt());
        } else {
            return null;
        }
    }

    /**
     * Prioritize order: 1) Trakt 2) IMDb 3) Slug 4) Slug made from the title
     */
    public static String getBestTraktItemID(TraktItem item) {
        // A Trakt ID of 0 or less counts as unset, as does an empty IMDb ID or slug. If only a
        // title remains, a slug is derived from it: the title "Amélie: The Movie!" with no IDs
        // gives "amelie-the-movie".
        if (item.getIds().getTrakt() > 0) {
            return String.valueOf(item.getIds().getTrakt());
        } else if (!TextUtils.isEmpty(item.getIds().getImdb())) {
            return item.getIds().getImdb();
        } else if (!TextUtils.isEmpty(item.getIds().getSlug())) {
            return item.getIds().getSlug();
        } else if (!TextUtils.isEmpty(item.getTitle())) {
            return makeSlug(item.getTitle());
        }

        return null;
    }

    /**
     * The input must be non-null, since the first matcher call dereferences it.
     */
    public static String makeSlug(String input) {
        // Separators become dashes first, so "Amélie: The Movie!" turns into "Amélie--The-Movie-".
        String noSeparators = SEPARATORS.matcher(input).replaceAll("-");
        // NFD splits "é" into "e" plus a combining accent. The next step drops the accent because
        // it is not an ASCII word character, leaving "Amelie--The-Movie-".
        String normalized = Normalizer.normalize(noSeparators, Normalizer.Form.NFD);
        String slug = NONLATIN.matcher(normalized).replaceAll("");
        // Lower-casing with a fixed locale keeps the result independent of the device's language
        // rules. Runs of dashes then collapse and edge dashes are trimmed, giving
        // "amelie-the-movie". Input made only of separators or non-Latin letters ends as an empty
        // string.
        return slug.toLowerCase(Locale.ENGLISH).replaceAll("-{2,}", "-")
                .replaceAll("^-|-$", "");
    }

    /**
     * Each needToUpdate method follows one pattern. The stored long is passed to Joda's
     * isAfter(long), which reads it as epoch milliseconds, and the answer is true only when the
     * remote timestamp is strictly later. A stored 1000 against a remote 2000 gives true, while
     * equal times give false. With no activities or no remote timestamp the answer is true, so
     * missing data counts as a need to update.
     */
    public static boolean needToUpdateRated(Context context, LastActivities activities) {
        long oldLastRatedActivity = TraktPreferences.getMoviesActivityLastRated(context);
        // getMovies() must be non-null whenever activities is, since it is dereferenced without a
        // check.
        if (activities != null && activities.getMovies().getRatedAt() != null) {
            return activities.getMovies().getRatedAt().isAfter(oldLastRatedActivity);
        }

        return true;
    }

    public static boolean needToUpdateWatchlist(Context context, LastActivities activities) {
        long oldLastWatchlistActivity = TraktPreferences.getMoviesActivityLastWatchListed(context);
        if (activities != null && activities.getMovies().getWatchlistedAt() != null) {
            return activities.getMovies().getWatchlistedAt().isAfter(oldLastWatchlistActivity);
        }

        return true;
    }

    public static boolean needToUpdateWatchedlist(Context context, LastActivities activities) {
        long oldLastActivity = TraktPreferences.getMoviesActivityLastWatched(context);
        if (activities != null && activities.getMovies().getWatchedAt() != null) {
            return activities.getMovies().getWatchedAt().isAfter(oldLastActivity);
        }

        return true;
    }

    public static boolean needToUpdateCollection(Context context, LastActivities activities) {
        long oldLastActivity = TraktPreferences.getMoviesActivityLastCollected(context);
        if (activities != null && activities.getMovies().getCollectedAt() != null) {
            return activities.getMovies().getCollectedAt().isAfter(oldLastActivity);
        }

        return true;
    }

    public static boolean needToUpdateCustomLists(Context context, LastActivities activities) {
        long oldLastActivity = TraktPreferences.getCustomListsUpdatedAt(context);
        // Both getLists() and the timestamp it returns are checked for null here.
        if (activities != null && activities.getLists() != null
                && activities.getLists().getUpdatedAt() != null) {
            return activities.getLists().getUpdatedAt().isAfter(oldLastActivity);
        }

        return true;
    }

    /**
     * Shows, seasons and episodes below use the same comparison, each against its own stored
     * timestamp.
     */
    public static boolean needToUpdateWatchlistShows(Context context, LastActivities activities) {
        long oldLastWatchlistActivity = TraktPreferences.getShowsActivityLastWatchlisted(context);
        if (activities != null && activities.getShows().getWatchlistedAt() != null) {
            return activities.getShows().getWatchlistedAt().isAfter(oldLastWatchlistActivity);
        }

        return true;
    }

    public static boolean needToUpdateWatchlistSeasons(Context context, LastActivities activities) {
        long oldLastWatchlistActivity = TraktPreferences.getSeasonsActivityLastWatchlisted(context);
        if (activities != null && activities.getSeasons().getWatchlistedAt() != null) {
            return activities.getSeasons().getWatchlistedAt().isAfter(oldLastWatchlistActivity);
        }

        return true;
    }

    public static boolean needToUpdateWatchlistEpisodes(Context context, LastActivities activities) {
        long oldLastWatchlistActivity = TraktPreferences.getEpisodesActivityLastWatchlisted(context);
        if (activities != null && activities.getEpisodes().getWatchlistedAt() != null) {
            return activities.getEpisodes().getWatchlistedAt().isAfter(oldLastWatchlistActivity);
        }

        return true;
    }

    public static boolean needToUpdateRatedlistShows(Context context, LastActivities activities) {
        long oldLastRatedActivity = TraktPreferences.getShowsActivityLastRated(context);
        if (activities != null && activities.getShows().getRatedAt() != null) {
            return activities.getShows().getRatedAt().isAfter(oldLastRatedActivity);
        }

        return true;
    }

    public static boolean needToUpdateRatedlistSeasons(Context context, LastActivities activities) {
        long oldLastRatedActivity = TraktPreferences.getSeasonsActivityLastRated(context);
        if (activities != null && activities.getSeasons().getRatedAt() != null) {
            return activities.getSeasons().getRatedAt().isAfter(oldLastRatedActivity);
        }

        return true;
    }

    public static boolean needToUpdateRatedlistEpisodes(Context context, LastActivities activities) {
        long oldLastRatedActivity = TraktPreferences.getEpisodesActivityLastRated(context);
        if (activities != null && activities.getEpisodes().getRatedAt() != null) {
            return activities.getEpisodes().getRatedAt().isAfter(oldLastRatedActivity);
        }

        return true;
    }

    public static boolean needToUpdateCollectionlistEpisodes(Context context, LastActivities activities) {
        long oldLastRatedActivity = TraktPreferences.getEpisodesActivityLastCollected(context);
        if (activities != null && activities.getEpisodes().getCollectedAt() != null) {
            return activities.getEpisodes().getCollectedAt().isAfter(oldLastRatedActivity);
        }

        return true;
    }

    public static boolean needToUpdateWatchedlistEpisodes(Context context, LastActivities activities) {
        long oldLastActivity = TraktPreferences.getEpisodesActivityLastWatched(context);
        if (activities != null && activities.getEpisodes().getWatchedAt() != null) {
            return activities.getEpisodes().getWatchedAt().isAfter(oldLastActivity);
        }

        return true;
    }

    /**
     * Hidden timestamps for movies and shows use the same comparison as the lists above.
     */
    public static boolean needToUpdateHiddenMovies(Context context, LastActivities activities) {
        long oldLastHiddenActivity = TraktPreferences.getMoviesActivityLastHidden(context);
        if (activities != null && activities.getMovies().getHiddenAt() != null) {
            return activities.getMovies().getHiddenAt().isAfter(oldLastHiddenActivity);
        }

        return true;
    }

    public static boolean needToUpdateHiddenShows(Context context, LastActivities activities) {
        long oldLastHiddenActivity = TraktPreferences.getShowsActivityLastHidden(context);
        if (activities != null && activities.getShows().getHiddenAt() != null) {
            return activities.getShows().getHiddenAt().isAfter(oldLastHiddenActivity);
        }

        return true;
    }

    /**
     * Returns "full" for extended requests and an empty string otherwise, so callers always get a
     * non-null value.
     */
    public static String getExtendedParameter(boolean extendedMovie) {
        return extendedMovie ? "full" : "";
    }
}
