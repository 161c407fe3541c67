/*
 * Describes one user list. It has Gson-mapped metadata (name, description, privacy, sort settings,
 * timestamps, counts, owner and ids) and extends RealmObject, so it can also be stored with Realm.
 * Besides the mapped fields it keeps the item ids and a hidden flag locally. Identity rests only
 * on the Trakt number inside ids: equals and hashCode ignore every other field. Changing ids
 * therefore changes how the list compares and hashes.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CustomList extends RealmObject {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * privacy, sortBy and sortHow are kept as the raw strings from JSON, and nothing here checks
     * which values are allowed.
     */
    @Expose
    @SerializedName("privacy")
    private String privacy;

    @Expose
    @SerializedName("display_numbers")
    private boolean displayNumbers;

    @Expose
    @SerializedName("allow_comments")
    private boolean allowComments;

    @Expose
    @SerializedName("sort_by")
    private String sortBy;

    @Expose
    @SerializedName("sort_how")
    private String sortHow;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    @Expose
    @SerializedName("item_count")
    private int itemCount;

    @Expose
    @SerializedName("comment_count")
    private int commentCount;

    @Expose
    @SerializedName("likes")
    private int likes;

    /**
     * Starts as an empty User, so a new list has a non-null owner until setUser replaces it.
     */
    @Expose
    @SerializedName("user")
    private User user = new User();

    /**
     * Starts as a CustomListId whose trakt is 0. So two freshly built lists compare equal and
     * share hash 0 until their ids are set.
     */
    @Expose
    @SerializedName("ids")
    private CustomListId ids = new CustomListId();

    /**
     * App-side state, not part of Trakt's list: the ids of the items on the list, and whether the
     * user hid the list.
     */
    private RealmList<Ids> itemsIds = new RealmList<>();
    private boolean hidden;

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

    public RealmList<Ids> getItemsIds() {
        return this.itemsIds;
    }

    public void setItemsIds(RealmList<Ids> itemsIds) {
        this.itemsIds = itemsIds;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** The same list when the Trakt ids match: how a fetched list finds its stored copy. */
    @Override
    public boolean equals(Object o) {
        // The test needs ids on both sides to be non-null. After setIds(null), a list is not even
        // equal to itself. Example: lists with trakt 42 and 42 are equal even if their names
        // differ.
        return o instanceof CustomList && ids != null && ((CustomList) o).getIds() != null
                && ids.getTrakt() == ((CustomList) o).getIds().getTrakt();
    }

    /**
     * Returns the Trakt number itself, for example 42, or 0 when ids is null. Equal lists always
     * have the same non-null trakt value, so this stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return ids == null ? 0 : ids.getTrakt();
    }
}
