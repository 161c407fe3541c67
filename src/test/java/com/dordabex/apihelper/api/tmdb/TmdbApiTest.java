/*
 * Runs the TMDb client against the app's services: a title search, a movie's credits and images, a
 * person's details, pictures and film credits, then the failure paths for unknown ids and an
 * unreachable service. Several requests are often fired before one await(), which then waits until
 * every one of them has called back.
 */
package com.dordabex.apihelper.api.tmdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dordabex.apihelper.api.ClientTest;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.tmdb.entities.MovieResults;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.tmdb.entities.ProfilePicture;
import com.dordabex.apihelper.api.tmdb.entities.TmdbImages;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TmdbApiTest extends ClientTest {

    /**
     * The shared client instance; every test here goes through the same one.
     */
    private final TmdbApi tmdb = TmdbApi.getInstance();

    private static List<String> titles(List<Movie> movies) {
        List<String> titles = new ArrayList<>();
        for (Movie movie : movies) {
            titles.add(movie.getTitle());
        }
        return titles;
    }

    @Test
    public void aTitleSearchFindsItsMovie() {
        Reply<Object> found = new Reply<>();
        // The callback is typed as Object, so the value is cast to MovieResults below; the null
        // argument is passed on as is.
        tmdb.searchMovies(1, "glass harbor", null, found::set);
        await(found);

        assertTrue(found.success);
        List<Movie> movies = ((MovieResults) found.value).getMovies();
        assertEquals(Arrays.asList("The Glass Harbor"), titles(movies));
        // The search hit carries IMDb id tt9100101, the one ClientTest.movie builds for n = 1.
        assertEquals("tt9100101", movies.get(0).getIds().getImdb());
    }

    @Test
    public void aMovieHasItsCreditsAndImages() {
        Reply<List<Person>> credits = new Reply<>();
        // Credits are asked for by IMDb id, images by TMDb id: 910101 is movie 1's TMDb id in
        // ClientTest.movie (910100 + 1).
        tmdb.getCredits(Values.ITEM.MOVIE, "tt9100101", credits::set);
        Reply<TmdbImages> images = new Reply<>();
        tmdb.getMovieImages("910101", images::set);
        await(credits, images);

        List<String> people = new ArrayList<>();
        for (Person person : credits.value) {
            // Cast and crew share one list, told apart by isCrew(): crew are shown with their job,
            // cast with their character, and the expected list has the cast first, then the crew.
            people.add(person.getName() + (person.isCrew() ? " (" + person.getJob() + ")" : " as " + person.getCharacter()));
        }
        assertEquals(Arrays.asList("Mara Vintner as Nell Harrow", "Tomas Reyne as Peter Ash", "Ilse Marchetti (Director)",
                "Noor Adebayo-Kline (Original Music Composer)"), people);
        assertEquals("/glass-harbor-backdrop.jpg", images.value.getBackdrops().get(0).getFilePath());
        assertEquals("/glass-harbor-poster.jpg", images.value.getPosters().get(0).getFilePath());
    }

    @Test
    public void aPersonHasBioPicturesAndCredits() {
        Reply<Person> person = new Reply<>();
        tmdb.getPerson(800002, person::set);
        Reply<List<ProfilePicture>> pictures = new Reply<>();
        tmdb.getPersonImages(800001, pictures::set);
        Reply<List<Movie>> acting = new Reply<>();
        // The boolean selects which of a person's credit lists comes back; true and false give
        // different lists, both read as Movie objects.
        tmdb.getPersonMovieCredits(true, 800002, acting::set);
        Reply<List<Movie>> crew = new Reply<>();
        tmdb.getPersonMovieCredits(false, 800003, crew::set);
        await(person, pictures, acting, crew);

        assertEquals("Tomas Reyne", person.value.getName());
        assertFalse(person.value.getBiography().isEmpty());
        assertEquals(2, pictures.value.size());
        assertEquals(Arrays.asList("The Glass Harbor", "Copper Valley", "The Quiet Engine", "Tin Crown Circus"), titles(acting.value));
        assertEquals(Arrays.asList("The Glass Harbor", "Harbor Lights", "Saltwater Kings", "Orchard of Small Hours"), titles(crew.value));
    }

    @Test
    public void aMissingIdReachesTheFailureBranch() {
        Reply<Movie> movie = new Reply<>();
        // movie(99, ...) carries TMDb id 910199 and IMDb id tt9100199, neither known to the
        // service.
        tmdb.getMovie(movie(99, "no-such-movie", "No Such Movie"), movie::set);
        Reply<Person> person = new Reply<>();
        tmdb.getPerson(123456789L, person::set);
        await(movie, person);

        assertEquals(404, movie.response.code());
        assertFalse(movie.success);
        // Unlike the OMDb and Rotten Tomatoes clients, this one hands back no movie on a 404.
        assertNull(movie.value);
        assertEquals(404, person.response.code());
        assertFalse(person.success);
    }

    @Test
    public void aFailedRequestReachesTheFailureBranch() {
        servicesDown();
        Reply<List<Person>> credits = new Reply<>();
        TmdbApi.getInstance().getCredits(Values.ITEM.MOVIE, "tt9100101", credits::set);
        await(credits);

        // One callback with no response marks the transport failure path, as opposed to the 404s
        // above.
        assertEquals(1, credits.calls);
        assertNull(credits.response);
        assertFalse(credits.success);
    }
}
