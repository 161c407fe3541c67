/*
 * Holds a decoded episode response: paging links and a list of TvdbEpisode entries, each field
 * read by Gson from its annotated JSON key.
 */
package com.dordabex.apihelper.api.tvdb.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EpisodeResponse {

    @Expose
    @SerializedName("links")
    private Links links;

    /**
     * Starts empty, so a response without a data key yields an empty list, not null.
     */
    @Expose
    @SerializedName("data")
    private List<TvdbEpisode> data = new ArrayList<>();


    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public List<TvdbEpisode> getData() {
        return data;
    }

    public void setData(List<TvdbEpisode> data) {
        this.data = data;
    }
}
