/*
 * Pairs a total rating count with its per-value breakdown, both read from JSON.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingsStats {

    @Expose
    @SerializedName("total")
    private int total;

    /**
     * Starts as an all-zero distribution, so getDistribution returns an object on a new instance
     * until JSON or a setter replaces it.
     */
    @Expose
    @SerializedName("distribution")
    private RatingsDistibution distribution = new RatingsDistibution();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public RatingsDistibution getDistribution() {
        return distribution;
    }

    public void setDistribution(RatingsDistibution distribution) {
        this.distribution = distribution;
    }

}
