/*
 * Gson data holder for one on-demand TV entry: platform, display name, source, link and source
 * type as strings, plus a list of Format items. Each FIELD_ constant is both the @SerializedName
 * key and the only place the JSON name is spelled, so field and key stay in step. The accessors
 * are plain pass-throughs with no validation or copying.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TvOnDemand {
    private final static String FIELD_PLATFORM = "platform";
    private final static String FIELD_DISPLAY_NAME = "display_name";
    private final static String FIELD_FORMATS = "formats";
    private final static String FIELD_SOURCE = "source";
    private final static String FIELD_LINK = "link";
    private final static String FIELD_SOURCE_TYPE = "source_type";

    @SerializedName(FIELD_PLATFORM)
    private String mPlatform;
    @SerializedName(FIELD_DISPLAY_NAME)
    private String mDisplayName;
    /**
     * A missing or null "formats" key leaves this list null rather than empty, so callers must
     * check it before iterating.
     */
    @SerializedName(FIELD_FORMATS)
    private List<Format> mFormats;
    @SerializedName(FIELD_SOURCE)
    private String mSource;
    @SerializedName(FIELD_LINK)
    private String mLink;
    @SerializedName(FIELD_SOURCE_TYPE)
    private String mSourceType;

    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setFormats(List<Format> formats) {
        this.mFormats = formats;
    }

    public List<Format> getFormats() {
        return mFormats;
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

    /**
     * "source_type" is kept as the raw string from the JSON; no set of allowed values is enforced
     * here.
     */
    public void setSourceType(String sourceType) {
        this.mSourceType = sourceType;
    }

    public String getSourceType() {
        return mSourceType;
    }
}
