package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import org.a.a.b_2;

/**
 * Adds watchlisted, commented and paused times to the three inherited ones. All six start null and
 * are set one by one.
 */
public class LastActivitieMovie extends LastActivitieBase {
    @a_2
    @c_2(a = "watchlisted_at")
    private b_2 watchlistedAt;

    @a_2
    @c_2(a = "commented_at")
    private b_2 commentedAt;

    @a_2
    @c_2(a = "paused_at")
    private b_2 pausedAt;

    public b_2 getWatchlistedAt() {
        return watchlistedAt;
    }

    public void setWatchlistedAt(b_2 watchlistedAt) {
        this.watchlistedAt = watchlistedAt;
    }

    public b_2 getCommentedAt() {
        return commentedAt;
    }

    public void setCommentedAt(b_2 commentedAt) {
        this.commentedAt = commentedAt;
    }

    public b_2 getPausedAt() {
        return pausedAt;
    }

    public void setPausedAt(b_2 pausedAt) {
        this.pausedAt = pausedAt;
    }
}
