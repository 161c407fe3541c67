/*
 * Exercises the Metapi client against the services the app runs on: showtimes by movie, day and
 * postal code, the top lists and a Metascore, then the paths where an id is refused or the service
 * cannot be reached. Each request is handed a Reply, and await() drives the main looper until
 * every reply passed to it has been filled, so requests fired together are checked together.
 */
package com.dordabex.apihelper.api.metapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dordabex.apihelper.api.ClientTest;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopList;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopLists;
import com.dordabex.apihelper.api.metapi.entities.Metascore;
import com.dordabex.apihelper.api.metapi.entities.Theater;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MetapiTest extends ClientTest {

    /**
     * Keeps the order the client returned, so the assertions also check theater ordering.
     */
    private static List<String> names(List<Theater> theaters) {
        List<String> names = new ArrayList<>();
        for (Theater theater : theaters) {
            names.add(theater.getTheaterName());
        }
        return names;
    }

    @Test
    public void showtimesComeByPostalCodeAndDay() {
        // The day is taken in UTC and sent in LocalDate's ISO year-month-day form.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        // as ShowtimesFragment passes them: IMDb id, day, postal code, country, hour format
        Reply<List<Theater>> nearToday = new Reply<>();
        Metapi.getInstance().getShowtimes("tt9100101", today.toString(), "90012", "US", "12", nearToday::set);
        Reply<List<Theater>> nearTomorrow = new Reply<>();
        Metapi.getInstance().getShowtimes("tt9100101", today.plusDays(1).toString(), "90012", "US", "24", nearTomorrow::set);
        Reply<List<Theater>> elsewhere = new Reply<>();
        Metapi.getInstance().getShowtimes("tt9100101", today.toString(), "10001", "US", "24", elsewhere::set);
        // All three requests are in flight at once; await returns once each Reply has been called
        // at least once, or when its 15 second limit runs out.
        await(nearToday, nearTomorrow, elsewhere);

        assertEquals(Arrays.asList("Starlight Palace 8", "Old Mill Cinema"), names(nearToday.value));
        // The last argument sets how hours are written: with "12" the first theater's times read
        // 1:15 PM and so on, while tomorrow's request with "24" gets the same times as 13:15,
        // 16:40 and 20:05.
        assertEquals(Arrays.asList("1:15 PM", "4:40 PM", "8:05 PM"), nearToday.value.get(0).getShowtimes().get(0).getHours());
        assertEquals(Arrays.asList("Starlight Palace 8"), names(nearTomorrow.value));
        assertEquals(Arrays.asList("13:15", "16:40", "20:05"), nearTomorrow.value.get(0).getShowtimes().get(0).getHours());
        // Another postal code yields another set of theaters for the same movie and day.
        assertEquals(Arrays.asList("Union Square Screens"), names(elsewhere.value));
    }

    @Test
    public void theTopListsAndAMetascoreComeBack() {
        Reply<Response<MetapiTopLists>> lists = new Reply<>();
        // TopListsFragment enqueues the call it is handed
        Metapi.getInstance().getTopLists().enqueue(new Callback<MetapiTopLists>() {
            @Override
            public void onResponse(Call<MetapiTopLists> call, Response<MetapiTopLists> response) {
                // Retrofit calls onResponse for any HTTP answer, so success is true here even for
                // an error status; the Response itself is kept as the value so its body can be
                // read below.
                lists.set(response, true, response);
            }

            @Override
            public void onFailure(Call<MetapiTopLists> call, Throwable t) {
                lists.set(null, false, null);
            }
        });
        Reply<Metascore> score = new Reply<>();
        Metapi.getInstance().getMetascore("tt9100101", score::set);
        await(lists, score);

        List<String> titles = new ArrayList<>();
        // body() is read without a null check, so this line needs the request to have come back
        // with a successful status.
        for (MetapiTopList list : lists.value.body().getLists()) {
            titles.add(list.getUser() + "/" + list.getSlug() + " " + list.getTitle());
        }
        assertEquals(Arrays.asList("sampleuser/staff-picks Staff Picks", "sampleuser/sci-fi-nights Sci-Fi Nights"), titles);
        assertTrue(score.success);
        assertEquals(72, score.value.getMetacritic());
    }

    @Test
    public void aMissingIdReachesTheFailureBranch() {
        Reply<Metascore> score = new Reply<>();
        Metapi.getInstance().getMetascore("tt0000000", score::set);
        Reply<List<Theater>> showtimes = new Reply<>();
        Metapi.getInstance().getShowtimes("tt0000000", LocalDate.now(ZoneOffset.UTC).toString(), "90012", "US", "24", showtimes::set);
        await(score, showtimes);

        // For a refused id the client still hands on the HTTP response, so the 404 is visible,
        // while success is false and no value is given.
        assertEquals(404, score.response.code());
        assertFalse(score.success);
        assertNull(score.value);
        assertFalse(showtimes.success);
        assertNull(showtimes.value);
    }

    @Test
    public void aFailedRequestReachesTheFailureBranch() {
        servicesDown();
        Reply<List<Theater>> showtimes = new Reply<>();
        Metapi.getInstance().getShowtimes("tt9100101", LocalDate.now(ZoneOffset.UTC).toString(), "90012", "US", "24", showtimes::set);
        await(showtimes);

        // A transport failure has to call back exactly once and with no response at all, unlike
        // the 404 case above.
        assertEquals(1, showtimes.calls);
        assertNull(showtimes.response);
        assertFalse(showtimes.success);
    }
}
