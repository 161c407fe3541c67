package com.dordabex.apihelper.api.tmdb;

import com.google.a.g;
import com.google.a.k;
import com.google.a.l;
import com.google.a.p;
import com.google.a.q;
import com.google.a.r;
import com.google.a.s;

import java.lang.reflect.Type;

import org.a.a.d.b_2;
import org.a.a.d.j;

/**
 * Each call returns a new builder with date handling registered. TmdbApi creates its converter
 * from it.
 */
public class TmdbHelper {
    public static g getGsonBuilder() {
        g gsonBuilder;

        gsonBuilder = new g();
        // Any exception while parsing a date becomes a null field instead of failing the whole
        // response.
        gsonBuilder.a(org.a.a.b_2.class, new k<org.a.a.b_2>() {
            @Override
            public org.a.a.b_2 deserialize(l json, Type typeOfT, com.google.a.j context) throws p {
                try {
                    return DATE_FORMATER.b(json.b());

                } catch (Exception e) {
                    return null;
                }

            }

        });

        // Written back as src.toString(), the format that the matching deserializer above is
        // expected to read.
        gsonBuilder.a(org.a.a.b_2.class, new s<org.a.a.b_2>() {
            @Override
            public l serialize(org.a.a.b_2 src, Type typeOfSrc, r context) {
                return new q(src.toString());
            }
        });

        return gsonBuilder;
    }

    /**
     * Declared below the method but assigned during class initialization, before getGsonBuilder
     * can run.
     */
    private static final b_2 DATE_FORMATER = j.a();
}
