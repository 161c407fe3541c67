package com.dordabex.apihelper.api.trakt.entities;

/**
 * What a movie, show, season or episode from Trakt has in common: its ids and titles, ratings, the
 * user's lists it is in, and its primary key in the app's store.
 */
public interface TraktItem {

    Ids getIds();

    void setIds(Ids ids);

    String getTitle();

    void setTitle(String title);

    String getOriginalTitle();

    void setOriginalTitle(String originalTitle);

    int getYear();

    void setYear(int year);

    double getRating();

    void setRating(double rating);

    int getVotes();

    void setVotes(int votes);

    int getUserRating();

    void setUserRating(int rating);

    boolean isHidden();

    void setIsHidden(boolean isHidden);

    boolean isInWatchlist();

    boolean isInWatchedlist();

    boolean isInCollection();

    void setInFavorites(boolean inFavorites);

    void setInWatchlist(boolean inWatchlist);

    void setInWatchedlist(boolean inWatchedlist);

    void setInCollection(boolean inCollection);

    String getPrimaryKey();

    /**
     * Sets the primary key from the ids; run it once the ids are known.
     */
    void updatePrimaryKey();

    /**
     * Copies the dates received from Trakt into the fields the store keeps.
     */
    void updateDates();
}
