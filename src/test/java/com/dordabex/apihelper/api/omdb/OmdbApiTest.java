/*
 * Checks that the OMDb client rates a movie in place, found either by IMDb id or by title and
 * year, answers a repeat lookup from the app's cache, and reports a refused id or an unreachable
 * service through the failure branch.
 */
package com.dordabex.apihelper.api.omdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dordabex.apihelper.api.ClientTest;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import org.junit.Test;

import java.util.Arrays;

public class OmdbApiTest extends ClientTest {

    @Test
    public void aMovieGetsItsRatingsByImdbIdOrTitleAndYear() {
        // movie(4, ...) carries IMDb id tt9100104, the key the client looks up.
        Movie valley = movie(4, "copper-valley", "Copper Valley");
        Reply<Movie> rated = new Reply<>();
        OmdbApi.getInstance().getMovie(valley, rated::set);
        // This movie has no ids, so the lookup has to go by title and year; the answer also fills
        // in its IMDb id.
        Movie byTitle = new Movie();
        byTitle.setTitle("Harbor Lights");
        byTitle.setYear(2019);
        Reply<Movie> found = new Reply<>();
        OmdbApi.getInstance().getMovie(byTitle, found::set);
        await(rated, found);

        assertTrue(rated.success);
        // The client fills the Movie it was given rather than building a new one, so the
        // callback's value is that same object.
        assertSame(valley, rated.value);
        assertEquals("7.8", valley.getImdbRating());
        assertEquals("81", valley.getMetascore());
        assertEquals("93", valley.getTomatoRating());
        assertEquals("Caleb Strand", valley.getDirector());
        // "131 min" and "Western, Drama" as OMDb writes them
        assertEquals(131, valley.getRuntime());
        assertEquals(Arrays.asList("Western", "Drama"), valley.getGenres());
        assertTrue(found.success);
        assertEquals("tt9100105", byTitle.getIds().getImdb());
        assertEquals("7.1", byTitle.getImdbRating());

        // a second lookup of the same IMDb id is answered from the app's cache, at once, with no request
        Movie again = movie(4, "copper-valley", "Copper Valley");
        Reply<Movie> cached = new Reply<>();
        // On a cache hit getMovie returns null instead of a call and invokes the callback before
        // returning, which is why no await() is needed and the response is null.
        assertNull(OmdbApi.getInstance().getMovie(again, cached::set));
        assertTrue(cached.success);
        assertNull(cached.response);
        assertEquals("7.8", again.getImdbRating());
    }

    @Test
    public void aMissingIdReachesTheFailureBranch() {
        Movie unknown = movie(99, "no-such-movie", "No Such Movie");
        Reply<Movie> reply = new Reply<>();
        OmdbApi.getInstance().getMovie(unknown, reply::set);
        await(reply);

        assertFalse(reply.success);
        // On failure the passed movie still comes back, with its ratings left unset.
        assertSame(unknown, reply.value);
        assertNull(unknown.getImdbRating());
    }

    @Test
    public void aFailedRequestReachesTheFailureBranch() {
        servicesDown();
        Reply<Movie> reply = new Reply<>();
        OmdbApi.getInstance().getMovie(movie(4, "copper-valley", "Copper Valley"), reply::set);
        await(reply);

        assertEquals(1, reply.calls);
        assertNull(reply.response);
        assertFalse(reply.success);
    }
}
