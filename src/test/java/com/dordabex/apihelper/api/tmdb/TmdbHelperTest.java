/*
 * Feeds raw TMDb JSON through the Gson built by TmdbHelper and checks the conversion into the
 * app's shared types: a movie with its dates, ids, rating, collection and image URLs, a movie with
 * an empty release date, a collection's parts, and TV search results read as shows.
 */
package com.dordabex.apihelper.api.tmdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dordabex.apihelper.api.tmdb.entities.Collection;
import com.dordabex.apihelper.api.tmdb.entities.ShowResults;
import com.dordabex.apihelper.api.tmdb.entities.TmdbMovie;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.Show;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

public class TmdbHelperTest {

    /**
     * Built from the helper's own builder, so these tests read JSON with the adapters it
     * registers.
     */
    private final Gson gson = TmdbHelper.getGsonBuilder().create();

    @Test
    public void readsAMovieAnswerIntoAGenericMovie() {
        TmdbMovie tmdbMovie = gson.fromJson("{\"id\":949,\"imdb_id\":\"tt0113277\",\"title\":\"Heat\","
                + "\"original_title\":\"Heat\",\"release_date\":\"1995-12-15\",\"vote_average\":7.9,\"vote_count\":6000,"
                + "\"poster_path\":\"/heat.jpg\",\"backdrop_path\":\"/heat-backdrop.jpg\",\"runtime\":170,"
                + "\"belongs_to_collection\":{\"id\":12,\"name\":\"Some Collection\",\"poster_path\":null}}", TmdbMovie.class);

        Movie movie = tmdbMovie.convertToGenericMovie();

        assertEquals("Heat", movie.getTitle());
        // The year comes from release_date "1995-12-15": 1995, with month 12 and day 15 kept in
        // the released date.
        assertEquals(1995, movie.getYear());
        assertEquals(12, movie.getReleased().getMonthOfYear());
        assertEquals(15, movie.getReleased().getDayOfMonth());
        assertEquals(949, movie.getIds().getTmdb());
        assertEquals("tt0113277", movie.getIds().getImdb());
        assertEquals(7.9, movie.getTmdbRating(), 0);
        // The collection id comes from the nested belongs_to_collection object, even though its
        // poster_path is null.
        assertEquals(12, movie.getCollectionID());
        // poster_path "/heat.jpg" is joined to HOST_IMAGES with a size segment: "w185" for the
        // thumbnail and "w780" for the full image.
        assertEquals(TmdbApi.HOST_IMAGES + "w185/heat.jpg", movie.getImages().getPoster().getThumb());
        assertEquals(TmdbApi.HOST_IMAGES + "w780/heat.jpg", movie.getImages().getPoster().getFull());
    }

    @Test
    public void anEmptyReleaseDateLeavesTheMovieWithoutDateOrYear() {
        TmdbMovie tmdbMovie = gson.fromJson("{\"id\":1,\"title\":\"Untitled\",\"release_date\":\"\"}", TmdbMovie.class);

        Movie movie = tmdbMovie.convertToGenericMovie();

        // An empty release_date string leaves no date and a year of 0, with no parse error.
        assertNull(movie.getReleased());
        assertEquals(0, movie.getYear());
    }

    @Test
    public void readsACollectionWithItsPartsInOrder() {
        Collection collection = gson.fromJson("{\"id\":10,\"name\":\"Star Wars Collection\",\"parts\":["
                + "{\"id\":11,\"title\":\"Star Wars\",\"release_date\":\"1977-05-25\"},"
                + "{\"id\":1891,\"title\":\"The Empire Strikes Back\",\"release_date\":\"1980-05-20\"}]}", Collection.class);

        List<Movie> movies = collection.getMovies();

        assertEquals(10, collection.getId());
        assertEquals("Star Wars Collection", collection.getName());
        assertEquals(2, movies.size());
        // Parts keep the order of the JSON array, and each gets its own year and TMDb id from its
        // entry.
        assertEquals("The Empire Strikes Back", movies.get(1).getTitle());
        assertEquals(1980, movies.get(1).getYear());
        assertEquals(1891, movies.get(1).getIds().getTmdb());
    }

    @Test
    public void readsTvSearchResultsIntoShows() {
        ShowResults results = gson.fromJson("{\"page\":1,\"total_results\":1,\"total_pages\":1,\"results\":["
                + "{\"id\":1396,\"name\":\"Breaking Bad\",\"original_name\":\"Breaking Bad\","
                + "\"first_air_date\":\"2008-01-20\",\"vote_average\":8.9}]}", ShowResults.class);

        Show show = results.getShows().get(0);

        // TV entries use name and first_air_date instead of title and release_date, yet both still
        // land in the show's title and year.
        assertEquals("Breaking Bad", show.getTitle());
        assertEquals(2008, show.getYear());
        assertEquals(1396, show.getIds().getTmdb());
    }
}
