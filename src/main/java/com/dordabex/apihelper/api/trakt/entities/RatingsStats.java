package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class RatingsStats {

    @a_2
    @c_2(a = "total")
    private int total;

    @a_2
    @c_2(a = "distribution")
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
