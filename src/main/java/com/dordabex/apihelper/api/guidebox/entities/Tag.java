/*
 * Holds one tag as its text and a numeric id read from JSON, with equality decided by the id
 * alone.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Tag {
    private static final String FIELD_TAG = "tag";
    private static final String FIELD_ID = "id";

    @SerializedName(FIELD_TAG)
    private String mTag;
    @SerializedName(FIELD_ID)
    private long mId;

    public void setId(long id){
         this.mId =  id;
    }
    public long getId(){
        return mId;
    }
    public void setTag(String tag){
         this.mTag =  tag;
    }
    public String getTag(){
        return mTag;
    }

    @Override
    public boolean equals(final Object another) {
        // Tags with the same id are equal even if their text differs, so a HashSet keeps only the
        // first one added. Null or any other type gives false.
        return (another instanceof Tag ? ((Tag) another).getId() == mId : false);
    }

    @Override
    public int hashCode() {
        // Hashes only the id to stay consistent with equals; for id 5 the hash is 5.
        return Long.valueOf(mId).hashCode();
    }
}
