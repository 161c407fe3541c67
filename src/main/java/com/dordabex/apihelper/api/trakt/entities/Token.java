/*
 * Holds the access and refresh tokens Gson reads from Trakt's OAuth token answer.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Trakt's OAuth token answer.
 */
public class Token {

    @Expose
    @SerializedName("access_token")
    private String accessToken;
    /**
     * Can be passed back through TokenBody.setRefreshToken to ask for a new access token.
     */
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
