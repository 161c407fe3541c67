/*
 * Wraps a movie together with per-user data such as its rating, list time and watch or collection
 * times. getMovie copies those timestamps onto the wrapped Movie, so callers get one object
 * carrying both.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class UserMovie {

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Primitive int, so it reads 0 when the key is absent.
     */
    @Expose
    @SerializedName("rating")
    private int rating;

    @Expose
    @SerializedName("listed_at")
    private DateTime listedAt;

    @Expose
    @SerializedName("movie")
    private Movie movie;

    @Expose
    @SerializedName("plays")
    private String plays;

    @Expose
    @SerializedName("rated_at")
    private DateTime ratedAt;

    @Expose
    @SerializedName("last_watched_at")
    private DateTime lastWatchedAt;

    @Expose
    @SerializedName("collected_at")
    private DateTime collectedAt;

    public DateTime getRatedAt() {
        return ratedAt;
    }

    public void setRatedAt(DateTime ratedAt) {
        this.ratedAt = ratedAt;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each call copies the wrapper's non-null timestamps onto the stored Movie, changing that
     * movie in place. A null wrapper field leaves the movie's own value untouched. For example, if
     * only "rated_at" was parsed, only setRatedAt runs and the movie's other timestamps keep their
     * values.
     */
    public Movie getMovie() {
        if (lastWatchedAt != null) {
            movie.setLastWatchedAt(lastWatchedAt);
        }
        if (collectedAt != null) {
            movie.setCollectedAt(collectedAt);
        }
        if (listedAt != null) {
            movie.setListedAt(listedAt);
        }
        if (ratedAt != null) {
            movie.setRatedAt(ratedAt);
        }
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }
}
