/*
 * Drives the Discover screen, checking its year-range and genre spinners, the watched filter and
 * the opening of a result. shown keeps only the texts on screen that are titles in the data set,
 * in screen order, so labels and other text do not affect the comparisons. Each spinner choice
 * reloads the results before the next assertion. The range starts at 2005..2017, and "No results"
 * is shown when nothing matches.
 */
package com.norronix.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norronix.host.AppTest;
import com.norronix.movieprofile.MovieProfileActivity;
import com.norronix.utils.Prefs;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class DiscoverActivityTest extends AppTest {

    /**
     * The six movie titles in the data set; other texts on the screen are left out by shown.
     */
    private static final List<String> TITLES = List.of("Tin Crown Circus", "Harbor Lights", "Ferrous",
            "Midnight Cartographer", "Saltwater Kings", "The Glass Harbor");

    private List<String> shown() {
        return app.texts().stream().filter(TITLES::contains).collect(Collectors.toList());
    }

    @Test
    public void discoversByYearRangesAndGenreAndOpensAMovie() {
        app.launch();
        app.drawer("Discover");
        assertTrue(app.current() instanceof DiscoverActivity);

        // The end is set before the start, so each step gives a range in order: 2005..2020, then
        // 2018..2020.
        app.select("spinner_year_2", "2020");
        app.select("spinner_year_1", "2018");
        assertEquals(List.of("Ferrous", "Harbor Lights", "Tin Crown Circus"), shown());
        app.select("spinner_genre", "Drama");
        // Of the three movies from 2018 to 2020, only Harbor Lights is a drama.
        assertEquals(List.of("Harbor Lights"), shown());

        // Going back to Any genre before changing the years lets all genres through again.
        app.select("spinner_genre", "Any");
        app.select("spinner_year_2", "2025");
        app.select("spinner_year_1", "2021");
        assertEquals(List.of("Midnight Cartographer", "Saltwater Kings"), shown());

        boolean grid = Prefs.isGridModeMain(app.current());
        app.menu("List View <-> Grid View");
        assertEquals(!grid, Prefs.isGridModeMain(app.current()));
        // The same two results stay after the layout switch.
        assertEquals(List.of("Midnight Cartographer", "Saltwater Kings"), shown());

        app.click("Saltwater Kings");
        // Tapping a result opens its movie profile.
        assertTrue(app.current() instanceof MovieProfileActivity);
    }

    @Test
    public void yearsAreWholeYearsAndGenresGoByTheirIds() {
        app.launch();
        app.drawer("Discover");
        // 2005..2017 at first: nothing in the data set
        assertTrue(shown().isEmpty());
        assertTrue(app.texts().contains("No results"));
        // one year, 1 January to 31 December
        app.select("spinner_year_2", "2019");
        app.select("spinner_year_1", "2019");
        assertEquals(List.of("Harbor Lights"), shown());
        // Mystery is 9648, Science Fiction 878
        app.select("spinner_year_2", "2021");
        app.select("spinner_genre", "Mystery");
        assertEquals(List.of("Midnight Cartographer", "Harbor Lights"), shown());
        app.select("spinner_genre", "Science Fiction");
        // Only Ferrous, in 2019..2021, has the Science Fiction genre id.
        assertEquals(List.of("Ferrous"), shown());
        // a start after the end finds nothing
        app.select("spinner_year_1", "2022");
        assertTrue(shown().isEmpty());
        assertTrue(app.texts().contains("No results"));
    }

    @Test
    public void theWatchedFilterHidesWhatTheUserHasSeenRatedOrListed() {
        app.launch();
        // Signing in loads the user's watched, rated and listed movies, which the filter needs.
        app.openUrl("moviemate://trakt-oauth?code=abc");
        app.drawer("Discover");
        app.select("spinner_year_2", "2021");
        app.select("spinner_year_1", "2018");
        assertEquals(List.of("Midnight Cartographer", "Ferrous", "Harbor Lights", "Tin Crown Circus"), shown());
        app.menu("Watched");
        // With the filter on, only Tin Crown Circus is left of the four.
        assertEquals(List.of("Tin Crown Circus"), shown());
        app.menu("Watched");
        // A second press turns the filter off and brings back the same four, in the same order.
        assertEquals(List.of("Midnight Cartographer", "Ferrous", "Harbor Lights", "Tin Crown Circus"), shown());
    }
}
