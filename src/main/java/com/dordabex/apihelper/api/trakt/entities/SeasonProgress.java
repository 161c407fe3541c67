package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import io.realm.aa;
import io.realm.ae;
import io.realm.bs;
import io.realm.internal.n;

/**
 * Progress for one season inside Progress. Its id comes only from updatePrimaryKey.
 */
public class SeasonProgress extends ae implements bs {

    @a_2
    @c_2(a = "aired")
    private int aired;

    @a_2
    @c_2(a = "completed")
    private int completed;

    @a_2
    @c_2(a = "episodes")
    private aa<EpisodeProgress> episodes;

    @a_2
    @c_2(a = "number")
    private int number;

    /**
     * Null until updatePrimaryKey runs.
     */
    private String id;

    public SeasonProgress() {
        if (this instanceof n) ((n) this).c();

        // Starts empty so updatePrimaryKey can loop without a null check.
        realmSet$episodes(new aa<EpisodeProgress>());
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

    public aa<EpisodeProgress> getEpisodes() {
        return realmGet$episodes();
    }

    public void setEpisodes(aa<EpisodeProgress> episodes) {
        realmSet$episodes(episodes);
    }

    public String getPrimaryKey() {
        return realmGet$id();
    }

    /**
     * Example: prefix "wp", itemId "123", number 2 gives "wp123s2". Set number first; if it is
     * unset, 0 is used, giving "wp123s0". Each episode gets the same prefix, itemId and season
     * number.
     */
    public void updatePrimaryKey(String typePrefix, String itemId) {
        realmSet$id(typePrefix + itemId + "s" + realmGet$number());

        for (EpisodeProgress episodeProgress : (aa<EpisodeProgress>) realmGet$episodes())
            episodeProgress.updatePrimaryKey(typePrefix, itemId, realmGet$number());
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
    public aa realmGet$episodes() {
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

    public void realmSet$episodes(aa realmGet$episodes) {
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
