/*
 * Top-level body of the YouTube response that YoutubeApi.getYoutbeTrailer decodes and hands to its
 * callback on success: list metadata (kind, etag, region code, next page token), a PageInfo with
 * counts and the list of Item entries. The constructor seeds an empty item list and PageInfo, so a
 * body missing those keys still yields usable, empty values.
 */
package com.dordabex.apihelper.api.youtube.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YoutubeTrailer {

    @SerializedName(FIELD_KIND)
    private String mKind;

    /**
     * Can be empty after a successful call when the response lists no items, so index into it only
     * after checking its size.
     */
    @SerializedName(FIELD_ITEMS)
    private List<Item> mItems;

    @SerializedName(FIELD_REGION_CODE)
    private String mRegionCode;

    /**
     * Passed through as received; nothing here requests the next page.
     */
    @SerializedName(FIELD_NEXT_PAGE_TOKEN)
    private String mNextPageToken;

    @SerializedName(FIELD_ETAG)
    private String mEtag;

    @SerializedName(FIELD_PAGE_INFO)
    private PageInfo mPageInfo;

    private static final String FIELD_KIND = "kind";
    private static final String FIELD_ITEMS = "items";
    private static final String FIELD_REGION_CODE = "regionCode";
    private static final String FIELD_NEXT_PAGE_TOKEN = "nextPageToken";
    private static final String FIELD_ETAG = "etag";
    private static final String FIELD_PAGE_INFO = "pageInfo";


    public YoutubeTrailer() {
        mItems = new ArrayList<Item>();
        mPageInfo = new PageInfo();
    }

    public void setKind(String mKind) {
        this.mKind = mKind;
    }

    public String getKind() {
        return mKind;
    }

    public void setItems(List<Item> mItems) {
        this.mItems = mItems;
    }

    public List<Item> getItems() {
        return mItems;
    }

    public void setRegionCode(String mRegionCode) {
        this.mRegionCode = mRegionCode;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setNextPageToken(String mNextPageToken) {
        this.mNextPageToken = mNextPageToken;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public void setEtag(String mEtag) {
        this.mEtag = mEtag;
    }

    public String getEtag() {
        return mEtag;
    }

    public void setPageInfo(PageInfo mPageInfo) {
        this.mPageInfo = mPageInfo;
    }

    public PageInfo getPageInfo() {
        return mPageInfo;
    }



}
