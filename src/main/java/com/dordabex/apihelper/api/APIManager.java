package com.dordabex.apihelper.api;

import android.app.Application;
import android.content.Context;

import okhttp3.HttpUrl;

/**
 * Entry point of the library. The app's Application hands it its context and its AppInterface once,
 * at start, and every client of the library reads them from here.
 */
public class APIManager {

    /**
     * Java system property that points all the library's clients at a stand-in server, given as
     * scheme, host and port (for example "http://127.0.0.1:8123"). Unset, the real services are used.
     */
    public static final String PROPERTY_SERVICES_URL = "movieservices.url";

    private static APIManager mInstance;

    private Context mContext;
    private AppInterface mAppInterface;

    private APIManager() {
    }

    public static synchronized APIManager getInstance() {
        if (mInstance == null) {
            mInstance = new APIManager();
        }
        return mInstance;
    }

    public void AppInitialization(Application app, AppInterface appInterface) {
        mContext = app;
        mAppInterface = appInterface;
    }

    public Context getContext() {
        return mContext;
    }

    public AppInterface getAppInterface() {
        return mAppInterface;
    }

    /**
     * The base URL a client uses: realUrl itself, or, when the system property
     * {@link #PROPERTY_SERVICES_URL} is set, that property's scheme, host and port with realUrl's
     * path kept ("https://api-beta.rottentomatoes.com/api/public/v1.0/" becomes
     * "http://127.0.0.1:8123/api/public/v1.0/").
     */
    public static String baseUrl(String realUrl) {
        String servicesUrl = System.getProperty(PROPERTY_SERVICES_URL);
        if (servicesUrl == null || servicesUrl.isEmpty()) {
            return realUrl;
        }
        HttpUrl server = HttpUrl.get(servicesUrl);
        return HttpUrl.get(realUrl).newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build()
                .toString();
    }
}
