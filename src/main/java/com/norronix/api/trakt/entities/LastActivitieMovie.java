/*
 * Extends LastActivitieBase with three more b_2 timestamps keyed paused_at, watchlisted_at and
 * commented_at. An instance therefore holds six timestamps: the three inherited ones plus these.
 * Each starts null.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import e.a.a.b_2;

public class LastActivitieMovie extends LastActivitieBase {

    @a_2
    @c_2(a = "paused_at")
    private b_2 pausedAt;

    @a_2
    @c_2(a = "watchlisted_at")
    private b_2 watchlistedAt;

    @a_2
    @c_2(a = "commented_at")
    private b_2 commentedAt;

    public b_2 getCommentedAt() {
        return this.commentedAt;
    }

    public b_2 getPausedAt() {
        return this.pausedAt;
    }

    public b_2 getWatchlistedAt() {
        return this.watchlistedAt;
    }

    public void setCommentedAt(b_2 commentedAt) {
        this.commentedAt = commentedAt;
    }

    public void setPausedAt(b_2 pausedAt) {
        this.pausedAt = pausedAt;
    }

    public void setWatchlistedAt(b_2 watchlistedAt) {
        this.watchlistedAt = watchlistedAt;
    }

}
