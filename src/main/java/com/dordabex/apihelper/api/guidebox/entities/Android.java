/*
 * Gson-mapped holder for one entry of a JSON response, reading the type, embed, display_name,
 * source and link keys into String fields with plain getters and setters.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Android {
    /**
     * These constants are the JSON key names used in the SerializedName annotations; changing one
     * changes which key Gson reads or writes for that field.
     */
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_EMBED = "embed";
    private static final String FIELD_DISPLAY_NAME = "display_name";
    private static final String FIELD_SOURCE = "source";
    private static final String FIELD_LINK = "link";

    /**
     * A key absent from the JSON leaves its field null.
     */
    @SerializedName(FIELD_TYPE)
    private String mType;
    @SerializedName(FIELD_EMBED)
    private String mEmbed;
    @SerializedName(FIELD_DISPLAY_NAME)
    private String mDisplayName;
    @SerializedName(FIELD_SOURCE)
    private String mSource;
    @SerializedName(FIELD_LINK)
    private String mLink;


    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setEmbed(String embed) {
        this.mEmbed = embed;
    }

    public String getEmbed() {
        return mEmbed;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public String getSource() {
        return mSource;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public String getLink() {
        return mLink;
    }
}
