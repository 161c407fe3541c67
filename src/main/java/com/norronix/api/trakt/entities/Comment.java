package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import e.a.a.b_2;

/**
 * Adds comment fields to those inherited from Review. On a new instance the numbers hold 0 and the
 * flags false.
 */
public class Comment extends Review {

    @a_2
    @c_2(a = "id")
    private int id;

    @a_2
    @c_2(a = "parent_id")
    private int parentId;

    /**
     * createdAt uses b_2, while CustomList keeps its timestamps as plain strings.
     */
    @a_2
    @c_2(a = "created_at")
    private b_2 createdAt;

    @a_2
    @c_2(a = "comment")
    private String comment;

    @a_2
    @c_2(a = "spoiler")
    private boolean spoiler;

    @a_2
    @c_2(a = "review")
    private boolean review;

    /**
     * Starts as an empty User so getUser is not null on a new instance; setUser accepts null and
     * would undo that.
     */
    @a_2
    @c_2(a = "user")
    private User user = new User();

    @a_2
    @c_2(a = "user_rating")
    private int userRating;

    @a_2
    @c_2(a = "replies")
    private int replies;

    public String getComment() {
        return this.comment;
    }

    public b_2 getCreatedAt() {
        return this.createdAt;
    }

    public int getId() {
        return this.id;
    }

    public int getParentId() {
        return this.parentId;
    }

    public int getReplies() {
        return this.replies;
    }

    public User getUser() {
        return this.user;
    }

    public int getUserRating() {
        return this.userRating;
    }

    public boolean isReview() {
        return this.review;
    }

    public boolean isSpoiler() {
        return this.spoiler;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatedAt(b_2 createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    public void setSpoiler(boolean spoiler) {
        this.spoiler = spoiler;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserRating(int userRating) {
        this.userRating = userRating;
    }

}
