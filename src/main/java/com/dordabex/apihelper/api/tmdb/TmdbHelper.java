/*
 * Supplies the GsonBuilder used for TMDB responses, with a Joda DateTime reader and writer
 * registered. Reading parses ISO dates with an optional time, so a date-only value becomes
 * midnight of that day in the default time zone. Any parse failure gives null instead of aborting
 * the whole response. Writing emits DateTime.toString(), its ISO 8601 form. A new builder is
 * returned on each call, so a caller can add more adapters before create().
 */
package com.dordabex.apihelper.api.tmdb;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class TmdbHelper {
    public static GsonBuilder getGsonBuilder() {
        GsonBuilder gsonBuilder;

        gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(org.joda.time.DateTime.class, new JsonDeserializer<org.joda.time.DateTime>() {
            @Override
            public org.joda.time.DateTime deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws JsonParseException {
                try {
                    return DATE_FORMATER.parseDateTime(json.getAsString());

                } catch (Exception e) {
                    return null;
                }

            }

        });

        gsonBuilder.registerTypeAdapter(org.joda.time.DateTime.class, new JsonSerializer<org.joda.time.DateTime>() {
            @Override
            public JsonElement serialize(org.joda.time.DateTime src, Type typeOfSrc, JsonSerializationContext context) {
                return new JsonPrimitive(src.toString());
            }
        });

        return gsonBuilder;
    }

    /**
     * This static field is set when the class initialises, which happens before getGsonBuilder can
     * run, so the deserializer always finds it set.
     */
    private static final DateTimeFormatter DATE_FORMATER = ISODateTimeFormat.dateOptionalTimeParser();
}
