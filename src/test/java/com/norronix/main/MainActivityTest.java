/*
 * Tests the home screen by driving the app through the shared driver, then checking views, stored
 * preferences and, through app.trakt, what the movie service holds. Each test launches first,
 * since every view lookup goes through app.current(). Signing in means opening the oauth redirect
 * link after launch. The private helpers at the end read the pager, the current tab's adapter, the
 * drawer header and the drawer menu. After each test the base class resets app and user data, so
 * no test depends on another.
 */
package com.norronix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.norronix.JoinTraktActivity;
import com.norronix.R;
import com.norronix.adapters.MovieListAdapter;
import com.norronix.events.ListEvents;
import com.norronix.host.AppTest;
import com.norronix.movieprofile.MovieProfileActivity;
import com.norronix.userlists.UserListsActivity;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

/** The home screen's jobs from the launcher, against the movie-services stand-in. */
public class MainActivityTest extends AppTest {

    @Test
    public void homeOpensOnDefaultTabAndEachTabListsItsMovies() {
        // launch returns the activity it started, so its type shows where the launcher lands.
        Activity home = app.launch();
        assertTrue(home instanceof MainActivity);
        // With user data reset and no default tab stored, the pager opens on its first page.
        assertEquals(0, pager().getCurrentItem());
        assertTrue(app.texts().containsAll(Arrays.asList("Staff Picks", "Sci-Fi Nights")));
        // Launching the home screen alone is enough to schedule the notification alarm.
        assertTrue(AppUtils.NotificationAlarm.isNotificationScheduled(home));

        app.click("Trending");
        // The expected order is the adapter's own order, so any change in sorting or in the
        // service's replies fails here.
        assertEquals(Arrays.asList("Copper Valley", "The Glass Harbor", "The Quiet Engine", "Ninth Floor Tenants",
                "Ferrous", "Midnight Cartographer", "Orchard of Small Hours"), shownTitles());
        app.click("In theaters");
        assertEquals(Arrays.asList("The Glass Harbor", "Copper Valley", "Ninth Floor Tenants", "Orchard of Small Hours"), shownTitles());
        app.click("Coming soon");
        assertEquals(Arrays.asList("Northbound Static", "Lantern Season"), shownTitles());
        app.click("DVD releases");
        assertEquals(Arrays.asList("The Quiet Engine", "Midnight Cartographer", "Ferrous"), shownTitles());
        app.click("Upcoming DVDs");
        assertEquals(Arrays.asList("Ninth Floor Tenants", "Orchard of Small Hours", "Copper Valley"), shownTitles());
    }

    @Test
    public void listGridToggleSwitchesTheTabsLayout() {
        app.launch();
        app.click("Trending");
        // Grid mode is on before any toggle. "IMDb" shows only in list rows, so its absence is how
        // the test tells that the grid is showing.
        assertTrue(Prefs.isGridModeMain(app.context()));
        assertFalse(app.texts().contains("IMDb"));

        app.menu("List View <-> Grid View");
        assertFalse(Prefs.isGridModeMain(app.context()));
        assertTrue(app.texts().contains("IMDb"));
        // Copper Valley's audience score, 89, shows the upright badge
        ImageView audience = (ImageView) app.inRowOf("Copper Valley", R.id.img_audience);
        // getCreatedFromResId names the resource the badge was built from, which tells the upright
        // audience badge from any other.
        assertEquals(R.drawable.ic_score_audience, Shadows.shadowOf(audience.getDrawable()).getCreatedFromResId());

        // A second toggle brings the grid back, which shows the menu item flips the mode rather
        // than setting it.
        app.menu("List View <-> Grid View");
        assertTrue(Prefs.isGridModeMain(app.context()));
        assertFalse(app.texts().contains("IMDb"));
    }

