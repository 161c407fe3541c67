/*
 * Checks that the Gson from TraktHelper.getGsonBuilder turns Trakt JSON answers into entity
 * objects, and that TraktHelper's slug and best-id helpers pick the expected strings. Each test
 * reads JSON through one Gson built from that builder. List answers go through readUserItems, and
 * the test casts each entry's getItem() to the Movie or Episode that the entry's JSON object
 * holds. The id test adds ids in rising priority, so that each assertion shows the newly added id
 * taking over.
 */
package com.dordabex.apihelper.api.trakt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dordabex.apihelper.api.trakt.entities.Comment;
import com.dordabex.apihelper.api.trakt.entities.Episode;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.UserTraktItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

import java.util.List;

public class TraktHelperTest {

    private final Gson gson = TraktHelper.getGsonBuilder().create();

    /**
     * The anonymous TypeToken subclass keeps the generic type List<UserTraktItem>; a plain class
     * literal would lose the element type to erasure, and Gson would not know which entity to
     * build.
     */
    private List<UserTraktItem> readUserItems(String json) {
        return gson.fromJson(json, new TypeToken<List<UserTraktItem>>() { }.getType());
    }

    @Test
    public void readsAWatchlistAnswerIntoItems() {
        List<UserTraktItem> entries = readUserItems("["
                + "{\"rank\":1,\"listed_at\":\"2016-05-01T20:15:30.000Z\",\"type\":\"movie\","
                + "\"movie\":{\"title\":\"Heat\",\"year\":1995,\"released\":\"1995-12-15\","
                + "\"ids\":{\"trakt\":289,\"slug\":\"heat-1995\",\"imdb\":\"tt0113277\",\"tmdb\":949}}},"
                + "{\"listed_at\":\"2016-05-02T08:00:00.000Z\",\"type\":\"episode\","
                + "\"episode\":{\"season\":1,\"number\":2,\"title\":\"Cat's in the Bag...\",\"ids\":{\"trakt\":74,\"tvdb\":349234}},"
                + "\"show\":{\"title\":\"Breaking Bad\",\"year\":2008,\"ids\":{\"trakt\":1388,\"slug\":\"breaking-bad\",\"tvdb\":81189,\"tmdb\":1396}}}"
                + "]");

        // The entry holds a "movie" object, so getItem gives a Movie; the cast throws
        // ClassCastException if the adapter builds any other type.
        Movie movie = (Movie) entries.get(0).getItem();
        assertEquals("Heat", movie.getTitle());
        assertEquals(289, movie.getIds().getTrakt());
        assertEquals("tt0113277", movie.getIds().getImdb());
        assertEquals(949, movie.getIds().getTmdb());
        // listed_at belongs to the list entry, not to the movie object, yet it is read back from
        // the Movie. Comparing millis avoids Joda's DateTime.equals, which also compares the zone.
        assertEquals(new DateTime(2016, 5, 1, 20, 15, 30, DateTimeZone.UTC).getMillis(), movie.getListedAt().getMillis());
        // A date-only value such as "1995-12-15" is read as midnight UTC of that day.
        assertEquals(new DateTime(1995, 12, 15, 0, 0, DateTimeZone.UTC).getMillis(), movie.getReleased().getMillis());

        Episode episode = (Episode) entries.get(1).getItem();
        assertEquals(1, episode.getSeason());
        assertEquals(2, episode.getNumber());
        // The show id is the show's Trakt id 1388 turned into a string, not the episode's own
        // Trakt id 74.
        assertEquals("1388", episode.getShowId());
    }

    @Test
    public void aDateThatIsNotIsoBecomesNullAndTheRestIsRead() {
        // This entry also has no "type" field, yet getItem below still returns a Movie, so the
        // "movie" object is enough to choose the type.
        List<UserTraktItem> entries = readUserItems("[{\"listed_at\":\"last week\","
                + "\"movie\":{\"title\":\"Heat\",\"year\":1995,\"ids\":{\"trakt\":289}}}]");

        Movie movie = (Movie) entries.get(0).getItem();
        // The adapter gives null for a date it cannot read instead of throwing, so one bad field
        // does not lose the whole entry.
        assertNull(movie.getListedAt());
        assertEquals(289, movie.getIds().getTrakt());
    }

    @Test
    public void readsACommentWithItsUserAndAvatar() {
        // The avatar URL sits three objects deep (user, images, avatar) and is read through nested
        // entity getters.
        Comment comment = gson.fromJson("{\"id\":8,\"parent_id\":0,\"created_at\":\"2011-03-25T22:35:17.000Z\","
                + "\"comment\":\"Great movie!\",\"spoiler\":true,\"review\":false,\"replies\":1,\"likes\":3,\"user_rating\":8,"
                + "\"user\":{\"username\":\"sean\",\"private\":false,\"name\":\"Sean Rudford\",\"vip\":true,"
                + "\"images\":{\"avatar\":{\"full\":\"https://example.test/avatar.png\"}}}}", Comment.class);

        assertEquals(8, comment.getId());
        assertEquals("Great movie!", comment.getComment());
        assertTrue(comment.isSpoiler());
        assertEquals(8, comment.getUserRating());
        assertEquals(new DateTime(2011, 3, 25, 22, 35, 17, DateTimeZone.UTC).getMillis(), comment.getCreatedAt().getMillis());
        assertEquals("sean", comment.getUser().getUsername());
        assertEquals("https://example.test/avatar.png", comment.getUser().getImages().getAvatar().getFull());
    }

    @Test
    public void makeSlugFoldsAccentsAndSeparators() {
        // The accented é folds to e, ": " and "_" each become a single hyphen, and the result is
        // lower-cased.
        assertEquals("amelie-part-2", TraktHelper.makeSlug("Amélie: Part_2"));
    }

    @Test
    public void bestTraktIdPrefersTraktThenImdbThenTitleSlug() {
        Movie movie = new Movie();
        movie.setTitle("The Dark Knight");
        // With neither a Trakt id nor an IMDb id set, the result is the slug made from the title.
        assertEquals("the-dark-knight", TraktHelper.getBestTraktItemID(movie));

        movie.getIds().setImdb("tt0468569");
        assertEquals("tt0468569", TraktHelper.getBestTraktItemID(movie));

        movie.getIds().setTrakt(120);
        assertEquals("120", TraktHelper.getBestTraktItemID(movie));
    }

    @Test
    public void bestTraktIdIsNullWithoutIdsOrTitle() {
        // A Movie with no ids and no title has nothing to build an id from, so the result is null,
        // not an empty string.
        assertNull(TraktHelper.getBestTraktItemID(new Movie()));
    }
}
