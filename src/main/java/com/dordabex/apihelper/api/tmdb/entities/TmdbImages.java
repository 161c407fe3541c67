/*
 * Collects the image lists of an images response by kind. Each list is declared with a concrete
 * Picture subclass, so Gson knows which class to build and which size segments its URLs will use.
 * Only the id and the profiles have setters; backdrops, posters and stills are filled by parsing
 * alone.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TmdbImages {
    private static final String FIELD_ID = "id";
    private static final String FIELD_BACKDROPS = "backdrops";
    private static final String FIELD_POSTERS = "posters";
    private static final String FIELD_PROFILES = "profiles";
    private static final String FIELD_STILLS = "stills";

    @SerializedName(FIELD_ID)
    private long mId;
    /**
     * All four lists start empty, so a response that carries only some kinds, say profiles but no
     * stills, leaves the others empty rather than null.
     */
    @SerializedName(FIELD_PROFILES)
    private List<ProfilePicture> mProfiles = new ArrayList<>();
    @SerializedName(FIELD_BACKDROPS)
    private List<BackdropPicture> mBackdrops = new ArrayList<>();
    @SerializedName(FIELD_POSTERS)
    private List<PosterPicture> mPosters = new ArrayList<>();
    @SerializedName(FIELD_STILLS)
    private List<StillsImage> mStills = new ArrayList<>();

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setProfiles(List<ProfilePicture> profiles) {
        mProfiles = profiles;
    }

    public List<ProfilePicture> getProfiles() {
        return mProfiles;
    }

    public List<BackdropPicture> getBackdrops() {
        return mBackdrops;
    }

    public List<PosterPicture> getPosters() {
        return mPosters;
    }

    public List<StillsImage> getStills() {
        return mStills;
    }
}
