/*
 * Checks the search screen. Typed text searches movie titles, or names on the People tab, and a
 * hit opens its page. A query that nothing matches shows the empty state. Typing searches only
 * after a pause, which the tests time by advancing the main looper's clock. A query passed in the
 * intent runs at once, and a lone hit opens that movie directly.
 */
package com.norronix.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;

import com.norronix.host.AppTest;
import com.norronix.movieprofile.MovieProfileActivity;
import com.norronix.people.PeopleProfileActivity;

import org.junit.Test;

import java.time.Duration;

public class SearchActivityTest extends AppTest {

    @Test
    public void searchesTitlesAndNamesOpensTheirPagesAndShowsTheEmptyState() {
        app.launch();
        app.menu("search_menu_item");
        assertTrue(app.current() instanceof SearchActivity);

        app.type("", "Harbor");
        assertTrue(app.texts().containsAll(java.util.List.of("The Glass Harbor", "Harbor Lights")));
        app.click("Harbor Lights");
        assertTrue(app.current() instanceof MovieProfileActivity);
        app.back();

        app.click("People");
        app.type("", "Mara");
        assertTrue(app.texts().contains("Mara Vintner"));
        app.click("Mara Vintner");
        assertTrue(app.current() instanceof PeopleProfileActivity);
        // The person page is opened with the person's numeric id as a long extra.
        assertEquals(800001L, app.current().getIntent().getLongExtra("id", 0));
        app.back();

        app.type("", "zzzz");
        assertFalse(app.texts().contains("Mara Vintner"));
        // Filtering keeps duplicates, so this checks that "No results" appears exactly twice,
        // which containsAll could not tell.
        assertEquals(java.util.List.of("No results", "No results"),
                app.texts().stream().filter("No results"::equals).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void typingSearchesOnlyOnceThePauseHasPassed() throws Exception {
        app.launch();
        app.menu("search_menu_item");
        SearchView searchView = (SearchView) app.find("search_menu_item");
        // Passing false sets the text without submitting, so only the pause can start a search.
        searchView.setQuery("Ferr", false);
        waitMillis(500);
        assertFalse(app.texts().contains("Ferrous"));
        // a new key within the pause starts it again: 1000 ms after the first, nothing is searched
        searchView.setQuery("Harb", false);
        waitMillis(500);
        assertFalse(app.texts().contains("Ferrous"));
        assertFalse(app.texts().contains("Harbor Lights"));
        waitMillis(300);
        app.settle();
        assertTrue(app.texts().contains("Harbor Lights"));
        assertFalse(app.texts().contains("Ferrous"));
    }

    /** Lets this much of the app's clock pass, and gives a search started meanwhile time to come back. */
    private void waitMillis(long millis) throws InterruptedException {
        // idleFor moves the looper clock forward and runs the tasks that fall due. The real sleep
        // gives a request on another thread time to come back, and idle then runs what it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anIntentQueryWithOneHitOpensThatMovie() {
        app.launch();
        app.start(new Intent(app.context(), SearchActivity.class).putExtra("query", "Harbor"));
        assertTrue(app.current() instanceof SearchActivity);
        // Two hits keep the search screen open with both listed.
        assertTrue(app.texts().containsAll(java.util.List.of("The Glass Harbor", "Harbor Lights")));

        app.start(new Intent(app.context(), SearchActivity.class).putExtra("query", "Ferrous"));
        // A query with a single hit opens that movie's page instead of listing it.
        assertTrue(app.current() instanceof MovieProfileActivity);
        assertTrue(app.texts().contains("Ferrous"));
    }
}
