/*
 * Maps one entry of a user's list, such as a rating, a list entry, or a watched or collected
 * record. The entry holds timestamps, an optional type string and one or more media objects.
 * getItem picks the media object the entry is about, copies the show's ids and title onto an
 * episode or season, and copies the non-null timestamps onto the chosen object. It returns that
 * object as a TraktItem.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class UserTraktItem {

    @Expose
    @SerializedName("rated_at")
    private DateTime ratedAt;

    @Expose
    @SerializedName("rating")
    private int rating;

    @Expose
    @SerializedName("listed_at")
    private DateTime listedAt;

    @Expose
    @SerializedName("last_watched_at")
    private DateTime lastWatchedAt;

    @Expose
    @SerializedName("last_collected_at")
    private DateTime lastCollectedAt;

    @Expose
    @SerializedName("collected_at")
    private DateTime collectedAt;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("movie")
    private Movie movie;

    @Expose
    @SerializedName("show")
    private Show show;

    @Expose
    @SerializedName("episode")
    private Episode episode;

    @Expose
    @SerializedName("season")
    private Season season;

    /**
     * Read as a string, not a number.
     */
    @Expose
    @SerializedName("plays")
    private String plays;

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
     * Mutates both this entry and the returned object, and a later call reuses the type this call
     * inferred. It returns null when no matching object is present.
     */
    public TraktItem getItem() {
        // With no type in the JSON, the type is inferred in a fixed order, so the more specific
        // pairs win. Episode plus show gives "episode", season plus show gives "season", then a
        // show alone, then a movie alone.
        if (this.type == null) {
            if (episode != null && show != null) this.type = "episode";
            else if (season != null && show != null) this.type = "season";
            else if (show != null) this.type = "show";
            else if (movie != null) this.type = "movie";
            else return null;
        }

        switch (this.type) {
            // An explicit "episode" type without both episode and show falls through to null. So
            // does any other type string that matches no case.
            case "episode":
                if (episode != null && show != null) {
                    // The episode takes the show's Trakt id as a string, its TMDB and TVDB ids,
                    // and its title, so it can be used without the parent show.
                    episode.setShowId(String.valueOf(show.getIds().getTrakt()));
                    episode.setShowTmdbId(show.getIds().getTmdb());
                    episode.setShowTvdbId(show.getIds().getTvdb());
                    episode.setShowName(show.getTitle());
                    // Only non-null timestamps are copied, so values already on the episode are
                    // kept when this entry lacks them.
                    if (lastWatchedAt != null) episode.setLastWatchedAt(lastWatchedAt);
                    if (lastCollectedAt != null) episode.setCollectedAt(lastCollectedAt);
                    if (listedAt != null) episode.setListedAt(listedAt);
                    if (ratedAt != null) episode.setRatedAt(ratedAt);
                    return episode;
                }
                break;

            case "season":
                if (season != null && show != null) {
                    season.setShowId(String.valueOf(show.getIds().getTrakt()));
                    season.setShowTmdbId(show.getIds().getTmdb());
                    season.setShowTvdbId(show.getIds().getTvdb());
                    season.setShowName(show.getTitle());
                    if (lastWatchedAt != null) season.setLastWatchedAt(lastWatchedAt);
                    // Seasons, episodes and shows take lastCollectedAt as their collected time.
                    if (lastCollectedAt != null) season.setCollectedAt(lastCollectedAt);
                    if (listedAt != null) season.setListedAt(listedAt);
                    if (ratedAt != null) season.setRatedAt(ratedAt);
                    return season;
                }
                break;

            case "show":
                if (show != null) {
                    if (lastWatchedAt != null) show.setLastWatchedAt(lastWatchedAt);
                    if (lastCollectedAt != null) show.setCollectedAt(lastCollectedAt);
                    if (listedAt != null) show.setListedAt(listedAt);
                    if (ratedAt != null) show.setRatedAt(ratedAt);
                    return show;
                }
                break;

            case "movie":
                if (movie != null) {
                    if (lastWatchedAt != null) movie.setLastWatchedAt(lastWatchedAt);
                    // Movies take collectedAt instead of lastCollectedAt as their collected time.
                    if (collectedAt != null) movie.setCollectedAt(collectedAt);
                    if (listedAt != null) movie.setListedAt(listedAt);
                    if (ratedAt != null) movie.setRatedAt(ratedAt);
                    return movie;
                }
                break;
        }

        return null;
    }

}
