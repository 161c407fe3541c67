/*
 * Holds one cast entry: a name, a numeric id and a list of character names, each with a plain
 * getter and setter. RottenTomatoesMovie keeps a list of these and reads only getName when it
 * builds a Movie's cast.
 */
package com.norronix.api.rottentomatoes.entities;

import com.google.a.a.c_2;

import java.util.List;

/**
 * 
 * Abridged Cast. Fields are filled from the JSON keys named in the annotations.
 * 
 */
public class AbridgedCast {
    
    private static final String FIELD_CHARACTERS = "characters";
    
    private static final String FIELD_ID = "id";
    
    private static final String FIELD_NAME = "name";
    
    @c_2(a = FIELD_CHARACTERS)
    private List<String> mCharacters;
    
    @c_2(a = FIELD_ID)
    private Long mId;
    
    @c_2(a = FIELD_NAME)
    private String mName;
    
    public List<String> getCharacters() {
        return mCharacters;
    }
    
    /**
     * mId is a boxed Long that is null until set, so getId, which unboxes it, throws
     * NullPointerException before then.
     */
    public long getId() {
        return mId;
    }
    
    public String getName() {
        return mName;
    }
    
    public void setCharacters(List<String> mCharacters) {
        this.mCharacters = mCharacters;
    }
    
    public void setId(long id) {
        this.mId = id;
    }
    
    public void setName(String mName) {
        this.mName = mName;
    }
    
}
