package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;
import com.dordabex.apihelper.api.Values;

import io.realm.aa;
import io.realm.ae;
import io.realm.bq;
import io.realm.internal.n;

import org.a.a.b_2;

/**
 * Watched or collected progress for one item. The last-watched time is held twice: as the
 * lastWatchedAt object and as the lastWatchedAtTimestamp long, and only the long has
 * realmGet$/realmSet$ accessors.
 */
public class Progress extends ae implements bq {

    @a_2
    @c_2(a = "aired")
    private int aired;

    @a_2
    @c_2(a = "completed")
    private int completed;

    @a_2
    @c_2(a = "last_watched_at")
    private b_2 lastWatchedAt;

    @a_2
    @c_2(a = "seasons")
    private aa<SeasonProgress> seasons;

    @a_2
    @c_2(a = "hidden_seasons")
    private aa<SeasonProgress> hiddenSeasons;

    @a_2
    @c_2(a = "next_episode")
    private NextEpisode nextEpisode;


    /**
     * Filled only from lastWatchedAt.a(), through setLastWatchedAt or updateDates, and not
     * annotated like the fields above.
     */
    private long lastWatchedAtTimestamp;

    /**
     * Null until setPrimaryKey runs with WATCHED or COLLECTED.
     */
    private String primaryKey;

    public Progress() {
        if (this instanceof n) ((n) this).c();

        // Lists start empty so setPrimaryKey can loop over them without null checks; passing null
        // to setSeasons or setHiddenSeasons loses that.
        realmSet$seasons(new aa<SeasonProgress>());
        realmSet$hiddenSeasons(new aa<SeasonProgress>());
    }

    public int getAired() {
        return realmGet$aired();
    }

    public void setAired(int aired) {
        realmSet$aired(aired);
    }

    public int getCompleted() {
        return realmGet$completed();
    }

    public void setCompleted(int completed) {
        realmSet$completed(completed);
    }

    public b_2 getLastWatchedAt() {
        return lastWatchedAt;
    }

    public void setLastWatchedAt(b_2 lastWatchedAt) {
        this.lastWatchedAt = lastWatchedAt;
        // A null argument clears lastWatchedAt but leaves the old timestamp in place.
        if (lastWatchedAt != null) realmSet$lastWatchedAtTimestamp(lastWatchedAt.a());
    }

    public aa<SeasonProgress> getSeasons() {
        return realmGet$seasons();
    }

    public void setSeasons(aa<SeasonProgress> seasons) {
        realmSet$seasons(seasons);
    }

    public aa<SeasonProgress> getHiddenSeasons() {
        return realmGet$hiddenSeasons();
    }

    public void setHiddenSeasons(aa<SeasonProgress> hiddenSeasons) {
        realmSet$hiddenSeasons(hiddenSeasons);
    }

    public NextEpisode getNextEpisode() {
        return realmGet$nextEpisode();
    }

    public void setNextEpisode(NextEpisode nextEpisode) {
        realmSet$nextEpisode(nextEpisode);
    }

    public long getLastWatchedAtTimestamp() {
        return realmGet$lastWatchedAtTimestamp();
    }

    public void setLastWatchedAtTimestamp(long lastWatchedAtTimestamp) {
        realmSet$lastWatchedAtTimestamp(lastWatchedAtTimestamp);
        // Keeps the pair in sync the other way, rebuilding lastWatchedAt from the long.
        lastWatchedAt = new b_2(lastWatchedAtTimestamp);
    }

    public String getPrimaryKey() {
        return realmGet$primaryKey();
    }

    /**
     * Builds keys for this object and all children, e.g. WATCHED with itemId "123" gives "wp123",
     * and season 2 gets "wp123s2". Any other type leaves primaryKey unchanged, yet children still
     * get keys with an empty prefix. A null type throws NullPointerException at the switch.
     */
    public void setPrimaryKey(String itemId, Values.PROGRESS type) {
        String typePrefix = "";
        switch (type) {
            case WATCHED:
                typePrefix = "wp";
                realmSet$primaryKey(typePrefix + itemId);
                break;

            case COLLECTED:
                typePrefix = "cp";
                realmSet$primaryKey(typePrefix + itemId);
                break;
        }

        // Children take the prefix and itemId, not this key. Seasons set after this call keep
        // their old ids until it is called again.
        for (SeasonProgress seasonProgress : (aa<SeasonProgress>) realmGet$seasons())
            seasonProgress.updatePrimaryKey(typePrefix, itemId);

        for (SeasonProgress s : (aa<SeasonProgress>) realmGet$hiddenSeasons())
            s.updatePrimaryKey(typePrefix, itemId);

        if (realmGet$nextEpisode() != null)
            realmGet$nextEpisode().updatePrimaryKey(typePrefix, itemId);
    }

    /**
     * For when lastWatchedAt was filled without setLastWatchedAt; copies its timestamp over, and
     * does nothing when it is null.
     */
    public void updateDates() {
        if (lastWatchedAt != null) realmSet$lastWatchedAtTimestamp(lastWatchedAt.a());
    }

    @Override
    public int realmGet$aired() {
        return aired;
    }

    @Override
    public int realmGet$completed() {
        return completed;
    }

    @Override
    public aa realmGet$hiddenSeasons() {
        return hiddenSeasons;
    }

    @Override
    public long realmGet$lastWatchedAtTimestamp() {
        return lastWatchedAtTimestamp;
    }

    @Override
    public NextEpisode realmGet$nextEpisode() {
        return nextEpisode;
    }

    @Override
    public String realmGet$primaryKey() {
        return primaryKey;
    }

    @Override
    public aa realmGet$seasons() {
        return seasons;
    }

    @Override
    public void realmSet$aired(int realmGet$aired) {
        this.aired = realmGet$aired;
    }

    @Override
    public void realmSet$completed(int realmGet$completed) {
        this.completed = realmGet$completed;
    }

    public void realmSet$hiddenSeasons(aa realmGet$hiddenSeasons) {
        this.hiddenSeasons = realmGet$hiddenSeasons;
    }

    @Override
    public void realmSet$lastWatchedAtTimestamp(long realmGet$lastWatchedAtTimestamp) {
        this.lastWatchedAtTimestamp = realmGet$lastWatchedAtTimestamp;
    }

    @Override
    public void realmSet$nextEpisode(NextEpisode realmGet$nextEpisode) {
        this.nextEpisode = realmGet$nextEpisode;
    }

    public void realmSet$primaryKey(String realmGet$primaryKey) {
        this.primaryKey = realmGet$primaryKey;
    }

    public void realmSet$seasons(aa realmGet$seasons) {
        this.seasons = realmGet$seasons;
    }
}
