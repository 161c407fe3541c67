/*
 * Holds one comment with its id, parent id, text, spoiler and review flags, author, the author's
 * rating and a reply count, on top of whatever Review adds. Gson fills each annotated field from
 * the JSON key named in its @SerializedName. The getters and setters only read and write these
 * fields, with no checks or conversion.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Comment extends Review {

    /**
     * This id and parentId are primitive ints, so both read 0 on a new instance until they are
     * set.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("parent_id")
    private int parentId;

    /**
     * createdAt uses DateTime, while CustomList keeps its timestamps as plain strings.
     */
    @Expose
    @SerializedName("created_at")
    private DateTime createdAt;

    @Expose
    @SerializedName("comment")
    private String comment;

    @Expose
    @SerializedName("spoiler")
    private boolean spoiler;

    @Expose
    @SerializedName("review")
    private boolean review;

    /**
     * Starts as an empty User, so getUser() on a freshly built Comment returns an object rather
     * than null. setUser can still replace it with null.
     */
    @Expose
    @SerializedName("user")
    private User user = new User();

    /**
     * userRating and replies are plain ints and start at 0, which getUserRating and getReplies
     * return until a value is set.
     */
    @Expose
    @SerializedName("user_rating")
    private int userRating;

    @Expose
    @SerializedName("replies")
    private int replies;

    public String getComment() {
        return this.comment;
    }

    public DateTime getCreatedAt() {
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

    public void setCreatedAt(DateTime createdAt) {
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
