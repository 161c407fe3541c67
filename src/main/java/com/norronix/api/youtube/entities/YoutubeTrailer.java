/*
 * Models the top-level body of a YouTube API response, the type that YoutubeApi.getYoutbeTrailer
 * delivers. It holds a list of Item entries plus the etag, kind, region code, paging info and the
 * token for the next page. Each field is tagged with its FIELD_ key and exposed through plain
 * getters and setters.
 */
package com.norronix.api.youtube.entities;

import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class YoutubeTrailer {
    private static final String FIELD_ETAG = "etag";
    private static final String FIELD_ITEMS = "items";
    private static final String FIELD_KIND = "kind";
    private static final String FIELD_NEXT_PAGE_TOKEN ="nextPageToken";
    private static final String FIELD_PAGE_INFO = "pageInfo";
    private static final String FIELD_REGION_CODE = "regionCode";
    @c_2(a = FIELD_ETAG)
    private String mEtag;
    @c_2(a = FIELD_ITEMS)
    private List<Item> mItems;
    @c_2(a = FIELD_KIND)
    private String mKind;
    /**
     * Holds the token for requesting the following page; it stays null when never set.
     */
    @c_2(a = FIELD_NEXT_PAGE_TOKEN)
    private String mNextPageToken;
    @c_2(a = FIELD_PAGE_INFO)
    private PageInfo mPageInfo;
    @c_2(a = FIELD_REGION_CODE)
    private String mRegionCode;

    /**
     * Starts with an empty list and a blank PageInfo, so a new object can be iterated and read
     * without null checks. For example, getItems().size() is 0 and getPageInfo().getTotalResult()
     * is 0 before anything is set.
     */
    public YoutubeTrailer(){
        mItems = new ArrayList<>();
        mPageInfo = new PageInfo();
    }


    public String getEtag() {
        return mEtag;
    }

    public List<Item> getItems() {
        return mItems;
    }

    public String getKind() {
        return mKind;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setEtag(String etag) {
        mEtag = etag;
    }

    public void setItems(List<Item> items) {
        mItems = items;
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public void setNextPageToken(String nextPageToken) {
        mNextPageToken = nextPageToken;
    }

    public void setPageInfo(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }
}
