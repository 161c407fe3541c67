/*
 * Builds the configured object whose a() result RottenTomatoesApi hands to its Gson converter,
 * with handlers that read e.a.a.b_2 values through DATE_FORMATER, write them with toString, and
 * read Integer and Double from the JSON text.
 */
package com.norronix.api.rottentomatoes;

import com.google.a.ac;
import com.google.a.ad;
import com.google.a.ae;
import com.google.a.af;
import com.google.a.t;
import com.google.a.w;
import com.google.a.x;
import com.google.a.y;

import e.a.a.d.b_2;
import e.a.a.d.z;

import java.lang.reflect.Type;

public class RottenTomatoesHelper {
    /**
     * One formatter shared by every handler this class builds.
     */
    static final b_2 DATE_FORMATER = z.a();

    public static t getGsonBuilder() {
        final t gsonBuilder = new t();
        gsonBuilder.a(e.a.a.b_2.class, new x<e.a.a.b_2>() {

            @Override
            public e.a.a.b_2 deserialize(y json, Type typeOfT, w context) throws ac {
                e.a.a.b_2 date = null;
                try {
                    // Any parse error is swallowed, so an unreadable value becomes null instead of
                    // failing the whole reply.
                    date = DATE_FORMATER.b(json.b());
                } catch (Exception ex) {
                }
                return date;
            }
        });
        gsonBuilder.a(e.a.a.b_2.class, new af<e.a.a.b_2>() {

            @Override
            public y serialize(e.a.a.b_2 src, Type typeOfSrc, ae context) {
                return new ad(src.toString());
            }
        });

        gsonBuilder.a(Integer.class, new x<Integer>() {

            @Override
            public Integer deserialize(y json, Type typeOfT, w context) throws ac {
                int num = 0;
                try {
                    // Failures give 0: "abc" or an empty string yield 0, and so does "3.5", since
                    // parseInt rejects decimals.
                    num = Integer.parseInt(json.b());
                } catch (Exception e) {
                }
                return num;
            }
        });

        gsonBuilder.a(Double.class, new x<Double>() {

            @Override
            public Double deserialize(y json, Type typeOfT, w context) throws ac {
                double num = 0;
                try {
                    // Likewise a text such as "n/a" yields 0.0, which cannot be told apart from a
                    // real zero.
                    num = Double.parseDouble(json.b());
                } catch (Exception e) {
                }
                return num;
            }
        });

        return gsonBuilder;
    }
}
