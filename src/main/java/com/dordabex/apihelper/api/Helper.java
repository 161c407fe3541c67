package com.dordabex.apihelper.api;

import b.aa;
import b.ac;
import b.d;
import b.u;
import b.x;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class Helper {
    /**
     * Shared builder. Each request it handles gets a Cache-Control header that depends on whether
     * the device is online at that moment.
     */
    public static x.a_2 clientCacheBuilder = new x.a_2()
            .a(new u() {
                @Override
                public ac intercept(u.a_2 chain) throws IOException {
                    aa.a_2 requestBuilder = chain.a().e();
                    d.a_2 cacheBuilder = new d.a_2();

                    cacheBuilder.a(0, TimeUnit.SECONDS);
                    cacheBuilder.b(365, TimeUnit.DAYS);
                    if (Utils.isOnline(APIManager.getInstance().getContext())) {
                        // Online: cached answers up to 60 * 60 = 3600 seconds (one hour) old are
                        // accepted.
                        requestBuilder.a("Cache-Control", "public, max-age=" + 60 * 60);
                    } else {
                        // Offline: only-if-cached, with max-stale 60 * 60 * 24 * 28 = 2,419,200
                        // seconds, so a cached answer up to 28 days stale may be used.
                        requestBuilder.a("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28);
                    }
                    return chain.a(requestBuilder.a());
                }
            });
}