    @Test
    public void signingInThroughTheRedirectShowsTheUserInTheDrawer() {
        app.launch();
        assertEquals("Sign in", header(R.id.txt_username).getText().toString());

        // The redirect link with a code signs the user in, and the user is still on MainActivity
        // afterwards.
        app.openUrl("moviemate://trakt-oauth?code=abc");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("Robin Fairweather", header(R.id.txt_username).getText().toString());
        assertEquals("Lakeside", header(R.id.txt_email).getText().toString());
        // The count in brackets is the signed-in user's number of custom lists: one at first, two
        // after a list is created.
        assertEquals("Custom lists (1)", navMenu().findItem(R.id.nav_custom_lists).getTitle().toString());
    }

    @Test
    public void popupAddsToWatchlistMarksWatchedAndRates() throws Exception {
        signIn();
        app.click("Trending");
        overflowOf("Copper Valley");
        app.click("Add to watchlist");
        // Each popup action is checked through the service's reply, not through the screen.
        assertTrue(app.trakt("GET", "/sync/watchlist/movies", null).contains("Copper Valley"));

        overflowOf("The Quiet Engine");
        app.click("Add to watched");
        assertTrue(app.trakt("GET", "/sync/watched/movies", null).contains("The Quiet Engine"));

        overflowOf("The Quiet Engine");
        app.click("Rate");
        // Saving the rating dialog without changing it stores a rating of 10, as the next
        // assertion checks.
        app.click("Save");
        String ratings = app.trakt("GET", "/sync/ratings/movies", null);
        assertTrue(ratings.contains("\"rating\":10") && ratings.contains("The Quiet Engine"));
    }

    @Test
    public void popupAddsMovieToANewCustomList() throws Exception {
        signIn();
        app.click("Trending");
        overflowOf("Copper Valley");
        app.click("Add to custom list");
        app.click("New list");
        app.type("name", "Road Trip");
        app.click("Save");
        // The picker now lists the new list beside the one the user already had.
        assertTrue(app.texts().containsAll(Arrays.asList("Road Trip", "Weekend Picks")));

        app.click("Road Trip");
        // The new list is read back under the path road-trip, and it holds the movie from the
        // popup.
        assertTrue(app.trakt("GET", "/users/me/lists/road-trip/items/movies", null).contains("Copper Valley"));
        app.click("OK");
        assertEquals("Custom lists (2)", navMenu().findItem(R.id.nav_custom_lists).getTitle().toString());
    }

