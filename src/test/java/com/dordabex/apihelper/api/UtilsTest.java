/*
 * Checks two Utils helpers: copyIfNull, which fills a target only when it counts as unset, and
 * getDate, which parses Trakt timestamps.
 */
package com.dordabex.apihelper.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class UtilsTest {

    @Test
    public void copyIfNullFillsOnlyUnsetValues() {
        assertEquals("Heat", Utils.copyIfNull(null, "Heat"));
        assertEquals("Heat", Utils.copyIfNull("Heat", "Ronin"));
        // An int of 0 and a number of -1 count as unset, so both take the second argument.
        assertEquals(1995, Utils.copyIfNull(0, 1995));
        assertEquals(7.5, Utils.copyIfNull(-1, 7.5), 0);
    }

    @Test
    public void copyIfNullNeverCopiesAPlaceholder() {
        // A placeholder string is never copied, so the target keeps its own value.
        assertEquals("", Utils.copyIfNull("", "N/A"));
        assertNull(Utils.copyIfNull(null, "null"));
    }

    @Test
    public void getDateReadsTraktDatesInUtc() {
        DateTime date = Utils.getDate("2016-05-01T20:15:30.000Z");

        assertEquals(new DateTime(2016, 5, 1, 20, 15, 30, DateTimeZone.UTC).getMillis(), date.getMillis());
        // The parsed date carries the UTC zone, not the device's default zone.
        assertEquals(DateTimeZone.UTC, date.getZone());
    }

    @Test
    public void getDateGivesNullForText() {
        assertNull(Utils.getDate("yesterday"));
    }
}
