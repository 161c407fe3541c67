/*
 * Holds the "avatar" object of a Trakt user's images.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Trakt user's images: the avatar.
 */
public class AvatarImages {

    /**
     * Starts as an empty Avatar, so getAvatar().getFull() gives null rather than throwing when the
     * JSON lacks an avatar.
     */
    @Expose
    @SerializedName("avatar")
    private Avatar avatar = new Avatar();

    public Avatar getAvatar() {
        return avatar;
    }
}
