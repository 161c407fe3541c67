/*
 * Groups the backdrop, poster and profile image lists for one id. Every entry in all three lists
 * is a ProfilePicture, so they share the same URL building and size strings.
 */
package com.norronix.api.tmdb.entities;

import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class TmdbImages {

    private static final String FIELD_BACKDROPS = "backdrops";
    private static final String FIELD_ID = "id";
    private static final String FIELD_POSTERS = "posters";
    private static final String FIELD_PROFILES = "profiles";

    /**
     * All three lists start empty, so until something else assigns them the getters return an
     * empty list rather than null. Backdrops and posters have no setters here. Profiles can be
     * replaced through setProfiles, and that includes replacing them with null.
     */
    @c_2(a = FIELD_BACKDROPS)
    private List<ProfilePicture> mBackdrops = new ArrayList<>();

    @c_2(a = FIELD_ID)
    private long mId;

    @c_2(a = FIELD_POSTERS)
    private List<ProfilePicture> mPosters = new ArrayList<>();

    @c_2(a = FIELD_PROFILES)
    private List<ProfilePicture> mProfiles = new ArrayList<>();

    public List<ProfilePicture> getBackdrops() {
        return mBackdrops;
    }

    public long getId() {
        return mId;
    }

    public List<ProfilePicture> getPosters() {
        return mPosters;
    }

    public List<ProfilePicture> getProfiles() {
        return mProfiles;
    }

    public void setId(long pId) {
        mId = pId;
    }

    public void setProfiles(List<ProfilePicture> pProfiles) {
        mProfiles = pProfiles;
    }
}
