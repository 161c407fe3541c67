/*
 * Persists one item's viewing or collection progress in Realm, filled by Gson from JSON fields
 * such as aired, completed, seasons and next_episode. The last-watched time is held twice, as a
 * Joda DateTime for callers and as a millisecond long that is the stored form, and the setters and
 * updateDates keep the two in step. setPrimaryKey builds a string key from an item id and a
 * progress type and passes the same prefix and id down to every season, hidden season and the next
 * episode, so those children must be attached before it runs. Apart from the DateTime pair, the
 * getters and setters go through the realmGet$/realmSet$ accessors.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.Values;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ProgressRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.joda.time.DateTime;

public class Progress extends RealmObject implements ProgressRealmProxyInterface {

    @Expose
    @SerializedName("aired")
    private int aired;

    @Expose
    @SerializedName("completed")
    private int completed;

    @Expose
    @SerializedName("last_watched_at")
    private DateTime lastWatchedAt;

    @Expose
    @SerializedName("seasons")
    private RealmList<SeasonProgress> seasons;

    @Expose
    @SerializedName("hidden_seasons")
    private RealmList<SeasonProgress> hiddenSeasons;

    @Expose
    @SerializedName("next_episode")
    private NextEpisode nextEpisode;


    /**
     * Stored milliseconds form of lastWatchedAt. It has no JSON mapping, so only setLastWatchedAt,
     * setLastWatchedAtTimestamp and updateDates fill it.
     */
    private long lastWatchedAtTimestamp;

    /**
     * Composite key written only by setPrimaryKey. For example, WATCHED with itemId "42" gives
     * "wp42". It stays null until that method runs.
     */
    private String primaryKey;

    public Progress() {
        // When the instance is a Realm proxy, its object context is injected before the list
        // fields are set below.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        // Starting with empty lists lets the loops in setPrimaryKey run on a freshly built object.
        realmSet$seasons(new RealmList<SeasonProgress>());
        realmSet$hiddenSeasons(new RealmList<SeasonProgress>());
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

    public DateTime getLastWatchedAt() {
        return lastWatchedAt;
    }

    /**
     * A null argument clears the DateTime but leaves the stored timestamp at its previous value.
     */
    public void setLastWatchedAt(DateTime lastWatchedAt) {
        this.lastWatchedAt = lastWatchedAt;
        if (lastWatchedAt != null) realmSet$lastWatchedAtTimestamp(lastWatchedAt.getMillis());
    }

    public RealmList<SeasonProgress> getSeasons() {
        return realmGet$seasons();
    }

    public void setSeasons(RealmList<SeasonProgress> seasons) {
        realmSet$seasons(seasons);
    }

    public RealmList<SeasonProgress> getHiddenSeasons() {
        return realmGet$hiddenSeasons();
    }

    public void setHiddenSeasons(RealmList<SeasonProgress> hiddenSeasons) {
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

    /**
     * Writes the stored millis, then rebuilds the DateTime from them in Joda's default time zone,
     * so 0 yields the epoch instant.
     */
    public void setLastWatchedAtTimestamp(long lastWatchedAtTimestamp) {
        realmSet$lastWatchedAtTimestamp(lastWatchedAtTimestamp);
        lastWatchedAt = new DateTime(lastWatchedAtTimestamp);
    }

    public String getPrimaryKey() {
        return realmGet$primaryKey();
    }

    /**
     * A null type makes the switch throw NullPointerException before any key is written.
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

        // Children get the same prefix and id, so their keys line up with this one. For example,
        // "wp42" here gives "wp42s3" for season 3.
        for (SeasonProgress seasonProgress : (RealmList<SeasonProgress>) realmGet$seasons())
            seasonProgress.updatePrimaryKey(typePrefix, itemId);

        for (SeasonProgress s : (RealmList<SeasonProgress>) realmGet$hiddenSeasons())
            s.updatePrimaryKey(typePrefix, itemId);

        // The next episode is optional and is skipped when absent.
        if (realmGet$nextEpisode() != null)
            realmGet$nextEpisode().updatePrimaryKey(typePrefix, itemId);
    }

    /**
     * Recomputes the timestamp when lastWatchedAt was set without setLastWatchedAt, for example by
     * Gson writing the field reflectively. A null DateTime leaves the timestamp unchanged.
     */
    public void updateDates() {
        if (lastWatchedAt != null) realmSet$lastWatchedAtTimestamp(lastWatchedAt.getMillis());
    }

    /**
     * These accessors read and write the fields directly and satisfy ProgressRealmProxyInterface.
     * The public getters and setters above route through them.
     */
    @Override
    public int realmGet$aired() {
        return aired;
    }

    @Override
    public int realmGet$completed() {
        return completed;
    }

    @Override
    public RealmList realmGet$hiddenSeasons() {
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
    public RealmList realmGet$seasons() {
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

    public void realmSet$hiddenSeasons(RealmList realmGet$hiddenSeasons) {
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

    public void realmSet$seasons(RealmList realmGet$seasons) {
        this.seasons = realmGet$seasons;
    }
}
