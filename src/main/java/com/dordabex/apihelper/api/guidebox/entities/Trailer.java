/*
 * Gson data holder for a trailer, splitting its entries into three lists read from the JSON keys
 * "android", "ios" and "web". Gson fills the private fields by reflection through @SerializedName,
 * so renaming a field is harmless but changing a FIELD_ constant changes which key is read.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trailer {

    private final static String FIELD_IOS = "ios";
    private final static String FIELD_ANDROID = "android";
    private final static String FIELD_WEB = "web";

    @SerializedName(FIELD_ANDROID)
    private List<Android> mAndroids;
    @SerializedName(FIELD_IOS)
    private List<Io> mIos;
    @SerializedName(FIELD_WEB)
    private List<Web> mWebs;

    /**
     * Each setter stores the list reference as given, and each getter returns it unchanged; a key
     * missing from the JSON leaves that list null.
     */
    public void setIos(List<Io> iosArray) {
        mIos = iosArray;
    }

    public List<Io> getIos() {
        return mIos;
    }

    public void setWebs(List<Web> websArray) {
        mWebs = websArray;
    }

    public List<Web> getWebs() {
        return mWebs;
    }

    public void setAndroids(List<Android> androidsArray) {
        mAndroids = androidsArray;
    }

    public List<Android> getAndroids() {
        return mAndroids;
    }
}
