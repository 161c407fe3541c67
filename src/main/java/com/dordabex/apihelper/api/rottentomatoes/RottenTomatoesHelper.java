/*
 * Builds the Gson configuration for RottenTomatoesApi's converter, with lenient handlers that turn
 * unreadable dates into null and unreadable numbers into 0 instead of failing the whole response.
 */
package com.dordabex.apihelper.api.rottentomatoes;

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

public class RottenTomatoesHelper {

    /**
     * The Joda parser accepts a date with an optional time part, so both "2010-06-18" and a full
     * timestamp parse.
     */
    private static final DateTimeFormatter DATE_FORMATER = ISODateTimeFormat.dateOptionalTimeParser();

    public static GsonBuilder getGsonBuilder() {

        GsonBuilder gsonBuilder = new GsonBuilder();

        // formateo del objeto DateTime
        gsonBuilder.registerTypeAdapter(org.joda.time.DateTime.class, new JsonDeserializer<org.joda.time.DateTime>() {

            @Override
            public org.joda.time.DateTime deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws JsonParseException {

                // Any parse error yields null, so a malformed date leaves only that field null
                // rather than aborting the rest of the response.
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
                // Writes a DateTime as its toString form, which Joda gives in ISO 8601.
                return new JsonPrimitive(src.toString());
            }

        });

        gsonBuilder.registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {

            @Override
            public Integer deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws JsonParseException {

                // Accepts numbers sent either as JSON numbers or as strings, e.g. "2010" gives
                // 2010; anything that does not parse, such as "N/A", becomes 0.
                try {
                    return Integer.parseInt(json.getAsString());
                } catch (Exception e) {
                    return 0;
                }

            }
        });

        gsonBuilder.registerTypeAdapter(Double.class, new JsonDeserializer<Double>() {

            @Override
            public Double deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws JsonParseException {

                // Same lenient rule for Double: "7.5" gives 7.5, and unparseable text gives 0.0.
                try {
                    return Double.parseDouble(json.getAsString());
                } catch (Exception e) {
                    return 0.0d;
                }

            }
        });

        return gsonBuilder;

    }

}
