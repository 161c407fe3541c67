/*
 * Extends TmdbMovie with two strings, the character played and the credit id, each tied to its key
 * constant through the annotation and exposed through plain getters and setters.
 */
package com.norronix.api.tmdb.entities;

import com.google.a.a.c_2;

public class PeopleCast extends TmdbMovie {

    private static final String FIELD_CHARACTER = "character";
    private static final String FIELD_CREDIT_ID = "credit_id";

    @c_2(a = FIELD_CHARACTER)
    private String mCharacter;

    @c_2(a = FIELD_CREDIT_ID)
    private String mCreditId;

    public String getCharacter() {
        return mCharacter;
    }

    public String getCreditId() {
        return mCreditId;
    }

    public void setCharacter(String pCharacter) {
        mCharacter = pCharacter;
    }

    public void setCreditId(String pCreditId) {
        mCreditId = pCreditId;
    }
}
