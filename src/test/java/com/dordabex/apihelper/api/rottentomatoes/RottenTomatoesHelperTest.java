/*
 * Parses raw Rotten Tomatoes movie JSON with the Gson set up by RottenTomatoesHelper and checks
 * how convertToGenericMovie maps it onto the shared Movie type, including odd input such as an
 * empty runtime and a missing score.
 */
package com.dordabex.apihelper.api.rottentomatoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dordabex.apihelper.api.rottentomatoes.entities.RottenTomatoesMovie;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.google.gson.Gson;

import org.junit.Test;

public class RottenTomatoesHelperTest {

    /**
     * Built from the helper's own builder, so the type adapters it registers apply to these
     * answers.
     */
    private final Gson gson = RottenTomatoesHelper.getGsonBuilder().create();

    @Test
    public void readsAMovieAliasAnswerIntoAGenericMovie() {
        RottenTomatoesMovie rtMovie = gson.fromJson("{\"id\":\"770672122\",\"title\":\"Toy Story 3\",\"year\":2010,"
                + "\"runtime\":103,\"release_dates\":{\"theater\":\"2010-06-18\",\"dvd\":\"2010-11-02\"},"
                + "\"ratings\":{\"critics_rating\":\"Certified Fresh\",\"critics_score\":99,"
                + "\"audience_rating\":\"Upright\",\"audience_score\":89},"
                + "\"abridged_cast\":[{\"name\":\"Tom Hanks\",\"id\":\"162655641\",\"characters\":[\"Woody\"]}],"
                + "\"abridged_directors\":[{\"name\":\"Lee Unkrich\"}],"
                + "\"alternate_ids\":{\"imdb\":\"0435761\"},"
                + "\"links\":{\"alternate\":\"http://www.rottentomatoes.com/m/toy_story_3/\"}}", RottenTomatoesMovie.class);

        Movie movie = rtMovie.convertToGenericMovie();

        assertEquals(103, (int) rtMovie.getRuntime());
        assertEquals(2010, rtMovie.getReleaseDate().getTheater().getYear());
        // The quoted id "770672122" ends up as a long, and the bare IMDb number "0435761" gains a
        // "tt" prefix.
        assertEquals(770672122L, movie.getRottenTomatoesID());
        assertEquals("tt0435761", movie.getIds().getImdb());
        // Numeric scores become strings: critics_score 99 gives the tomato rating "99",
        // audience_score 89 the user rating "89".
        assertEquals("99", movie.getTomatoRating());
        assertEquals("Certified Fresh", movie.getTomatoImage());
        assertEquals("89", movie.getTomatoUserRating());
        assertEquals("Lee Unkrich", movie.getDirector());
        assertEquals("Tom Hanks", movie.getCast());
    }

    @Test
    public void anEmptyRuntimeReadsAsZeroAndAMissingScoreIsNotCopied() {
        RottenTomatoesMovie rtMovie = gson.fromJson("{\"id\":1,\"title\":\"Unrated\",\"runtime\":\"\","
                + "\"ratings\":{\"critics_score\":55},\"alternate_ids\":{}}", RottenTomatoesMovie.class);

        Movie movie = rtMovie.convertToGenericMovie();

        // A runtime sent as an empty string reads as 0 instead of failing the parse.
        assertEquals(0, (int) rtMovie.getRuntime());
        assertEquals("55", movie.getTomatoRating());
        // With no audience_score in the answer the user rating stays null.
        assertNull(movie.getTomatoUserRating());
    }
}
