/*
 * Follows a person from the Popular people list to their profile, their pictures, their credits
 * and on to a movie page. It checks that credits are listed newest first. Age text is checked by
 * posting a PersonLoadedEvent straight onto the default EventBus; the open profile then redraws
 * its age line from the posted birthday and death day, with no load from a service.
 */
package com.norronix.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.norronix.events.AppEvents;
import com.norronix.gallery.GalleryActivity;
import com.norronix.host.AppTest;
import com.norronix.movieprofile.MovieProfileActivity;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.stream.Collectors;

public class PeopleProfileActivityTest extends AppTest {

    private String text(String id) {
        // String.valueOf turns a null text into "null", so a missing value fails the equality
        // check instead of throwing.
        return String.valueOf(((TextView) app.find(id)).getText());
    }

    /** The titles a credits tab (1 acting, 2 crew) lists, in its order. */
    private List<String> credits(int tab) {
        ViewPager pager = (ViewPager) app.find("viewpager");
        PersonCreditsFragment fragment = (PersonCreditsFragment)
                ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, tab);
        return fragment.getMovies().stream().map(Movie::getTitle).collect(Collectors.toList());
    }

    @Test
    public void popularPeopleThenBioPicturesAndCreditsThenAMovie() {
        app.launch();
        app.drawer("Popular people");
        assertTrue(app.current() instanceof PopularPeopleActivity);
        assertTrue(app.texts().containsAll(List.of("June Whitlock", "Mara Vintner", "Ilse Marchetti")));

        app.click("Ilse Marchetti");
        assertTrue(app.current() instanceof PeopleProfileActivity);
        // Period.getYears counts whole years only, so the expected age rises on the birthday
        // itself and the check stays right on any day.
        assertEquals("Age " + Period.between(LocalDate.of(1969, 5, 4), LocalDate.now()).getYears(), text("age"));
        assertEquals("Vellano, Italy", text("location"));
        assertTrue(text("tv_details").startsWith("Ilse Marchetti directs slow-burning mysteries"));
        assertEquals(1, ((RecyclerView) app.find("recycler_view_photos")).getAdapter().getItemCount());

        app.click("picture");
        assertTrue(app.current() instanceof GalleryActivity);
        assertEquals("Ilse Marchetti", app.current().getIntent().getStringExtra("title"));
        assertEquals(1, app.current().getIntent().getParcelableArrayListExtra("items").size());
        app.back();

        app.click("Crew");
        assertEquals(List.of("The Glass Harbor", "Orchard of Small Hours", "Saltwater Kings", "Harbor Lights"), credits(2));
        // This person has crew credits only, so the acting tab's list is empty.
        assertTrue(credits(1).isEmpty());
        app.click("Saltwater Kings");
        assertTrue(app.current() instanceof MovieProfileActivity);
        assertTrue(app.texts().contains("Saltwater Kings"));
    }

    @Test
    public void creditsComeNewestFirstAndAgeCountsWholeYears() {
        app.launch();
        app.drawer("Popular people");
        app.click("Mara Vintner");
        // the data set lists The Glass Harbor (today), Harbor Lights (2019), Orchard of Small Hours (75 days ago)
        assertEquals(List.of("The Glass Harbor", "Orchard of Small Hours", "Harbor Lights"), credits(1));

        Person person = new Person();
        DateTime now = new DateTime();
        // The 40th birthday is tomorrow, so only 39 whole years have passed.
        person.setBirthday(now.minusYears(40).plusDays(1));
        // The profile is the current activity and receives the event, so its age line is redrawn
        // at once.
        EventBus.getDefault().post(new AppEvents.PersonLoadedEvent(person));
        assertEquals("Age 39", text("age"));

        person.setBirthday(new DateTime(1930, 5, 10, 0, 0));
        // Death falls the day before the 71st birthday, so the age shown is 70.
        person.setDeathday(new DateTime(2001, 5, 9, 0, 0));
        EventBus.getDefault().post(new AppEvents.PersonLoadedEvent(person));
        assertEquals("Died aged 70", text("age"));
    }
}
