/*
 * Drives the movie page through the inherited app helper. Each test opens a movie from the
 * Trending tab, signing in first through the OAuth deep link when asked. It then switches tabs,
 * taps controls and checks the visible texts, started intents, toasts and dialogs. Effects on the
 * Trakt side are read back through traktGet. traktGet fetches one bearer token on its first call
 * and keeps it in a static field, so later calls in the same class loader reuse it. Sheet actions
 * always open the fabMore sheet first. The comment sheet is reached only after the app bar is
 * collapsed.
 */
package com.norronix.movieprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norronix.R;
import com.norronix.components.CustomTextView;
import com.norronix.gallery.GalleryActivity;
import com.norronix.host.AppDriver;
import com.norronix.host.AppTest;
import com.norronix.people.PeopleProfileActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

public class MovieProfileActivityTest extends AppTest {

    /** Opens a movie from the Trending tab, signed in first when asked. */
    private MovieProfileActivity open(String title, boolean signedIn) {
        app.launch();
        if (signedIn) {
            // The redirect link is followed before any movie is opened, so the movie page is
            // created after sign-in.
            app.openUrl("moviemate://trakt-oauth?code=abc");
        }
        app.click("Trending");
        app.click(title);
        // The cast fails the test with a ClassCastException if tapping the title left any other
        // screen on top.
        return (MovieProfileActivity) app.current();
    }

    private void tab(String title) {
        app.click(title);
        app.settle();
    }

    @Test
    public void eachTabShowsTheMoviesContent() {
        open("The Glass Harbor", false);
        List<String> texts = app.texts();
        // List.contains compares whole strings, so each expected value must be the full text of
        // one view, not part of a longer one.
        assertTrue(texts.contains("7.5"));
        assertTrue(texts.contains("88%"));
        assertTrue(texts.contains("Ilse Marchetti"));
        assertTrue(texts.contains("If you like The Glass Harbor, check out"));
        tab("People");
        assertTrue(app.texts().contains("Mara Vintner"));
        tab("Reviews");
        assertTrue(app.texts().contains("cinephile42"));
        tab("Showtimes");
        // The free edition keeps showtimes behind the full-edition gate.
        assertTrue(app.texts().contains("Buy the full version"));
    }

    @Test
    public void similarMovieOpensItsOwnPage() {
        MovieProfileActivity first = open("The Glass Harbor", false);
        app.click("Copper Valley");
        MovieProfileActivity second = (MovieProfileActivity) app.current();
        // Reference inequality shows that a second page instance was pushed rather than the first
        // one being reloaded.
        assertTrue(first != second);
        assertEquals("Copper Valley", second.getMovie().getTitle());
        assertTrue(app.texts().contains("The mine gave the valley its name. It wants it back."));
    }

    @Test
    public void personFromPeopleOpensThePersonPage() {
        open("The Glass Harbor", false);
        tab("People");
        app.click("Mara Vintner");
        assertTrue(app.current() instanceof PeopleProfileActivity);
        assertEquals("Mara Vintner", app.current().getIntent().getStringExtra("name"));
    }

    @Test
    public void reviewSortReordersCommentsAndTapRevealsASpoiler() {
        open("The Glass Harbor", false);
        tab("Reviews");
        // Popular: most liked first; Recent: newest first.
        List<String> texts = app.texts();
        // A name's index in the text list stands for its order on screen.
        assertTrue(texts.indexOf("cinephile42") < texts.indexOf("reeltalk"));
        app.click("Recent");
        texts = app.texts();
        assertTrue(texts.indexOf("reeltalk") < texts.indexOf("cinephile42"));

        // The review body is looked up by its full text; its blur flag is what marks it as a
        // hidden spoiler.
        CustomTextView spoiler = (CustomTextView) app.find(
                "Slow start but the logbook reveal completely reframes the first act. Worth the patience.");
        assertTrue(spoiler.isBlurEnabled());
        app.click("Spoiler");
        assertFalse(spoiler.isBlurEnabled());
    }

    @Test
    public void postedCommentIsListedAndAShortOneIsRefused() throws Exception {
        open("Copper Valley", true);
        tab("Reviews");
        collapseHeader();
        app.click("fabComment");
        // "Too short" is nine characters, and the post button must stay disabled for it.
        app.type("input_comment", "Too short");
        assertFalse(app.find("post_comment_button").isEnabled());

        String text = "The courtroom scene alone is worth the long ride out.";
        app.type("input_comment", text);
        app.click("post_comment_button");
        assertTrue(app.texts().contains(text));
        // Checks that the comment reached the server's newest-comments list for this movie, not
        // only the local list.
        assertTrue(traktGet("/movies/copper-valley/comments/newest").toString().contains(text));
    }

