/*
 * Describes one entry of a purchase_web_sources array, carrying source, link, display_name and a
 * Format list. Unlike the Android and iOS purchase entries, it has no app keys.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseWebSource {
    private static final String FIELD_SOURCE = "source";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_FORMATS = "formats";
    private static final String FIELD_DISPLAY_NAME = "display_name";

    @SerializedName(FIELD_SOURCE)
    private String mSource;
    @SerializedName(FIELD_LINK)
    private String mLink;
    /**
     * The formats list is null when the JSON has no formats key, and it is shared by reference
     * through the getter and setter.
     */
    @SerializedName(FIELD_FORMATS)
    private List<Format> mFormats;
    @SerializedName(FIELD_DISPLAY_NAME)
    private String mDisplayName;

    public void setDisplayName(String displayName){
         this.mDisplayName =  displayName;
    }
    public String getDisplayName(){
        return mDisplayName;
    }
    public void setFormats(List<Format> formats){
         this.mFormats =  formats;
    }
    public List<Format> getFormats(){
        return mFormats;
    }
    public void setSource(String source){
         this.mSource =  source;
    }
    public String getSource(){
        return mSource;
    }
    public void setLink(String link){
         this.mLink =  link;
    }
    public String getLink(){
        return mLink;
    }
}
