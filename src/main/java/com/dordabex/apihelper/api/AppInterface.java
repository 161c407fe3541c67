package com.dordabex.apihelper.api;

import com.dordabex.apihelper.api.omdb.entities.OmdbItem;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the library asks of the app that uses it: the services' keys and secrets, the app version
 * and the app's own caches. The app's Application class implements it.
 */
public interface AppInterface {

    String getTraktClientId();

    String getTraktClientSecret();

    String getTraktRedirectUrl();

    String getAppVersion();

    String getTmdbApiKey();

    String getOmdbApiKey();

    String getRottenTomatoesApiKey();

    String getYoutubeApiKey();

    String getGuideBoxApiKey();

    String getMetapiApiPassword();

    String getTvdbApiKey();

    /**
     * The movies of the user's lists, looked up when a movie is merged.
     */
    CopyOnWriteArrayList<Movie> getUserMovies();

    /**
     * OMDb answers already fetched, by IMDb id.
     */
    HashMap<String, OmdbItem> getOmdbCache();
}
