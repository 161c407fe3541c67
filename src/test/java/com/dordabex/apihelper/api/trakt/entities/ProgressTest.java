/*
 * Checks reading Trakt progress JSON into Progress, and the primary keys that setPrimaryKey gives
 * a Progress and its seasons and episodes. readProgress builds a new Progress on each call, with
 * one season that holds one episode. That lets one test key a watched copy and a collected copy of
 * the same show separately.
 */
package com.dordabex.apihelper.api.trakt.entities;

import static org.junit.Assert.assertEquals;

import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.trakt.TraktHelper;

import org.junit.Test;

public class ProgressTest {

    private static Progress readProgress() {
        return TraktHelper.getGsonBuilder().create().fromJson("{\"aired\":8,\"completed\":6,"
                + "\"last_watched_at\":\"2015-03-21T19:03:58.000Z\","
                + "\"seasons\":[{\"number\":1,\"aired\":8,\"completed\":6,"
                + "\"episodes\":[{\"number\":1,\"completed\":true,\"last_watched_at\":\"2015-03-21T19:03:58.000Z\"}]}],"
                + "\"hidden_seasons\":[],\"next_episode\":null}", Progress.class);
    }

    @Test
    public void readsWatchedProgressWithItsSeasons() {
        Progress progress = readProgress();

        assertEquals(8, progress.getAired());
        assertEquals(6, progress.getCompleted());
        assertEquals(1, progress.getSeasons().size());
        assertEquals(1, progress.getSeasons().get(0).getEpisodes().size());
    }

    @Test
    public void watchedAndCollectedProgressGetDifferentKeysDownToTheSeasons() {
        Progress watched = readProgress();
        Progress collected = readProgress();

        watched.setPrimaryKey("1388", Values.PROGRESS.WATCHED);
        collected.setPrimaryKey("1388", Values.PROGRESS.COLLECTED);

        // The key is a type prefix ("wp" for watched, "cp" for collected) plus the show id. Each
        // season appends "s" and its number, and each episode appends "e" and its number, giving
        // "wp1388s1e1".
        assertEquals("wp1388", watched.getPrimaryKey());
        assertEquals("wp1388s1", watched.getSeasons().get(0).getPrimaryKey());
        assertEquals("wp1388s1e1", watched.getSeasons().get(0).getEpisodes().get(0).getPrimaryKey());
        assertEquals("cp1388", collected.getPrimaryKey());
    }

    @Test(expected = NullPointerException.class)
    public void aProgressKeyNeedsAType() {
        // The type is needed to pick the prefix, so a null type throws NullPointerException
        // instead of making a key without one.
        readProgress().setPrimaryKey("1388", null);
    }
}
