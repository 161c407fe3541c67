/*
 * Supplies a shared OkHttp client builder whose interceptor sets a Cache-Control header on each
 * request it handles, depending on connectivity. Connectivity is checked through Utils.isOnline
 * with the context held by the APIManager singleton. Online requests allow a one-hour cached
 * response; offline requests ask only for cached data, up to four weeks stale.
 */
package com.dordabex.apihelper.api;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class Helper {
    /**
     * Static and shared, so any client built from this builder carries the interceptor; addHeader
     * appends, leaving any Cache-Control header already on the request in place.
     */
    public static OkHttpClient.Builder clientCacheBuilder = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    CacheControl.Builder cacheBuilder = new CacheControl.Builder();

                    cacheBuilder.maxAge(0, TimeUnit.SECONDS);
                    cacheBuilder.maxStale(365, TimeUnit.DAYS);
                    if (Utils.isOnline(APIManager.getInstance().getContext())) {
                        // 60 * 60 = 3600 seconds, so a cached response up to one hour old may be
                        // used.
                        requestBuilder.addHeader("Cache-Control", "public, max-age=" + 60 * 60);
                    } else {
                        // 60 * 60 * 24 * 28 = 2419200 seconds, or 28 days; only-if-cached keeps
                        // the request off the network.
                        requestBuilder.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28);
                    }
                    return chain.proceed(requestBuilder.build());
                }
            });
}
