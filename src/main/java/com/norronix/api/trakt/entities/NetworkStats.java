package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Network counts. Each is a primitive int, so a count that was never set reads as 0.
 */
public class NetworkStats {
    @a_2
    @c_2(a = "friends")
    private int friends;
    @a_2
    @c_2(a = "following")
    private int following;
    @a_2
    @c_2(a = "followers")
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
