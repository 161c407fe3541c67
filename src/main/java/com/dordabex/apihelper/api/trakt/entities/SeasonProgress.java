/*
 * Persists one season's aired and completed counts, its number and its list of episode progress in
 * Realm, filled from JSON. Its id does not come from JSON. updatePrimaryKey builds it from a
 * prefix, an item id and the season number, then passes the same prefix, id and number to every
 * episode. Progress.setPrimaryKey is the shown caller, so number and episodes must be set before
 * that call.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SeasonProgressRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SeasonProgress extends RealmObject implements SeasonProgressRealmProxyInterface {

    @Expose
    @SerializedName("aired")
    private int aired;

    @Expose
    @SerializedName("completed")
    private int completed;

    @Expose
    @SerializedName("episodes")
    private RealmList<EpisodeProgress> episodes;

    @Expose
    @SerializedName("number")
    private int number;

    /**
     * Key written only by updatePrimaryKey and read back through getPrimaryKey.
     */
    private String id;

    public SeasonProgress() {
        // When the instance is a Realm proxy, its object context is injected before the episodes
        // list is set.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        // An empty list lets updatePrimaryKey's loop run on a newly built season.
        realmSet$episodes(new RealmList<EpisodeProgress>());
    }

    public int getNumber() {
        return realmGet$number();
    }

    public void setNumber(int number) {
        realmSet$number(number);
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

    public RealmList<EpisodeProgress> getEpisodes() {
        return realmGet$episodes();
    }

    public void setEpisodes(RealmList<EpisodeProgress> episodes) {
        realmSet$episodes(episodes);
    }

    public String getPrimaryKey() {
        return realmGet$id();
    }

    /**
     * Example: prefix "cp", itemId "42" and number 3 give "cp42s3". A season whose number was
     * never set gives "cp42s0".
     */
    public void updatePrimaryKey(String typePrefix, String itemId) {
        realmSet$id(typePrefix + itemId + "s" + realmGet$number());

        // Each episode receives the raw prefix, id and season number rather than this season's id,
        // and builds its own key from them.
        for (EpisodeProgress episodeProgress : (RealmList<EpisodeProgress>) realmGet$episodes())
            episodeProgress.updatePrimaryKey(typePrefix, itemId, realmGet$number());
    }

    /**
     * These accessors read and write the fields directly and satisfy
     * SeasonProgressRealmProxyInterface. The public getters and setters route through them.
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
    public RealmList realmGet$episodes() {
        return episodes;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$number() {
        return number;
    }

    @Override
    public void realmSet$aired(int realmGet$aired) {
        this.aired = realmGet$aired;
    }

    @Override
    public void realmSet$completed(int realmGet$completed) {
        this.completed = realmGet$completed;
    }

    public void realmSet$episodes(RealmList realmGet$episodes) {
        this.episodes = realmGet$episodes;
    }

    public void realmSet$id(String realmGet$id) {
        this.id = realmGet$id;
    }

    @Override
    public void realmSet$number(int realmGet$number) {
        this.number = realmGet$number;
    }
}
