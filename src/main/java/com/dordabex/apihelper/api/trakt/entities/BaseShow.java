package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class BaseShow {

    @a_2
    @c_2(a = "ids")
    protected Ids ids = new Ids();
    @a_2
    @c_2(a = "year")
    protected int year;
    @a_2
    @c_2(a = "title")
    protected String title;
    @a_2
    @c_2(a = "rating")
    protected double rating;

    /**
     * Copies title, year, user rating and, when present, each id; a show without ids keeps the
     * empty Ids from the field initialiser.
     */
    public BaseShow(Show show) {
        title = show.getTitle();
        year = show.getYear();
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
