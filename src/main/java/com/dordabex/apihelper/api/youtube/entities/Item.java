/*
 * Models one entry of the items array that YoutubeTrailer holds: its kind, etag, nested Id and
 * Snippet, each filled by Gson from the JSON key in the matching constant.
 */
package com.dordabex.apihelper.api.youtube.entities;

import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName(FIELD_KIND)
    private String mKind;

    @SerializedName(FIELD_ID)
    private Id mId;

    @SerializedName(FIELD_SNIPPET)
    private Snippet mSnippet;

    @SerializedName(FIELD_ETAG)
    private String mEtag;

    private static final String FIELD_KIND = "kind";
    private static final String FIELD_ID = "id";
    private static final String FIELD_SNIPPET = "snippet";
    private static final String FIELD_ETAG = "etag";

    /**
     * Creates an empty Id up front so getId returns an object, not null, for an item built in code
     * or decoded from JSON with no id key.
     */
    public Item(){
        mId = new Id();
    }

    public void setKind(String mKind) {
        this.mKind = mKind;
    }

    public String getKind() {
        return mKind;
    }

    public void setId(Id mId) {
        this.mId = mId;
    }

    public Id getId() {
        return mId;
    }

    public void setSnippet(Snippet mSnippet) {
        this.mSnippet = mSnippet;
    }

    public Snippet getSnippet() {
        return mSnippet;
    }

    public void setEtag(String mEtag) {
        this.mEtag = mEtag;
    }

    public String getEtag() {
        return mEtag;
    }


}
