package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

/**
 * A TMDb collection: its id and name and, when fetched whole, the movies that are its parts. A
 * movie's belongs_to_collection carries only the id and name.
 */
public class Collection {

    private static final String FIELD_ID = "id";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_PARTS = "parts";

    @SerializedName(FIELD_ID)
    private int mId;

    @SerializedName(FIELD_NAME)
    private String mName;

    @SerializedName(FIELD_PARTS)
    private List<TmdbMovie> mParts;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<TmdbMovie> getParts() {
        return mParts;
    }

    /**
     * The parts as generic movies, in order, each with the user's badges; empty when there are no
     * parts.
     */
    public ArrayList<Movie> getMovies() {
        ArrayList<Movie> movies = new ArrayList<>();
        if (mParts != null) {
            for (TmdbMovie part : mParts) {
                Movie movie = part.convertToGenericMovie();
                movie.updateBadges();
                movies.add(movie);
            }
        }
        return movies;
    }
}
