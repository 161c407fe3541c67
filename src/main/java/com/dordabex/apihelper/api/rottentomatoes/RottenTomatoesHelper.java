package com.dordabex.apihelper.api.rottentomatoes;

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

public class RottenTomatoesHelper {

    /**
     * One shared instance serves every date that is parsed.
     */
    private static final b_2 DATE_FORMATER = j.a();

    /**
     * Builds a new builder on each call and attaches the custom date and number handling below.
     */
    public static g getGsonBuilder() {

        g gsonBuilder = new g();

        // formateo del objeto DateTime
        gsonBuilder.a(org.a.a.b_2.class, new k<org.a.a.b_2>() {

            @Override
            public org.a.a.b_2 deserialize(l json, Type typeOfT, com.google.a.j context) throws p {

                // A date that cannot be parsed yields null, so one bad date does not abort the
                // whole response.
                try {
                    return DATE_FORMATER.b(json.b());
                } catch (Exception e) {
                    return null;
                }

            }
        });

        gsonBuilder.a(org.a.a.b_2.class, new s<org.a.a.b_2>() {

            @Override
            public l serialize(org.a.a.b_2 src, Type typeOfSrc, r context) {
                // Written back out as the date's toString form.
                return new q(src.toString());
            }

        });

        gsonBuilder.a(Integer.class, new k<Integer>() {

            @Override
            public Integer deserialize(l json, Type typeOfT, com.google.a.j context) throws p {

                // A value that cannot be parsed as an int, e.g. "12.5", becomes 0 rather than
                // failing the response.
                try {
                    return Integer.parseInt(json.b());
                } catch (Exception e) {
                    return 0;
                }

            }
        });

        gsonBuilder.a(Double.class, new k<Double>() {

            @Override
            public Double deserialize(l json, Type typeOfT, com.google.a.j context) throws p {

                // A value that cannot be parsed becomes 0.0.
                try {
                    return Double.parseDouble(json.b());
                } catch (Exception e) {
                    return 0.0d;
                }

            }
        });

        return gsonBuilder;

    }

}
