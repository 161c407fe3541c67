/*
 * Keeps three b_2 timestamps keyed collected_at, watched_at and rated_at, each with a getter and
 * setter. LastActivitieMovie extends it, and every field starts null until set.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import e.a.a.b_2;

public class LastActivitieBase {

    @a_2
    @c_2(a = "collected_at")
    private b_2 collectedAt;

    @a_2
    @c_2(a = "watched_at")
    private b_2 watchedAt;

    @a_2
    @c_2(a = "rated_at")
    private b_2 ratedAt;

    public b_2 getCollectedAt() {
        return this.collectedAt;
    }

    public b_2 getRatedAt() {
        return this.ratedAt;
    }

    public b_2 getWatchedAt() {
        return this.watchedAt;
    }

    public void setCollectedAt(b_2 collectedAt) {
        this.collectedAt = collectedAt;
    }

    public void setRatedAt(b_2 ratedAt) {
        this.ratedAt = ratedAt;
    }

    public void setWatchedAt(b_2 watchedAt) {
        this.watchedAt = watchedAt;
    }

}
