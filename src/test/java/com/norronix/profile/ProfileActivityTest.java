/*
 * Checks the signed-in profile screen, reached by tapping the drawer header. It shows the account
 * details and the per-list counts, and a count opens its list. Signing out is then checked: it
 * opens the Trakt logout page in a browser and empties the access token, the in-memory lists and
 * the stored custom lists. The home screen then treats the user as signed out.
 */
package com.norronix.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dordabex.apihelper.api.trakt.TraktPreferences;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.norronix.JoinTraktActivity;
import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.host.AppTest;
import com.norronix.userlists.UserListsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

public class ProfileActivityTest extends AppTest {

    private void openProfile() {
        app.launch();
        app.openUrl("moviemate://trakt-oauth?code=abc");
        NavigationView nav = app.current().findViewById(R.id.nav_view);
        // Tapping the first header view of the drawer opens the profile.
        nav.getHeaderView(0).performClick();
        app.settle();
    }

    private String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheAccountAndACountOpensItsList() {
        openProfile();
        assertTrue(app.current() instanceof ProfileActivity);
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("moviefan", "Age 34", "Lakeside",
                "0 days, 7 hours and 40 minutes watching movies")));
        assertEquals("3", text(R.id.nr_watched));
        assertEquals("3", text(R.id.nr_watchlist));
        assertEquals("3", text(R.id.nr_favorites));
        assertEquals("2", text(R.id.nr_collection));
        app.click("nr_collection");
        assertTrue(app.current() instanceof UserListsActivity);
        // The collection count opens the lists screen on page index 3, its fourth page.
        assertEquals(3, ((ViewPager) app.current().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void signingOutClearsTheTokensAndTheLocalLists() {
        openProfile();
        app.current().findViewById(R.id.sign_out).performClick();
        // The intent is read from the application's shadow, and peek leaves it queued.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("https://trakt.tv/logout", browser.getDataString());
        app.settle();
        // After sign-out the stored access token is the empty string.
        assertEquals("", TraktPreferences.getAccessTokenPreference(app.context()));
        assertTrue(MovieListManager.getInstance().getWatchlist().isEmpty());
        assertTrue(MovieListManager.getInstance().getCollection().isEmpty());
        // No CustomList rows remain in the default Realm.
        assertEquals(0, Realm.getDefaultInstance().where(CustomList.class).findAll().size());
        // back home: the drawer asks to sign in, the lists have no Collection page
        NavigationView nav = app.current().findViewById(R.id.nav_view);
        assertEquals("Sign in", ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_username)).getText().toString());
        app.drawer("Watched");
        // Signed out, the lists screen has three pages, one fewer than the signed-in screen, whose
        // page index 3 was the collection.
        assertEquals(3, ((ViewPager) app.current().findViewById(R.id.viewpager)).getAdapter().getCount());
        app.back();
        app.drawer("Collection");
        // Signed out, the Collection entry leads to the join screen instead of a list.
        assertTrue(app.current() instanceof JoinTraktActivity);
    }
}
