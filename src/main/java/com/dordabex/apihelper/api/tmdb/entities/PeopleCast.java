/*
 * Adds a role name and a credit identifier, read from "character" and "credit_id", to the fields
 * inherited from TmdbMovie. PeopleCredits holds these as the entries of its cast list.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

public class PeopleCast extends TmdbMovie {
    private static final String FIELD_CHARACTER = "character";
    private static final String FIELD_CREDIT_ID = "credit_id";

    public void setCharacter(String pCharacter) {
        mCharacter = pCharacter;
    }

    public String getCharacter() {
        return mCharacter;
    }

    public void setCreditId(String pCreditId) {
        mCreditId = pCreditId;
    }

    public String getCreditId() {
        return mCreditId;
    }

    /**
     * Null until a "character" value is parsed or set.
     */
    @SerializedName(FIELD_CHARACTER)
    private String mCharacter;

    @SerializedName(FIELD_CREDIT_ID)
    private String mCreditId;
}
