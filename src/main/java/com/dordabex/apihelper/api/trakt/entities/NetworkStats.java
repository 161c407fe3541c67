/*
 * Holds three network counts that Gson maps from the JSON keys friends, following and followers
 * through @SerializedName, while @Expose keeps each field when Gson is built to skip fields
 * without it.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Network counts. Each is a primitive int, so a count that was never set reads as 0.
 */
public class NetworkStats {
    @Expose
    @SerializedName("friends")
    private int friends;
    @Expose
    @SerializedName("following")
    private int following;
    @Expose
    @SerializedName("followers")
    private int followers;

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
    }

    public int getFriends() {
        return friends;
    }

    /**
     * Stores the value as given, with no range check, so a negative count is kept.
     */
    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public void setFriends(int friends) {
        this.friends = friends;
    }
}
