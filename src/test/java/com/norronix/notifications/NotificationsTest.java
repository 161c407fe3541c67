/*
 * Checks the release-reminder path from end to end. A test signs in through the OAuth deep link,
 * fires the scheduled alarms, then reads the posted notifications and the screen they open.
 * Several due movies are summed up in one notification, whose EXTRA_TEXT gives a count and whose
 * text lines name each movie. A single movie is named in the title. Which watchlist is read
 * depends on sign-in: the local one when signed out, the Trakt one when signed in.
 */
package com.norronix.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import com.dordabex.apihelper.api.trakt.entities.Ids;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.norronix.host.AppTest;
import com.norronix.userlists.UserListsManager;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Release reminders: the weekly alarm's service, its notification and the Notifications screen. */
public class NotificationsTest extends AppTest {

    /**
     * Following this redirect link signs the user in.
     */
    private static final String SIGN_IN = "moviemate://trakt-oauth?code=abc";

    private String lines(Notification n) {
        // Arrays.toString gives "[A, B]", or "null" when the lines extra is absent, so the
        // contains checks need no null handling.
        return Arrays.toString(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    @Test
    public void alarmPostsOneNotificationNamingTheTwoDueMovies() {
        app.launch();
        app.openUrl(SIGN_IN);
        app.fireAlarms();
        List<Notification> posted = app.notifications();
        // Two due movies give one summary notification with a count, not one notification per
        // movie.
        assertEquals(1, posted.size());
        assertEquals("2 new movies released", posted.get(0).extras.get(Notification.EXTRA_TEXT).toString());
        String lines = lines(posted.get(0));
        assertTrue(lines, lines.contains("The Glass Harbor") && lines.contains("Northbound Static"));
        // Lantern Season must not be named even though other movies are due.
        assertTrue(lines, !lines.contains("Lantern Season"));
    }

    @Test
    public void tappingTheNotificationOpensNotifications() throws Exception {
        app.launch();
        app.openUrl(SIGN_IN);
        app.fireAlarms();
        app.openNotification();
        assertTrue(app.current() instanceof NotificationsActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Notifications", "The Glass Harbor")));
    }

    @Test
    public void remindersOffPostNothing() {
        app.launch();
        app.openUrl(SIGN_IN);
        app.drawer("Settings");
        app.click("Notifications");
        app.click("Release reminders");
        app.back();
        app.back();
        // The alarm count stays at 1 with reminders switched off; the only difference is that no
        // notification is posted.
        assertEquals(1, app.fireAlarms());
        assertTrue(app.notifications().isEmpty());
    }

    @Test
    public void drawerOpensNotifications() {
        app.launch();
        app.drawer("Notifications");
        assertTrue(app.current() instanceof NotificationsActivity);
        assertEquals("Notifications", ((NotificationsActivity) app.current()).getSupportActionBar().getTitle().toString());
    }

    /** Signed out, the local watchlist is read; signed in, the Trakt watchlist is. */
    @Test
    public void watchlistComesFromTraktWhenSignedInElseFromTheLocalStore() {
        app.launch();
        Movie local = new Movie();
        local.setIds(new Ids(9001, "local-premiere", "tt9001", 9001));
        local.setTitle("Local Premiere");
        // A release at the start of tomorrow makes the movie due for this reminder run.
        local.setReleased(DateTime.now().plusDays(1).withTimeAtStartOfDay());
        UserListsManager.getInstance().addToWatchlist(app.current(), local, null);
        app.fireAlarms();
        List<Notification> posted = app.notifications();
        assertEquals(1, posted.size());
        // With only one due movie, the notification title is the movie's own title rather than a
        // count.
        assertEquals("Local Premiere", posted.get(0).extras.get(Notification.EXTRA_TITLE).toString());

        app.openUrl(SIGN_IN);
        app.fireAlarms();
        posted = app.notifications();
        assertEquals(1, posted.size());
        String lines = lines(posted.get(0));
        // Once signed in, only Trakt's watchlist is read, so the movie added locally is no longer
        // named.
        assertTrue(lines, lines.contains("The Glass Harbor") && !lines.contains("Local Premiere"));
    }
}
