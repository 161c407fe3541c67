/*
 * Extends the shared watched, collected and rated timestamps with the times a movie was
 * watchlisted, commented on and paused. Gson walks superclasses, so one movie activity object
 * parses both its own keys and the inherited ones.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class LastActivitieMovie extends LastActivitieBase {
    /**
     * Each field is null when the response omits its key, so callers must check before use.
     */
    @Expose
    @SerializedName("watchlisted_at")
    private DateTime watchlistedAt;

    @Expose
    @SerializedName("commented_at")
    private DateTime commentedAt;

    @Expose
    @SerializedName("paused_at")
    private DateTime pausedAt;

    public DateTime getWatchlistedAt() {
        return watchlistedAt;
    }

    public void setWatchlistedAt(DateTime watchlistedAt) {
        this.watchlistedAt = watchlistedAt;
    }

    public DateTime getCommentedAt() {
        return commentedAt;
    }

    public void setCommentedAt(DateTime commentedAt) {
        this.commentedAt = commentedAt;
    }

    public DateTime getPausedAt() {
        return pausedAt;
    }

    public void setPausedAt(DateTime pausedAt) {
        this.pausedAt = pausedAt;
    }
}