    @Test
    public void commentSheetSendsASignedOutUserToJoinTrakt() {
        open("The Glass Harbor", false);
        tab("Reviews");
        collapseHeader();
        app.click("fabComment");
        assertEquals("com.norronix.JoinTraktActivity", app.current().getClass().getName());
    }

    @Test
    public void sheetActionsChangeTheUsersLists() throws Exception {
        open("The Glass Harbor", true);
        sheet("fab_sheet_watchlist_wrapper");
        // 1001 is the Trakt id these checks expect for The Glass Harbor. The watchlist action is
        // checked for absence, while the watched and collection actions are checked for presence.
        assertFalse(traktGet("/sync/watchlist/movies").toString().contains("\"trakt\":1001"));
        sheet("fab_sheet_watchedlist_wrapper");
        assertTrue(traktGet("/sync/watched/movies").toString().contains("\"trakt\":1001"));
        sheet("fab_sheet_collection_wrapper");
        assertTrue(traktGet("/sync/collection/movies").toString().contains("\"trakt\":1001"));
        // Once the movie is in the collection, the sheet's collection item reads as a removal.
        assertEquals("Remove from collection", ((android.widget.TextView) app.current()
                .findViewById(R.id.fab_sheet_item_collection)).getText().toString());

        sheet("fab_sheet_rate_wrapper");
        ((RatingBar) app.find("movieRatingBar")).setProgress(7);
        app.click("Save");
        // This substring match depends on the server writing rating, type and movie title in this
        // order.
        assertTrue(traktGet("/sync/ratings/movies").toString().contains("\"rating\":7,\"type\":\"movie\",\"movie\":{\"title\":\"The Glass Harbor\""));

        sheet("fab_sheet_custom_list_wrapper");
        app.click("Weekend Picks");
        assertTrue(traktGet("/users/me/lists/weekend-picks/items/movies").toString().contains("\"trakt\":1001"));
    }

    @Test
    public void checkInIsSentAndASecondOneIsRefusedWhileTheFirstRuns() throws Exception {
        open("The Glass Harbor", true);
        checkIn();
        assertTrue(app.texts().contains("Checked into The Glass Harbor"));
        assertTrue(traktGet("/users/me/watching").toString().contains("The Glass Harbor"));

        // The second check-in starts while the first is still listed as watching, and only the
        // refusal message is expected.
        checkIn();
        assertTrue(app.texts().contains("A check-in is already in progress"));
    }

    @Test
    public void checkInBarAndLauncherShortcutOpenTheMoviePage() {
        MovieProfileActivity activity = open("Copper Valley", true);
        app.menu("Check in");
        // button1 is the standard id of a dialog's positive button.
        app.click("button1");
        app.back();
        app.settle(); // the home screen asks for the check-in once it is resumed
        // The title on the home screen's check-in bar opens a fresh movie page for the movie being
        // checked into.
        app.click("tv_checkin_bar_movie_title");
        assertEquals("Copper Valley", ((MovieProfileActivity) app.current()).getMovie().getTitle());
        assertTrue(app.current() != activity);

        // A shortcut carries the movie itself; back from it goes to the home screen.
        app.start(new Intent(Intent.ACTION_VIEW).setClass(app.context(), MovieProfileActivity.class)
                .putExtra("from_shortcut", true).putExtra("movie", activity.getMovie().toJsonFullObject().toString()));
        // The tagline appears even though the movie arrived as JSON in the intent rather than from
        // a list tap.
        assertTrue(app.texts().contains("The mine gave the valley its name. It wants it back."));
        app.back();
        assertEquals("com.norronix.main.MainActivity", app.current().getClass().getName());
    }

