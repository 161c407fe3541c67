/*
 * Copies a Show's title, year, ids and user rating into a Gson body. BaseShowWithItems extends it
 * to add seasons, and CheckinBody, PostComment and PostBodyTraktItems use it directly.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseShow {

    @Expose
    @SerializedName("ids")
    protected Ids ids = new Ids();
    @Expose
    @SerializedName("year")
    protected int year;
    @Expose
    @SerializedName("title")
    protected String title;
    @Expose
    @SerializedName("rating")
    protected double rating;

    /**
     * Ids are copied value by value into this object's own Ids, so later changes to show.getIds()
     * don't reach this body.
     */
    public BaseShow(Show show) {
        title = show.getTitle();
        year = show.getYear();
        // A show with null ids leaves every id at 0 or null.
        if (show.getIds() != null) {
            ids.setTrakt(show.getIds().getTrakt());
            ids.setTmdb(show.getIds().getTmdb());
            ids.setTvrage(show.getIds().getTvrage());
            ids.setImdb(show.getIds().getImdb());
            ids.setSlug(show.getIds().getSlug());
            ids.setTvdb(show.getIds().getTvdb());
        }
        rating = show.getUserRating();
    }
}
