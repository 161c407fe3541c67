/*
 * Gson-mapped pairing of a Facebook id and a link.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Facebook {
    private static final String FIELD_FACEBOOK_ID = "facebook_id";
    private static final String FIELD_LINK = "link";

    /**
     * Boxed Long, so an absent or null id stays null rather than becoming 0.
     */
    @SerializedName(FIELD_FACEBOOK_ID)
    private Long mFacebookId;
    @SerializedName(FIELD_LINK)
    private String mLink;

    public void setFacebookId(Long facebookId) {
        this.mFacebookId = facebookId;
    }

    public Long getFacebookId() {
        return mFacebookId;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public String getLink() {
        return mLink;
    }
}
