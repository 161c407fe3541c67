/*
 * Gson wrapper for the top-lists reply, holding the service's response and reason strings and the
 * list of MetapiTopList entries. getLists never returns null.
 */
package com.dordabex.apihelper.api.metapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MetapiTopLists{

    private final static String FIELD_RESPONSE = "response";
    private final static String FIELD_REASON = "reason";
    private final static String FIELD_LISTS = "lists";

    @SerializedName(FIELD_RESPONSE)
    private String mResponse;
    @SerializedName(FIELD_REASON)
    private String mReason;
    @SerializedName(FIELD_LISTS)
    private List<MetapiTopList> mLists;

    public void setResponse(String response) {
        this.mResponse = response;
    }

    public String getResponse() {
        return mResponse;
    }

    public String getReason() {
        return mReason;
    }

    public void setLists(List<MetapiTopList> lists) {
        this.mLists = lists;
    }

    /**
     * When "lists" is absent, each call returns a fresh empty ArrayList, so items added to that
     * result are not kept on this object.
     */
    public List<MetapiTopList> getLists() {
        if (mLists == null) {
            return new ArrayList<>();
        }
        return mLists;
    }

    @Override
    public String toString() {
        // Leaves out reason; the lists part prints through the list's own toString, which calls
        // each entry's toString, and prints "null" when the list is absent.
        return "response = " + mResponse + ", "
                + "lists = " + mLists;
    }
}
