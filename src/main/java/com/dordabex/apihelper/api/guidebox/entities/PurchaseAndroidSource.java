/*
 * Describes one entry of a purchase_android_sources array. Gson fills its display and link
 * strings, two app values and a list of Format entries from the matching JSON keys.
 * PurchaseIosSource uses the same eight keys with the same types, while PurchaseWebSource keeps
 * only source, link, formats and display_name.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseAndroidSource {
    private static final String FIELD_APP_LINK = "app_link";
    private static final String FIELD_SOURCE = "source";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_APP_NAME = "app_name";
    private static final String FIELD_APP_DOWNLOAD_LINK = "app_download_link";
    private static final String FIELD_APP_REQUIRED = "app_required";
    private static final String FIELD_FORMATS = "formats";
    private static final String FIELD_DISPLAY_NAME = "display_name";

    /**
     * The app_link and app_required values are read as ints, not booleans. The JSON must carry
     * numbers there, because a JSON true or false makes the parse fail, and an absent key gives 0.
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
     * The formats list stays null when its key is missing. Its getter and setter share the list by
     * reference with the caller.
     */
    @SerializedName(FIELD_FORMATS)
    private List<Format> mFormats;
    @SerializedName(FIELD_DISPLAY_NAME)
    private String mDisplayName;

    /**
     * Setters overwrite the parsed values without any check, so null or empty strings are stored
     * as given.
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
