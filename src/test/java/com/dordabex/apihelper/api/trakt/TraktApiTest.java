/*
 * Covers the Trakt client end to end: a public list of trending movies and, after signing in, the
 * user's watchlist, custom lists, comments and check-ins, each read back after it is changed; then
 * requests the service refuses and one that cannot reach it at all. Tests that touch user data
 * call signIn() first, which stores a token in the app's preferences. Each step waits with await()
 * before the next, because later steps read state the earlier ones changed on the server.
 */
package com.dordabex.apihelper.api.trakt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dordabex.apihelper.api.ClientTest;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.trakt.entities.CheckinResponse;
import com.dordabex.apihelper.api.trakt.entities.Comment;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.SyncResponse;
import com.dordabex.apihelper.api.trakt.entities.Token;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;
import com.dordabex.apihelper.api.trakt.entities.WatchingResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TraktApiTest extends ClientTest {

    private final TraktApi trakt = TraktApi.getInstance();

    /** Signs in as LoginActivity does: the redirect's code for a token, kept in the preferences. */
    private void signIn() {
        Reply<Token> token = new Reply<>();
        trakt.getAccessToken("code-from-the-redirect", false, token::set);
        await(token);
        assertTrue(token.success);
        // Saving the tokens through the app's context is what lets the client's later requests go
        // out signed in; refusalsReachTheFailureBranch shows the 401 a user call gets without this
        // step.
        TraktPreferences.saveAccessTokenToPreferences(app.context(), token.value.getAccessToken(), token.value.getRefreshToken());
    }

    /**
     * Accepts any TraktItem subtype, so the same helper serves trending movies and list items.
     */
    private static List<String> titles(List<? extends TraktItem> items) {
        List<String> titles = new ArrayList<>();
        for (TraktItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Asserts success itself, so a failed read stops the test here rather than failing later on a
     * null list.
     */
    private List<String> watchlist() {
        Reply<List<TraktItem>> list = new Reply<>();
        trakt.getWatchlist(Values.ITEM.MOVIE, false, list::set);
        await(list);
        assertTrue(list.success);
        return titles(list.value);
    }

    private List<String> listNames() {
        Reply<List<CustomList>> lists = new Reply<>();
        trakt.getTraktLists(TraktApi.USERNAME_ME, lists::set);
        await(lists);
        List<String> names = new ArrayList<>();
        for (CustomList list : lists.value) {
            names.add(list.getName());
        }
        return names;
    }

    @Test
    public void trendingMoviesComeBack() {
        Reply<List<Movie>> trending = new Reply<>();
        // as MovieListFragment calls it: the page, then 30
        trakt.getTrendingMovies(1, 30, trending::set);
        await(trending);

        assertTrue(trending.success);
        // The expected order is the service's trending order, not alphabetical.
        assertEquals(Arrays.asList("Copper Valley", "The Glass Harbor", "The Quiet Engine", "Ninth Floor Tenants",
                "Ferrous", "Midnight Cartographer", "Orchard of Small Hours"), titles(trending.value));
    }

    @Test
    public void aMovieAddedToTheWatchlistShowsThereUntilRemoved() {
        signIn();
        Movie engine = movie(8, "the-quiet-engine", "The Quiet Engine");
        Reply<SyncResponse> added = new Reply<>();
        // movie(8, ...) carries trakt id 1008, its slug, IMDb id tt9100108 and TMDb id 910108, all
        // of which go along with the request.
        trakt.addToTraktWatchlist(engine, added::set);
        await(added);
        assertTrue(added.success);
        // The added movie comes last, after the three already on the watchlist.
        assertEquals(Arrays.asList("The Glass Harbor", "Northbound Static", "Lantern Season", "The Quiet Engine"), watchlist());

        Reply<SyncResponse> removed = new Reply<>();
        trakt.removeFromTraktWatchlist(engine, removed::set);
        await(removed);
        assertTrue(removed.success);
        assertFalse(watchlist().contains("The Quiet Engine"));
    }

    @Test
    public void aCustomListIsCreatedRenamedAndDeletedAndListsItsMovie() {
        signIn();
        CustomList draft = new CustomList();
        draft.setName("Rainy Days");
        draft.setDescription("For grey weekends.");
        draft.setPrivacy("private");
        Reply<CustomList> created = new Reply<>();
        trakt.createCustomList(draft, created::set);
        await(created);
        assertTrue(created.success);
        CustomList list = created.value;
        // The slug is derived from the name: "Rainy Days" becomes "rainy-days", and the item
        // request below uses that slug to address the list.
        assertEquals("rainy-days", list.getIds().getSlug());

        Reply<SyncResponse> added = new Reply<>();
        trakt.addToTraktList(list, movie(6, "midnight-cartographer", "Midnight Cartographer"), added::set);
        await(added);
        Reply<List<TraktItem>> items = new Reply<>();
        trakt.getTraktListItems(false, TraktApi.USERNAME_ME, list.getIds().getSlug(), Values.ITEM.MOVIE, false, items::set);
        await(items);
        assertEquals(Arrays.asList("Midnight Cartographer"), titles(items.value));

        // The rename is made on the object create returned, so it still carries the ids the
        // service gave the list.
        list.setName("Rainy Nights");
        Reply<CustomList> renamed = new Reply<>();
        trakt.updateCustomList(list, renamed::set);
        await(renamed);
        assertEquals("Rainy Nights", renamed.value.getName());
        // The renamed list follows a list that already existed.
        assertEquals(Arrays.asList("Weekend Picks", "Rainy Nights"), listNames());

        Reply<CustomList> deleted = new Reply<>();
        trakt.deleteCustomList(list, deleted::set);
        await(deleted);
        assertTrue(deleted.success);
        // After the delete only the list that was there before remains.
        assertEquals(Arrays.asList("Weekend Picks"), listNames());
    }

    @Test
    public void aPostedCommentIsReadBack() {
        signIn();
        Movie valley = movie(4, "copper-valley", "Copper Valley");
        Reply<Comment> posted = new Reply<>();
        trakt.postComment(valley, "The final stand-off in the dust storm is worth the ticket alone.", false, posted::set);
        await(posted);
        assertTrue(posted.success);

        Reply<List<Comment>> comments = new Reply<>();
        trakt.getComments(valley, Values.COMMENTS_SORT.NEWEST, comments::set);
        await(comments);
        // Two comments: the one just posted plus one the service already held; sorted by NEWEST,
        // the new one comes first.
        assertEquals(2, comments.value.size());
        Comment newest = comments.value.get(0);
        assertEquals("The final stand-off in the dust storm is worth the ticket alone.", newest.getComment());
        // The author is the account whose token signIn() saved.
        assertEquals("moviefan", newest.getUser().getUsername());
    }

    @Test
    public void aCheckinShowsAsWatchingUntilCancelled() {
        signIn();
        Reply<CheckinResponse> checkin = new Reply<>();
        trakt.checkin(movie(1, "the-glass-harbor", "The Glass Harbor"), null, checkin::set);
        await(checkin);
        assertTrue(checkin.success);
        Reply<WatchingResponse> watching = new Reply<>();
        trakt.getWatching(TraktApi.USERNAME_ME, watching::set);
        await(watching);
        assertEquals("The Glass Harbor", watching.value.movie.getTitle());

        Reply<CheckinResponse> cancel = new Reply<>();
        trakt.cancelCheckin(cancel::set);
        await(cancel);
        assertTrue(cancel.success);
        Reply<WatchingResponse> after = new Reply<>();
        trakt.getWatching(TraktApi.USERNAME_ME, after::set);
        await(after);
        // nothing watched: Trakt answers 204 with no body, which the client reports as a failure
        assertEquals(204, after.response.code());
        assertFalse(after.success);
        assertNull(after.value);
    }

    @Test
    public void refusalsReachTheFailureBranch() {
        // a movie the service does not know
        Reply<Movie> summary = new Reply<>();
        Movie unknown = movie(99, "no-such-movie", "No Such Movie");
        trakt.getMovieSummary(unknown, summary::set);
        // signed out: the user's lists need a token
        Reply<SyncResponse> signedOut = new Reply<>();
        trakt.addToTraktWatchlist(movie(8, "the-quiet-engine", "The Quiet Engine"), signedOut::set);
        // a redirect with no code gets no token
        Reply<Token> token = new Reply<>();
        trakt.getAccessToken("", false, token::set);
        await(summary, signedOut, token);

        // Three refusals reach the same branch: a 404 for the unknown movie and a 401 for the
        // watchlist call, each with its response, and no token for the empty code.
        assertEquals(404, summary.response.code());
        assertFalse(summary.success);
        assertNull(summary.value);
        assertEquals(401, signedOut.response.code());
        assertFalse(signedOut.success);
        assertFalse(token.success);
        assertNull(token.value);
    }

    @Test
    public void aFailedRequestReachesTheFailureBranch() {
        servicesDown();
        Reply<List<Movie>> trending = new Reply<>();
        TraktApi.getInstance().getTrendingMovies(1, 30, trending::set);
        await(trending);

        // One callback with no response: the request never reached a server, unlike the refusals
        // above.
        assertEquals(1, trending.calls);
        assertNull(trending.response);
        assertFalse(trending.success);
    }
}
