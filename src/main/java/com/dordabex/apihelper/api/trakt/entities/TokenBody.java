package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Trakt's OAuth token request: an authorization code or a refresh token, with the app's
 * client id, secret and redirect URI and the grant type.
 */
public class TokenBody {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;
    @Expose
    @SerializedName("client_id")
    private String clientId;
    @Expose
    @SerializedName("client_secret")
    private String clientSecret;
    @Expose
    @SerializedName("redirect_uri")
    private String redirectUri;
    @Expose
    @SerializedName("grant_type")
    private String grantType;

    public void setCode(String code) {
        this.code = code;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }
}
