/*
 * Wraps the "results" array of a TMDb videos answer as a list of Video.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A TV show's videos on TMDb.
 */
public class VideoResults {

    private static final String FIELD_RESULTS = "results";

    @SerializedName(FIELD_RESULTS)
    private List<Video> mResults;

    /**
     * Null, not an empty list, when the JSON has no results field.
     */
    public List<Video> getResults() {
        return mResults;
    }
}
