/*
 * Static helpers for the API layer: a connectivity check, a family of copyIfNull overloads that
 * fill a missing value from a fallback, list joining and ISO 8601 date parsing. Each overload
 * decides what counts as missing for its type, such as zero, null, empty or a non-positive number,
 * and returns the chosen value rather than changing its arguments.
 */
package com.dordabex.apihelper.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.List;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class Utils {
    /**
     * Built once and reused; parses ISO 8601 strings and resolves the result to UTC.
     */
    private static final DateTimeFormatter ISO_8601_WITH_MILLIS = ISODateTimeFormat.dateTimeParser().withZoneUTC();

    /**
     * Returns false for a null context, a missing service or any exception; true only when an
     * active network exists and is both available and connected.
     */
    public static boolean isOnline(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isOnline = false;
        if (cm != null) {
            try {
                isOnline = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                        && cm.getActiveNetworkInfo().isConnected();
            } catch (Exception e) {
                isOnline = false;
            }
        }
        return isOnline;
    }

    /**
     * Any value not greater than zero, including negatives and NaN, counts as missing; (0, 2.5)
     * gives 2.5, (-1, 3) gives 3, (1, 3) gives 1, and (0, -2) stays 0.
     */
    public static double copyIfNull(double mValue, double aValue) {
        if (!(mValue > 0) && aValue > 0) {
            mValue = aValue;
        }
        return mValue;
    }

    /**
     * A null or zero fallback leaves mValue as it is, so (0, null) gives 0 and (0, 7) gives 7.
     */
    public static int copyIfNull(int mValue, Integer aValue) {
        if (aValue != null && mValue == 0 && aValue != 0) {
            mValue = aValue;
        }
        return mValue;
    }

    public static long copyIfNull(long mValue, Long aValue) {
        if (aValue != null && mValue == 0 && aValue != 0) {
            mValue = aValue;
        }
        return mValue;
    }

    /**
     * Zero stands for an unset value: (0, 5) gives 5, (4, 5) gives 4.
     */
    public static int copyIfNull(int mValue, int aValue) {
        if (mValue == 0 && aValue != 0) {
            mValue = aValue;
        }
        return mValue;
    }

    public static long copyIfNull(long mValue, long aValue) {
        if (mValue == 0 && aValue != 0) {
            mValue = aValue;
        }
        return mValue;
    }

    public static org.joda.time.DateTime copyIfNull(org.joda.time.DateTime mValue, org.joda.time.DateTime aValue) {
        if (mValue == null && aValue != null) {
            mValue = aValue;
        }
        return mValue;
    }

    /**
     * A null or empty list is replaced even when the fallback is itself null or empty.
     */
    public static List<String> copyIfNull(List<String> mValue, List<String> aValue) {
        if (mValue == null || mValue.isEmpty()) {
            mValue = aValue;
        }
        return mValue;
    }

    /**
     * The fallback is ignored when it is empty or reads "N/A" or "null" in any letter case, so
     * ("", "NULL") stays "".
     */
    public static String copyIfNull(String mValue, String aValue) {
        if (TextUtils.isEmpty(mValue) && !TextUtils.isEmpty(aValue)) {
            if (!"N/A".equalsIgnoreCase(aValue) && !"null".equalsIgnoreCase(aValue)) {
                mValue = aValue;
            }
        }
        return mValue;
    }

    /**
     * Joins with ", ": ["a", "b", "c"] gives "a, b, c"; an empty list gives "".
     */
    public static String getArrayToString(List<String> strings) {
        String value = "";
        for (int i = 0; i < strings.size(); i++) {
            value += strings.get(i);
            if (i < strings.size() - 1) {
                value += ", ";
            }
        }
        return value;
    }

    /**
     * Returns null instead of throwing whenever parsing fails.
     */
    public static org.joda.time.DateTime getDate(String dateAsString) {
        try {
            return ISO_8601_WITH_MILLIS.parseDateTime(dateAsString);
        } catch (Exception e){
            return null;
        }
    }
}
