/*
 * Checks Movie's equality, its merge into another Movie, its round trip through the small JSON
 * form and its primary key. The movie helper builds a Movie with only a title and a year. The
 * other fields and ids are set through the getters' nested objects (getIds, getImages), which
 * exist on a new Movie.
 */
package com.dordabex.apihelper.api.trakt.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class MovieTest {

    private static Movie movie(String title, int year) {
        Movie movie = new Movie();
        movie.setTitle(title);
        movie.setYear(year);
        return movie;
    }

    @Test
    public void moviesWithTheSameTitleAndYearAreEqualWhateverTheCase() {
        Movie heat = movie("Heat", 1995);
        heat.getIds().setTmdb(949);
        Movie other = movie("HEAT", 1995);
        other.getIds().setTmdb(1);

        // Movies compare by title, ignoring case, and by year: tmdb ids 949 and 1 differ, yet the
        // two are equal.
        assertEquals(heat, other);
    }

    @Test
    public void theSameTitleInAnotherYearIsAnotherMovie() {
        assertNotEquals(movie("Heat", 1995), movie("Heat", 1986));
    }

    @Test
    public void convertToGenericMovieKeepsWhatTheTargetHasAndTakesTheTraktIds() {
        Movie fromTrakt = movie("Heat", 1995);
        fromTrakt.setOverview("A group of professional bank robbers...");
        fromTrakt.setRuntime(170);
        fromTrakt.getIds().setTrakt(289);
        fromTrakt.getIds().setSlug("heat-1995");
        fromTrakt.getImages().getFanart().setThumb("fanart-thumb.jpg");

        Movie target = movie("Heat (1995)", 0);
        target.setRuntime(171);
        // The target keeps what it already has (title "Heat (1995)", runtime 171). It takes the
        // year 1995 in place of its 0, the overview, the Trakt id and slug, and the fanart thumb
        // from the Trakt movie.
        Movie merged = fromTrakt.convertToGenericMovie(target);

        assertEquals("Heat (1995)", merged.getTitle());
        assertEquals(1995, merged.getYear());
        assertEquals(171, merged.getRuntime());
        assertEquals("A group of professional bank robbers...", merged.getOverview());
        assertEquals(289, merged.getIds().getTrakt());
        assertEquals("heat-1995", merged.getIds().getSlug());
        assertEquals("fanart-thumb.jpg", merged.getImages().getFanart().getThumb());
    }

    @Test
    public void aStoredMovieKeepsItsFullSizeImagesAndGoesBackToTheFullForm() {
        Movie movie = movie("Heat", 1995);
        movie.getImages().getPoster().setFull("poster-full.jpg");
        movie.getImages().getFanart().setFull("fanart-full.jpg");

        // the lists' files hold the small form, which has no rating
        Movie stored = new Movie();
        // The full-size poster and fanart URLs survive the trip through toJsonSmallObject and
        // fromJson.
        stored.fromJson(movie.toJsonSmallObject().toString());
        // The certification is set after reading, because the small form carries none;
        // toJsonFullObject writes it under the key "mpaa_rating".
        stored.setCertification("R");

        assertEquals("poster-full.jpg", stored.getPosterOriginal());
        assertEquals("fanart-full.jpg", stored.getImages().getFanart().getFull());
        assertEquals("R", stored.toJsonFullObject().optString("mpaa_rating"));
    }

    @Test
    public void thePrimaryKeyIsTheTraktId() {
        Movie movie = movie("Heat", 1995);
        movie.getIds().setTrakt(289);

        // getPrimaryKey reads the key that updatePrimaryKey built from the Trakt id, so a new id
        // shows in the key only after this call.
        movie.updatePrimaryKey();

        assertEquals("289", movie.getPrimaryKey());
    }
}
