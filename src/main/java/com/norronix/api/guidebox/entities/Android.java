/*
 * Holds the display_name, embed, link, source and type strings that Gson reads from one JSON
 * object, with plain getters and setters.
 */
package com.norronix.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Android {

    /**
     * Each constant is the JSON key for the field annotated with it. Renaming a Java field is
     * harmless, but editing a constant changes which key is read. Every field is a String, so a
     * missing key leaves it null.
     */
    private static final String FIELD_DISPLAY_NAME = "display_name";
    private static final String FIELD_EMBED = "embed";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_SOURCE = "source";
    private static final String FIELD_TYPE = "type";

    @SerializedName(FIELD_DISPLAY_NAME)
    private String mDisplayName;
    @SerializedName(FIELD_EMBED)
    private String mEmbed;
    @SerializedName(FIELD_LINK)
    private String mLink;
    @SerializedName(FIELD_SOURCE)
    private String mSource;
    @SerializedName(FIELD_TYPE)
    private String mType;

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmbed() {
        return mEmbed;
    }

    public String getLink() {
        return mLink;
    }

    public String getSource() {
        return mSource;
    }

    public String getType() {
        return mType;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setEmbed(String embed) {
        mEmbed = embed;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setType(String type) {
        mType = type;
    }
}
