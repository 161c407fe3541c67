/*
 * Holds three b_2 timestamps keyed commented_at, updated_at and liked_at, with plain accessors.
 * LastActivities keeps one instance of this class under its lists key, and the fields stay null
 * until set.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import e.a.a.b_2;

public class LastActivitieLists {

    @a_2
    @c_2(a = "commented_at")
    private b_2 commentedAt;

    @a_2
    @c_2(a = "updated_at")
    private b_2 updatedAt;

    @a_2
    @c_2(a = "liked_at")
    private b_2 likedAt;

    public b_2 getCommentedAt() {
        return this.commentedAt;
    }

    public b_2 getLikedAt() {
        return this.likedAt;
    }

    public b_2 getUpdatedAt() {
        return this.updatedAt;
    }

    public void setCommentedAt(b_2 commentedAt) {
        this.commentedAt = commentedAt;
    }

    public void setLikedAt(b_2 likedAt) {
        this.likedAt = likedAt;
    }

    public void setUpdatedAt(b_2 updatedAt) {
        this.updatedAt = updatedAt;
    }

}
