/*
 * Runs the app through the test driver against the Trakt service the tests start, checking
 * custom-list sync and the upload of lists made while signed out. Opening the OAuth redirect link
 * signs the user in. app.trakt then changes the server directly, as another client would, and
 * settle waits for the app's network calls before the test reads the Realm.
 */
package com.norronix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.norronix.MovieListManager;
import com.norronix.host.AppTest;

import org.junit.Test;


import io.realm.Realm;

public class TraktUpdatedManagerTest extends AppTest {

    private CustomList stored(String slug) {
        // Looks a list up by its slug in the default Realm; gives null once no list with that slug
        // is stored.
        return Realm.getDefaultInstance().where(CustomList.class).equalTo("ids.slug", slug).findFirst();
    }

    @Test
    public void customListsFromTraktKeepTheLocalHiddenFlagAndFollowAddsAndDeletes() throws Exception {
        app.launch();
        // After sign-in, the account's "weekend-picks" list and its two items are stored locally.
        app.openUrl("moviemate://trakt-oauth?code=abc");
        assertEquals(2, stored("weekend-picks").getItemsIds().size());
        // The hidden flag exists only on the device, so it is written in a Realm transaction; the
        // refresh below must keep it.
        Realm.getDefaultInstance().executeTransaction(r -> stored("weekend-picks").setHidden(true));

        app.trakt("POST", "/users/me/lists", "{\"name\":\"From The Web\",\"privacy\":\"private\"}");
        app.trakt("POST", "/users/me/lists/from-the-web/items", "{\"movies\":[{\"ids\":{\"trakt\":1001}}]}");
        TraktUpdatedManager.getInstance().loadCustomLists();
        app.settle();
        assertTrue(stored("weekend-picks").isHidden());
        assertEquals(2, stored("weekend-picks").getItemsIds().size());
        assertEquals(1, stored("from-the-web").getItemsIds().size());
        // Two lists are stored now, but only one is counted: "weekend-picks" is hidden.
        assertEquals(1, MovieListManager.getInstance().getCustomLists(Realm.getDefaultInstance()).size());

        app.trakt("DELETE", "/users/me/lists/weekend-picks", null);
        TraktUpdatedManager.getInstance().loadCustomLists();
        app.settle();
        // A list deleted on the server is removed locally on the next load.
        assertEquals(null, stored("weekend-picks"));
        assertFalse(stored("from-the-web").isHidden());
    }

    @Test
    public void moviesListedWhileSignedOutAreSentToTraktOnSignIn() throws Exception {
        app.launch();
        app.click("Trending");
        app.click("menu_overflow");
        // Adding to the watchlist while signed out opens the join-Trakt screen, as well as listing
        // the movie.
        app.click("Add to watchlist");
        app.back(); // the join-Trakt screen the action opened
        app.openUrl("moviemate://trakt-oauth?code=abc");
        app.settle();
        // After sign-in, the server's watchlist holds both titles, so the entry made while signed
        // out was sent up along with the account's own.
        String watchlist = app.trakt("GET", "/sync/watchlist/movies", null);
        assertTrue(watchlist.contains("Copper Valley"));
        assertTrue(watchlist.contains("The Glass Harbor"));
        // The local watchlist now counts four movies after the sign-in sync.
        assertEquals(4, MovieListManager.getInstance().getWatchlist().size());
    }
}
