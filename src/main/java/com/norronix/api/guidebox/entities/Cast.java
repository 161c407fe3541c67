/*
 * Holds a cast member's id, name and character name, which Gson reads from the keys id, name and
 * character_name.
 */
package com.norronix.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Cast {
    private static final String FIELD_ID = "id";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_CHARACTER_NAME = "character_name";

    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_NAME)
    private String mName;
    @SerializedName(FIELD_CHARACTER_NAME)
    private String mCharacterName;

    /**
     * Identity is the id alone, so two Cast objects with id 7 are equal even when their names
     * differ. hashCode hashes the same long, so hash sets keep one entry per id. A missing id
     * stays 0, which makes all such entries equal.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof Cast) && (((Cast)o).getId() == mId);
    }

    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    public String getCharacterName() {
        return mCharacterName;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setCharacterName(String characterName) {
        mCharacterName = characterName;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }
}
