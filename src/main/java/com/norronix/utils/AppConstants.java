package com.norronix.utils;

/**
 * Constant values and the keys handed to the API library. The keys are placeholders: the movie
 * services this build talks to accept any value.
 */
public class AppConstants {

    /**
     * Used as "no request code" by AppUtils.startActivityWithTransition, so no real request code
     * may use this value.
     */
    public static final int noRequestCode = -1;

    /**
     * Shown in place of a missing rating, name or other value.
     */
    public static final String emptyValuePlaceholder = "--";

    /**
     * The typeface FontUtils loads from the app's assets.
     */
    public static final String customFont = "fonts/Roboto-Light.ttf";

    /**
     * The Trakt OAuth redirect. The manifest's intent filter for LoginActivity matches it
     * (scheme moviemate, host trakt-oauth), so both must change together.
     */
    public static final String appUrlScheme = "moviemate://trakt-oauth";

    /**
     * Sent as client_id on the Trakt authorization page (Navigation).
     */
    public static final String traktClientId = "moviemate-trakt-client-id";

    /**
     * Handed to the API library as the Trakt client id (MovieMateApp.getTraktClientId), so it is
     * the same value as the client id the authorization page gets.
     */
    public static final String signingKeyPrimary = traktClientId;
    public static final String signingKeySecondary = "moviemate-trakt-client-secret";
    public static final String crashReportKey = "moviemate-tmdb-api-key";
    public static final String mapsApiKey = "moviemate-youtube-api-key";
    public static final String oauthSecret = "moviemate-guidebox-api-key";
    public static final String supportUsername = "moviemate-metapi-password";
    public static final String serviceKey = "moviemate-omdb-api-key";

    /**
     * The support address; Prefs also uses it as the key of the stored promo-code value.
     */
    public static final String supportEmail = "support@moviemate.example";
}
