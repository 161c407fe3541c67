/*
 * Checks YoutubeApi's trailer search against the services the tests start, in both success and
 * failure. Each search hands its outcome to a Reply through its set callback. await blocks until
 * the replies given have been filled, and the assertions then read success, value, response and
 * the call count.
 */
package com.dordabex.apihelper.api.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dordabex.apihelper.api.ClientTest;
import com.dordabex.apihelper.api.youtube.entities.YoutubeTrailer;

import org.junit.Test;

public class YoutubeApiTest extends ClientTest {

    @Test
    public void aTrailerSearchFindsTheMoviesVideo() {
        // Both searches are started before the single await, so they run at the same time and each
        // callback fills its own Reply.
        Reply<YoutubeTrailer> found = new Reply<>();
        // as OverviewFragment asks: the title, then " trailer"
        YoutubeApi.getInstance().getYoutbeTrailer("Northbound Static trailer", found::set);
        Reply<YoutubeTrailer> none = new Reply<>();
        YoutubeApi.getInstance().getYoutbeTrailer("Unknown Film trailer", none::set);
        await(found, none);

        assertTrue(found.success);
        assertEquals(1, found.value.getItems().size());
        assertEquals("NrthStatic2", found.value.getItems().get(0).getId().getVideoId());
        assertTrue(none.success);
        // A search that finds nothing still counts as a success, with an empty item list rather
        // than null.
        assertTrue(none.value.getItems().isEmpty());
    }

    @Test
    public void aFailedRequestReachesTheFailureBranch() {
        // servicesDown makes the request fail, so the callback must run once, with no response and
        // success false.
        servicesDown();
        Reply<YoutubeTrailer> reply = new Reply<>();
        YoutubeApi.getInstance().getYoutbeTrailer("Northbound Static trailer", reply::set);
        await(reply);

        assertEquals(1, reply.calls);
        assertNull(reply.response);
        assertFalse(reply.success);
    }
}
