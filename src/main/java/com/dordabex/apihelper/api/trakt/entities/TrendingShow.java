package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of Trakt's trending or anticipated shows; of its counts only the show is read.
 */
public class TrendingShow {

    @Expose
    @SerializedName("show")
    private Show show;

    public Show getShow() {
        return show;
    }
}