    @Test
    public void checkinShowsInTheBarAndCancelEndsIt() throws Exception {
        signIn();
        assertEquals(View.GONE, app.current().findViewById(R.id.rl_checkin_bar).getVisibility());
        // The check-in is posted straight to the service for trakt id 1004, which the bar later
        // shows as Copper Valley.
        app.trakt("POST", "/checkin", "{\"movie\":{\"ids\":{\"trakt\":1004}}}");

        app.click("Trending");
        app.click("The Glass Harbor");
        app.back();
        // The bar only shows after the user comes back to the home screen and the pending work has
        // run.
        app.settle();
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.rl_checkin_bar).getVisibility());
        assertEquals("Copper Valley", ((TextView) app.find("tv_checkin_bar_movie_title")).getText().toString());

        app.click("cv_checkin_bar_cancel_button");
        assertEquals(View.GONE, app.current().findViewById(R.id.rl_checkin_bar).getVisibility());
        // An empty reply from the watching endpoint means the check-in has ended.
        assertEquals("", app.trakt("GET", "/users/me/watching", null));
    }

    @Test
    public void tappingAMovieStartsItsMoviePage() {
        app.launch();
        app.click("Trending");
        app.click("The Glass Harbor");
        assertTrue(app.current() instanceof MovieProfileActivity);
        assertTrue(app.texts().contains("The Glass Harbor"));
    }

    @Test
    public void defaultTabChoosesAPageOrOpensAUserList() {
        // "3" opens the home screen on page 3, "22" starts UserListsActivity with page 2, and "15"
        // and "x" both fall back to page 0.
        setDefaultTab("3");
        app.launch();
        assertEquals(3, pager().getCurrentItem());

        setDefaultTab("22");
        app.launch();
        assertTrue(app.current() instanceof UserListsActivity);
        assertEquals(2, app.current().getIntent().getIntExtra("page", -1));

        for (String value : new String[]{"15", "x"}) {
            setDefaultTab(value);
            app.launch();
            assertTrue(app.current() instanceof MainActivity);
            assertEquals(0, pager().getCurrentItem());
        }
    }

    @Test
    public void customListsHaveDrawerEntriesWhenSignedIn() {
        app.launch();
        assertEquals("Custom lists", navMenu().findItem(R.id.nav_custom_lists).getTitle().toString());
        app.drawer("nav_custom_lists");
        assertTrue(app.current() instanceof JoinTraktActivity);

        app.back();
        app.openUrl("moviemate://trakt-oauth?code=abc");
        MenuItem entry = customListEntry("Weekend Picks");
        // The entry exists once the user is signed in, but stays hidden until the custom-lists
        // item is tapped.
        assertFalse(entry.isVisible());
        app.drawer("nav_custom_lists");
        assertTrue(entry.isVisible());
        app.drawer("Weekend Picks");
        assertTrue(app.current() instanceof UserListsActivity);
        // Weekend Picks opens the user lists screen on page 4.
        assertEquals(4, app.current().getIntent().getIntExtra("page", -1));

        app.back();
        Realm realm = Realm.getDefaultInstance();
        // Hiding the only list in Realm and then posting the list event makes the drawer rebuild.
        // Settling lets that run before the checks, which expect no count and no entry.
        realm.executeTransaction(r -> r.where(CustomList.class).findFirst().setHidden(true));
        EventBus.getDefault().post(new ListEvents.ActionEvent());
        app.settle();
        assertEquals("Custom lists", navMenu().findItem(R.id.nav_custom_lists).getTitle().toString());
        assertEquals(null, customListEntry("Weekend Picks"));
    }

    private void signIn() {
        app.launch();
        app.openUrl("moviemate://trakt-oauth?code=abc");
    }

    private void setDefaultTab(String value) {
        // commit writes at once, so the launch that follows reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app.context()).edit()
                .putString(app.context().getString(R.string.settings_key_default_tab), value).commit();
    }

    private ViewPager pager() {
        return (ViewPager) app.current().findViewById(R.id.viewpager);
    }

    /** The titles the current tab's movie list holds. */
    private List<String> shownTitles() {
        ViewPager pager = pager();
        // The fragment for the pager's current position is taken from the pager's adapter.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        MovieListAdapter adapter = (MovieListAdapter) ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getAdapter();
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter, so rows not yet drawn on screen count too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getMovie(i).getTitle());
        }
        return titles;
    }

    /** Opens the popup menu of the shown movie with this title. */
    private void overflowOf(String title) {
        // inRowOf finds the overflow button in the row with that title. Settling lets the popup
        // show before a caller clicks one of its items.
        app.inRowOf(title, R.id.menu_overflow).performClick();
        app.settle();
    }

    private TextView header(int id) {
        NavigationView nav = (NavigationView) app.current().findViewById(R.id.nav_view);
        // Header 0 holds the username and email fields that the sign-in test reads.
        return (TextView) nav.getHeaderView(0).findViewById(id);
    }

    private Menu navMenu() {
        return ((NavigationView) app.current().findViewById(R.id.nav_view)).getMenu();
    }

    private MenuItem customListEntry(String name) {
        // The yourlist submenu holds one item per custom list. The method returns null when no
        // title matches, and the last test relies on that.
        Menu lists = navMenu().findItem(R.id.yourlist).getSubMenu();
        for (int i = 0; i < lists.size(); i++) {
            // contentEquals compares the name with the item's CharSequence title by its
            // characters, whatever CharSequence type the title is.
            if (name.contentEquals(lists.getItem(i).getTitle())) {
                return lists.getItem(i);
            }
        }
        return null;
    }
}