    @Test
    public void galleryPagesThroughTheMoviesPosters() throws Exception {
        // Under the host no window transition ends, and the gallery waits for one while animations are on.
        PreferenceManager.getDefaultSharedPreferences(app.context()).edit().putBoolean("animations", false).commit();
        open("The Glass Harbor", false);
        app.click("iv_poster_profile");
        assertTrue(app.current() instanceof GalleryActivity);
        ViewPager pager = app.current().findViewById(R.id.viewpager);
        // There are three posters. setCurrentItem is zero-based, so item 2 is the last page, and
        // the subtitle counts from one, giving "3/3".
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        app.settle();
        assertEquals("3/3", ((android.support.v7.widget.Toolbar) app.current().findViewById(R.id.toolbar)).getSubtitle());

        // Download asks for storage; the user allows it
        app.menu("Download");
        // Granting the storage request lets the download run and write the file.
        app.answerPermissions(true);
        // The file name is the title without spaces, then "poster" and the one-based page number:
        // page index 2 gives TheGlassHarborposter3.jpg.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Movie Mate/TheGlassHarborposter3.jpg");
        // ImageIO.read returns null for a file it cannot decode as an image, so this checks that
        // real image bytes were saved.
        assertNotNull(ImageIO.read(saved));
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trailerShareAndMenuLinksSendTheirIntents() throws Exception {
        MovieProfileActivity activity = open("Copper Valley", false);
        activity.findViewById(R.id.fabTrailer).performClick();
        // getNextStartedActivity removes the intent it returns, so later calls see only activities
        // started after it.
        Intent trailer = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.youtube://CopperVly04", trailer.getDataString());
        assertEquals("Opening YouTube…", ShadowToast.getTextOfLatestToast());

        activity.onOptionsItemSelected(new RoboMenuItem().setTitle("Share"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent chooser = null;
        // Polls for up to 100 rounds of 100 ms, about ten seconds. Each round runs the main looper
        // so the result posted back from the share thread can start the chooser.
        for (int i = 0; i < 100 && chooser == null; i++) {
            // the share text is put together on a thread of its own
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        // If no chooser ever starts, chooser is still null here and the test fails with an
        // exception. Otherwise the actual send intent is the one wrapped in the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Copper Valley"));

        activity.onOptionsItemSelected(new RoboMenuItem().setTitle("View on Rotten Tomatoes"));
        // The Rotten Tomatoes link uses the lower-cased title with underscores for spaces.
        assertEquals("https://www.rottentomatoes.com/m/copper_valley/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingsRowsFollowTheDataEachServiceHas() {
        // Northbound Static (opened by its IMDb id) opens tomorrow: only critics rate it so far.
        app.start(new Intent(app.context(), MovieProfileActivity.class).putExtra("imdb", "tt9100102"));
        List<String> texts = app.texts();
        assertTrue(texts.contains("79%") && texts.contains("Metacritic"));
        assertFalse(texts.contains("IMDb") || texts.contains("Trakt") || texts.contains("Audience"));
        // Lantern Season is not out yet and no service rates it: the ratings card stays hidden.
        app.start(new Intent(app.context(), MovieProfileActivity.class).putExtra("imdb", "tt9100103"));
        // The title check shows the lookup by id succeeded even though no ratings row is drawn.
        assertEquals("Lantern Season", ((MovieProfileActivity) app.current()).getMovie().getTitle());
        texts = app.texts();
        assertFalse(texts.contains("Trakt") || texts.contains("TMDb") || texts.contains("Rotten Tomatoes"));
    }

    /**
     * Confirms the check-in dialog's positive button, then settles so the result text is on screen
     * before the caller reads it.
     */
    private void checkIn() {
        sheet("fab_sheet_checkin_wrapper");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    private void collapseHeader() {
        ((AppBarLayout) app.current().findViewById(R.id.appbar)).setExpanded(false, false);
        app.settle();
    }

    /**
     * The wrapper id names the sheet row to tap once the more button has opened the sheet.
     */
    private void sheet(String action) {
        app.click("fabMore");
        app.click(action);
    }

    private static String token;

    /** What the stand-in holds for the signed-in user, read the way a Trakt client reads it. */
    private static JsonElement traktGet(String path) throws Exception {
        // The token is fetched once, with an authorization_code grant sent as a JSON body, and
        // kept for every later call.
        if (token == null) {
            HttpURLConnection post = (HttpURLConnection) new URL(AppDriver.services().url() + "/oauth/token").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = post.getOutputStream()) {
                out.write("{\"grant_type\":\"authorization_code\",\"code\":\"test\"}".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = post.getInputStream()) {
                token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("access_token").getAsString();
            }
        }
        HttpURLConnection get = (HttpURLConnection) new URL(AppDriver.services().url() + path).openConnection();
        get.setRequestProperty("Authorization", "Bearer " + token);
        // A 204 reply has no body; an empty JsonArray makes toString give "[]", so callers'
        // contains checks just come out false.
        if (get.getResponseCode() == 204) {
            return new JsonArray();
        }
        // For error statuses of 400 and above, getInputStream throws an IOException, which fails
        // the calling test.
        try (InputStream in = get.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
