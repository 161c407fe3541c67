package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * A TV show as Trakt sends it (title, year, ids, rating and votes), with the user's rating, list
 * flags and list dates. TMDb shows are converted into it.
 */
public class Show implements TraktItem {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("year")
    private int year;
    @Expose
    @SerializedName("ids")
    private Ids ids = new Ids();
    @Expose
    @SerializedName("rating")
    private double rating;
    @Expose
    @SerializedName("votes")
    private int votes;

    private String originalTitle;
    private String id;
    private int userRating;
    private boolean isHidden;
    private boolean isInFavorites;
    private boolean isInWatchlist;
    private boolean isInWatchedlist;
    private boolean isInCollection;
    /**
     * Set when the show comes from a person's crew credits rather than the cast.
     */
    private boolean asCrew;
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

    public void setAsCrew(boolean asCrew) {
        this.asCrew = asCrew;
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
     * The key is the Trakt id as text, as for a movie.
     */
    @Override
    public void updatePrimaryKey() {
        id = String.valueOf(ids.getTrakt());
    }

    /**
     * A show is not kept in the store, so its dates stay as they came.
     */
    @Override
    public void updateDates() {
    }

    /**
     * Two shows are equal when their Ids are (the same positive Trakt, TMDb or TVDB id).
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof Show && ids != null && ids.equals(((Show) object).getIds());
    }

    /**
     * Shows equal on any one of several ids, so no single id can key the hash; all shows share one.
     */
    @Override
    public int hashCode() {
        return Show.class.hashCode();
    }
}
