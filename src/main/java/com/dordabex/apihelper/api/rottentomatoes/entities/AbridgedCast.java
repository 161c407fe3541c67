/*
 * Holds one entry of a movie's abridged_cast array: an id, a name and the list of character names.
 * RottenTomatoesMovie.convertToGenericMovie joins only the names of all entries into the generic
 * movie's cast.
 */
package com.dordabex.apihelper.api.rottentomatoes.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AbridgedCast {

    private final static String FIELD_ID = "id";
    private final static String FIELD_NAME = "name";
    private final static String FIELD_CHARACTERS = "characters";

    @SerializedName(FIELD_ID)
    private Long mId;

    @SerializedName(FIELD_CHARACTERS)
    private List<String> mCharacters;

    @SerializedName(FIELD_NAME)
    private String mName;

    public AbridgedCast() {

    }

    public void setId(long id) {

        this.mId = id;

    }

    public long getId() {

        return mId;

    }

    public void setCharacters(List<String> characters) {

        this.mCharacters = characters;

    }

    public List<String> getCharacters() {

        return mCharacters;

    }

    public void setName(String name) {

        this.mName = name;

    }

    public String getName() {

        return mName;

    }

}
