/*
 * Holds one entry of a YouTube API response: its etag, kind, id and snippet. Each field is tagged
 * with its response key through a FIELD_ constant and exposed through plain getters and setters.
 */
package com.norronix.api.youtube.entities;

import com.google.a.a.c_2;

public class Item {
    private static final String FIELD_ETAG = "etag";
    private static final String FIELD_ID = "id";
    private static final String FIELD_KIND = "kind";
    private static final String FIELD_SNIPPET = "snippet";
    @c_2(a = FIELD_ETAG)
    private String mEtag;
    @c_2(a = FIELD_ID)
    private Id mId;
    @c_2(a = FIELD_KIND)
    private String mKind;
    @c_2(a = FIELD_SNIPPET)
    private Snippet mSnippet;

    /**
     * Starts with an empty Id, so a new Item has a non-null id before setId is ever called.
     */
    public Item(){
        mId  = new Id();
    }

    public String getEtag() {
        return mEtag;
    }

    public Id getId() {
        return mId;
    }

    public String getKind() {
        return mKind;
    }

    public Snippet getSnippet() {
        return mSnippet;
    }

    public void setEtag(String etag) {
        mEtag = etag;
    }

    public void setId(Id id) {
        mId = id;
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public void setSnippet(Snippet snippet) {
        mSnippet = snippet;
    }
}
