/*
 * Drives the user lists screen end to end. A test signs in through the OAuth deep link, moves
 * between lists from the drawer, and reads the current pager page's RecyclerView to compare movie
 * titles and tab titles. Changes made in the app are also checked against the server through
 * app.trakt. The helpers always look at the pager of the activity currently on screen, so they
 * must be called after the navigation that shows it. Most tests start from the same seeded
 * account: watched, watchlist and rated hold three movies, the collection holds two, and there is
 * a custom list "Weekend Picks".
 */
package com.norronix.userlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.norronix.adapters.MovieListAdapter;
import com.norronix.JoinTraktActivity;
import com.norronix.R;
import com.norronix.events.ListEvents;
import com.norronix.host.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

/** Native graphics: a list's header opens the details only past four laid-out lines. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserListsActivityTest extends AppTest {

    /**
     * Used both as the description typed into the new-list form and as the text the details screen
     * must show. It is long enough to wrap past four lines at the test's screen width.
     */
    static final String LONG = "Long drives across the country with the windows down and a full tank. Films that feel like the "
            + "open road, with wide skies, small towns, strange motels, diners at midnight and friends who argue about the "
            + "map. Every one of them is best watched on a quiet evening after a long trip of your own.";

    private void signIn() {
        app.launch();
        // Opening this redirect with an authorization code signs the user in; every signed-in test
        // starts here.
        app.openUrl("moviemate://trakt-oauth?code=abc");
    }

    private ViewPager pager() {
        return app.current().findViewById(R.id.viewpager);
    }

    private UserListFragment page() {
        ViewPager pager = pager();
        // For a FragmentStatePagerAdapter, instantiateItem returns the fragment already made for
        // that position, so this finds the page on screen without creating a new one.
        return (UserListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
    }

    /** The movie titles the list on screen holds, top to bottom. */
    private List<String> titles() {
        RecyclerView list = page().getView().findViewById(R.id.recycler_view);
        MovieListAdapter adapter = (MovieListAdapter) list.getAdapter();
        List<String> out = new ArrayList<>();
        // Rows with no movie or no title are skipped, so the list length can be smaller than
        // getItemCount.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Movie movie = adapter.getMovie(i);
            if (movie != null && movie.getTitle() != null) {
                out.add(movie.getTitle());
            }
        }
        return out;
    }

    /** Taps a view of the page on screen (its sort and filter drawer). */
    private void tap(String id) {
        // The view id is looked up by its resource name at run time, and settle lets the click's
        // effects finish before the list is read.
        page().getView().findViewById(app.context().getResources().getIdentifier(id, "id", app.context().getPackageName())).performClick();
        app.settle();
    }

    private List<String> tabs() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager().getAdapter().getCount(); i++) {
            // The pager and adapter are fetched again on each pass, so the titles always come from
            // the current activity.
            out.add(String.valueOf(pager().getAdapter().getPageTitle(i)));
        }
        return out;
    }

    @Test
    public void eachListShowsTheMoviesAddedFromTheHomeScreen() throws Exception {
        signIn();
        app.click("Trending");
        for (String action : new String[]{"Add to watched", "Add to watchlist", "Add to collection", "Rate"}) {
            app.click("menu_overflow");
            app.click(action);
        }
        app.click("Save");
        app.drawer("Watchlist");
        // Each seeded list gains the one movie: 3 + 1 = 4 for watched, watchlist and rated, and 2
        // + 1 = 3 for the collection. The custom list tab carries no count.
        assertEquals(Arrays.asList("Watched (4)", "Watchlist (4)", "Rated (4)", "Collection (3)", "Weekend Picks"), tabs());
        assertTrue(titles().contains("Copper Valley"));
        app.click("Collection (3)");
        assertTrue(titles().contains("Copper Valley"));
        // The app's local lists are checked, and so is the server, to confirm the rating and the
        // watched mark were synced.
        assertTrue(app.trakt("GET", "/sync/ratings/movies", null).contains("Copper Valley"));
        assertTrue(app.trakt("GET", "/sync/watched/movies", null).contains("Copper Valley"));
    }

    @Test
    public void sortAndFilterBothWays() {
        signIn();
        app.drawer("Watched");
        // watched: the newest first by default
        assertEquals(Arrays.asList("Midnight Cartographer", "Ferrous", "Harbor Lights"), titles());
        app.menu("Filters");
        tap("iv_sorting_direction");
        // Tapping the direction icon reverses the current order.
        assertEquals(Arrays.asList("Harbor Lights", "Ferrous", "Midnight Cartographer"), titles());
        Spinner sortBy = page().getView().findViewById(R.id.spinner_sort_by);
        sortBy.setSelection(0); // title
        app.settle();
        // The direction chosen before is kept when the sort field changes, so titles come out A to
        // Z.
        assertEquals(Arrays.asList("Ferrous", "Harbor Lights", "Midnight Cartographer"), titles());
        tap("iv_sorting_direction");
        assertEquals(Arrays.asList("Midnight Cartographer", "Harbor Lights", "Ferrous"), titles());
        sortBy.setSelection(2); // rating, highest first
        app.settle();
        // Rating sort in this direction puts the highest-rated movie first.
        assertEquals(Arrays.asList("Midnight Cartographer", "Harbor Lights", "Ferrous"), titles());
        tap("iv_sorting_direction");
        assertEquals(Arrays.asList("Ferrous", "Harbor Lights", "Midnight Cartographer"), titles());

        tap("cb_hide_uncollected");
        // The hide-uncollected box drops Midnight Cartographer, so the other two are the collected
        // ones.
        assertEquals(Arrays.asList("Ferrous", "Harbor Lights"), titles());
        tap("cb_hide_collected");
        // With both hide boxes ticked, nothing can pass.
        assertTrue(titles().isEmpty());
        tap("wrapper_show_all");
        // Show all clears both hide filters.
        assertEquals(3, titles().size());
        ((android.widget.EditText) page().getView().findViewById(R.id.et_filter)).setText("HARBOR");
        app.settle();
        // The text filter matches titles regardless of case.
        assertEquals(Arrays.asList("Harbor Lights"), titles());
        tap("iv_clear_filter");
        assertEquals(3, titles().size());
    }

    @Test
    public void aHideFilterLeavesTheCustomListsCachedMovies() {
        signIn();
        app.drawer("nav_custom_lists");
        app.drawer("Weekend Picks");
        assertEquals(Arrays.asList("Saltwater Kings", "Tin Crown Circus"), titles());
        // The filter drawer is opened through the fragment here, not through the menu as in the
        // sort test.
        page().toggleFilterDrawer();
        // Neither movie in Weekend Picks is in the collection, so hiding uncollected movies
        // empties the list.
        tap("cb_hide_uncollected");
        assertTrue(titles().isEmpty());
        tap("wrapper_show_all");
        assertEquals(Arrays.asList("Saltwater Kings", "Tin Crown Circus"), titles());
    }

    @Test
    public void customListsCreatedFilledRenamedAndDeleted() throws Exception {
        signIn();
        app.click("Trending");
        app.click("menu_overflow");
        app.click("Add to custom list");
        for (String name : new String[]{"Road Trips", "Rainy Days"}) {
            app.click("New list");
            app.type("name", name);
            app.click("Save");
            app.click(name);
        }
        app.click("OK");
        // The server's list slug is expected to be the name in lower case with hyphens, so "Road
        // Trips" becomes road-trips.
        String lists = app.trakt("GET", "/users/me/lists/road-trips/items/movies", null);
        assertTrue(lists, lists.contains("Copper Valley"));
        assertTrue(app.trakt("GET", "/users/me/lists/rainy-days/items/movies", null).contains("Copper Valley"));

        app.drawer("nav_custom_lists");
        app.drawer("Road Trips");
        assertEquals("Road Trips", tabs().get(pager().getCurrentItem()));
        assertEquals(Arrays.asList("Copper Valley"), titles());
        app.menu("Edit list");
        app.type("name", "Road Trips Two");
        app.click("Save");
        // After the rename, the same pager position carries the new title.
        assertEquals("Road Trips Two", tabs().get(pager().getCurrentItem()));
        assertTrue(app.trakt("GET", "/users/me/lists", null).contains("Road Trips Two"));

        app.click("Rainy Days");
        app.menu("Delete list");
        app.click("Delete list");
        // Only the custom lists changed in this test, so the other counts stay at their seeded
        // values of 3 and 2.
        assertEquals(Arrays.asList("Watched (3)", "Watchlist (3)", "Rated (3)", "Collection (2)", "Road Trips Two", "Weekend Picks"), tabs());
        assertFalse(app.trakt("GET", "/users/me/lists", null).contains("Rainy Days"));
    }

    @Test
    public void aListsDescriptionOpensItsDetails() {
        signIn();
        app.click("Trending");
        app.click("menu_overflow");
        app.click("Add to custom list");
        app.click("New list");
        app.type("name", "Road Trips");
        app.type("description", LONG);
        app.click("Save");
        app.click("OK");
        app.drawer("nav_custom_lists");
        app.drawer("Road Trips");
        // The description is long enough to lay out past four lines, so tapping the header's
        // details opens the full description screen.
        tap("tv_details");
        assertTrue(app.current() instanceof ListDetailsActivity);
        assertTrue(app.texts().containsAll(Arrays.asList("Road Trips", LONG)));
        // Tapping the details text on the details screen returns to the lists screen.
        app.click("tv_details");
        assertTrue(app.current() instanceof UserListsActivity);
    }

    @Test
    public void aListChosenAsTheDefaultTabOpensAtStart() {
        PreferenceManager.getDefaultSharedPreferences(app.context()).edit()
                .putString(app.context().getString(R.string.settings_key_default_tab), "21").commit();
        app.launch();
        assertTrue(app.current() instanceof UserListsActivity);
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void signedOutCollectionAndCustomListsAskToJoinTrakt() {
        app.launch();
        app.drawer("Collection");
        assertTrue(app.current() instanceof JoinTraktActivity);
        app.back();
        app.drawer("Custom lists");
        assertTrue(app.current() instanceof JoinTraktActivity);
        app.back();
        app.drawer("Watched");
        // When signed out, the lists screen shows only the three local lists with no entries, and
        // it has no collection tab or custom list tabs.
        assertEquals(Arrays.asList("Watched (0)", "Watchlist (0)", "Rated (0)"), tabs());
    }

    @Test
    public void aMovieIsTakenOffAListAndHiddenListsAreLeftOut() throws Exception {
        signIn();
        app.drawer("nav_custom_lists");
        app.drawer("Weekend Picks");
        assertEquals(Arrays.asList("Saltwater Kings", "Tin Crown Circus"), titles());
        app.click("menu_overflow");
        app.click("Add to custom list");
        app.click("Weekend Picks");
        app.click("OK");
        // Unticking the list in the dialog removed the first movie from that list on the server.
        assertFalse(app.trakt("GET", "/users/me/lists/weekend-picks/items/movies", null).contains("Saltwater Kings"));
        app.back();
        app.drawer("Weekend Picks");
        assertEquals(Arrays.asList("Tin Crown Circus"), titles());
        app.back();

        Realm realm = Realm.getDefaultInstance();
        // The list is hidden directly in Realm, and then an ActionEvent is posted so the screens
        // reload their lists.
        realm.executeTransaction(r -> r.where(CustomList.class).equalTo("ids.slug", "weekend-picks").findFirst().setHidden(true));
        EventBus.getDefault().post(new ListEvents.ActionEvent());
        app.settle();
        app.drawer("Watched");
        // Four pages remain (watched, watchlist, rated, collection), so the hidden custom list has
        // no tab.
        assertEquals(4, pager().getAdapter().getCount());
        app.back();
        NavigationView nav = app.current().findViewById(R.id.nav_view);
        // The drawer entry keeps its plain title after the only custom list is hidden.
        assertEquals("Custom lists", String.valueOf(nav.getMenu().findItem(R.id.nav_custom_lists).getTitle()));
    }
}
