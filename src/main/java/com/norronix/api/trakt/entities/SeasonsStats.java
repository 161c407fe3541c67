package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Season counts. Both are primitive ints and read 0 when never set.
 */
public class SeasonsStats {
    @a_2
    @c_2(a = "ratings")
    private int ratings;
    @a_2
    @c_2(a = "comments")
    private int comments;

    public int getComments() {
        return comments;
    }

    public int getRatings() {
        return ratings;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setRatings(int ratings) {
        this.ratings = ratings;
    }
}
