/*
 * Wraps a social object, binding its facebook member to a single Facebook object that stays null
 * when the key is absent.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Social {
    private static final String FIELD_FACEBOOK = "facebook";
    @SerializedName(FIELD_FACEBOOK)
    private Facebook mFacebook;

    public void setFacebook(Facebook facebook){
         this.mFacebook =  facebook;
    }
    public Facebook getFacebook(){
        return mFacebook;
    }
}
