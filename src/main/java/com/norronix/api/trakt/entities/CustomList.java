package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * List details and counts. user and ids start as empty objects, so their getters return non-null
 * until a setter replaces them.
 */
public class CustomList {

    @a_2
    @c_2(a = "name")
    private String name;

    @a_2
    @c_2(a = "description")
    private String description;

    /**
     * privacy, sortBy and sortHow are plain strings with no check against allowed values; any text
     * passed to a setter is kept.
     */
    @a_2
    @c_2(a = "privacy")
    private String privacy;

    @a_2
    @c_2(a = "display_numbers")
    private boolean displayNumbers;

    @a_2
    @c_2(a = "allow_comments")
    private boolean allowComments;

    @a_2
    @c_2(a = "sort_by")
    private String sortBy;

    @a_2
    @c_2(a = "sort_how")
    private String sortHow;

    /**
     * createdAt and updatedAt stay as raw strings, unlike the b_2 timestamps elsewhere in this
     * package, so callers must parse them themselves.
     */
    @a_2
    @c_2(a = "created_at")
    private String createdAt;

    @a_2
    @c_2(a = "updated_at")
    private String updatedAt;

    /**
     * The counts default to 0, which cannot be told apart from a real zero.
     */
    @a_2
    @c_2(a = "item_count")
    private int itemCount;

    @a_2
    @c_2(a = "comment_count")
    private int commentCount;

    @a_2
    @c_2(a = "likes")
    private int likes;

    @a_2
    @c_2(a = "user")
    private User user = new User();

    @a_2
    @c_2(a = "ids")
    private CustomListId ids = new CustomListId();

    public int getCommentCount() {
        return this.commentCount;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getDescription() {
        return this.description;
    }

    public CustomListId getIds() {
        return this.ids;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public int getLikes() {
        return this.likes;
    }

    public String getName() {
        return this.name;
    }

    public String getPrivacy() {
        return this.privacy;
    }

    public String getSortBy() {
        return this.sortBy;
    }

    public String getSortHow() {
        return this.sortHow;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public User getUser() {
        return this.user;
    }

    public boolean isAllowComments() {
        return this.allowComments;
    }

    public boolean isDisplayNumbers() {
        return this.displayNumbers;
    }

    public void setAllowComments(boolean allowComments) {
        this.allowComments = allowComments;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayNumbers(boolean displayNumbers) {
        this.displayNumbers = displayNumbers;
    }

    public void setIds(CustomListId ids) {
        this.ids = ids;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortHow(String sortHow) {
        this.sortHow = sortHow;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
