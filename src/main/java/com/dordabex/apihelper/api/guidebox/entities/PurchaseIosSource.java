/*
 * Describes one entry of a purchase_ios_sources array, with the same eight keys and types as
 * PurchaseAndroidSource. Gson fills the display and link strings, the two int app values and the
 * Format list from the JSON. Setters and getters only store and return fields.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseIosSource {
    private static final String FIELD_APP_LINK = "app_link";
    private static final String FIELD_SOURCE = "source";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_APP_NAME = "app_name";
    private static final String FIELD_APP_DOWNLOAD_LINK = "app_download_link";
    private static final String FIELD_APP_REQUIRED = "app_required";
    private static final String FIELD_FORMATS = "formats";
    private static final String FIELD_DISPLAY_NAME = "display_name";

    /**
     * The app_link and app_required values are ints, so the JSON must hold numbers there. A JSON
     * boolean or other non-numeric value makes the parse fail, and a missing key leaves 0.
     */
    @SerializedName(FIELD_APP_LINK)
    private int mAppLink;
    @SerializedName(FIELD_SOURCE)
    private String mSource;
    @SerializedName(FIELD_LINK)
    private String mLink;
    @SerializedName(FIELD_APP_NAME)
    private String mAppName;
    @SerializedName(FIELD_APP_DOWNLOAD_LINK)
    private String mAppDownloadLink;
    @SerializedName(FIELD_APP_REQUIRED)
    private int mAppRequired;
    /**
     * Formats stays null when the key is absent, and the getter returns the stored list itself, so
     * changes made through it reach this object.
     */
    @SerializedName(FIELD_FORMATS)
    private List<Format> mFormats;
    @SerializedName(FIELD_DISPLAY_NAME)
    private String mDisplayName;
    /**
     * No setter validates its input, so a null or empty value simply replaces what Gson parsed.
     */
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
    public void setAppLink(int appLink){
         this.mAppLink =  appLink;
    }
    public int getAppLink(){
        return mAppLink;
    }
    public void setAppDownloadLink(String appDownloadLink){
         this.mAppDownloadLink =  appDownloadLink;
    }
    public String getAppDownloadLink(){
        return mAppDownloadLink;
    }
    public void setLink(String link){
         this.mLink =  link;
    }
    public String getLink(){
        return mLink;
    }
    public void setAppRequired(int appRequired){
         this.mAppRequired =  appRequired;
    }
    public int getAppRequired(){
        return mAppRequired;
    }
    public void setAppName(String appName){
         this.mAppName =  appName;
    }
    public String getAppName(){
        return mAppName;
    }
}
