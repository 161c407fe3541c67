/*
 * Stores the activity timestamps that every section shares: when an item was watched, collected
 * and rated. LastActivitieMovie adds movie-specific timestamps on top. Parsing these Joda DateTime
 * fields from JSON relies on a DateTime adapter registered with Gson.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class LastActivitieBase {

    @Expose
    @SerializedName("watched_at")
    private DateTime watchedAt;

    @Expose
    @SerializedName("collected_at")
    private DateTime collectedAt;

    @Expose
    @SerializedName("rated_at")
    private DateTime ratedAt;

    public DateTime getWatchedAt() {
        return watchedAt;
    }

    public void setWatchedAt(DateTime watchedAt) {
        this.watchedAt = watchedAt;
    }

    public DateTime getCollectedAt() {
        return collectedAt;
    }

    public void setCollectedAt(DateTime collectedAt) {
        this.collectedAt = collectedAt;
    }

    public DateTime getRatedAt() {
        return ratedAt;
    }

    public void setRatedAt(DateTime ratedAt) {
        this.ratedAt = ratedAt;
    }
}
