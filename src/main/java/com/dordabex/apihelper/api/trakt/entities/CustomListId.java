/*
 * Holds a list's Trakt number and slug, mapped by Gson and storable via Realm. CustomList.equals
 * and hashCode read only the trakt value here, and the slug plays no part in them.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class CustomListId extends RealmObject {

    @Expose
    @SerializedName("trakt")
    private int trakt;

    @Expose
    @SerializedName("slug")
    private String slug;

    public String getSlug() {
        return this.slug;
    }

    public int getTrakt() {
        return this.trakt;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTrakt(int trakt) {
        this.trakt = trakt;
    }

}
