/*
 * Checks how MovieListManager's singleton takes in synced lists and single movies. Movies are
 * matched to the cached object by their tmdb id, and each list source sets only its own flag.
 * updateMovie overwrites the cached values with the incoming ones, while mergeMovie keeps the
 * cached values. A movie with no flag left leaves the cache.
 */
package com.norronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;
import com.norronix.host.AppTest;
import com.norronix.userlists.UserListFragment.ListSource;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** How MovieListManager merges the synced lists into its one cache of movies. */
public class MovieListManagerTest extends AppTest {

    private final MovieListManager manager = MovieListManager.getInstance();

    private static Movie movie(long tmdb, boolean watchlist, boolean collection, int rating) {
        Movie movie = new Movie();
        movie.getIds().setTmdb(tmdb);
        movie.setInWatchlist(watchlist);
        movie.setInCollection(collection);
        movie.setUserRating(rating);
        return movie;
    }

    private static List<TraktItem> items(Movie... movies) {
        // The explicit type argument makes a List<TraktItem> from Movie varargs, the type the
        // update methods take.
        return Arrays.<TraktItem>asList(movies);
    }

    @Test
    public void aSyncedListReplacesOnlyItsOwnFlags() {
        Movie a = movie(1, true, false, 0);
        Movie b = movie(2, true, false, 0);
        manager.updateWatchlistMovies(items(a, b));
        manager.updateCollectionMovies(items(movie(1, false, true, 0)));
        assertEquals(Arrays.asList(a, b), manager.getWatchlist());
        // The collection sync passed a separate Movie with tmdb 1, yet the collection holds a
        // itself: the flag was set on the cached object.
        assertEquals(Collections.singletonList(a), manager.getCollection());
        assertTrue(a.isInWatchlist() && a.isInCollection());

        // the next watchlist sync no longer holds the first movie: it leaves the watchlist, keeps its collection flag
        manager.updateWatchlistMovies(items(movie(2, true, false, 0)));
        assertEquals(Collections.singletonList(b), manager.getWatchlist());
        assertFalse(a.isInWatchlist());
        assertEquals(Collections.singletonList(a), manager.getCollection());
    }

    @Test
    public void mergeKeepsCachedValuesWhileUpdateOverwritesThemAndDropsFlaglessMovies() {
        Movie cached = movie(1, true, false, 8);
        // Putting the movie into the cache with rating 8 and the watchlist flag gives the later
        // calls something to merge into or overwrite.
        manager.updateMovie(cached, ListSource.RATED);

        // The merge adds the collection flag but leaves the cached rating 8 and watchlist flag in
        // place, although the incoming movie has 0 and false.
        manager.mergeMovie(false, movie(1, false, true, 0), ListSource.COLLECTION);
        assertEquals(8, cached.getUserRating());
        assertTrue(cached.isInWatchlist() && cached.isInCollection());

        // The update copies the incoming rating 0 and watchlist false over the cached ones. The
        // movie stays cached because its collection flag is still set.
        manager.updateMovie(movie(1, false, true, 0), ListSource.COLLECTION);
        assertEquals(0, cached.getUserRating());
        assertFalse(cached.isInWatchlist());
        assertTrue(manager.getMovies().contains(cached));

        // With every flag false, the movie is dropped from the cache and from the collection list.
        manager.updateMovie(movie(1, false, false, 0), ListSource.COLLECTION);
        assertFalse(manager.getMovies().contains(cached));
        assertTrue(manager.getCollection().isEmpty());
        // a movie with no flag is not cached at all
        manager.mergeMovie(false, movie(3, false, false, 0), null);
        assertTrue(manager.getMovies().isEmpty());
    }
}
