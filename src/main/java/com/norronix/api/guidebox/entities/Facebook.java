/*
 * Holds a facebook_id and link read by Gson. The id is a boxed Long, so it stays null when the key
 * is absent instead of defaulting to 0.
 */
package com.norronix.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Facebook {
    private static final String FIELD_FACEBOOK_ID = "facebook_id";
    private static final String FIELD_LINK = "link";

    @SerializedName(FIELD_FACEBOOK_ID)
    private Long mFacebookId;
    @SerializedName(FIELD_LINK)
    private String mLink;

    public Long getFacebookId() {
        return mFacebookId;
    }

    public String getLink() {
        return mLink;
    }

    public void setFacebookId(Long facebookId) {
        mFacebookId = facebookId;
    }

    public void setLink(String link) {
        mLink = link;
    }
}
