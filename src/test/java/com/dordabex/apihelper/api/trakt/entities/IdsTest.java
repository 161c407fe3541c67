/*
 * Checks Ids equality and the IMDb setter. The constructor takes trakt, slug, imdb and tmdb in
 * that order, and two Ids count as equal when a positive numeric id matches, even if every other
 * field differs.
 */
package com.dordabex.apihelper.api.trakt.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IdsTest {

    @Test
    public void equalWhenOnePositiveIdMatches() {
        Ids trakt = new Ids(289, "heat-1995", "tt0113277", 949);
        Ids sameTrakt = new Ids(289, null, null, 0);
        Ids sameTmdb = new Ids(0, null, null, 949);

        assertEquals(trakt, sameTrakt);
        assertEquals(trakt, sameTmdb);
        // The slug and IMDb id match here, but both numbers differ, so the string ids alone do not
        // make two Ids equal.
        assertNotEquals(trakt, new Ids(290, "heat-1995", "tt0113277", 950));
    }

    @Test
    public void idsWithoutAnyPositiveIdAreNotEqualEvenToThemselves() {
        Ids empty = new Ids();

        assertNotEquals(empty, empty);
    }

    @Test
    public void setImdbAddsTheTtPrefixOnce() {
        Ids ids = new Ids();

        // A bare IMDb number gets the "tt" prefix, a value that already has it is stored
        // unchanged, and null stays null.
        ids.setImdb("0435761");
        assertEquals("tt0435761", ids.getImdb());
        ids.setImdb("tt0113277");
        assertEquals("tt0113277", ids.getImdb());
        ids.setImdb(null);
        assertNull(ids.getImdb());
    }
}
