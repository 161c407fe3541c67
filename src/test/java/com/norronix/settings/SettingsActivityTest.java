/*
 * Checks the settings as the user reaches them from the drawer. The tests cover page titles and
 * navigating back, the theme colour on the home tabs, and text size and grid columns in the movie
 * lists. They also check the default tab after a restart, a hidden custom list leaving the drawer,
 * rescheduling of the reminder alarm, the licences page and a refused promo code. Views are found
 * in the current tree with AppDriver.findOfType or the recursive movieLists walk.
 */
package com.norronix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.norronix.R;
import com.norronix.adapters.MovieListAdapter;
import com.norronix.components.CustomTextView;
import com.norronix.host.AppDriver;
import com.norronix.host.AppTest;
import com.norronix.main.MainActivity;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The settings jobs, as the user does them from the drawer. */
public class SettingsActivityTest extends AppTest {

    private void openSettings(String page) {
        app.launch();
        app.drawer("Settings");
        // With no page name, the test stays on the top settings page.
        if (page != null) {
            app.click(page);
        }
    }

    @Test
    public void opensEachPageWithItsTitleAndGoesBack() {
        openSettings(null);
        assertTrue(app.current() instanceof SettingsActivity);
        // Each pair is a page title and one row text that the page must show.
        String[][] pages = {{"User interface", "Theme colour"}, {"Trakt.tv", "Sync now"},
                {"Notifications", "Release reminders"}, {"Others", "Open-source licences"}};
        for (String[] page : pages) {
            app.click(page[0]);
            assertEquals(page[0], ((SettingsActivity) app.current()).getSupportActionBar().getTitle());
            assertTrue(app.texts().contains(page[1]));
            app.back();
            assertEquals("Settings", ((SettingsActivity) app.current()).getSupportActionBar().getTitle());
        }
        app.click("Trakt.tv");
        app.click("Manage custom lists");
        assertTrue(app.texts().contains("Sort lists by name"));
        // Three backs leave, in turn, the custom-lists manager, the Trakt.tv page and the top
        // settings page, ending on the main screen.
        app.back();
        app.back();
        app.back();
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void themeColourRecoloursHome() {
        openSettings("User interface");
        app.click("Theme colour");
        assertTrue(app.current() instanceof SettingsDialogActivity);
        // Colour choices are tapped by their hex text.
        app.click("#F44336");
        app.back();
        app.back();
        TabLayout tabs = AppDriver.findOfType(app.root(), TabLayout.class);
        // 0xFFF44336 is the chosen colour with full alpha. The cast expects the tabs' background
        // to be a plain ColorDrawable.
        assertEquals(0xFFF44336, ((ColorDrawable) tabs.getBackground()).getColor());
    }

    @Test
    public void textSizeAndGridColumnsChangeTheLists() {
        app.launch();
        // Opening Trending first puts movie lists into the view tree, and the isEmpty check below
        // keeps the loop from passing with zero lists.
        app.click("Trending");
        app.drawer("Settings");
        app.click("User interface");
        app.click("Text size");
        app.click("Extra large");
        app.click("Grid columns (portrait)");
        app.click("2");
        app.back();
        app.back();
        List<RecyclerView> lists = new ArrayList<>();
        movieLists(app.root(), lists);
        assertFalse(lists.isEmpty());
        for (RecyclerView list : lists) {
            assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        }
        // review quotes are CustomTextViews: new ones come 1.3 times the size
        Context context = app.current();
        CustomTextView quote = new CustomTextView(context, null);
        // New CustomTextViews are 1.3 times the default size. For example, a 14 px default gives
        // 18.2 px, within the 0.01 tolerance.
        assertEquals(new android.widget.TextView(context).getTextSize() * 1.3f, quote.getTextSize(), 0.01f);
    }

    /**
     * Depth-first walk over the view tree. A matched RecyclerView is added and not searched
     * further, while one with another adapter is searched like any other ViewGroup.
     */
    private static void movieLists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MovieListAdapter) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                movieLists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void restartsOnTheDefaultTab() {
        openSettings("User interface");
        ListView rows = AppDriver.findOfType(app.root(), ListView.class);
        // ListView makes views only for the rows on screen, so it is scrolled to the last row to
        // give the Default tab row a view that can be clicked.
        rows.setSelection(rows.getCount() - 1);
        app.settle();
        app.click("Default tab");
        app.click("Trending");
        assertTrue(app.texts().contains("Trending"));
        app.back();
        app.back();
        app.back();
        // Three backs close every screen, so launching again starts the app fresh.
        assertFalse(app.running());
        app.launch();
        // Page index 1 is the Trending tab that was chosen as the default.
        assertEquals(1, AppDriver.findOfType(app.root(), ViewPager.class).getCurrentItem());
    }

