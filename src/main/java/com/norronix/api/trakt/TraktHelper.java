/*
 * Static helpers for Trakt: the extended query value, a GsonBuilder that reads and writes DateTime
 * values, the id string chosen for a movie, and checks that decide whether a local copy needs
 * re-syncing. Each needToUpdate method compares a timestamp from the server's LastActivities with
 * the millisecond value stored in TraktPreferences. Each one answers true when no server date is
 * available.
 */
package com.norronix.api.trakt;

import android.text.TextUtils;

import com.google.a.GsonBuilder;
import com.google.a.JsonDeserializationContext;
import com.google.a.JsonDeserializer;
import com.google.a.JsonElement;
import com.google.a.JsonParseException;
import com.google.a.JsonPrimitive;
import com.google.a.JsonSerializationContext;
import com.google.a.JsonSerializer;
import com.norronix.MovieMateApp;
import com.norronix.api.trakt.entities.LastActivities;
import com.norronix.api.trakt.entities.Movie;

import e.a.a.DateTime;
import e.a.a.d.DateTimeFormatter;
import e.a.a.d.DateTimeFormats;

import java.lang.reflect.Type;

public class TraktHelper {
    /**
     * Used only to parse incoming date strings; outgoing dates are written with DateTime.toString
     * instead.
     */
    static final DateTimeFormatter ISO_8601_WITH_MILLIS = DateTimeFormats.isoBuilder().build();

    /**
     * Returns images for movie endpoints and images,full when the endpoint is a show.
     */
    public static String getExtendedParameter(boolean isEndpointShow) {
        String extended = "images";
        if (isEndpointShow) {
            extended += ",full";
        }
        return extended;
    }

    /**
     * Provides a GsonBuilder with DateTime serialization and deserialization registered.
     */
    public static GsonBuilder getGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        // DateTime is registered twice, once per direction. This registration reads strings
        // through ISO_8601_WITH_MILLIS. Any failure, including a JSON value that is not a string,
        // yields null instead of failing the whole response.
        builder.registerTypeAdapter(DateTime.class, new JsonDeserializer<DateTime>() {
            @Override
            public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
                JsonParseException {
                DateTime date = null;
                try {
                    date = ISO_8601_WITH_MILLIS.parse(json.getAsString());
                } catch (Exception e) {
                    // Unparsable dates are returned as null
                }
                return date;
            }

        });
        builder.registerTypeAdapter(DateTime.class, new JsonSerializer<DateTime>() {
            @Override
            public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
                // Writes the toString form of the DateTime, not the formatter above, so the
                // written shape depends on DateTime.toString.
                return new JsonPrimitive(src.toString());
            }
        });
        return builder;
    }

    /**
     * Picks the first usable id in this order: IMDb id, slug, then a positive Trakt id. A movie
     * with only Trakt id 42 yields "42", and a movie with none of them yields null.
     */
    public static String getMovieID(Movie movie) {
        if (!TextUtils.isEmpty(movie.getIds().getImdb())) {
            return movie.getIds().getImdb();

        } else if (!TextUtils.isEmpty(movie.getIds().getSlug())) {
            return movie.getIds().getSlug();

        } else if (movie.getIds().getTrakt() > 0) {
            return String.valueOf(movie.getIds().getTrakt());
        }

        return null;
    }

    /**
     * Returns true when the server's collected-at time is later than the stored millis. The stored
     * value is 0 before any save or after resetLastActivities, so any known server time then
     * counts as newer.
     */
    public static boolean needToUpdateCollection(LastActivities lastActivities) {
        long lastMoviesCollected = TraktPreferences.getMoviesActivityLastCollected(MovieMateApp.getContext());

        if (lastActivities != null && lastActivities.getMovies().getCollectedAt() != null) {
            return lastActivities.getMovies().getCollectedAt().isAfter(lastMoviesCollected);
        } else {
            return true; // Update when no activity date is known
        }
    }

    public static boolean needToUpdateCustomLists(LastActivities lastActivities) {
        long lastListsUpdatedRated = TraktPreferences.getCustomListsUpdatedAt(MovieMateApp.getContext());

        // This check also guards a null getLists(), so it answers true when the lists section is
        // absent.
        if (lastActivities != null && lastActivities.getLists() != null
                && lastActivities.getLists().getUpdatedAt() != null) {
            return lastActivities.getLists().getUpdatedAt().isAfter(lastListsUpdatedRated);
        } else {
            return true; // Update when no activity date is known
        }
    }

    public static boolean needToUpdateRated(LastActivities lastActivities) {
        long lastMoviesRated = TraktPreferences.getMoviesActivityLastRated(MovieMateApp.getContext());

        if (lastActivities != null && lastActivities.getMovies().getRatedAt() != null) {
            return lastActivities.getMovies().getRatedAt().isAfter(lastMoviesRated);
        } else {
            return true; // Update when no activity date is known
        }
    }

    public static boolean needToUpdateWatchedlist(LastActivities lastActivities) {
        long lastMoviesWatched = TraktPreferences.getMoviesActivityLastWatched(MovieMateApp.getContext());

        if (lastActivities != null && lastActivities.getMovies().getWatchedAt() != null) {
            return lastActivities.getMovies().getWatchedAt().isAfter(lastMoviesWatched);
        } else {
            return true; // Update when no activity date is known
        }
    }

    public static boolean needToUpdateWatchlist(LastActivities lastActivities) {
        long lastMoviesWatchListed = TraktPreferences.getMoviesActivityLastWatchListed(MovieMateApp.getContext());

        if (lastActivities != null && lastActivities.getMovies().getWatchlistedAt() != null) {
            return lastActivities.getMovies().getWatchlistedAt().isAfter(lastMoviesWatchListed);
        } else {
            return true; // Update when no activity date is known
        }
    }
}
