package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import org.a.a.b_2;

/**
 * Watched, collected and rated times shared with LastActivitieMovie. Each field stays null until
 * set, and each is set on its own.
 */
public class LastActivitieBase {

    @a_2
    @c_2(a = "watched_at")
    private b_2 watchedAt;

    @a_2
    @c_2(a = "collected_at")
    private b_2 collectedAt;

    @a_2
    @c_2(a = "rated_at")
    private b_2 ratedAt;

    public b_2 getWatchedAt() {
        return watchedAt;
    }

    public void setWatchedAt(b_2 watchedAt) {
        this.watchedAt = watchedAt;
    }

    public b_2 getCollectedAt() {
        return collectedAt;
    }

    public void setCollectedAt(b_2 collectedAt) {
        this.collectedAt = collectedAt;
    }

    public b_2 getRatedAt() {
        return ratedAt;
    }

    public void setRatedAt(b_2 ratedAt) {
        this.ratedAt = ratedAt;
    }
}
