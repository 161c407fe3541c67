/*
 * Holds one season. Gson fills its number, ids, title, rating and votes from Trakt JSON, and
 * callers fill in the parent show's keys and name, the user's rating, the hidden and list flags,
 * and the list dates. updatePrimaryKey turns the ids into the store key, so it must run once the
 * ids are set.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * A season of a show as Trakt sends it (number, ids, title, rating and votes), with the show it
 * belongs to, the user's rating, list flags and list dates.
 */
public class Season implements TraktItem {

    /**
     * 0 when the JSON lacks it; setNumber lets callers set it when they build a season themselves.
     */
    @Expose
    @SerializedName("number")
    private int number;
    /**
     * Starts as an empty Ids, so reading ids before Gson or setIds fills them gives an object, not
     * null; after setIds(null), updatePrimaryKey throws NullPointerException.
     */
    @Expose
    @SerializedName("ids")
    private Ids ids = new Ids();
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Trakt's community rating as a decimal, separate from userRating, the user's own whole-number
     * score.
     */
    @Expose
    @SerializedName("rating")
    private double rating;
    @Expose
    @SerializedName("votes")
    private int votes;

    /**
     * None of the fields below has a JSON name; each keeps its default until a setter runs.
     */
    private String originalTitle;
    /**
     * Store key: null until updatePrimaryKey, and not updated by setIds on its own.
     */
    private String id;
    private int userRating;
    private boolean isHidden;
    private boolean isInFavorites;
    private boolean isInWatchlist;
    private boolean isInWatchedlist;
    private boolean isInCollection;
    /**
     * Not read from the season JSON, so 0 unless setYear is called.
     */
    private int year;
    /**
     * The parent show's key, TMDb and TVDB ids and name, set by callers through the setters below.
     */
    private String showId;
    private long showTmdbId;
    private long showTvdbId;
    private String showName;
    /**
     * Dates the user last watched, collected, listed and rated the season; updateDates does not
     * touch them.
     */
    private DateTime lastWatchedAt;
    private DateTime collectedAt;
    private DateTime listedAt;
    private DateTime ratedAt;

    @Override
    public Ids getIds() {
        return ids;
    }

    @Override
    public void setIds(Ids ids) {
        this.ids = ids;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getOriginalTitle() {
        return originalTitle;
    }

    @Override
    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public double getRating() {
        return rating;
    }

    @Override
    public void setRating(double rating) {
        this.rating = rating;
    }

    @Override
    public int getVotes() {
        return votes;
    }

    @Override
    public void setVotes(int votes) {
        this.votes = votes;
    }

    @Override
    public int getUserRating() {
        return userRating;
    }

    @Override
    public void setUserRating(int rating) {
        this.userRating = rating;
    }

    @Override
    public boolean isHidden() {
        return isHidden;
    }

    @Override
    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    @Override
    public boolean isInWatchlist() {
        return isInWatchlist;
    }

    @Override
    public boolean isInWatchedlist() {
        return isInWatchedlist;
    }

    @Override
    public boolean isInCollection() {
        return isInCollection;
    }

    @Override
    public void setInFavorites(boolean inFavorites) {
        this.isInFavorites = inFavorites;
    }

    @Override
    public void setInWatchlist(boolean inWatchlist) {
        this.isInWatchlist = inWatchlist;
    }

    @Override
    public void setInWatchedlist(boolean inWatchedlist) {
        this.isInWatchedlist = inWatchedlist;
    }

    @Override
    public void setInCollection(boolean inCollection) {
        this.isInCollection = inCollection;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setShowTmdbId(long showTmdbId) {
        this.showTmdbId = showTmdbId;
    }

    public void setShowTvdbId(long showTvdbId) {
        this.showTvdbId = showTvdbId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setLastWatchedAt(DateTime lastWatchedAt) {
        this.lastWatchedAt = lastWatchedAt;
    }

    public void setCollectedAt(DateTime collectedAt) {
        this.collectedAt = collectedAt;
    }

    public void setListedAt(DateTime listedAt) {
        this.listedAt = listedAt;
    }

    public void setRatedAt(DateTime ratedAt) {
        this.ratedAt = ratedAt;
    }

    @Override
    public String getPrimaryKey() {
        return id;
    }

    /**
     * The key is the season's Trakt id as text, as for a movie.
     */
    @Override
    public void updatePrimaryKey() {
        // For example, a Trakt id of 3950 gives the key "3950".
        id = String.valueOf(ids.getTrakt());
    }

    /**
     * A season is not kept in the store, so its dates stay as they came.
     */
    @Override
    public void updateDates() {
    }
}