    @Test
    public void hiddenCustomListLeavesTheDrawer() {
        app.launch();
        app.openUrl("moviemate://trakt-oauth?code=abc");
        NavigationView nav = AppDriver.findOfType(app.root(), NavigationView.class);
        // The count in brackets matches the one visible custom list.
        assertEquals("Custom lists (1)", nav.getMenu().findItem(R.id.nav_custom_lists).getTitle().toString());
        app.drawer("Settings");
        app.click("Trakt.tv");
        app.click("Manage custom lists");
        // Tapping the list in the manager hides it from the drawer.
        app.click("Weekend Picks");
        app.back();
        app.back();
        app.back();
        nav = AppDriver.findOfType(app.root(), NavigationView.class);
        // With no visible lists left, the bracketed count goes away entirely rather than showing
        // zero.
        assertEquals("Custom lists", nav.getMenu().findItem(R.id.nav_custom_lists).getTitle().toString());
        for (int i = 0; i < nav.getMenu().size(); i++) {
            assertFalse("Weekend Picks".contentEquals(nav.getMenu().getItem(i).getTitle()));
        }
    }

    @Test
    public void reminderTimeAndDayRescheduleTheAlarm() {
        openSettings("Notifications");
        // The default reminder is 16:00 on Wednesday.
        assertTrue(app.texts().containsAll(List.of("16:00", "Wednesday")));
        app.click("Day");
        app.click("Fri");
        app.click("done_button");
        app.click("Time");
        // Tapping the AM/PM switch turns 16:00 into 04:00.
        app.click("ampm_hitspace");
        app.click("OK");
        assertTrue(app.current() instanceof SettingsActivity);
        assertTrue(app.texts().containsAll(List.of("04:00", "Friday")));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.context().getSystemService(Context.ALARM_SERVICE));
        Calendar fire = Calendar.getInstance();
        // The trigger time is read in the default time zone and must land on a future Friday at
        // 04:00 exactly.
        fire.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(Calendar.FRIDAY, fire.get(Calendar.DAY_OF_WEEK));
        assertEquals(4, fire.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, fire.get(Calendar.MINUTE));
        assertTrue(fire.getTimeInMillis() > System.currentTimeMillis());
    }

    @Test
    public void showsTheLicences() {
        openSettings("Others");
        app.click("Open-source licences");
        assertTrue(app.current() instanceof LicencesActivity);
        WebView web = AppDriver.findOfType(app.root(), WebView.class);
        // The page is loaded with loadDataWithBaseURL, so the HTML can be read back from the
        // WebView's shadow.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Open-source licences") && html.contains("Gson"));
    }

    @Test
    public void promoCodeIsRefused() {
        app.launch();
        app.drawer("Promo code");
        assertTrue(app.texts().containsAll(List.of("Promo code", "OK")));
        app.type("", "ABC123");
        app.click("OK");
        // A refused code leaves ads on, stores no valid flag and shows the purchase offer.
        assertFalse(AppUtils.adsDisabled());
        assertFalse(Prefs.isPromoCodeValid(app.context()));
        assertTrue(app.texts().contains("Buy the full version"));
        app.back();
        app.drawer("Promo code");
        // Pressing OK again without typing a new code is refused in the same way.
        app.click("OK");
        assertFalse(AppUtils.adsDisabled());
        assertTrue(app.texts().contains("Buy the full version"));
    }
}
