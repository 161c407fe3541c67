package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped cast entry with a numeric id, a character name and a person name; equality and
 * hashing use only the id.
 */
public class Cast {
    private static final String FIELD_ID = "id";
    private static final String FIELD_CHARACTER_NAME = "character_name";
    private static final String FIELD_NAME = "name";

    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_CHARACTER_NAME)
    private String mCharacterName;
    @SerializedName(FIELD_NAME)
    private String mName;

    public void setId(long id) {
        this.mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setCharacterName(String characterName) {
        this.mCharacterName = characterName;
    }

    public String getCharacterName() {
        return mCharacterName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Two entries with the same id are equal whatever their names; entries parsed without an id
     * all keep 0 and so are equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Cast) {
            Cast comparedCast = (Cast) o;
            return comparedCast.getId() == mId;
        }

        return false;
    }

    /**
     * Hashes the same id used by equals, keeping set and map behaviour consistent with it.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }
}
