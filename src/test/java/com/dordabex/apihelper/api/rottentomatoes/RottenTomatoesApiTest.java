/*
 * Checks that the Rotten Tomatoes client finds a movie by its IMDb id, stores the site's own id on
 * it and fetches reviews with that id, then that a refused id and an unreachable service both end
 * in the failure branch.
 */
package com.dordabex.apihelper.api.rottentomatoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dordabex.apihelper.api.ClientTest;
import com.dordabex.apihelper.api.rottentomatoes.entities.RottenTomatoesReview;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RottenTomatoesApiTest extends ClientTest {

    @Test
    public void aMovieGetsItsRatingsByImdbIdThenItsTopCriticsReviews() {
        Movie harbor = movie(1, "the-glass-harbor", "The Glass Harbor");
        Reply<Movie> rated = new Reply<>();
        RottenTomatoesApi.getInstance().getMovie(harbor, rated::set);
        // This await has to finish before the reviews request, because that request needs the id
        // the first answer writes into the movie.
        await(rated);
        assertTrue(rated.success);
        assertEquals(771100101L, harbor.getRottenTomatoesID());
        assertEquals("88", harbor.getTomatoRating());
        assertEquals("Certified Fresh", harbor.getTomatoImage());

        Reply<List<RottenTomatoesReview>> reviews = new Reply<>();
        RottenTomatoesApi.getInstance().getReviews(harbor.getRottenTomatoesID(), reviews::set);
        await(reviews);
        List<String> critics = new ArrayList<>();
        for (RottenTomatoesReview review : reviews.value) {
            critics.add(review.getCritic());
        }
        // Reviews keep the order in which the service returned them.
        assertEquals(Arrays.asList("Dana Whitfield", "Omar Keswick"), critics);
    }

    @Test
    public void aMissingIdReachesTheFailureBranch() {
        Movie unknown = movie(99, "no-such-movie", "No Such Movie");
        Reply<Movie> movie = new Reply<>();
        RottenTomatoesApi.getInstance().getMovie(unknown, movie::set);
        Reply<List<RottenTomatoesReview>> reviews = new Reply<>();
        // An id the service does not know, so the reviews endpoint answers 404.
        RottenTomatoesApi.getInstance().getReviews(123L, reviews::set);
        await(movie, reviews);

        assertEquals(404, movie.response.code());
        assertFalse(movie.success);
        // Even on a 404 the movie comes back as the object passed in, with its Rotten Tomatoes id
        // left at 0, while the reviews reply carries no value.
        assertSame(unknown, movie.value);
        assertEquals(0, unknown.getRottenTomatoesID());
        assertEquals(404, reviews.response.code());
        assertFalse(reviews.success);
        assertNull(reviews.value);
    }

    @Test
    public void aFailedRequestReachesTheFailureBranch() {
        servicesDown();
        Reply<List<RottenTomatoesReview>> reviews = new Reply<>();
        RottenTomatoesApi.getInstance().getReviews(771100101L, reviews::set);
        await(reviews);

        // Exactly one callback with no response is what a transport failure has to produce.
        assertEquals(1, reviews.calls);
        assertNull(reviews.response);
        assertFalse(reviews.success);
    }
}
