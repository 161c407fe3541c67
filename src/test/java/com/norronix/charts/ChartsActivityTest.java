/*
 * Drives the app to the top-lists screen and checks the pager, the collapsing header and the
 * watched bar. Each top list on the home screen opens ChartsActivity on that list's own page. The
 * header title follows the page shown, and the list or grid choice is kept in Prefs. Going back to
 * home between lists means each click starts a new ChartsActivity.
 */
package com.norronix.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norronix.R;
import com.norronix.host.AppTest;
import com.norronix.utils.Prefs;

import org.junit.Test;

public class ChartsActivityTest extends AppTest {

    private String title() {
        return String.valueOf(((CollapsingToolbarLayout) app.find("collapsing_toolbar")).getTitle());
    }

    @Test
    public void opensEachTopListOnItsOwnPageWithItsHeader() {
        app.launch();
        app.click("Staff Picks");
        assertTrue(app.current() instanceof ChartsActivity);
        ViewPager pager = (ViewPager) app.find("viewpager");
        // The pager has one page for each of the two top lists; the one clicked decides the page
        // it starts on.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Staff Picks", title());
        assertTrue(app.texts().containsAll(java.util.List.of("Midnight Cartographer", "Tin Crown Circus")));
        assertNotNull(((ImageView) app.find("backdrop")).getDrawable());
        // Back to home, so that the next click opens a new ChartsActivity.
        app.back();

        app.click("Sci-Fi Nights");
        pager = (ViewPager) app.find("viewpager");
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Sci-Fi Nights", title());
        assertTrue(app.texts().containsAll(java.util.List.of("Northbound Static", "The Quiet Engine")));

        // Turning back to the first page puts that page's list name back in the header.
        pager.setCurrentItem(0);
        app.settle();
        assertEquals("Staff Picks", title());

        boolean grid = Prefs.isGridModeMain(app.current());
        app.menu("List View <-> Grid View");
        // The menu item flips the stored layout choice, and the list still shows its movies after
        // the switch.
        assertEquals(!grid, Prefs.isGridModeMain(app.current()));
        assertTrue(app.texts().contains("Midnight Cartographer"));
    }

    @Test
    public void theWatchedBarShowsEachPagesCountOutOfItsSize() {
        app.launch();
        app.openUrl("moviemate://trakt-oauth?code=abc");
        app.click("Staff Picks");
        // The overflow button is the one in the same row as "Saltwater Kings"; after settle, "Add
        // to watched" is a popup menu item, which click looks for first.
        app.inRowOf("Saltwater Kings", R.id.menu_overflow).performClick();
        app.settle();
        app.click("Add to watched");

        // Sci-Fi Nights (one of three watched) and back to Staff Picks (four of five)
        ViewPager pager = (ViewPager) app.find("viewpager");
        // Going to another page and back makes the first page draw its watched bar again, with the
        // new count.
        pager.setCurrentItem(1);
        app.settle();
        pager.setCurrentItem(0);
        app.settle();
        ProgressBar bar = (ProgressBar) app.find("progressBarWatched");
        // Staff Picks holds five movies, and four of them are now watched.
        assertEquals(5, bar.getMax());
        assertEquals(4, bar.getProgress());
        // closed, or its pager would read the next test's empty top lists
        app.back();
    }
}
